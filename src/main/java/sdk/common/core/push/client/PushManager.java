/*
 * Keeps push client state in one process-wide instance: a settable interceptor and listener, plus
 * a lazily built record per channel whose token is first read from the push preferences. Received
 * message ids and per-message tokens are written to the same preferences, under keys built from
 * the channel id. syncToken writes every cached record's token back to preferences, then tells the
 * registry about the new token.
 */
package sdk.common.core.push.client;

import android.util.SparseArray;

import app.core.base.context.AppContext;
import app.service.push.client.register.PushEventListener;

import java.util.HashMap;
import java.util.Map;

import push.util.PushPrefsHolder;
import sdk.common.core.push.client.record.PushRecord;

/**
 * The push client as the channel services see it: who hears received messages, the interceptor,
 * each channel's token record, and the received-message bookkeeping kept in the push preferences.
 * Duplicate checks, event tracking and token updates go to the channel registry
 * (app.push.register.PushManager).
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    /**
     * Cached records keyed by channel id. getRecord and syncToken are both synchronized on this
     * manager when they touch it.
     */
    private final SparseArray<PushRecord> records = new SparseArray<>();
    private PushInterceptor interceptor;
    private PushEventListener listener;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public PushInterceptor getInterceptor() {
        return interceptor;
    }

    public void setInterceptor(PushInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    public PushEventListener getListener() {
        return listener;
    }

    public void setListener(PushEventListener listener) {
        this.listener = listener;
    }

    public synchronized PushRecord getRecord(int channel) {
        PushRecord record = records.get(channel);
        if (record == null) {
            record = new PushRecord(channel);
            // A channel that was never saved gets an empty token rather than null. For example,
            // channel 6 reads the key "push_token_6".
            record.token = PushPrefsHolder.getPrefs().getString("push_token_" + channel, "");
            records.put(channel, record);
        }
        return record;
    }

    public void markReceived(String messageId, PushChannel channel) {
        // Only the latest id per channel is kept, because each call overwrites the same key.
        PushPrefsHolder.getPrefs().setString("push_received_" + channel.id, messageId);
    }

    public void saveRecord(String messageId, PushChannel channel, String token) {
        // There is one key per channel and message. For example, channel 6 with message m1 uses
        // "push_record_6_m1".
        PushPrefsHolder.getPrefs().setString("push_record_" + channel.id + "_" + messageId, token);
    }

    public boolean isDuplicate(String extras) {
        return app.push.register.PushManager.getInstance().isDuplicate(extras);
    }

    public void trackEvent(String eventId, Map<String, String> params) {
        // Params are copied into a HashMap, so the registry gets its own map whatever Map type was
        // passed in.
        app.push.register.PushManager.getInstance().trackEvent(eventId, new HashMap<>(params));
    }

    public synchronized void syncToken(String token) {
        // Only channels already loaded through getRecord are written back. The token argument goes
        // only to the registry below.
        for (int i = 0; i < records.size(); i++) {
            PushRecord record = records.valueAt(i);
            PushPrefsHolder.getPrefs().setString("push_token_" + record.channel, record.token);
        }
        app.push.register.PushManager.getInstance().onTokenUpdate(AppContext.getContext(), token);
    }
}
