/*
 * Turns caller-supplied parameters into TemplateApi calls. For each endpoint, a method logs the
 * content and converts it with QueryParams.build, or with RequestSigner.buildBody for the single
 * POST, keyed by the endpoint path. It then gets a TemplateApi proxy from ApiClient for that same
 * path, invokes the method, and moves the subscription onto the RxJava IO scheduler. Failures
 * thrown synchronously in those steps become an error Observable, while network and decoding
 * failures reach the caller later through the returned Observable. getTemplateByTtid is the one
 * method that builds its own content, by joining a list of ids.
 */
package template.api;

import androidx.annotation.NonNull;

import app.http.ApiClient;
import app.http.QueryParams;
import app.http.RequestSigner;

import com.dordeno.mobile.platform.template.api.model.AudioClassListResponse;
import com.dordeno.mobile.platform.template.api.model.AudioInfoClassListResponse;
import com.dordeno.mobile.platform.template.api.model.AudioInfoListResponse;
import com.dordeno.mobile.platform.template.api.model.AudioInfoListWithFuzzyMatchResponse;
import com.dordeno.mobile.platform.template.api.model.AudioInfoRecommendListResponse;
import com.dordeno.mobile.platform.template.api.model.CustomCaptionsResp;
import com.dordeno.mobile.platform.template.api.model.SpecificTemplateGroupResponse;
import com.dordeno.mobile.platform.template.api.model.SpecificTemplateInfoResponse;
import com.dordeno.mobile.platform.template.api.model.SpecificTemplateRollResponse;
import com.dordeno.mobile.platform.template.api.model.TemplateByTTidResponse;
import com.dordeno.mobile.platform.template.api.model.TemplateClassListResponse;
import com.dordeno.mobile.platform.template.api.model.TemplateGroupListResponse;
import com.dordeno.mobile.platform.template.api.model.TemplateGroupNewCountResp;
import com.dordeno.mobile.platform.template.api.model.TemplateInfoListV3Response;
import com.dordeno.mobile.platform.template.api.model.TemplateRollListResponse;
import com.dordeno.mobile.platform.template.api.model.UpdateAudioResponse;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import app.log.Logger;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Static wrappers, one per TemplateApi call. Each writes content to the debug log, builds the
 * query for the endpoint path and returns the service call. Any Exception raised while doing so is
 * logged and passed to Observable.error, so none escapes to the caller.
 */
public class TemplateRequests {

    /**
     * TAG goes at the start of every log message from this class, after the shared "SdkHttpCore"
     * log tag and before the endpoint path.
     */
    private static final String TAG = "b";

