/*
 * Retrofit service interface that declares four template endpoints, each returning an RxJava
 * Observable that emits the parsed response. The three POST calls send a caller-built OkHttp
 * RequestBody as the request body. The relation-template call is a GET whose map entries become
 * query parameters.
 */
package app.template.api;

import com.selterel.garvotia.template.net.TemplateProxy.SpecificTemplateGroupResponseExt;
import com.dordeno.dorritro.entity.TemplateShareWordEntity;
import com.selterel.garvotia.retrofit.entity.base.MiddleBaseDataWrapper;
import com.selterel.garvotia.template.net.MakeServerVideoMediResponse;
import com.selterel.garvotia.template.net.QueryServerVideoMediResponse;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface TemplateApi {

    /**
     * The leading slash makes each path resolve from the host root of the Retrofit base URL,
     * dropping any path segment the base URL carries.
     */
    String MAKE_VIDEO_PATH = "/api/rest/videopost/makeVideo";
    String QUERY_RESULT_PATH = "/api/rest/videopost/queryResult";
    String SHARE_WORD_PATH = "/api/rest/tc/getShareWord";
    String RELATION_TEMPLATE_PATH = "/api/rest/tc/getRelationTemplate";

    /**
     * The body is sent as given, so its content type comes from the RequestBody the caller builds.
     */
    @POST(MAKE_VIDEO_PATH)
    Observable<MakeServerVideoMediResponse> makeVideo(@Body RequestBody requestBody);

    @POST(QUERY_RESULT_PATH)
    Observable<QueryServerVideoMediResponse> queryResult(@Body RequestBody requestBody);

    @POST(SHARE_WORD_PATH)
    Observable<MiddleBaseDataWrapper<TemplateShareWordEntity>> getShareWord(@Body RequestBody requestBody);

    /**
     * Each map entry becomes one query parameter, with the value's toString used as its text.
     */
    @GET(RELATION_TEMPLATE_PATH)
    Observable<SpecificTemplateGroupResponseExt> getRelationTemplate(@QueryMap Map<String, Object> paramsMap);


}
