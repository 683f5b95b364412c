/*
 * Builds log locations: zip names from a crash or ANR prefix plus the current time in
 * milliseconds, and a CrashInfo directory under a given base or the app's files directory, created
 * on demand. The other constants are fixed file names.
 */
package app.crash.file;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class LogPaths {

    private static final String TAG = "LogFilePath";
    private static final String CRASH_INFO_DIR = "CrashInfo";
    public static final String CRASH_LOG_PREFIX = "CrashLog";
    public static final String ANR_LOG_PREFIX = "AnrLog";

    /**
     * 线程信息
     */
    public static final String THREADS_FILE = "threads.txt";
    /**
     * 应用信息
     */
    public static final String APP_FILE = "app.txt";
    public static final String ENGINE_ERROR_FILE = "engineError.txt";
    public static final String TOMBSTONE_FILE = "tombstone.txt";
    public static final String USER_BEHAVIOR_FILE = "userBehavior.txt";
    public static final String USE_TIME_FILE = "useTime.txt";
    public static final String EXTRA_FILE = "extra.txt";
    public static final String PROJECT_FILE = "project.prj";


    private Context context;


    public LogPaths(Context context) {
        this.context = context;
    }

    /**
     * Gives CrashLog<millis>.zip for a crash and AnrLog<millis>.zip otherwise; two calls in the
     * same millisecond produce the same name.
     */
    public String zipFileName(boolean isCrash) {
        return (isCrash ? CRASH_LOG_PREFIX : ANR_LOG_PREFIX) + System.currentTimeMillis() + ".zip";
    }

    public File getDirFile(String dirPath) {
        return new File(getDirPath(dirPath));
    }

    /**
     * Returns null without a context, and then getDirFile's File constructor throws
     * NullPointerException; an empty or null dir falls back to getFilesDir.
     */
    public String getDirPath(String dir) {
        if (context == null)
            return null;

        String path;
        if (!TextUtils.isEmpty(dir)) {
            path = dir;
        } else {
            path = context.getFilesDir().getAbsolutePath();
        }

        File crashDir = new File(path, CRASH_INFO_DIR);
        if (!crashDir.exists())
            crashDir.mkdirs();
        return crashDir.getAbsolutePath();
    }
}
