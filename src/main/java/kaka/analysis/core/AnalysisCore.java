/*
 * Process-wide singleton behind the static facade that holds the config, the Application and the
 * EventProducer. init checks the required config fields, runs its body once, copies settings,
 * fills user ids from preferences when unset, and starts the network receiver, database and
 * producer. Custom events raised before the producer exists wait in DelayedEventQueue and are
 * flushed ahead of the next one. Prebuilt events are dropped until init has finished.
 */
package kaka.analysis.core;

import android.app.Application;
import android.text.TextUtils;

import app.db.DbManager;
import app.prefs2.PrefsManager;
import app.report.EventProducer;
import app.report.DelayedEventQueue;
import app.report.PendingEvent;

import app.system.util.AppInfo;
import app.log.Logger;
import kaka.analysis.core.util.Preconditions;
import kaka.analysis.core.util.StringUtils;

import com.garrato.analysis.mobile.ub.InitState;
import com.garrato.analysis.mobile.ub.core.KakaNetwork;
import com.garrato.analysis.mobile.ub.model.AnalysisData;

import java.util.HashMap;

public class AnalysisCore {
    private final AnalysisConfig config = new AnalysisConfig();
    /**
     * Moves from unInit to initing to inited during init.
     */
    public static volatile InitState state = InitState.unInit;
    private static volatile AnalysisCore instance;
    private Application application;
    private EventProducer producer;
    private long initTime;
    private String sessionKey;


    private AnalysisCore() {

    }

    /**
     * Double-checked locking; the volatile field lets other threads see a fully built instance.
     */
    public static AnalysisCore getInstance() {
        if (instance == null) {
            synchronized (AnalysisCore.class) {
                if (instance == null) {
                    instance = new AnalysisCore();
                }
            }
        }
        return instance;
    }

    public Application getApplication() {
        return application;
    }

    public AnalysisConfig getConfig() {
        return config;
    }

    /**
     * 根据utdid、appKey和启动时间生成SessionId
     *
     * @return sessionId
     */
    public String getSessionId() {
        // Returns null while no utdid exists, without caching anything; once one exists, the id is
        // built once and reused, e.g. "u1_k_5000" for utdid u1, appKey k and initTime 5000.
        String utdid = AppInfo.getUtdid();
        if (TextUtils.isEmpty(utdid)) {
            return null;
        }
        if (sessionKey == null) {
            sessionKey = utdid + "_" + config.appKey + "_" + initTime;
        }
        return sessionKey;
    }

    public void init(Application application, AnalysisConfig analyticsConfig) {
        // These checks run before the state guard, so they apply on every call.
        Preconditions.checkString(analyticsConfig.appId);
        Preconditions.checkString(analyticsConfig.appKey);
        Preconditions.checkString(analyticsConfig.appName);
        Preconditions.checkString(analyticsConfig.channel);
        Preconditions.checkInteger(analyticsConfig.productId);
        // A later call after init has begun returns here.
        if (state != InitState.unInit) return;
        state = InitState.initing;
        this.application = application;
        AppInfo.context = application.getApplicationContext();
        initTime = System.currentTimeMillis();
        PrefsManager.getInstance().init(application);
        config.appId = analyticsConfig.appId;
        config.appKey = analyticsConfig.appKey;
        config.appName = analyticsConfig.appName;
        config.channel = analyticsConfig.channel;
        config.productId = analyticsConfig.productId;
        config.eventEnabled = analyticsConfig.eventEnabled;
        // Ids set through setUser before init are kept; only missing ones are filled from
        // preferences.
        if (config.shortUserId == 0) {
            config.shortUserId = PrefsManager.getInstance().getDuid();
        }
        if (TextUtils.isEmpty(config.userNick)) {
            config.userNick = PrefsManager.getInstance().getAuid();
        }
        KakaNetwork.registerNetworkReceiver();
        DbManager.getInstance().init(application);
        // Created last, so onEvent calls before this point go to DelayedEventQueue.
        producer = new EventProducer();
        Logger.debug(KakaAnalytics.TAG, "init cost = " + (System.currentTimeMillis() - initTime) + "ms");
        // Set after the producer exists, so sendEvent is dropped until here even though onEvent
        // already reaches the producer.
        state = InitState.inited;

    }

    public void sendEvent(AnalysisData data) {
        if (state != InitState.inited) return;
        if (producer != null) {
            producer.sendEvent(data);
        }
    }

    public void onEvent(String eventId, HashMap<String, String> maps) {
        if (StringUtils.isEmpty(eventId)) return;
        PendingEvent event = new PendingEvent();
        event.eventId = eventId;
        if (maps != null) {
            event.params.putAll(maps);
        }
        if (producer != null) {
            // Flushing the backlog first keeps older events ahead of this one.
            DelayedEventQueue.flushTo(producer);
            producer.addEvent(event);
        } else {
            DelayedEventQueue.addDelayed(event);
        }
    }

    public void onEventImmediate(String eventId, HashMap<String, String> maps) {
        PendingEvent event = new PendingEvent();
        event.eventId = eventId;
        if (maps != null) {
            event.params.putAll(maps);
        }
        if (producer != null) {
            producer.flushEvent(event);
        }
    }

    public void setDeviceIdEnabled(boolean enabled) {
        config.deviceIdEnabled = enabled;
    }

    /**
     * Changes apply to events filled after this call and are also saved through PrefsManager.
     */
    public void setUser(String userNick, long shortUserId) {
        config.userNick = userNick;
        config.shortUserId = shortUserId;
        PrefsManager.getInstance().saveIds(shortUserId, userNick);
    }

    /**
     * Cancels any pending report and posts one with no delay.
     */
    public void triggerUpload() {
        if (producer != null) {
            producer.scheduleReport(0);
        }
    }

}
