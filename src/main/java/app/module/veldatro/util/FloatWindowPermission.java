/*
 * A stateless singleton around the system permission to draw over other apps: a check through
 * Settings.canDrawOverlays and a request that opens the settings screen for it.
 */
package app.module.veldatro.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * The permission to draw over other apps, which the debug box's floating windows need.
 */
public final class FloatWindowPermission {
    public static final FloatWindowPermission INSTANCE = new FloatWindowPermission();

    private FloatWindowPermission() {
    }

    public boolean hasPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }

    /** Opens the system page where the user grants it for this app. */
    public void requestPermission(Context context) {
        // The package: URI opens the settings screen on this app's own entry.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName()));
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start the settings screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
