/*
 * Wires the push layers together in a fixed order. The preferences holder is set up first, then
 * the client's event listener and the register manager's state listener, so both are in place
 * before the FCM channel is registered. Every step is given the application context rather than
 * the caller's context.
 */
package lib.util.common.android.base;

import android.content.Context;

import app.device.identity.DeviceIds;
import app.push.fcm.FcmPushChannel;

import push.util.PushPrefsHolder;

/**
 * Start-up step run off the main thread: sets up the push client (its preferences; received
 * messages go to the app's push handling, channel results to its token upload; the FCM channel
 * is registered when Play services are there, and asks Firebase for its token) and reads the
 * advertising id once so later requests find it cached.
 */
public final class PushManager {

    private PushManager() {
    }

    public static void init(Context context) {
        PushPrefsHolder.init(context.getApplicationContext());
        sdk.common.core.push.client.PushManager.getInstance()
                .setListener(app.push2.PushManager.getInstance().getPushEventListener());
        app.push.register.PushManager.getInstance().setStateListener(app.push2.PushManager.getInstance().getTokenListener());
        FcmPushChannel fcm = new FcmPushChannel();
        // Without Play services the FCM channel is skipped, and no push client is registered by
        // this method.
        if (fcm.isAvailable(context.getApplicationContext())) {
            app.push.register.PushManager.getInstance().registerClient(fcm.getChannelId(), fcm);
        }
        DeviceIds.getAdvertisingId(context.getApplicationContext());
    }
}
