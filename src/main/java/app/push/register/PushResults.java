/*
 * Static text helpers: a result code becomes its decimal text, and channel id 3 becomes
 * "channel_3".
 */
package app.push.register;

/**
 * Texts for push results and the tag that names a push channel.
 */
public final class PushResults {
    private PushResults() {
    }

    public static String resultText(int result) {
        return String.valueOf(result);
    }

    public static String getChannelTag(int channelId) {
        return "channel_" + channelId;
    }
}
