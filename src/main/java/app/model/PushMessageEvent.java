/*
 * Holds one push message string, which starts null and is set after create() since the constructor
 * is private.
 */
package app.model;

/**
 * 推送消息通知
 *
 */

public class PushMessageEvent
{
    private String pushMessage;

    private PushMessageEvent()
    {
    }

    public static PushMessageEvent create() {
        return new PushMessageEvent();
    }

    public String getPushMessage()
    {
        return pushMessage;
    }

    public void setPushMessage(String pushMessage)
    {
        this.pushMessage = pushMessage;
    }
}
