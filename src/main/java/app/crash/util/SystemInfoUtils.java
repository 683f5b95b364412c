/*
 * Static helpers: free space on a path, the last crash time kept in the private "crashLog"
 * preferences, and closing a stream while ignoring IOException.
 */
package app.crash.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.StatFs;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public class SystemInfoUtils {

    private static final String PREFS_NAME = "crashLog";
    private static final String KEY_LAST_CRASH_TIME = "SP_KEY_LAST_CRASH_TIME";


    public static long getUsableSpace(File path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            return path.getUsableSpace();
        }
        StatFs stats = new StatFs(path.getPath());
        // The long cast before multiplying avoids int overflow: 4096-byte blocks times 1,000,000
        // free blocks is 4,096,000,000, which is above Integer.MAX_VALUE.
        return stats.getBlockSize() * (long) stats.getAvailableBlocks();
    }

    /**
     * 上次记录的 crash 时间
     */
    public static long getLastCrashTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns 0 when no crash time has been stored yet.
        return preferences.getLong(KEY_LAST_CRASH_TIME, 0L);
    }

    public static void setLastCrashTime(Context context, long value) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(KEY_LAST_CRASH_TIME, value);
        // commit writes to storage synchronously before it returns.
        editor.commit();
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null)
                closeable.close();
        } catch (IOException ignore) {
        }
    }
}
