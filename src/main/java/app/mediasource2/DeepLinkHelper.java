/*
 * Feeds deep-link attribution into MediaSourceManager through two QuLinkApp paths: initAppLink
 * reads a link delivered to an Activity, and initQuLink first waits for two device identifiers and
 * then asks QuLinkApp to fetch link info for them. On either path, a successful non-null
 * AppLinkData becomes an AttributionResult with a DeepLinkConfigVO, which is passed to
 * MediaSourceManager.handleAttributionResult; a failure reports nothing. setLinkCallback
 * separately forwards QuLinkApp events to MediaSourceManager's listener.
 */
package app.mediasource2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.mediasource.MediaSourceManager;
import app.device.identity.DeviceIds;
import app.device.identity.OaidHelper;
import app.device.identity.SafeIntParser;
import app.link.AppLinkData;
import app.link.EventListener;
import app.link.LinkListener;

import com.dordeno.mediasource.link.QuLinkApp;
import com.dordeno.mobile.platform.mediasource.model.Attribution;
import com.dordeno.mobile.platform.mediasource.model.AttributionResult;
import com.dordeno.mobile.platform.mediasource.model.From;
import com.dordeno.mobile.platform.report.api.model.DeepLinkConfigVO;

import io.reactivex.Observer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

public class DeepLinkHelper {

    /**
     * Polls for the advertising identifier. Each attempt waits 100 ms. A null from map makes
     * RxJava 2 signal a NullPointerException, and retry(50) turns that into another attempt. That
     * allows at most 51 attempts, about 5.1 s, after which onErrorReturn emits "". The stream
     * therefore always ends with one string and never errors. Exceptions from getAdvertisingId are
     * retried the same way.
     */
    public static Observable<String> waitForDeviceId(Context context) {
        return Observable.just(true)
                .delay(100L, TimeUnit.MILLISECONDS)
                .map(new Function<Boolean, String>() {
                    @Override
                    public String apply(Boolean aBoolean) throws Exception {
                        String deviceId = DeviceIds.getAdvertisingId(context.getApplicationContext());
                        return TextUtils.isEmpty(deviceId) ? null : deviceId;
                    }
                })
                .retry(50L)
                .onErrorReturn(new Function<Throwable, String>() {
                    @Override
                    public String apply(Throwable throwable) throws Exception {
                        return "";
                    }
                });
    }

    /**
     * Uses the same polling scheme as waitForDeviceId, but for OaidHelper.getOaid(). It emits ""
     * after 51 empty or failed attempts.
     */
    public static Observable<String> waitForAdId() {
        return Observable.just(true)
                .delay(100L, TimeUnit.MILLISECONDS)
                .map(new Function<Boolean, String>() {
                    @Override
                    public String apply(Boolean aBoolean) throws Exception {
                        String adid = OaidHelper.getOaid();
                        return TextUtils.isEmpty(adid) ? null : adid;
                    }
                })
                .retry(50L)
                .onErrorReturn(new Function<Throwable, String>() {
                    @Override
                    public String apply(Throwable throwable) throws Exception {
                        return "";
                    }
                });
    }

    /**
     * The result arrives through the LinkListener. Only success together with a non-null
     * AppLinkData yields a report, tagged From.applink and Attribution.AppLink. Callers must
     * handle the declared JSONException.
     */
    public static void initAppLink(Activity activity) throws JSONException {
        QuLinkApp.Companion.getInstance().handleLink(activity, new LinkListener() {
            @Override
            public void onLinkResult(boolean success, AppLinkData result) {
                if(success && result != null){
                    AttributionResult attributionResult = new AttributionResult();
                    attributionResult.setFrom(From.applink);
                    attributionResult.setAttribution(Attribution.AppLink);
                    DeepLinkConfigVO vo = new DeepLinkConfigVO();
                    vo.vcmId = SafeIntParser.INSTANCE.parseDigits(result.getVcmId());
                    vo.todocode = result.getTodoCode();
                    vo.todocontent = result.getTodoContent();
                    vo.extra = result.getExtra();
                    attributionResult.setDeepLinkConfigVO(vo);
                    MediaSourceManager.getInstance().handleAttributionResult(attributionResult);
                }
            }
        });
    }

    /**
     * Zip waits until each identifier stream has emitted its single value and then passes the pair
     * to fetchLinkInfo; either value may be "" if its lookup gave up. The Boolean result only
     * drives the stream, and the observer ignores it, printing only errors such as an exception
     * thrown by fetchLinkInfo.
     */
    public static void initQuLink(Context context) {
        Observable.zip(
                DeepLinkHelper.waitForDeviceId(context.getApplicationContext()),
                DeepLinkHelper.waitForAdId(),
                new io.reactivex.functions.BiFunction<String, String, Boolean>() {
                    @Override
                    public Boolean apply(String deviceId, String adId) throws Exception {
                        QuLinkApp.Companion.getInstance().fetchLinkInfo(deviceId, adId,new LinkListener() {
                            @Override
                            public void onLinkResult(boolean success, AppLinkData appLinkData) {
                                if (success && appLinkData != null) {
                                    AttributionResult attributionResult = new AttributionResult();
                                    // The From.qulink and Attribution.Change tags set these
                                    // results apart from the From.applink results built in
                                    // initAppLink.
                                    attributionResult.setFrom(From.qulink);
                                    attributionResult.setAttribution(Attribution.Change);
                                    DeepLinkConfigVO vo = new DeepLinkConfigVO();
                                    vo.vcmId = SafeIntParser.INSTANCE.parseDigits(appLinkData.getVcmId());
                                    vo.todocode = appLinkData.getTodoCode();
                                    vo.todocontent = appLinkData.getTodoContent();
                                    vo.extra = appLinkData.getExtra();
                                    attributionResult.setDeepLinkConfigVO(vo);
                                    MediaSourceManager.getInstance().handleAttributionResult(attributionResult);
                                }
                            }
                        });
                        return true;
                    }
                }
        ).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean adData) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // Runs on the calling thread right after subscribing, without waiting for the identifiers.
        // fetchLinkInfo cannot run until at least 100 ms later.
        QuLinkApp.Companion.getInstance().initSdk(context);
    }

    public static void setLinkCallback() {
        QuLinkApp.Companion.getInstance().setMsLinkListener(new EventListener() {
            @Override
            public void onEvent(@NonNull String eventName, @NonNull HashMap<String, String> eventParams) {
                // The listener is read when each event arrives; while it is null, the event is
                // dropped.
                if (MediaSourceManager.getInstance().listener == null) {
                    return;
                }
                MediaSourceManager.getInstance().listener.onDeepLinkData(eventName, eventParams);
            }
        });
    }
}
