package lib.util.common.android.base;

import android.content.Context;

import app.device.identity.DeviceIds;

/**
 * Start-up step run off the main thread: reads the advertising id once so later requests find it
 * cached.
 */
public final class PushManager {

    private PushManager() {
    }

    public static void init(Context context) {
        DeviceIds.getAdvertisingId(context.getApplicationContext());
    }
}
