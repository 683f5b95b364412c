/*
 * Stateless static helpers. The version methods share one PackageManager lookup, and the others
 * work only on their arguments.
 */
package app.asset;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.HandlerThread;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Small helpers of the framework: the app version, a worker thread, stack traces as text, hex
 * strings and file names of URLs.
 */
public final class AppVersionUtils {

    private AppVersionUtils() {
    }

    /**
     * Null when the package manager does not know this package. The callers turn that into a null
     * name or a 0 code.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The version name, or null when unknown. */
    public static String getVersion(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? null : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // Gives 0 when the package info is missing, so callers cannot tell that apart from a real
        // code of 0.
        return info == null ? 0 : info.versionCode;
    }

    /** A new, started background thread with a looper. */
    public static HandlerThread getWorkerThread() {
        // Every call starts a new thread named "app-worker". The caller owns it and must quit it,
        // because nothing here keeps a reference.
        HandlerThread thread = new HandlerThread("app-worker");
        thread.start();
        return thread;
    }

    public static String getStackTrace(Throwable ex) {
        StringWriter writer = new StringWriter();
        PrintWriter printer = new PrintWriter(writer);
        // The whole trace, including causes, is printed into an in-memory writer and flushed, so
        // the returned text is complete.
        ex.printStackTrace(printer);
        printer.flush();
        return writer.toString();
    }

    /** Lower-case hex of the bytes, with the separator (if any) between bytes. */
    public static String toHex(byte[] bytes, String separator) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0 && separator != null) {
                sb.append(separator);
            }
            // Masking after the shift drops the sign bits of negative bytes. For example, bytes
            // {0x0A, 0xFF} with ":" give "0a:ff", and with a null separator give "0aff". An empty
            // array gives "".
            sb.append(Character.forDigit((bytes[i] >> 4) & 0xF, 16));
            sb.append(Character.forDigit(bytes[i] & 0xF, 16));
        }
        return sb.toString();
    }

    /** The last path segment of the URL, without query or fragment. */
    public static String getFileNameFromUrl(String url) {
        if (url == null) {
            return null;
        }
        String s = url;
        // The query is cut first, then the fragment. For example, "dir/sub/clip.mp4?t=1#top"
        // becomes "dir/sub/clip.mp4", and then the result is "clip.mp4".
        int cut = s.indexOf('?');
        if (cut >= 0) {
            s = s.substring(0, cut);
        }
        cut = s.indexOf('#');
        if (cut >= 0) {
            s = s.substring(0, cut);
        }
        // With no slash the whole string is kept. A trailing slash gives an empty name.
        return s.substring(s.lastIndexOf('/') + 1);
    }
}
