/*
 * Opens the system wireless settings screen, and does nothing when the context is null.
 */
package c.q.c.a.a;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * Opens the system's network settings, for when the device is offline.
 */
public final class a0 {

    private a0() {
    }

    public static void b(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        // The new-task flag lets a context that is not an Activity, such as the application
        // context, start the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
