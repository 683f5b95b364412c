/*
 * Sets up Xlog file logging once per process and routes the Log facade to it, naming log files
 * after the current process. open finds this process's name by matching its pid among the running
 * app processes. It writes to a log folder on external storage, with a cache under the app's files
 * directory. open and close are synchronized on the class and guarded by initialized, so repeated
 * calls do nothing until the other one runs.
 */
package app.log;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;

import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;

import java.util.Iterator;

public class AppLogManager {

    private static final String TAG = "AppXLogManager";

    private static boolean initialized = false;
    private static boolean consoleLogOpen;

    public static synchronized void open(Context context, boolean isOpenLog) {
        if (initialized) {
            return;
        }
        // Set before the process lookup, so a failed lookup still blocks later open calls until
        // close.
        initialized = true;
        consoleLogOpen = isOpenLog;
        int mPid = android.os.Process.myPid();
        String mProcessName = null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            Iterator<ActivityManager.RunningAppProcessInfo> i = am.getRunningAppProcesses().iterator();
            while (i.hasNext()) {
                ActivityManager.RunningAppProcessInfo processInfo = (i.next());
                if (processInfo.pid == mPid) {
                    mProcessName = processInfo.processName;
                    break;
                }
            }
        }
        // Without a matching process name, no logging is set up at all.
        if (mProcessName == null) {
            return;
        }

        // init xlog
        String logPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/LorlaVia/log";
        String cachePath = context.getFilesDir() + "/xlog";

        String nameprefix = "LorlaVia";
        // A process name such as app.x:remote appends remote to the base prefix; the main process
        // keeps the base prefix alone.
        if (mProcessName.indexOf(":") != -1) {
            nameprefix += mProcessName.substring(mProcessName.indexOf(":") + 1);
        }

        try {
            // An UnsatisfiedLinkError here is swallowed, so the app keeps running and Log keeps
            // whatever implementation it already had.
            Xlog.open(true, 0, 0, cachePath, logPath, nameprefix, "2cebbe724bf782da53ade85916e4cd6518c75fb14c3c74901a54f0b3efce9b6cfa25537e94925eb8b686b70f413f0c56dee925b1d676ce0b59c2ab47c28401a1");
            Xlog.setConsoleLogOpen(consoleLogOpen);

            Log.setLogImp(new Xlog());
        } catch (UnsatisfiedLinkError ignored) {

        }
    }

    public static synchronized void close() {
        if (!initialized) {
            return;
        }

        // Clearing the flag lets a later open run the full setup again.
        initialized = false;

        Log.appenderClose();
    }
}
