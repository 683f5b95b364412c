/*
 * Builds the default Starter for a share, returning a new instance on every call.
 */
package share.api;

import com.dordeno.dorritro.video.share.Starter;

/**
 * Defaults for share callbacks.
 */
public final class ShareCallbackUtils {

    private ShareCallbackUtils() {
    }

    /** The starter of a share made through the given callback. */
    public static Starter getCallback(SnsShareCallback callback) {
        return new Starter();
    }
}
