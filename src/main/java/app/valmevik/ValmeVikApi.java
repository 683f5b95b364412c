package app.valmevik;

import com.dordeno.mobile.platform.valmevik.model.ValmeVikMakeResponse;
import com.dordeno.mobile.platform.valmevik.model.ValmeVikQueryListResponse;
import com.dordeno.mobile.platform.valmevik.model.ValmeVikQueryResponse;
import com.dordeno.mobile.platform.httpcore.BaseResponse;

import g.c.z;

import m.c0;

import q.r.o_2;

/**
 * Each method is bound to one of the relative paths below and takes a single request body.
 */
public interface ValmeVikApi {

    String PATH_UPDATE_TITLE = "api/rest/cfc/file/updateTitle";
    String PATH_DELETE = "api/rest/cfc/file/delete";
    String PATH_MAKE = "api/rest/cfc/file/make";
    String PATH_QUERY_RESULT = "api/rest/cfc/file/queryResult";
    String PATH_QUERY_LIST = "api/rest/cfc/file/queryList";
    String PATH_QUERY_DETAIL = "api/rest/cfc/file/queryDetail";


    /**
     * queryDetail returns the Data type itself, not a response wrapper like the other calls.
     */
    @o_2(PATH_QUERY_DETAIL)
    z<ValmeVikQueryListResponse.Data> queryDetail(@q.r.a_2 c0 requestBody);

    @o_2(PATH_QUERY_RESULT)
    z<ValmeVikQueryResponse> queryResult(@q.r.a_2 c0 requestBody);

    @o_2(PATH_QUERY_LIST)
    z<ValmeVikQueryListResponse> queryList(@q.r.a_2 c0 requestBody);

    @o_2(PATH_MAKE)
    z<ValmeVikMakeResponse> makeFile(@q.r.a_2 c0 requestBody);

    @o_2(PATH_UPDATE_TITLE)
    z<BaseResponse> updateTitle(@q.r.a_2 c0 requestBody);

    @o_2(PATH_DELETE)
    z<BaseResponse> deleteFile(@q.r.a_2 c0 requestBody);
}
