/*
 * Declares the Retrofit endpoints of the template-center REST group: audio classes and lists,
 * template classes, groups, rolls and info, custom captions, lookup by ttid, a new-count query and
 * one audio update. Every GET method takes its whole query string from the map argument. Every
 * method returns an RxJava Observable of the matching response model, and the request runs on
 * subscription. TemplateRequests builds each map or body and looks up the service using the same
 * path literal as the annotation here.
 */
package template.api;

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

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface TemplateApi {

    /**
     * Retrofit resolves paths without a leading slash relative to the base URL's path. Those
     * starting with '/' (such as TEMPLATE_BY_TTID) resolve from the host root instead, so the
     * slash is part of each endpoint's address.
     */
    String AUDIO_CLASS_LIST = "api/rest/tc/getAudioClassList";
    String TEMPLATE_BY_TTID = "/api/rest/tc/getTemplateByTtid";
    String SPECIFIC_TEMPLATE_INFO = "api/rest/tc/getSpecificTemplateInfo";
    String SPECIFIC_TEMPLATE_INFO_V2 = "api/rest/tc/getSpecificTemplateInfoV2";
    String SPECIFIC_TEMPLATE_GROUP = "api/rest/tc/getSpecificTemplateGroup";
    String SPECIFIC_TEMPLATE_GROUP_V2 = "api/rest/tc/getSpecificTemplateGroupV2";
    String SPECIFIC_TEMPLATE_ROLL = "api/rest/tc/getSpecificTemplateRoll";
    String AUDIO_INFO_LIST = "api/rest/tc/getAudioInfoList";
    String AUDIO_INFO_CLASS_LIST = "api/rest/tc/getAudioInfoClassList";
    String AUDIO_INFO_RECOMMEND_LIST = "api/rest/tc/getAudioInfoRecommendList";
    String AUDIO_INFO_LIST_WITH_FUZZY_MATCH = "api/rest/tc/getAudioInfoListWithFuzzyMatch";
    String TEMPLATE_CLASS_LIST = "api/rest/tc/getTemplateClassList";
    String TEMPLATE_INFO_LIST_V3 = "api/rest/tc/getTemplateInfoListV3";
    String TEMPLATE_ROLL_LIST = "api/rest/tc/getTemplateRollList";
    String TEMPLATE_GROUP_LIST = "api/rest/tc/getTemplateGroupList";
    String TEMPLATE_GROUP_LIST_V2 = "api/rest/tc/getTemplateGroupListV2";
    String UPDATE_AUDIO_INFO_BY_ID = "/api/rest/tc/updateAudioInfoById";
    String CUSTOM_CAPTIONS = "/api/rest/tc/getCustomCaptions";
    String TEMPLATE_GROUP_NEW_COUNT = "/api/rest/tc/getTemplateGroupNewCount";

    @GET(AUDIO_CLASS_LIST)
    Observable<AudioClassListResponse> getAudioClassList(@QueryMap Map<String, Object> params);

    @GET(AUDIO_INFO_CLASS_LIST)
    Observable<AudioInfoClassListResponse> getAudioInfoClassList(@QueryMap Map<String, Object> params);

    @GET(TEMPLATE_GROUP_LIST_V2)
    Observable<TemplateGroupListResponse> getTemplateGroupListV2(@QueryMap Map<String, Object> params);

    @GET(AUDIO_INFO_LIST)
    Observable<AudioInfoListResponse> getAudioInfoList(@QueryMap Map<String, Object> params);

    @GET(AUDIO_INFO_LIST_WITH_FUZZY_MATCH)
    Observable<AudioInfoListWithFuzzyMatchResponse> getAudioInfoListWithFuzzyMatch(@QueryMap Map<String, Object> params);

    @GET(AUDIO_INFO_RECOMMEND_LIST)
    Observable<AudioInfoRecommendListResponse> getAudioInfoRecommendList(@QueryMap Map<String, Object> params);

    @GET(TEMPLATE_CLASS_LIST)
    Observable<TemplateClassListResponse> getTemplateClassList(@QueryMap Map<String, Object> params);

    @GET(TEMPLATE_ROLL_LIST)
    Observable<TemplateRollListResponse> getTemplateRollList(@QueryMap Map<String, Object> params);

    @GET(TEMPLATE_INFO_LIST_V3)
    Observable<TemplateInfoListV3Response> getTemplateInfoListV3(@QueryMap Map<String, Object> params);

    /**
     * SpecificTemplateGroupResponse is also the response type of the size-template V2 call in
     * SizeTemplateApi, although the two calls use different paths.
     */
    @GET(SPECIFIC_TEMPLATE_GROUP_V2)
    Observable<SpecificTemplateGroupResponse> getSpecificTemplateGroupV2(@QueryMap Map<String, Object> params);

    @GET(SPECIFIC_TEMPLATE_ROLL)
    Observable<SpecificTemplateRollResponse> getSpecificTemplateRoll(@QueryMap Map<String, Object> params);

    /**
     * This call and the V2 call below both decode into SpecificTemplateInfoResponse, so a change
     * to that model affects both endpoints.
     */
    @GET(SPECIFIC_TEMPLATE_INFO)
    Observable<SpecificTemplateInfoResponse> getSpecificTemplateInfo(@QueryMap Map<String, Object> params);

    @GET(SPECIFIC_TEMPLATE_INFO_V2)
    Observable<SpecificTemplateInfoResponse> getSpecificTemplateInfoV2(@QueryMap Map<String, Object> params);

    /**
     * The ids arrive as one comma-joined "ttids" parameter, built by
     * TemplateRequests.getTemplateByTtid.
     */
    @GET(TEMPLATE_BY_TTID)
    Observable<TemplateByTTidResponse> getTemplateByTtid(@QueryMap Map<String, Object> params);

    /**
     * The RequestBody is sent as-is, with its own content type; TemplateRequests builds it with
     * RequestSigner.buildBody rather than a query map.
     */
    @POST(UPDATE_AUDIO_INFO_BY_ID)
    Observable<UpdateAudioResponse> updateAudioInfoById(@Body RequestBody body);

    @GET(CUSTOM_CAPTIONS)
    Observable<CustomCaptionsResp> getCustomCaptions(@QueryMap Map<String, Object> params);

    /**
     * This slash-prefixed path resolves from the host root, like CUSTOM_CAPTIONS and
     * UPDATE_AUDIO_INFO_BY_ID.
     */
    @GET(TEMPLATE_GROUP_NEW_COUNT)
    Observable<TemplateGroupNewCountResp> getTemplateGroupNewCount(@QueryMap Map<String, Object> params);
}
