/*
 * Retrofit declarations for the cloud file endpoints, where every call is a POST of a prebuilt
 * request body. The path constants are public so that callers can reuse the same string for the
 * service lookup and for signing.
 */
package app.valmevik;

import com.dordeno.mobile.platform.valmevik.model.ValmeVikMakeResponse;
import com.dordeno.mobile.platform.valmevik.model.ValmeVikQueryListResponse;
import com.dordeno.mobile.platform.valmevik.model.ValmeVikQueryResponse;
import com.dordeno.mobile.platform.httpcore.BaseResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.POST;

public interface ValmeVikApi {

    /**
     * Relative paths with no leading slash, so Retrofit appends them to the base URL's path.
     */
    String PATH_UPDATE_TITLE = "api/rest/cfc/file/updateTitle";
    String PATH_DELETE = "api/rest/cfc/file/delete";
    String PATH_MAKE = "api/rest/cfc/file/make";
    String PATH_QUERY_RESULT = "api/rest/cfc/file/queryResult";
    String PATH_QUERY_LIST = "api/rest/cfc/file/queryList";
    String PATH_QUERY_DETAIL = "api/rest/cfc/file/queryDetail";


    /**
     * Unlike the other calls, this one is parsed directly into the list entry's Data type instead
     * of a response wrapper.
     */
    @POST(PATH_QUERY_DETAIL)
    Observable<ValmeVikQueryListResponse.Data> queryDetail(@retrofit2.http.Body RequestBody requestBody);

    @POST(PATH_QUERY_RESULT)
    Observable<ValmeVikQueryResponse> queryResult(@retrofit2.http.Body RequestBody requestBody);

    @POST(PATH_QUERY_LIST)
    Observable<ValmeVikQueryListResponse> queryList(@retrofit2.http.Body RequestBody requestBody);

    @POST(PATH_MAKE)
    Observable<ValmeVikMakeResponse> makeFile(@retrofit2.http.Body RequestBody requestBody);

    @POST(PATH_UPDATE_TITLE)
    Observable<BaseResponse> updateTitle(@retrofit2.http.Body RequestBody requestBody);

    @POST(PATH_DELETE)
    Observable<BaseResponse> deleteFile(@retrofit2.http.Body RequestBody requestBody);
}
