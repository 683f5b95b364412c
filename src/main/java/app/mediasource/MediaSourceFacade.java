/*
 * Static entry points for the host app, mostly one-line delegations to MediaSourceManager,
 * FirebaseDeepLinkHandler, LinkEventLogger, the exposure reporters and QuLinkApp. init must come
 * first: it starts the manager's setup on a background thread. Until that setup reaches Working,
 * isWorking is false and processFirebaseLink does nothing. The link-building methods fetch the
 * advertising id and OAID on an RxJava io thread, then ask QuLinkApp to build the link. Errors in
 * that stream are only printed. updateOrganicAttribution overwrites the stored attribution only
 * while the current one is ORGANIC.
 */
package app.mediasource;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.http.ApiClient;
import app.mediasource2.DeepLinkHelper;
import app.mediasource2.ExposureReporter;
import app.device.identity.DeviceIds;
import app.device.identity.OaidHelper;
import app.link.track.LinkEventLogger;

import sdk.media.link.callback.LinkClickListener;

import com.dordeno.mediasource.link.QuLinkApp;
import com.dordeno.mobile.platform.mediasource.MediaSourceExposureReport;
import com.dordeno.mobile.platform.mediasource.impl.MediaSourceAppsFlyer;
import com.dordeno.mobile.platform.mediasource.impl.MediaSourceHuaWei;
import com.dordeno.mobile.platform.mediasource.impl.MediaSourceTiktok;
import com.dordeno.mobile.platform.mediasource.model.Attribution;

import io.reactivex.Observer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 给外部使用的API
 */
public class MediaSourceFacade {
    /**
     * Log tag, also used by FirebaseDeepLinkHandler's Log.v calls.
     */
    public static final String TAG = "XYMediaSource";

    public static void reportDeeplinkShow(Attribution attribution, String from, String originData, String data) {
        LinkEventLogger.reportDeeplinkShow(attribution, from, originData, data);
    }

    public static void reportExposure(Map<String, Object> params) {
        MediaSourceExposureReport.reportParams(params);
    }

    /**
     * 曝光上报
     */
    public static void reportExposureByUrl(String url) {
        MediaSourceExposureReport.reportUrl(url);
    }

    public static Attribution getAttribution() {
        // resolveAttribution also writes its answer into the manager's attribution field, so
        // calling this refreshes that field.
        return MediaSourceManager.getInstance().resolveAttribution();
    }

    public static void checkActivityDeepLink(Activity activity) throws JSONException {
        DeepLinkHelper.initAppLink(activity);
    }

    //firebase相关
    public static void processFirebaseLink(Activity activity) {
        // Returns without action unless the manager is Working, Firebase has not been disabled and
        // the activity is non-null.
        FirebaseDeepLinkHandler.processDynamicLink(activity);
    }

    public static void init(Context context, boolean isTest, AttributionListener attributionListener) {
        // Returns right away; setup runs on a thread named MediaSourceInit. Any call after the
        // first is ignored there, because workState is no longer unInit.
        MediaSourceManager.getInstance().init(context, isTest, attributionListener);
    }

    public static boolean isWorking() {
        return MediaSourceManager.getInstance().isWorking();
    }

    /**
     *
     * @param activity 启动的Activity
     * @param productId 业务方Id
     * @param platform 平台
     * @param countryCode 国家代码
     */
    public static void startLink(
            final Activity activity,
            @NonNull String productId,
            @NonNull String platform,
            String countryCode) {
        // Same as startLinkWithTag with no entry tag.
        startLinkWithTag(activity, productId, platform, countryCode, null);
    }

    /**
     * deeplink带从入口进入的tag
     *
     * @param activity    当前的Activity
     * @param productId   产品id
     * @param platform    平台
     * @param countryCode 国家
     * @param tagName     入口tag
     */
    public static void startLinkWithTag(
            final Activity activity,
            @NonNull String productId,
            @NonNull String platform,
            String countryCode,
            @Nullable
                    String tagName) {
        // Same as startQuLink with no click callback.
        startQuLink(activity, productId, platform, countryCode, tagName, null);
    }