    /**
     * Fetches the audio class list; every key in content becomes a query parameter of the GET.
     */
    public static Observable<AudioClassListResponse> getAudioClassList(@NonNull JSONObject content) {
        Logger.debug("SdkHttpCore", TAG + "->api/rest/tc/getAudioClassList->content=" + content);
        try {
            // The same path literal is passed to getService and QueryParams.build and equals
            // AUDIO_CLASS_LIST, so edit all three together. subscribeOn(Schedulers.io()) starts
            // the call on an IO thread when subscribed. With no observeOn, results also arrive on
            // that thread, so UI code needs its own observeOn.
            return ApiClient.getService(TemplateApi.class, "api/rest/tc/getAudioClassList").getAudioClassList(QueryParams.build("api/rest/tc/getAudioClassList", content, false)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            // This catch is reached only for exceptions thrown while building the proxy or
            // parameters. The stack trace is logged, and the error is returned rather than thrown
            // so that callers handle every failure in onError.
            Logger.warn("SdkHttpCore", TAG + "->api/rest/tc/getAudioClassList->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }

    /**
     * Fetches audio info classes with the same flow as getAudioClassList, using the
     * AUDIO_INFO_CLASS_LIST path.
     */
    public static Observable<AudioInfoClassListResponse> getAudioInfoClassList(@NonNull JSONObject content) {
        Logger.debug("SdkHttpCore", TAG + "->api/rest/tc/getAudioInfoClassList->content=" + content);
        try {
            return ApiClient.getService(TemplateApi.class, "api/rest/tc/getAudioInfoClassList").getAudioInfoClassList(QueryParams.build("api/rest/tc/getAudioInfoClassList", content, false)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            Logger.warn("SdkHttpCore", TAG + "->api/rest/tc/getAudioInfoClassList->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }

    /**
     * Fetches the plain audio info list; this method adds no keys of its own, so any paging or
     * filter values must already be in content.
     */
    public static Observable<AudioInfoListResponse> getAudioInfoList(@NonNull JSONObject content) {
        Logger.debug("SdkHttpCore", TAG + "->api/rest/tc/getAudioInfoList->content=" + content);
        try {
            return ApiClient.getService(TemplateApi.class, "api/rest/tc/getAudioInfoList").getAudioInfoList(QueryParams.build("api/rest/tc/getAudioInfoList", content, false)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            Logger.warn("SdkHttpCore", TAG + "->api/rest/tc/getAudioInfoList->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }

    /**
     * Fuzzy-match variant of the audio list, decoded into AudioInfoListWithFuzzyMatchResponse.
     */
    public static Observable<AudioInfoListWithFuzzyMatchResponse> getAudioInfoListWithFuzzyMatch(@NonNull JSONObject content) {
        Logger.debug("SdkHttpCore", TAG + "->api/rest/tc/getAudioInfoListWithFuzzyMatch->content=" + content);
        try {
            return ApiClient.getService(TemplateApi.class, "api/rest/tc/getAudioInfoListWithFuzzyMatch").getAudioInfoListWithFuzzyMatch(QueryParams.build("api/rest/tc/getAudioInfoListWithFuzzyMatch", content, false)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            Logger.warn("SdkHttpCore", TAG + "->api/rest/tc/getAudioInfoListWithFuzzyMatch->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }

    /**
     * Fetches the recommended audio list, decoded into AudioInfoRecommendListResponse.
     */
    public static Observable<AudioInfoRecommendListResponse> getAudioInfoRecommendList(@NonNull JSONObject content) {
        Logger.debug("SdkHttpCore", TAG + "->api/rest/tc/getAudioInfoRecommendList->content=" + content);
        try {
            return ApiClient.getService(TemplateApi.class, "api/rest/tc/getAudioInfoRecommendList").getAudioInfoRecommendList(QueryParams.build("api/rest/tc/getAudioInfoRecommendList", content, false)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            Logger.warn("SdkHttpCore", TAG + "->api/rest/tc/getAudioInfoRecommendList->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }

    /**
     * This path starts with '/', so Retrofit resolves it from the host root. The literal is
     * repeated three times in this method and must stay equal to CUSTOM_CAPTIONS.
     */
    public static Observable<CustomCaptionsResp> getCustomCaptions(@NonNull JSONObject content) {
        Logger.debug("SdkHttpCore", TAG + "->/api/rest/tc/getCustomCaptions->content=" + content);
        try {
            return ApiClient.getService(TemplateApi.class, "/api/rest/tc/getCustomCaptions").getCustomCaptions(QueryParams.build("/api/rest/tc/getCustomCaptions", content, false)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            Logger.warn("SdkHttpCore", TAG + "->/api/rest/tc/getCustomCaptions->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }

    /**
     * Fetches a template group, decoded into SpecificTemplateGroupResponse, the same type the
     * size-template V2 call returns.
     */
    public static Observable<SpecificTemplateGroupResponse> getSpecificTemplateGroupV2(@NonNull JSONObject content) {
        Logger.debug("SdkHttpCore", TAG + "->api/rest/tc/getSpecificTemplateGroupV2->content=" + content);
        try {
            return ApiClient.getService(TemplateApi.class, "api/rest/tc/getSpecificTemplateGroupV2").getSpecificTemplateGroupV2(QueryParams.build("api/rest/tc/getSpecificTemplateGroupV2", content, false)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            Logger.warn("SdkHttpCore", TAG + "->api/rest/tc/getSpecificTemplateGroupV2->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }

    /**
     * Fetches a specific template roll, using the usual flow with the content passed through
     * unchanged.
     */
    public static Observable<SpecificTemplateRollResponse> getSpecificTemplateRoll(@NonNull JSONObject content) {
        Logger.debug("SdkHttpCore", TAG + "->api/rest/tc/getSpecificTemplateRoll->content=" + content);
        try {
            return ApiClient.getService(TemplateApi.class, "api/rest/tc/getSpecificTemplateRoll").getSpecificTemplateRoll(QueryParams.build("api/rest/tc/getSpecificTemplateRoll", content, false)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            Logger.warn("SdkHttpCore", TAG + "->api/rest/tc/getSpecificTemplateRoll->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }

    /**
     * This call and the V2 call below differ only in path, and both yield
     * SpecificTemplateInfoResponse.
     */
    public static Observable<SpecificTemplateInfoResponse> getSpecificTemplateInfo(@NonNull JSONObject content) {
        Logger.debug("SdkHttpCore", TAG + "->api/rest/tc/getSpecificTemplateInfo->content=" + content);
        try {
            return ApiClient.getService(TemplateApi.class, "api/rest/tc/getSpecificTemplateInfo").getSpecificTemplateInfo(QueryParams.build("api/rest/tc/getSpecificTemplateInfo", content, false)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            Logger.warn("SdkHttpCore", TAG + "->api/rest/tc/getSpecificTemplateInfo->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }

    public static Observable<SpecificTemplateInfoResponse> getSpecificTemplateInfoV2(@NonNull JSONObject content) {
        Logger.debug("SdkHttpCore", TAG + "->api/rest/tc/getSpecificTemplateInfoV2->content=" + content);
        try {
            return ApiClient.getService(TemplateApi.class, "api/rest/tc/getSpecificTemplateInfoV2").getSpecificTemplateInfoV2(QueryParams.build("api/rest/tc/getSpecificTemplateInfoV2", content, false)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            Logger.warn("SdkHttpCore", TAG + "->api/rest/tc/getSpecificTemplateInfoV2->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }

    /**
     * Takes a list of ids rather than a JSONObject and builds the single "ttids" parameter itself,
     * then follows the usual log, build and call flow.
     */
    public static Observable<TemplateByTTidResponse> getTemplateByTtid(@NonNull List<String> ttidList) {
        JSONObject content = new JSONObject();
        try {
            StringBuilder builder = new StringBuilder();
            // index counts the ids appended so far, so the loop can recognise the last one by
            // comparing index with size() - 1.
            int index = 0;
            Iterator<String> iterator = ttidList.iterator();

            // joins the ids with commas
            while (iterator.hasNext()) {
                String ttid = iterator.next();
                builder.append(ttid);
                // Breaking after the last id avoids a trailing comma. Example: ["7", "9", "12"]
                // appends 7 and ',' (index becomes 1), then 9 and ',' (index 2), then 12 and
                // breaks, giving "7,9,12". An empty list never enters the loop, and a null element
                // is appended as the text null.
                if (index == ttidList.size() - 1) {
                    break;
                }
                ++index;
                builder.append(",");
            }

            // JSONObject.put can throw JSONException, which is why this block has its own try.
            content.put("ttids", builder.toString());
        } catch (Exception e) {
            // Unlike the request failure further down, this error is returned without writing a
            // log line.
            return Observable.error(e);
        }

        // The log is written only after the content is built, so it shows the joined ids.
        Logger.debug("SdkHttpCore", TAG + "->/api/rest/tc/getTemplateByTtid->content=" + content);
        try {
            return ApiClient.getService(TemplateApi.class, "/api/rest/tc/getTemplateByTtid").getTemplateByTtid(QueryParams.build("/api/rest/tc/getTemplateByTtid", content, false)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            Logger.warn("SdkHttpCore", TAG + "->/api/rest/tc/getTemplateByTtid->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }

    /**
     * Fetches the template class list, decoded into TemplateClassListResponse.
     */
    public static Observable<TemplateClassListResponse> getTemplateClassList(@NonNull JSONObject content) {
        Logger.debug("SdkHttpCore", TAG + "->api/rest/tc/getTemplateClassList->content=" + content);
        try {
            return ApiClient.getService(TemplateApi.class, "api/rest/tc/getTemplateClassList").getTemplateClassList(QueryParams.build("api/rest/tc/getTemplateClassList", content, false)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            Logger.warn("SdkHttpCore", TAG + "->api/rest/tc/getTemplateClassList->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }

    /**
     * Fetches the template group list from the V2 path, decoded into TemplateGroupListResponse.
     */
    public static Observable<TemplateGroupListResponse> getTemplateGroupListV2(@NonNull JSONObject content) {
        Logger.debug("SdkHttpCore", TAG + "->api/rest/tc/getTemplateGroupListV2->content=" + content);
        try {
            return ApiClient.getService(TemplateApi.class, "api/rest/tc/getTemplateGroupListV2").getTemplateGroupListV2(QueryParams.build("api/rest/tc/getTemplateGroupListV2", content, false)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            Logger.warn("SdkHttpCore", TAG + "->api/rest/tc/getTemplateGroupListV2->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }

    /**
     * Runs the new-count query on a slash-prefixed path, decoded into TemplateGroupNewCountResp.
     */
    public static Observable<TemplateGroupNewCountResp> getTemplateGroupNewCount(@NonNull JSONObject content) {
        Logger.debug("SdkHttpCore", TAG + "->/api/rest/tc/getTemplateGroupNewCount->content=" + content);
        try {
            return ApiClient.getService(TemplateApi.class, "/api/rest/tc/getTemplateGroupNewCount").getTemplateGroupNewCount(QueryParams.build("/api/rest/tc/getTemplateGroupNewCount", content, false)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            Logger.warn("SdkHttpCore", TAG + "->/api/rest/tc/getTemplateGroupNewCount->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }

    /**
     * Fetches the template info list from the V3 path, decoded into TemplateInfoListV3Response.
     */
    public static Observable<TemplateInfoListV3Response> getTemplateInfoListV3(@NonNull JSONObject content) {
        Logger.debug("SdkHttpCore", TAG + "->api/rest/tc/getTemplateInfoListV3->content=" + content);
        try {
            return ApiClient.getService(TemplateApi.class, "api/rest/tc/getTemplateInfoListV3").getTemplateInfoListV3(QueryParams.build("api/rest/tc/getTemplateInfoListV3", content, false)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            Logger.warn("SdkHttpCore", TAG + "->api/rest/tc/getTemplateInfoListV3->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }

    /**
     * Fetches the template roll list, decoded into TemplateRollListResponse.
     */
    public static Observable<TemplateRollListResponse> getTemplateRollList(@NonNull JSONObject content) {
        Logger.debug("SdkHttpCore", TAG + "->api/rest/tc/getTemplateRollList->content=" + content);
        try {
            return ApiClient.getService(TemplateApi.class, "api/rest/tc/getTemplateRollList").getTemplateRollList(QueryParams.build("api/rest/tc/getTemplateRollList", content, false)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            Logger.warn("SdkHttpCore", TAG + "->api/rest/tc/getTemplateRollList->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }

    /**
     * The only POST: content becomes a RequestBody from RequestSigner.buildBody for this path
     * instead of a query map, so no parameters appear in the URL.
     */
    public static Observable<UpdateAudioResponse> updateAudioInfoById(@NonNull JSONObject content) {
        Logger.debug("SdkHttpCore", TAG + "->/api/rest/tc/updateAudioInfoById->content=" + content);
        try {
            // The same slash-prefixed literal is used for getService and buildBody and matches
            // UPDATE_AUDIO_INFO_BY_ID; change them together.
            return ApiClient.getService(TemplateApi.class, "/api/rest/tc/updateAudioInfoById").updateAudioInfoById(RequestSigner.buildBody("/api/rest/tc/updateAudioInfoById", content, false)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            Logger.warn("SdkHttpCore", TAG + "->/api/rest/tc/updateAudioInfoById->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }
}
