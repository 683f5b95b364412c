/*
 * Receives FCM callbacks and hands them to the push manager, always using channel 6.
 * onMessageReceived tracks and logs each message and, when it carries data, passes the message id
 * and data map to handleExtras. That method lets an interceptor claim the message, reads title,
 * content and ids from the JSON under "extras", marks GROUP pushes as received, adds the message
 * id to the payload, drops duplicates and notifies the listener. onNewToken updates the channel's
 * stored record and syncs a changed token.
 */
package com.dordeno.mobile.platform.push.fcm;

import android.text.TextUtils;

import app.service.push.client.register.PushEventInfo;
import app.service.push.client.register.PushEventListener;
import sdk.common.core.push.client.PushInterceptor;
import sdk.common.core.push.client.PushChannel;
import sdk.common.core.push.client.PushManager;
import push.log.PushLog;
import sdk.common.core.push.client.record.PushRecord;
import sdk.common.core.platform.push.model.PushRecordBase;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class XYFirebaseMessagingService extends FirebaseMessagingService {
    private final static String TITLE_KEY = "title";
    private final static String CONTENT_KEY = "content";

    /**
     * Order matters: the interceptor sees the raw data map before any parsing, and the duplicate
     * check runs on the payload after pushMsgID is added.
     */
    private void handleExtras(String pushMsgId, Map<String, String> intent) {
        PushInterceptor pushInterceptor = PushManager.getInstance().getInterceptor();
        if (pushInterceptor != null && pushInterceptor.intercept(6, intent)) {
            return;
        }
        // A missing or empty "extras" entry drops the message with no listener call and no
        // tracking.
        String extraPayload = intent.get("extras");
        if (TextUtils.isEmpty(extraPayload)) {
            return;
        }
        String title = "";
        String content = "";
        String pushType = "";
        String messageid = "";
        try {
            JSONObject json = new JSONObject(extraPayload);
            title = json.optString(TITLE_KEY, "");
            content = json.optString(CONTENT_KEY, "");
            messageid = json.optString("unique_messageid", "");
            // The id falls back from unique_messageid to messageId, then to "unknow_" plus the
            // content, e.g. content "Hi" gives "unknow_Hi".
            if (TextUtils.isEmpty(messageid)) {
                messageid = json.optString("messageId", "unknow_" + content);
            }
            pushType = json.optString("PUSH_TYPE", "");
            // Only GROUP pushes are marked received, and they are saved with the current token
            // only when a record exists.
            if (pushType.equals("GROUP")) {
                //更新拿到的消息状态
                PushManager.getInstance().markReceived(messageid, PushChannel.of(6));
                PushRecord record = PushManager.getInstance().getRecord(6);
                if (record != null) {
                    PushManager.getInstance().saveRecord(messageid, PushChannel.of(6), record.token);
                }
            }
            if (!TextUtils.isEmpty(pushMsgId)) {
                //重新组装payload，增加pushMsgID
                json.putOpt("pushMsgID", pushMsgId);
                extraPayload = json.toString();
            }
        } catch (JSONException e) {
            // On malformed JSON, fields read before the failure are kept and the original payload
            // string goes on to the duplicate check.
            e.printStackTrace();
        }

        if (PushManager.getInstance().isDuplicate(extraPayload)) {
            return;
        }

        PushEventListener pushEventListener = PushManager.getInstance().getListener();
        if (pushEventListener != null) {
            // Event type 0 carries channel 6, the parsed title and content, and the possibly
            // rewritten payload.
            pushEventListener.onPushEvent(getApplicationContext(), new PushEventInfo(0, 6, title, content, extraPayload));
        }

        // Records whether a listener was registered, so the event is tracked even when no one was
        // notified.
        Map<String, String> params = new HashMap<>();
        params.put("listener", pushEventListener == null ? "null" : "not null");
        PushManager.getInstance().trackEvent("PUSH_FCM_MESSAGE_RECEIVED_ONPUSHEVENT_LISTENER", params);

    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        Map<String, String> params = new HashMap<>();
        PushManager.getInstance().trackEvent("PUSH_FCM_MESSAGE_RECEIVED", params);

        PushLog.logInfo("FCM: From=" + message.getFrom() + ", msgId=" + message.getMessageId());
        if (message.getNotification() != null) {
            PushLog.logInfo("FCM: MsgNotifyBody=" + message.getNotification().getBody());
        }
        // Notification-only messages are logged but never reach handleExtras.
        if (message.getData().size() > 0) {
            PushLog.logInfo("FCM: payload=" + message.getData());
            handleExtras(message.getMessageId(), message.getData());
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        PushRecord record = PushManager.getInstance().getRecord(6);
        if (record == null) {
            return;
        }
        // The record is flagged registered on every callback; syncToken runs only for a non-empty
        // token that differs from the stored one.
        record.registered = true;
        if (!TextUtils.isEmpty(token) && !token.equals(((PushRecordBase) record).token)) {
            record.token = token;
            PushManager.getInstance().syncToken(record.getToken());
        }
    }
}
