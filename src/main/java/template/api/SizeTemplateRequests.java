/*
 * Starts the two size-template requests. Each static method logs its content and turns the
 * JSONObject into a query map with QueryParams.build for the endpoint path. It then gets a
 * SizeTemplateApi proxy for that same path from ApiClient and returns the call's Observable,
 * subscribed on the RxJava IO scheduler.
 */
package template.api;

import androidx.annotation.NonNull;

import app.http.ApiClient;
import app.http.QueryParams;

import com.dordeno.mobile.platform.template.api.model.SpecificTemplateGroupResponse;
import com.dordeno.mobile.platform.template.api.model.TemplateCenterResponse;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import app.log.Logger;

import org.json.JSONObject;

/**
 * Same pattern as TemplateRequests, on SizeTemplateApi: a debug log with TAG "d", then the call.
 * Any Exception is logged and passed to Observable.error instead of being thrown.
 */
public class SizeTemplateRequests {

    private final static String TAG = "d";

    public static Observable<SpecificTemplateGroupResponse> getSpecificSizeTemplateGroupV2(@NonNull JSONObject content) {
        Logger.debug("SdkHttpCore", TAG + "->api/rest/tc/getSpecificSizeTemplateGroupV2->content=" + content);
        try {
            // The path literal is the same as the interface's @GET path. Nothing is sent until the
            // caller subscribes. Only exceptions thrown while building the proxy or query reach
            // the catch below; HTTP and decoding failures arrive later through the Observable.
            return ApiClient.getService(SizeTemplateApi.class, "api/rest/tc/getSpecificSizeTemplateGroupV2").getSpecificSizeTemplateGroupV2(QueryParams.build("api/rest/tc/getSpecificSizeTemplateGroupV2", content, false)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            Logger.warn("SdkHttpCore", TAG + "->api/rest/tc/getSpecificSizeTemplateGroupV2->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }

    public static Observable<TemplateCenterResponse> getTemplateGroupListByModel(@NonNull JSONObject content) {
        Logger.debug("SdkHttpCore", TAG + "->/api/rest/tc/getTemplateGroupListByModel->content=" + content);
        try {
            // This literal has a leading slash, matching TEMPLATE_GROUP_LIST_BY_MODEL_PATH, so it
            // resolves from the host root; keep the literal and the constant in step.
            return ApiClient.getService(SizeTemplateApi.class, "/api/rest/tc/getTemplateGroupListByModel").getTemplateGroupListByModel(QueryParams.build("/api/rest/tc/getTemplateGroupListByModel", content, false)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            Logger.warn("SdkHttpCore", TAG + "->/api/rest/tc/getTemplateGroupListByModel->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }
}
