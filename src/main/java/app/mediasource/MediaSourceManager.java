/*
 * Process-wide singleton that runs attribution collection. init creates prefs and registers the
 * listener on a background thread, moving workState from unInit through initing to Sleep if a
 * source report was already uploaded, or inited if not. startSources runs only from inited: it
 * switches to Working and starts the Facebook, Play referrer, UAC, HuaWei, AppsFlyer and server
 * sources, all sharing the same prefs. reportSource posts a report body to the server, marks the
 * upload in prefs, and turns any deep-link config in the response into a Share AttributionResult.
 * handleAttributionResult keeps the first non-organic attribution and drops results that disagree
 * with it. The listener is called only when isTest is true.
 */
package app.mediasource;

import android.content.Context;

import app.mediasource2.DeepLinkHelper;
import app.mediasource2.TestMediaSourceManager;
import app.device.identity.OaidHelper;
import app.media.source.MediaSourceInfoStore;
import app.link.params.LinkPayload;
import app.report2.ReportHttp;
import app.link.track.LinkEventLogger;

import com.google.gson.Gson;
import com.dordeno.mobile.platform.mediasource.WorkState;
import com.dordeno.mobile.platform.mediasource.base.BaseMediaSource;
import com.dordeno.mobile.platform.mediasource.impl.MediaSourceAppsFlyer;
import com.dordeno.mobile.platform.mediasource.impl.MediaSourceFB;
import com.dordeno.mobile.platform.mediasource.impl.MediaSourceGPReferer;
import com.dordeno.mobile.platform.mediasource.impl.MediaSourceHuaWei;
import com.dordeno.mobile.platform.mediasource.impl.MediaSourceServer;
import com.dordeno.mobile.platform.mediasource.impl.MediaSourceTiktok;
import com.dordeno.mobile.platform.mediasource.impl.MediaSourceUAC;
import com.dordeno.mobile.platform.mediasource.model.Attribution;
import com.dordeno.mobile.platform.mediasource.model.AttributionResult;
import com.dordeno.mobile.platform.mediasource.model.From;
import com.dordeno.mobile.platform.report.api.model.ReportSourceResponse;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class MediaSourceManager {
    /**
     * Created lazily by getInstance and reused for the rest of the process.
     */
    private static MediaSourceManager instance;
    /**
     * Checked by startSources; the facade's setEnabled writes it.
     */
    public static boolean enabled = true;
    /**
     * Moves unInit to initing to Sleep or inited, then inited to Working in startSources. Nothing
     * in this class moves it out of Sleep.
     */
    public static WorkState workState = WorkState.unInit;
    /**
     * Gate that keeps reportSource from starting its report more than once.
     */
    public static AtomicBoolean reportInProgress = new AtomicBoolean(false);
    private boolean isTest = false;
    /**
     * Captured when the class loads, not when init runs.
     */
    private static final long startTime = System.currentTimeMillis();
    /**
     * Null until initInternal runs. resolveAttribution and setAttribution check for null; other
     * users, such as FirebaseDeepLinkHandler, reach it only after workState is Working.
     */
    public MediaSourcePrefs prefs;
    public AttributionListener listener;
    /**
     * Written by the report stream's subscribe step and read later by its callbacks.
     */
    private JSONObject sourceReportJson = null;

    /**
     * In-memory attribution: replaced by resolveAttribution and setAttribution, and compared in
     * handleAttributionResult.
     */
    public Attribution attribution = Attribution.ORGANIC;

    /**
     * Created in startSources. It is started with the other sources and is also reported on its
     * own by reportSource.
     */
    private MediaSourceServer serverSource;

    public static MediaSourceManager getInstance() {
        if (instance == null) {
            synchronized (MediaSourceManager.class) {
                if (instance == null) {
                    instance = new MediaSourceManager();
                }
            }
        }
        return instance;
    }


    public static long getStartTime() {
        return startTime;
    }

    /**
     * synchronized only covers starting the thread; the workState check that turns away repeat
     * calls runs inside the new thread.
     */
    public synchronized void init(final Context context, final boolean isTest, AttributionListener attributionListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                initInternal(context, isTest, attributionListener);
            }
        }, "MediaSourceInit").start();

    }

    private void initInternal(Context context, boolean isTest, AttributionListener attributionListener) {
        // Only the first init gets past this; later calls find initing, inited, Sleep or Working.
        if (workState != WorkState.unInit) {
            return;
        }
        workState = WorkState.initing;
        this.isTest = isTest;
        prefs = new MediaSourcePrefs(context);
        LinkEventLogger.setEventTracker(attributionListener);
        this.listener = attributionListener;
        DeepLinkHelper.setLinkCallback();
        MediaSourceInfoStore mediaSourceInfoStore = new MediaSourceInfoStore(context);
        LinkEventLogger.reportInstallInfo(mediaSourceInfoStore.getInfo());
        boolean hasUploaded = prefs.isUploaded();
        // The Tiktok flag is seeded only when its key has never been written. An install that
        // already uploaded starts with Tiktok reported set to true; later runs keep whatever value
        // is stored.
        if (!prefs.hasTiktokReportedKey()) {
            prefs.setTiktokReported(hasUploaded);
        }

        // Sleep makes the startSources call below return early, so no sources start and
        // reportSource returns too.
        if (hasUploaded) {
            workState = WorkState.Sleep;
        } else {
            workState = WorkState.inited;
        }
        startSources(context);
    }


    /**
     * Priority is TestMediaSourceManager when it is enabled, then saved prefs, then ORGANIC while init
     * has not yet created prefs.
     */
    public Attribution resolveAttribution() {
        if (TestMediaSourceManager.isEnabled()) {
            // Every branch overwrites the field. For example, a value set through setAttribution
            // before prefs exist is replaced by ORGANIC on the next call.
            attribution = TestMediaSourceManager.getAttribution();
        } else if (prefs == null) {
            attribution = Attribution.ORGANIC;
        } else {
            attribution = prefs.getAttribution();
        }
        return attribution;
    }

    public boolean isWorking() {
        return workState == WorkState.Working;
    }

    public void reportSource() {
        // Set by the call that starts the report and never cleared after that, so every later call
        // returns here. A call that finds init unfinished (or Sleep) clears it, so a later call can report.
        if (reportInProgress.getAndSet(true)) {
            return;
        }
        if (workState != WorkState.inited && workState != WorkState.Working) {
            reportInProgress.set(false);
            return;
        }
        // Each source sends its own report first; the server body is then built and posted on an
        // io thread.
        MediaSourceFB.INSTANCE.report();
        MediaSourceTiktok.INSTANCE.reportSourceNow();
        MediaSourceGPReferer.INSTANCE.report();
        if (serverSource != null) {
            serverSource.report();
        }
        Observable.create(new ObservableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(@org.jetbrains.annotations.NotNull ObservableEmitter<JSONObject> e) throws Exception {
                // Stored in the field so onNext and onError can log the body that was sent.
                sourceReportJson = ReportHttp.buildReportBody(null, null);
                e.onNext(sourceReportJson);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).flatMap(new Function<JSONObject, ObservableSource<ReportSourceResponse>>() {
            @Override
            public ObservableSource<ReportSourceResponse> apply(@org.jetbrains.annotations.NotNull JSONObject bodyRequest) throws Exception {
                return ReportHttp.postSourceReport(bodyRequest);
            }
        }).subscribe(new Observer<ReportSourceResponse>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
            }

            @Override
            public void onNext(ReportSourceResponse reportSourceResponse) {
                String message = "onSuccess reportSourceResponse = " + new Gson().toJson(reportSourceResponse);
                try {
                    // A failure here is swallowed so logging and deep-link handling still run.
                    // Once the flag is stored, the next init goes to Sleep.
                    prefs.markUploaded();
                } catch (Throwable t) {
                }

                LinkEventLogger.reportDeeplinkInfo(reportSourceResponse.success, "Main", sourceReportJson.toString(), null);

                // Only a response carrying a deep-link config produces a result; it is always
                // labelled Share, from SourceReport.
                if (reportSourceResponse.data != null && reportSourceResponse.data.deepLinkResponse != null) {
                    AttributionResult attributionResult = new AttributionResult();
                    attributionResult.setAttribution(Attribution.Share);
                    attributionResult.setFrom(From.SourceReport);
                    attributionResult.setOrigin(sourceReportJson.toString());


                    attributionResult.setDeepLinkConfigVO(reportSourceResponse.data.deepLinkResponse);
                    MediaSourceManager.getInstance().handleAttributionResult(attributionResult);
                }

            }

            @Override
            public void onError(Throwable e) {
                // String.valueOf is used because the body field is still null if building it
                // failed.
                LinkEventLogger.reportDeeplinkInfo(false, "Main", String.valueOf(sourceReportJson), e);
            }

            @Override
            public void onComplete() {
            }

        });


    }

    public void dispatchLinkData(LinkPayload linkData) {
        // Link data reaches the listener only in test mode.
        if (listener != null && isTest) {
            listener.onLinkData(linkData);
        }
    }


    public void handleAttributionResult(@io.reactivex.annotations.NonNull AttributionResult result) {
        // The first result wins. If the attribution is ORGANIC and a Share result arrives, Share
        // is set and persisted. A later result from another attribution then fails the check below
        // and is only logged as a difference.
        if (attribution == Attribution.ORGANIC) {
            //相信先返回的结果
            setAttribution(result.getAttribution());
        }

        if (attribution != result.getAttribution()) {
            //结果不一致，没必要再展示了
            LinkEventLogger.reportAttributionDiff(attribution, result.getAttribution());
            return;
        }
        // When TestMediaSourceManager is enabled, the result is neither reported nor forwarded.
        if (TestMediaSourceManager.isEnabled()) {
            return;
        }
        LinkEventLogger.reportReturnInfo(result);
        if (listener != null && isTest) {
            listener.onAttributionResult(result);
        }
    }


    public void setAttribution(Attribution attribution) {
        this.attribution = attribution;
        // Before init the value lives only in the field, and resolveAttribution will overwrite it.
        if (prefs != null) {
            prefs.setAttribution(attribution);
        }
    }


    public void startSources(Context context) {
        // If disabled, workState stays inited, so a later call made after enabling can still start
        // everything.
        if (!enabled) {
            return;
        }
        if (workState != WorkState.inited) {
            return;
        }
        // Switched before any source starts, so a second call returns at the check above.
        workState = WorkState.Working;
        OaidHelper.init(context);
        TestMediaSourceManager.init(context.getApplicationContext(), listener);
        //Facebook
        MediaSourceFB.INSTANCE.init(context);

        //GP渠道
        MediaSourceGPReferer.startInstallReferrer(context);

        //初始化server
        serverSource = new MediaSourceServer(context);

        List<BaseMediaSource> sources = new ArrayList<>();

        sources.add(new MediaSourceUAC(context));
        sources.add(new MediaSourceHuaWei(context));
        sources.add(new MediaSourceAppsFlyer(context));
        sources.add(serverSource);

        // Each source gets the same prefs before start, and the sources start in list order: UAC,
        // HuaWei, AppsFlyer, server.
        for (BaseMediaSource source : sources) {
            source.setPrefs(prefs);
            source.start();
        }
        DeepLinkHelper.initQuLink(context);
        // Runs last. If the Firebase library is missing, Firebase is disabled before any activity
        // calls processFirebaseLink.
        FirebaseDeepLinkHandler.checkFirebaseAvailable();
    }


    public boolean isTestMode() {
        return isTest;
    }
}
