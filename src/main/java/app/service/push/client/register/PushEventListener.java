/*
 * The single callback through which push events reach the app as PushEventInfo values.
 */
package app.service.push.client.register;

import android.content.Context;

/**
 * Hears the push events the push channels deliver.
 */
public interface PushEventListener {
    void onPushEvent(Context context, PushEventInfo info);
}
