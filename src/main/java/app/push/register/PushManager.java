/*
 * Fans push events out to client tasks held in a SparseArray keyed by int token, and holds the
 * app-facing listeners in one lazily created instance. Lifecycle, report, token and tag calls
 * visit every registered KeepAliveTask in ascending key order. A one-way disabled flag suppresses
 * token updates, result notification and listener lookups, and makes every message count as a
 * duplicate. isDuplicate keeps a JSON map of message ids to first-seen times in push prefs.
 * collectRegisterInfos turns each registered key into a RegisterInfo through RegisterInfoMapper,
 * so clients must be registered before that call to be included.
 */
package app.push.register;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import push.log.PushLog;
import push.util.KeepAliveTask;
import push.util.PushPrefsHolder;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONObject;

public class PushManager {


    /**
     * Expiry window in seconds: 60*60*24*3 = 259200, compared against elapsed seconds in
     * isDuplicate.
     */
    private static final long MESSAGE_EXPIRE_SECONDS = 60 * 60 * 24 * 3; //过期时间 3 天

    public static volatile boolean sInitialized = false;
    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile PushManager instance;

    /**
     * SparseArray keeps its keys sorted, so every dispatch loop visits clients in ascending token
     * order; putting an existing token replaces the earlier task.
     */
    private SparseArray<KeepAliveTask> clients = new SparseArray<>();

    private PushStateListener stateListener;
    private TokenListener tokenListener;
    private ReceiverListener receiverListener;
    private PushResultListener resultListener;

    private EventListener eventListener;

    private boolean disabled;

    private PushManager() {
    }

    /**
     * Static accessor that lets TokenReader look up a client by key.
     */
    public static SparseArray getClients(PushManager pushManager) {
        return pushManager.clients;
    }

