/*
 * An immutable carrier of one push event, built once and handed unchanged to
 * PushEventListener.onPushEvent.
 */
package app.service.push.client.register;

/**
 * One push event: type 0 a received message, 1 a shown notification, 2 a click; platform is the
 * push channel (6 FCM); extras is the message's JSON payload.
 */
public class PushEventInfo {
    public final int type;
    public final int platform;
    public final String title;
    public final String content;
    /**
     * Kept as the raw JSON text, so parsing is left to whoever reads the event.
     */
    public final String extras;

    public PushEventInfo(int type, int platform, String title, String content, String extras) {
        this.type = type;
        this.platform = platform;
        this.title = title;
        this.content = content;
        this.extras = extras;
    }
}
