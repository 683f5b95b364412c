/*
 * A static facade over the package manager, resources and device id. Each call reads through one
 * context, chosen anew: the public field when set, otherwise the application context. Nothing is
 * cached, so every call queries the system again.
 */
package app.system.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ta.utdid2.device.UTDevice;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.core.base.context.AppContext;

/**
 * Facts about the installed app and its screen, for reports. {@link #context} may be set by the
 * analytics set-up; otherwise the application context is used.
 */
public final class AppInfo {

    public static Context context;

    private AppInfo() {
    }

    /**
     * Checked on every call, so setting context later takes effect right away.
     */
    private static Context ctx() {
        return context != null ? context : AppContext.getContext();
    }

    private static PackageInfo packageInfo() {
        Context c = ctx();
        try {
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package not being found yields null, which the version getters turn
            // into an empty string or 0.
            return null;
        }
    }

    public static String getPackageName() {
        return ctx().getPackageName();
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /** The app's private files folder. */
    public static String getAppPath() {
        return ctx().getFilesDir().getAbsolutePath();
    }

    public static int getScreenWidth() {
        // The width and height are pixel values from the chosen context's display metrics.
        return ctx().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return ctx().getResources().getDisplayMetrics().heightPixels;
    }

    public static String getUtdid() {
        return UTDevice.getUtdid(ctx());
    }

    /** "yyyy-MM-dd HH:mm:ss" in the device's time zone. */
    public static String formatTime(long timeMillis) {
        // Builds a new formatter on each call rather than sharing one, and Locale.US keeps the
        // digits Western whatever the device language.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(timeMillis));
    }
}
