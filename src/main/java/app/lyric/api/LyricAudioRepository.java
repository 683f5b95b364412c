/*
 * Sends lyric and audio list requests and delivers the results to RetrofitCallback listeners. Each
 * public request method starts with checkNetwork and returns early when offline. The favorites,
 * history and tab lists go through LyricListService and BaseService.CallExecutor. fetchTags goes
 * through the deprecated LegacyLyricApi via requestLegacy. searchAudio posts a JSON body through
 * TemplateRequests, maps the response with convertResponse and scales durations before calling
 * back.
 */
package app.lyric.api;

import android.text.TextUtils;

import app.network.NetworkUtils;

import app.network.core.BaseService;
import app.network.core.ServiceCache;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.dordeno.mobile.platform.template.api.model.AudioInfoListWithFuzzyMatchResponse;
import com.dordeno.dorritro.lyric.LyricAudioEntity;
import com.dordeno.dorritro.lyric.LyricFavoriteAndHistoryListEntity;
import com.dordeno.dorritro.lyric.LyricInfoEntity;
import com.dordeno.dorritro.lyric.LyricTagsEntity;
import com.dordeno.dorritro.utils.SimCardUtil;
import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.selterel.garvotia.retrofit.entity.base.BaseDataWrapper;

import app.core.base.context.AppContext;

import io.reactivex.Observer;
import io.reactivex.Flowable;

