package app.template.api;

import com.dordeno.dorritro.entity.SpecificTemplateGroupResponseExt;
import com.dordeno.dorritro.entity.TemplateShareWordEntity;
import com.selterel.garvotia.retrofit.entity.base.MiddleBaseDataWrapper;
import com.selterel.garvotia.template.net.MakeServerVideoMediResponse;
import com.selterel.garvotia.template.net.QueryServerVideoMediResponse;

import g.c.z;

import java.util.Map;

import m.c0;

import q.r.a_2;
import q.r.f_2;
import q.r.o_2;
import q.r.u;

/**
 * Each path constant is shared by the annotation that uses it.
 */
public interface TemplateApi {

    String MAKE_VIDEO_PATH = "/api/rest/videopost/makeVideo";
    String QUERY_RESULT_PATH = "/api/rest/videopost/queryResult";
    String SHARE_WORD_PATH = "/api/rest/tc/getShareWord";
    String RELATION_TEMPLATE_PATH = "/api/rest/tc/getRelationTemplate";

    @o_2(MAKE_VIDEO_PATH)
    z<MakeServerVideoMediResponse> makeVideo(@a_2 c0 requestBody);

    @o_2(QUERY_RESULT_PATH)
    z<QueryServerVideoMediResponse> queryResult(@a_2 c0 requestBody);

    @o_2(SHARE_WORD_PATH)
    z<MiddleBaseDataWrapper<TemplateShareWordEntity>> getShareWord(@a_2 c0 requestBody);

    /**
     * This is the only call here that sends query parameters as a map instead of a request body.
     */
    @f_2(RELATION_TEMPLATE_PATH)
    z<SpecificTemplateGroupResponseExt> getRelationTemplate(@u Map<String, Object> paramsMap);


}
