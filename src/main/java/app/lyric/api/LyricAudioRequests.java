/*
 * Builds form parameter maps for recommended-audio and audio-class requests and returns the
 * Retrofit Observables from LyricApiService without subscribing. Every request carries
 * audioTypeModel 1, the version as modelCode and the SIM country code. No schedulers are applied
 * here, so the caller picks the threads and starts the call by subscribing.
 */
package app.lyric.api;

import android.text.TextUtils;

import com.dordeno.dorritro.lyric.HotClassAudioList;
import com.dordeno.dorritro.lyric.LyricInfoEntity;
import com.dordeno.dorritro.utils.SimCardUtil;
import com.selterel.garvotia.module.tool.music.bean.MusicClassBean;

import app.core.base.context.AppContext;

import app.network.core.ServiceCache;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class LyricAudioRequests {
    /**
     * Looked up from ServiceCache's default service on each call.
     */
    public static LyricApiService lyricApi() {
        return ServiceCache.getDefaultService(LyricApiService.class);
    }

    public static Observable<HotClassAudioList> fetchAudioListByClass(int pageNum, String tagId, int version, int onlyLrc) {
        Map<String,String> params = new HashMap<>();
        params.put("audioTypeModel", "1");
        params.put("modelCode", String.valueOf(version));
        // A null or empty tagId leaves audioClassCode out of the request entirely instead of
        // sending an empty value.
        if (!TextUtils.isEmpty(tagId)) {
            params.put("audioClassCode", tagId);
        }
        params.put("pageNum", String.valueOf(pageNum));
        // The page size is fixed at 20; pageNum is sent as given, with no check on its range.
        params.put("pageSize", "20");
        String countryCode = SimCardUtil.getCountryCode(AppContext.getContext());
        params.put("countryCode", countryCode);
        params.put("onlyLrc", String.valueOf(onlyLrc));


        return lyricApi().fetchRecommendByAudioClass(params);
    }

    /**
     * Requests the class list with only the shared fields, with no paging and no class filter.
     */
    public static Observable<MusicClassBean> fetchAudioClasses(int version) {
        Map<String,String> params = new HashMap<>();
        params.put("audioTypeModel", "1");
        params.put("modelCode", String.valueOf(version));
        String countryCode = SimCardUtil.getCountryCode(AppContext.getContext());
        params.put("countryCode", countryCode);
        return lyricApi().fetchAudioClassList(params);
    }

    /**
     * Has the same shape as fetchAudioListByClass plus isRecommend, but goes to the model-code
     * endpoint and is parsed as LyricInfoEntity.
     */
    public static Observable<LyricInfoEntity> fetchRecommendLyrics(int pageNum, String classCode, int version, int onlyLrc, int isRecommend) {

        Map<String,String> params = new HashMap<>();
        params.put("audioTypeModel", "1");
        params.put("modelCode", String.valueOf(version));
        if (!TextUtils.isEmpty(classCode)) {
            params.put("audioClassCode", classCode);
        }
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", "20");
        String countryCode = SimCardUtil.getCountryCode(AppContext.getContext());
        params.put("countryCode", countryCode) ;
        // isRecommend and onlyLrc are int flags converted to decimal strings, so 1 is sent as the
        // text 1.
        params.put("isRecommend", String.valueOf(isRecommend));
        params.put("onlyLrc", String.valueOf(onlyLrc));


        return lyricApi().fetchRecommendByModelCode(params);
    }

    public interface LyricApiService {

        @POST("/api/rest/support/sp/audioinforecommendlistbymodelcode")
        @FormUrlEncoded
        Observable<LyricInfoEntity> fetchRecommendByModelCode(@FieldMap Map<String, String> params);

        @POST("/api/rest/support/sp/audioclasslist")
        @FormUrlEncoded
        Observable<MusicClassBean> fetchAudioClassList(@FieldMap Map<String, String> params);


        @POST("/api/rest/support/sp/audioinforecommendlistbyaudioclasscode")
        @FormUrlEncoded
        Observable<HotClassAudioList> fetchRecommendByAudioClass(@FieldMap Map<String, String> params);
    }
}