    public static PushManager getInstance() {

        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager();
                }
            }
        }

        return instance;
    }

    /**
     * Unlike onTokenUpdate, there is no per-client catch here, so an exception from onReport
     * propagates to the caller.
     */
    public void dispatchPushEvent(Context context, int result, int messageType, int pushType,
                                  int order) {
        for (int i = 0; i < clients.size(); i++) {
            int eventId = clients.keyAt(i);
            clients.get(eventId)
                    .onReport(context, result, messageType, pushType, order);
        }
    }

    public void setStateListener(PushStateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void dispatchStart(Context context) {
        for (int i = 0; i < clients.size(); i++) {
            int token = clients.keyAt(i);
            clients.get(token).onStart(context);
        }
    }

    /**
     * Synchronized with getClient; a second call with the same token replaces the previous hook.
     */
    public synchronized void registerClient(int token, KeepAliveTask hook) {
        clients.put(token, hook);
    }

    /**
     * 检查重复推送
     *
     * @return true：表示有重复
     */
    public boolean isDuplicate(String extras) {

        // While disabled, every message counts as a duplicate, so callers treat it as already
        // handled.
        if (disabled) {
            return true;
        }

        String uniqueMid = "";

        JSONObject jsonObject;
        // The substring test avoids parsing extras that cannot hold the id; null or empty extras
        // are not duplicates.
        if (TextUtils.isEmpty(extras) || !extras.contains("unique_messageid")) {
            return false;
        }

        // Malformed JSON leaves uniqueMid empty, and the next check then reports the message as
        // not a duplicate.
        try {
            jsonObject = new JSONObject(extras);
            uniqueMid = jsonObject.optString("unique_messageid");
        } catch (Exception ignore) {
        }

        if (TextUtils.isEmpty(uniqueMid)) {
            return false;
        }

        final String KEY = "key_push_message_list";

        try {
            // The stored value is a JSON object that maps each unique message id to the
            // millisecond time it was first seen.
            String messageListStr = PushPrefsHolder.getPrefs().getString(KEY, "");
            JSONObject messageList;
            if (TextUtils.isEmpty(messageListStr)) {
                messageList = new JSONObject();
            } else {
                messageList = new JSONObject(messageListStr);
            }

            String recordTime = messageList.optString(uniqueMid);

            boolean isDup = false;
            // On a first sighting, record the current time and report not duplicate; later
            // sightings do not refresh the time, so expiry counts from first arrival.
            if (TextUtils.isEmpty(recordTime)) {
                messageList.put(uniqueMid, System.currentTimeMillis());
            } else {
                // Pruning runs only on this path. An entry from 4 days ago gives 345600 seconds,
                // above 259200, and is removed; one from 2 days ago (172800) stays. Math.abs keeps
                // a clock set backwards from producing negative ages.
                isDup = true;
                ArrayList<String> expired = new ArrayList<>();
                Iterator<String> keys = messageList.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    long value = Long.parseLong(messageList.optString(key));
                    long elapsedSeconds = Math.abs(value - System.currentTimeMillis()) / 1000L;
                    if (elapsedSeconds > MESSAGE_EXPIRE_SECONDS) {
                        expired.add(key);
                    }
                }
                for (String str : expired) {
                    messageList.remove(str);
                }
            }

            // Written back on both paths, so a new id is persisted and pruned ids are dropped.
            PushPrefsHolder.getPrefs().setString(KEY, messageList.toString());
            return isDup;
        } catch (Exception e) {
        }

        // Any prefs or JSON failure above ends here as not duplicate.
        return false;
    }

    public synchronized KeepAliveTask getClient(int token) {
        return clients.get(token);
    }

    /**
     * Returns null while disabled, so callers must handle a missing listener.
     */
    public TokenListener getTokenListener() {
        if (disabled) {
            return null;
        }
        return tokenListener;
    }

    public ReceiverListener getReceiverListener() {
        if (disabled) {
            return null;
        }
        return receiverListener;
    }

    public Observable<List<RegisterInfo>> collectRegisterInfos(Context context) {

        final Context appContext = context.getApplicationContext();

        // Keys are snapshotted here, so clients registered after this call are not collected.
        List<Integer> shouldRegisterClients = new ArrayList<>();
        for (int i = 0; i < clients.size(); i++) {
            shouldRegisterClients.add(clients.keyAt(i));
        }

        // concatMap handles one key at a time in list order, and toList emits a single list once
        // every key finishes, including the placeholder entries TokenReader returns when it gives
        // up.
        return Observable.fromIterable(shouldRegisterClients)
                .concatMap(new RegisterInfoMapper(this, appContext))
                .toList()
                .toObservable();
    }

    public PushResultListener getResultListener() {
        return resultListener;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void onActivityResume(Activity activity) {
        for (int i = 0; i < clients.size(); i++) {
            int token = clients.keyAt(i);
            clients.get(token).onActivityResume(activity);
        }
    }

    public void onActivityPause(Activity activity) {
        for (int i = 0; i < clients.size(); i++) {
            int token = clients.keyAt(i);
            clients.get(token).onActivityPause(activity);
        }
    }

    public void trackEvent(String eventId, HashMap map) {
        if (eventListener != null)
            eventListener.onEvent(eventId, map);
    }

    public final void notifyResult(int result) {

        if (disabled) {
            return;
        }

        // The result listener is told before the state listener; both are skipped while disabled.
        if (resultListener != null) {
            resultListener.onPushResult(result);
        }
        if (stateListener != null) {
            stateListener.onPushState(result);
        }
    }

    private static final String EVENT_PUSH_ARRIVE = "Remote_Push_Arrive";
    private static final String EVENT_PUSH_RECEIVE = "Remote_Push_Receive";
    private static final String EVENT_PUSH_RECEIVE_SHOW = "Remote_Push_Receive_Show";
    private static final String EVENT_PUSH_CLICK = "Remote_Push_Click";

    private static final String EVENT_DEV_PUSH_RECEIVE = "Dev_Event_Push_Receive";
    private static final String EVENT_DEV_PUSH_CLICK = "Dev_Event_Push_Click";

    public void trackArrive(String type, String carrier) {
        HashMap params = new HashMap<>();
        params.put("type", type);
        params.put("carrier", carrier);
        trackEvent(EVENT_PUSH_ARRIVE, params);
    }

    public void trackDevClick(String type, String extras, String token) {
        HashMap params = new HashMap<>();
        params.put("extras", extras);
        params.put("carrier", type);
        params.put("token", token);
        trackEvent(EVENT_DEV_PUSH_CLICK, params);
    }

    public void trackDevReceive(String type, String extras, String token) {
        HashMap params = new HashMap<>();
        params.put("type", type);
        params.put("carrier", extras);
        params.put("token", token);
        trackEvent(EVENT_DEV_PUSH_RECEIVE, params);
    }

    public void onTokenUpdate(Context context, String deviceToken) {

        if (disabled) {
            return;
        }

        // Each client has its own try, so one failing onNotify does not keep later clients from
        // getting the new token.
        for (int i = 0; i < clients.size(); i++) {
            int token = clients.keyAt(i);
            KeepAliveTask hook = clients.get(token);
            try {
                hook.onNotify(context, deviceToken);
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        }
    }

    public void trackPushEvent(int result, String type, int intent) {
        String tag;
        HashMap params = new HashMap<>();
        params.put("type", type);

        // The text comes from intent, while result picks the event: 0 is receive, 1 is
        // receive-and-show, 2 is click, and any other result tracks nothing.
        String resultText = PushResults.resultText(intent);
        switch (result) {
            case 0:
                tag = EVENT_PUSH_RECEIVE;
                params.put("show_result", resultText);
                break;
            case 2:
                tag = EVENT_PUSH_CLICK;
                params.put("carrier", resultText);
                break;
            case 1:
                tag = EVENT_PUSH_RECEIVE_SHOW;
                params.put("show_result", resultText);
                break;
            default:
                return;
        }
        trackEvent(tag, params);
    }

    public void dispatchDestroy(Context context) {
        for (int i = 0; i < clients.size(); i++) {
            int key = clients.keyAt(i);
            KeepAliveTask client = clients.get(key);
            client.destroy(context);
        }
    }

    public void setTokenListener(TokenListener tokenListener) {
        this.tokenListener = tokenListener;
    }

    public void setEventListener(EventListener listener) {
        this.eventListener = listener;
    }

    public void setReceiverListener(ReceiverListener receiverListener) {
        this.receiverListener = receiverListener;
    }

    public void applyTags(Context context, String alias, LinkedHashSet<String> tags) {

        try {
            // Drops a null tag so it is neither logged nor forwarded; any throwable from the set
            // during this step is ignored.
            if (tags != null && tags.contains(null)) {
                tags.remove(null);
            }
        } catch (Throwable throwable) {
            // ignore
        }

        // The join is only for the log line; tags a and b give "a,b," with a trailing comma.
        StringBuilder tagString = new StringBuilder();
        for (String tag : tags) {
            tagString.append(tag).append(",");
        }
        PushLog.logTrace("applyTags:strAlias=" + alias + ", tags=" + tagString.toString());

        for (int i = 0; i < clients.size(); i++) {
            int eventId = clients.keyAt(i);
            clients.get(eventId)
                    .fillTags(context, alias, tags);
        }
    }

    public void setResultListener(PushResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public void setDisabled(boolean disabled) {
        // One-way latch: once disabled is true, later calls, including setDisabled(false), have no
        // effect.
        if (!this.disabled) {
            this.disabled = disabled;
        }
    }
}