import template.api.TemplateRequests;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public class LyricAudioRepository {
    /**
     * Relative API path that fetchTags sends through requestApi; it matches the path declared on
     * LegacyLyricApi.fetchTagList.
     */
    private final static String tagPath = "t/taa";

    public static boolean enabled = false;

    /**
     * Returns false and calls callback.onNoNetWork when no network is available, so each public
     * request method can return before building parameters or touching a service; a null callback
     * only gets the false result.
     */
    private static boolean checkNetwork(RetrofitCallback callback) {
        boolean networkAvaliable = NetworkUtils.isNetworkAvailable(AppContext.getContext());
        if (!networkAvaliable) {
            if (callback != null) {
                callback.onNoNetWork();
            }
            return false;
        }
        return true;
    }

    /**
     * Looks up the LyricListService proxy from ServiceCache's default service on every call
     * instead of holding it in a field.
     */
    private static LyricListService lyricListService() {
        return ServiceCache.getDefaultService(LyricListService.class);
    }

    @Deprecated
    public static void fetchTags(String lan, final RetrofitCallback<LyricTagsEntity> callback) {
        if (!checkNetwork(callback)) {
            return;
        }

        // The map is String-valued because requestLegacy and requestApi take Map<String, String>,
        // so audioClassType is sent as the text 1.
        Map<String, String> params = new HashMap<>();
        params.put("a", lan);
        params.put("audioClassType", "1");

        // Passing true keeps the deprecated-service instance from legacyApi; false would switch to
        // the default service for the same interface.
        requestLegacy(true, tagPath, params, callback);
    }

    @Deprecated
    private static LegacyLyricApi legacyApi() {

        return ServiceCache.getDeprecatedService(LegacyLyricApi.class);
    }

    public static void fetchFavorites(int pageIndex, long userId, RetrofitCallback<LyricFavoriteAndHistoryListEntity> callback) {
        if (!checkNetwork(callback)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();

        params.put("pageNo", pageIndex);
        // Favorites are requested ten per page, and pageNo is the caller's pageIndex passed
        // through unchanged.
        params.put("pageSize", 10);
        params.put("userId",  userId);

        BaseService.CallExecutor.create(
                lyricListService().fetchFavoriteList(params),
                callback
        ).execute();
    }

    public static void fetchHistory(int pageIndex, long userId, RetrofitCallback<LyricFavoriteAndHistoryListEntity> callback) {
        if (!checkNetwork(callback)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();

        params.put("pageNo", pageIndex);
        // History uses thirty items per page, unlike the ten used for favorites.
        params.put("pageSize", 30);
        params.put("userId", userId);

        BaseService.CallExecutor.create(
                lyricListService().fetchHistoryList(params),
                callback
        ).execute();
    }

    /**
     * Sends language, tag, page number and page size under the short keys a to d, plus onlyLrc as
     * given; none of the values is checked here.
     */
    public static void fetchLyricsByTag(
            String lan, String tagId, String pageNum, String pageSize, int onlyLrc,  RetrofitCallback<LyricInfoEntity> callback) {
        if (!checkNetwork(callback)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("a", lan);
        params.put("b", tagId);
        params.put("audioClassType", "1");
        params.put("c", pageNum);
        params.put("d", pageSize);
        params.put("onlyLrc", onlyLrc);

        BaseService.CallExecutor.create(
                lyricListService().fetchTabLyrics(params),
                callback
        ).execute();
    }


    @Deprecated
    public interface LegacyLyricApi {
        @Deprecated
        @FormUrlEncoded
        @POST("api/rest/support/searchaudio")
        Flowable<LyricAudioEntity> searchAudio(@FieldMap Map<String, Object> params);

        @Deprecated
        @FormUrlEncoded
        @POST("api/rest/t/taa")
        Flowable<LyricTagsEntity> fetchTagList(@FieldMap Map<String, Object> params);

        /**
         * encoded = true inserts the api value as it is, so the slash in a value such as t/taa
         * stays a path separator and is not escaped.
         */
        @Deprecated
        @FormUrlEncoded
        @POST("/api/rest/{api}")
        Flowable<LinkedTreeMap> requestApi(@Path(encoded = true, value = "api") String api, @FieldMap Map<String, String> params);
    }

    public interface LyricListService {
        @FormUrlEncoded
        @POST("api/rest/support/tab")
        Flowable<BaseDataWrapper<LyricInfoEntity>> fetchTabLyrics(@FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("/api/rest/support/favoriteaudiolist")
        Flowable<BaseDataWrapper<LyricFavoriteAndHistoryListEntity>> fetchFavoriteList(@FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("/api/rest/support/historyaudiolist")
        Flowable<BaseDataWrapper<LyricFavoriteAndHistoryListEntity>> fetchHistoryList(@FieldMap Map<String, Object> params);
    }


    /**
     * Sends a form request to any api path and converts the untyped LinkedTreeMap result into the
     * callback's type. Gson writes the map back to JSON and parses it as callback.getTClass(). The
     * request runs on the io scheduler and the callbacks run on the Android main thread.
     */
    @Deprecated
    private static <T> void requestLegacy(boolean templeteServer, String api, Map<String, String> params, final RetrofitCallback<T> callback) {
        LegacyLyricApi api1 = legacyApi();
        // templeteServer selects which ServiceCache entry serves LegacyLyricApi: the deprecated
        // service when true, the default one when false.
        if (!templeteServer) {
            api1 = ServiceCache.getDefaultService(LegacyLyricApi.class);
        }
        api1.requestApi(api, params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.subscribers.ResourceSubscriber<LinkedTreeMap>() {
                    @Override
                    public void onNext(LinkedTreeMap linkedTreeMap) {
                        if (callback != null) {
                            // The JSON round trip is needed because the body was parsed into
                            // nested maps without knowing T; serialising it again lets Gson bind
                            // the fields to the target class.
                            Gson gson = new Gson();
                            String json = gson.toJson(linkedTreeMap);
                            T t = gson.fromJson(json, callback.getTClass());
                            callback.onSuccess(t);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onFinish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        // Failures reach the callback with code -1 and the throwable's message.
                        // onFinish is sent only from onComplete, so it does not follow an error.
                        if (callback != null) {
                            callback.onError(-1, e.getMessage());
                        }
                    }
                });

    }

    public static void searchAudio(String key, String pageNum, String pageSize, RetrofitCallback<LyricAudioEntity> back2) {
        if (!checkNetwork(back2)) {
            return;
        }

        // A raw map is used because the values go directly into a JSONObject, which turns the
        // map's entries into the request body fields.
        Map params = new HashMap();

        params.put("nameOrAuthor", key);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        String countryCode = SimCardUtil.getCountryCode(AppContext.getContext());
        params.put("countryCode", countryCode);

        JSONObject jsonObject = new JSONObject(params);
        TemplateRequests.getAudioInfoListWithFuzzyMatch(jsonObject).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<AudioInfoListWithFuzzyMatchResponse>() {

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(AudioInfoListWithFuzzyMatchResponse audioInfoListWithFuzzyMatchResponse) {
                // The conversion happens outside the try block, so only the duration rewrite below
                // is guarded.
                LyricAudioEntity lyricAudioEntity = toLyricAudio(audioInfoListWithFuzzyMatchResponse);
                try {
                    List<LyricAudioEntity.DataBean> data = lyricAudioEntity.getData();
                    if (data != null) {
                        for (LyricAudioEntity.DataBean datum : data) {
                            String duration = datum.getDuration();
                            // A null or empty duration becomes 0; any other value is multiplied by
                            // 1000, so 215 becomes 215000. A non-numeric value throws, the catch
                            // ends the loop, and later items keep their original strings while the
                            // entity is still delivered.
                            if (TextUtils.isEmpty(duration)) {
                                datum.setDuration("0");
                            }else {
                                //转为毫秒加到对象上去
                                String dur = String.valueOf(Integer.parseInt(duration) * 1000);
                                datum.setDuration(dur);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (back2 != null) {
                    back2.onSuccess(lyricAudioEntity);
                }

            }

            @Override
            public void onComplete() {
                if (back2 != null) {
                    back2.onFinish();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (back2 != null) {
                    // This path reports errors with code 0, while requestLegacy uses -1.
                    back2.onError(0, e.getMessage());
                }
            }
        });

    }

    /**
     * Public entry to the same mapping that searchAudio applies; it builds a new LyricAudioEntity
     * and only reads from the response.
     */
    public static LyricAudioEntity toLyricAudio(AudioInfoListWithFuzzyMatchResponse audioInfoListWithFuzzyMatchResponse) {
        return convertResponse(audioInfoListWithFuzzyMatchResponse);
    }

    private static LyricAudioEntity convertResponse(AudioInfoListWithFuzzyMatchResponse audioInfoListWithFuzzyMatchResponse) {
        List<LyricAudioEntity.DataBean> dataBeans = new ArrayList<>();
        // Each response item maps to one DataBean, in order; the response's data list must be
        // non-null because the loop iterates it directly.
        for (AudioInfoListWithFuzzyMatchResponse.Data dataRoot : audioInfoListWithFuzzyMatchResponse.data) {
            LyricAudioEntity.DataBean dataBean = new LyricAudioEntity.DataBean();
            dataBean.setAlbum(dataRoot.album);
            dataBean.setAudioUrl(dataRoot.audioUrl);
            dataBean.setAuid(dataRoot.auid);
            dataBean.setAuther(dataRoot.author);
            // coverUrl fills both the avatar and the cover fields.
            dataBean.setAvatarurl(dataRoot.coverUrl);
            dataBean.setCoverUrl(dataRoot.coverUrl);
            // The duration is copied as received; searchAudio then scales it to milliseconds.
            dataBean.setDuration(dataRoot.duration);
            // audioInfoId must be a decimal integer string; otherwise Integer.parseInt throws
            // NumberFormatException and the whole conversion stops.
            dataBean.setId(Integer.parseInt(dataRoot.audioInfoId));
            dataBean.setLrc(dataRoot.lrc);
            dataBean.setName(dataRoot.name);
            dataBean.setSize(dataRoot.size);
            dataBean.setState(dataRoot.state);
            dataBeans.add(dataBean);
        }
        LyricAudioEntity lyricAudioEntity = new LyricAudioEntity();
        lyricAudioEntity.setData(dataBeans);
        return lyricAudioEntity;
    }

}
