package com.selterel.garvotia.module.service.notification.push;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One push or local notification. The extras JSON carries "messageId", "message_type" and
 * "event", itself JSON whose "a" is the todo code and "b" the todo content.
 */
public class NotificationMessage {
    private int pushType;
    private String pushChannel;
    private String mStrMsgTitle;
    private String mStrMsgContent;
    private String extras;
    private String id;
    private String type;
    private String event;
    /**
     * Stays 0 when extras has no event or the event has no "a", because optInt gives 0 for a
     * missing key.
     */
    private int eventTodoCodo;
    private String eventTodoContent;
    private String xyMsgId;
    private String mStrMsgTag;
    private String strImageUrl;
    private String strThumbUrl;
    private int msgStyle;

    public NotificationMessage(int pushType, String pushChannel, String title, String content, String extras) {
        this.pushType = pushType;
        this.pushChannel = pushChannel;
        this.mStrMsgTitle = title;
        this.mStrMsgContent = content;
        parseExtras(extras);
    }

    /** platform is the push channel id: 4 is MIPUSH, any other FCM. */
    public NotificationMessage(int pushType, int platform, String title, String content, String extras) {
        // Example: platform 4 gives the channel "MIPUSH", and platform 1 gives "FCM".
        this(pushType, platform == 4 ? "MIPUSH" : "FCM", title, content, extras);
    }

    /**
     * Title, content and channel stay null and pushType stays 0. id is assigned after the parse,
     * so it replaces any messageId found in extras.
     */
    public NotificationMessage(String id, String extras) {
        parseExtras(extras);
        this.id = id;
    }

    private void parseExtras(String json) {
        // The raw string is kept even when it is empty or cannot be parsed.
        extras = json;
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            // The null fallback makes a missing key give null rather than an empty string.
            id = object.optString("messageId", null);
            type = object.optString("message_type", null);
            event = object.optString("event", null);
            if (!TextUtils.isEmpty(event)) {
                JSONObject eventObject = new JSONObject(event);
                eventTodoCodo = eventObject.optInt("a");
                eventTodoContent = eventObject.optString("b", null);
            }
        } catch (JSONException e) {
            // Parse errors are only logged, so the message is still built.
            e.printStackTrace();
        }
    }

    public int getEventTodoCodo() {
        return eventTodoCodo;
    }

    public String getEventTodoContent() {
        return eventTodoContent;
    }

    public String getTitle() {
        return mStrMsgTitle;
    }

    public String getContent() {
        return mStrMsgContent;
    }

    public void setmStrMsgTitle(String title) {
        mStrMsgTitle = title;
    }

    public void setmStrMsgContent(String content) {
        mStrMsgContent = content;
    }

    /** In-app (IM) messages come with the "im" message type. */
    public boolean isIMMsg() {
        // The literal comes first, so a null type gives false instead of throwing.
        return "im".equals(type);
    }

    public int getMsgStyle() {
        return msgStyle;
    }

    public void setMsgStyle(int msgStyle) {
        this.msgStyle = msgStyle;
    }

    public String getXYMsgId() {
        return xyMsgId;
    }

    public String getmStrMsgTag() {
        return mStrMsgTag;
    }

    public String getType() {
        return type;
    }

    public String getPushChannel() {
        return pushChannel;
    }

    public String getId() {
        return id;
    }

    public String getEvent() {
        return event;
    }

    public String getStrImageUrl() {
        return strImageUrl;
    }

    public void setStrImageUrl(String strImageUrl) {
        this.strImageUrl = strImageUrl;
    }

    public String getStrThumbUrl() {
        return strThumbUrl;
    }

    public void setStrThumbUrl(String strThumbUrl) {
        this.strThumbUrl = strThumbUrl;
    }

    @Override
    public String toString() {
        return "NotificationMessage{id=" + id + ", type=" + type + ", channel=" + pushChannel + ", title=" + mStrMsgTitle
                + ", todoCode=" + eventTodoCodo + ", todoContent=" + eventTodoContent + ", style=" + msgStyle + "}";
    }
}
