/*
 * Lets a test setting override install attribution. init reads a TestMediaSource from the Viva
 * settings, maps its type to an Attribution and reports it to the given listener at once. When the
 * setting also carries a vcmId, the server is asked for that vcmId's link config after 500 ms, and
 * on success the same AttributionResult is reported again with a DeepLinkConfigVO attached. The
 * source, listener and attribution are static fields shared by init, reportVcm and the getters.
 */
package app.mediasource2;

import android.content.Context;
import android.text.TextUtils;

import app.mediasource.AttributionListener;
import app.device.identity.SafeIntParser;
import app.report.api.ReportApi;
import viva.setting.VivaSettingProvider;

import com.google.gson.Gson;
import com.dordeno.mobile.platform.mediasource.model.Attribution;
import com.dordeno.mobile.platform.mediasource.model.AttributionResult;
import com.dordeno.mobile.platform.report.api.model.DeepLinkConfigVO;
import com.dordeno.mobile.platform.report.api.model.ReportVCMResponse;
import com.dordeno.mobile.platform.viva_setting.TestMediaSource;
import com.dordeno.mobile.platform.viva_setting.VivaSettingModel;

import io.reactivex.Completable;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class TestMediaSourceManager {

    // 测试用的可配置 Media Source
    private static TestMediaSource mediaSource;
    /**
     * reportVcm's response handler reads this through getCallback(), so init must have run first.
     */
    private static AttributionListener callback;

    /**
     * Used for types that match no branch in init. Because the field is static, a later init that
     * sees an unknown type keeps the value set by an earlier call.
     */
    private static Attribution attribution = Attribution.ORGANIC;

    public static TestMediaSource getMediaSource() {
        return mediaSource;
    }

    public static AttributionListener getCallback() {
        return callback;
    }

    public static Attribution getAttribution() {
        return attribution;
    }


    /**
     * The listener is stored first. When the setting model is null, mediaSource keeps whatever an
     * earlier call stored.
     */
    public static void init(Context context, AttributionListener _listener) {
        callback = _listener;
        VivaSettingModel vivaSettingModel = VivaSettingProvider.getSettingModel(context);

        if (vivaSettingModel != null) {
            mediaSource = vivaSettingModel.mediaSource;
        }

        // isEnabled guarantees mediaSource is non-null from here on. A type of "organic",
        // "turn-off", empty or missing produces no callback at all. Matching is case-sensitive, so
        // "douyin" matches no branch.
        if (isEnabled() && !"organic".equals(mediaSource.type)) {

            if ("FaceBook".equals(mediaSource.type)) {
                attribution = Attribution.Facebook;
            } else if ("DouYin".equals(mediaSource.type)) {
                attribution = Attribution.DouYin;
            } else if ("KuaiShou".equals(mediaSource.type)) {
                attribution = Attribution.KuaiShou;
            } else if ("Tiktok".equals(mediaSource.type)) {
                attribution = Attribution.TikTok;
            } else if ("UAC".equals(mediaSource.type)) {
                attribution = Attribution.UAC;
            } else if ("Firebase".equals(mediaSource.type)) {
                attribution = Attribution.Firebase;
            } else if ("LinkedME".equals(mediaSource.type)) {
                attribution = Attribution.Linkedme;
            }

            // The listener receives this object now without a deep-link config, and reportVcm
            // later mutates and resends the same instance. Example: type "DouYin" with vcmId "12"
            // gives a DouYin callback now and, if the report succeeds, a second callback carrying
            // the config.
            AttributionResult attributionResult = new AttributionResult();
            attributionResult.setAttribution(attribution);

            callback.onAttributionResult(attributionResult);

            if (TextUtils.isEmpty(mediaSource.vcmId)) {
                //没有vcmId 不需要单独的路由处理
                return;
            }

            String attributionLog = "MediaSourceTest sAttribution = " + attribution;
            String vcmIdLog = "MediaSourceTest vcmId = " + mediaSource.vcmId;

            // reportVcm is called from the handler given to doOnEvent.
            Completable.complete().delay(500L, TimeUnit.MILLISECONDS).doOnEvent(new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    reportVcm(attributionResult);
                }
            }).subscribe();
        }
    }

    /**
     * Returns false for a null source, an empty type or "turn-off". Any other type, including
     * "organic", counts as enabled.
     */
    public static boolean isEnabled() {
        if (mediaSource == null || TextUtils.isEmpty(mediaSource.type)) {
            return false;
        }
        return !"turn-off".equals(mediaSource.type);
    }

    /**
     * Reads the static mediaSource, so init must already have stored one with a vcmId. A
     * JSONException while building the body is only printed, and the request is still sent.
     */
    public static void reportVcm(AttributionResult attributionResult) {
        JSONObject reportParams = new JSONObject();
        try {
            reportParams.put("vcmId", mediaSource.vcmId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ReportApi.reportVcm(reportParams)
                .subscribe(new Observer<ReportVCMResponse>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull ReportVCMResponse reportVCMResponse) {
                        String responseLog = "MediaSourceTest reportVCMResponse = " + new Gson().toJson(reportVCMResponse);
                        // Nothing is delivered when the request fails, the response is
                        // unsuccessful or data is null; the empty onError swallows errors.
                        if (reportVCMResponse.success && reportVCMResponse.data != null) {
                            DeepLinkConfigVO vo = new DeepLinkConfigVO();
                            // The vcmId comes from the configured test source, while the to-do
                            // fields come from the server response.
                            vo.vcmId = SafeIntParser.INSTANCE.parseDigits(getMediaSource().vcmId);
                            vo.todocode = reportVCMResponse.data.todocode;
                            vo.todocontent = reportVCMResponse.data.todocontent;
                            vo.extra = reportVCMResponse.data.extra;
                            attributionResult.setDeepLinkConfigVO(vo);
                            getCallback().onAttributionResult(attributionResult);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

}
