/*
 * Wraps a channel id. of makes a new instance on every call, so compare ids, not instances.
 */
package sdk.common.core.push.client;

/**
 * A push channel by its id (6 is FCM).
 */
public final class PushChannel {
    public final int id;

    private PushChannel(int id) {
        this.id = id;
    }

    public static PushChannel of(int id) {
        return new PushChannel(id);
    }
}
