/*
 * Retrofit service for two template-center GET calls that return RxJava Observables. Each query
 * string comes entirely from the map argument, and SizeTemplateRequests repeats the same path
 * literals when it looks up this service.
 */
package template.api;

import com.dordeno.mobile.platform.template.api.model.SpecificTemplateGroupResponse;
import com.dordeno.mobile.platform.template.api.model.TemplateCenterResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface SizeTemplateApi {

    String SPECIFIC_SIZE_TEMPLATE_GROUP_PATH = "/api/rest/tc/getSpecificSizeTemplateGroup";
    String TEMPLATE_GROUP_LIST_BY_MODEL_PATH = "/api/rest/tc/getTemplateGroupListByModel";
    /**
     * With no leading slash, Retrofit resolves this path under the base URL's path, whereas
     * slash-prefixed paths resolve from the host root.
     */
    String SPECIFIC_SIZE_TEMPLATE_GROUP_V2_PATH = "api/rest/tc/getSpecificSizeTemplateGroupV2";

    @GET(SPECIFIC_SIZE_TEMPLATE_GROUP_V2_PATH)
    Observable<SpecificTemplateGroupResponse> getSpecificSizeTemplateGroupV2(@QueryMap Map<String, Object> params);


    @GET(TEMPLATE_GROUP_LIST_BY_MODEL_PATH)
    Observable<TemplateCenterResponse> getTemplateGroupListByModel(@QueryMap Map<String, Object> params);
}
