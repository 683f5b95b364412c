/*
 * Immutable holder of what a tapped message or a link asks for; every field is final and set by
 * the first constructor.
 */
package com.selterel.garvotia.module.service.notification.push;

/**
 * What a notification tap (or a scheme / install-referrer link) asks the app to do: the todo code
 * and content, and where the message came from.
 */
public class PushMsgIntent {
    /**
     * Also holds the source: getFrom and getMessageType both return this field.
     */
    private final String messageType;
    private final int todoCode;
    private final String event;
    private final String todoContent;
    private final String msgId;
    private final String strXYMsgId;
    private final String msgTag;

    public PushMsgIntent(String messageType, int todoCode, String event, String todoContent, String msgId, String strXYMsgId, String msgTag) {
        this.messageType = messageType;
        this.todoCode = todoCode;
        this.event = event;
        this.todoContent = todoContent;
        this.msgId = msgId;
        this.strXYMsgId = strXYMsgId;
        this.msgTag = msgTag;
    }

    /**
     * Form used by links: the source ("scheme", "google_refer") comes last.
     */
    public PushMsgIntent(int todoCode, String event, String todoContent, String msgId, String strXYMsgId, String msgTag, String from) {
        // Moves from to the front and passes it on as the message type. For example, from "scheme"
        // makes getMessageType and getFrom both return "scheme".
        this(from, todoCode, event, todoContent, msgId, strXYMsgId, msgTag);
    }

    public String getFrom() {
        return messageType;
    }

    public String getMessageType() {
        return messageType;
    }

    public int getTodoCode() {
        return todoCode;
    }

    public String getEvent() {
        return event;
    }

    public String getTodoContent() {
        return todoContent;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getStrXYMsgId() {
        return strXYMsgId;
    }

    public String getMsgTag() {
        return msgTag;
    }
}