    public static void startQuLink(
            final Activity activity,
            @NonNull String productId,
            @NonNull String platform,
            String countryCode,
            @Nullable
            String tagName,
            LinkClickListener callback){
        // The id lookups and the link build run inside the map step of the stream, not directly at
        // call time.
        Observable.just(true)
                .map(new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean aBoolean) throws Exception {
                        // subscribeOn(io) below puts this map step on an io thread, so these id
                        // lookups and the link build do not block the calling thread.
                        String gpsId = DeviceIds.getAdvertisingId(activity.getApplicationContext());
                        String oaid = OaidHelper.getOaid();
                        QuLinkApp.Companion.getInstance().buildLinkWithListener(activity, countryCode, gpsId, oaid, productId, platform, tagName, callback);
                        return true;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Observer<Boolean>() {

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure in the id lookup or the link build ends here; nothing in this
                        // stream notifies the callback.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        // Runs on the calling thread straight after subscribe, usually before the io work above
        // has finished.
        reportExposureByUrl(countryCode);
    }

    /**
     * 分享长链强制创建
     *
     * @param activity    当前的Activity
     * @param productId   产品id
     * @param platform    平台
     * @param countryCode 国家
     * @param tagName     入口tag
     */
    public static void startQuLinkForced(
            final Activity activity,
            @NonNull String productId,
            @NonNull String platform,
            String countryCode,
            @Nullable
                    String tagName,
            LinkClickListener callback){
        // Same stream as startQuLink, but it calls buildShareLink with a final true argument
        // instead of buildLinkWithListener.
        Observable.just(true)
                .map(new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean aBoolean) throws Exception {
                        String gpsId = DeviceIds.getAdvertisingId(activity.getApplicationContext());
                        String oaid = OaidHelper.getOaid();
                        QuLinkApp.Companion.getInstance().buildShareLink(activity, countryCode, gpsId, oaid, productId, platform, tagName, callback, true);
                        return true;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Observer<Boolean>() {

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // As in startQuLink, failures are only printed.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        reportExposureByUrl(countryCode);
    }

    public static void enableAppsFlyer() {
        // Sets an open flag on the AppsFlyer source's companion; enableHuaWei does the same for
        // HuaWei.
        MediaSourceAppsFlyer.Companion.setOpen(true);
    }

    public static void enableHuaWei() {
        MediaSourceHuaWei.Companion.setOpen(true);
    }

    public static void reportSource() {
        // The manager lets this run its report once per process, and only after init has reached
        // inited or Working.
        MediaSourceManager.getInstance().reportSource();
    }

    public static void setEnabled(boolean isEnabled) {
        // startSources proceeds only when enabled is true and workState is inited. So if
        // setEnabled(false) is called before init, initInternal leaves the state at inited, and a
        // later setEnabled(true) starts the sources then.
        MediaSourceManager.enabled = isEnabled;
        MediaSourceManager.getInstance().startSources(ApiClient.getContext());
    }

    /**
     * 单独处理Tiktok媒体来源
     */
    public static void reportTiktok(Map<String, Object> params) {
        // The boolean from handleConversionData is dropped here; use handleTiktokEvent to get it.
        MediaSourceTiktok.handleConversionData(params);
        //tt 上报
        MediaSourceExposureReport.reportParams(params);
    }

    public static void reportRawData(JSONObject extraParams) {
        ExposureReporter.reportLinkProperties(extraParams);
    }

    public static void reportCustomEvent(@NonNull String eventType, @NonNull String eventName, @NonNull String extraPara) {
        QuLinkApp.Companion.getInstance().reportLinkEvent(eventType, eventName, extraPara);
    }

    public static boolean handleTiktokEvent(Map<String, Object> param) {
        // Same call as in reportTiktok, but the boolean result is returned and no exposure report
        // is sent.
        return MediaSourceTiktok.handleConversionData(param);
    }

    /**
     * 仅在当前为自然来源时更新
     *
     * @param attribution 来源
     */
    public static void updateOrganicAttribution(Attribution attribution) {
        // resolveAttribution re-reads prefs, or the test manager when enabled. For example, a
        // stored Share stays as it is, while a stored ORGANIC is replaced and persisted by
        // setAttribution.
        if (MediaSourceManager.getInstance().resolveAttribution() != Attribution.ORGANIC) {
            return;
        }
        MediaSourceManager.getInstance().setAttribution(attribution);
    }
}
