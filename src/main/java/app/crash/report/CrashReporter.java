/*
 * Keeps bounded in-memory logs of user events, extra info and module timings, and on a crash or
 * ANR writes them, with a thread dump, a device summary and optional tombstone and project files,
 * into one zip under a per-tag directory. init must run first: it sets context, which gates
 * writeLogFile and uploadPendingLogs, and copies limits, the protection interval and callbacks
 * from ReportSettings. writeLogFile skips work while the last stored log time is within
 * protectionIntervalMillis. Uploads go uploadPendingLogs, then uploadLogsInDir, then uploadLogFile
 * for each zip; on success the listener is told, the file URL is reported through ReportApi, and
 * the local zip is deleted. isCrash selects crash or ANR behaviour throughout.
 */
package app.crash.report;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;

import app.sdk.component.cloud.upload.UploadManager;
import app.sdk.component.cloud.upload.UploadTask;
import app.sdk.component.cloud.upload.callback.UploadCallback;
import app.utils.FileUtils;
import app.report.api.ReportApi;
import app.crash.collector.Throttle;
import app.crash.file.LogPaths;
import app.crash.file.LogWriter;
import app.crash.util.SystemInfoUtils;

import com.dordeno.mobile.platform.report.api.model.ReportCrashResponse;
import com.dordeno.mobile.platform.report.api.model.ReportErrorResponse;

import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.annotations.NonNull;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CrashReporter {
    private static final int DEFAULT_ENGINE_LOG_COUNT = 30;
    public static final int DEFAULT_LOG_COUNT = 30;
    private static final int DEFAULT_EXTRA_LOG_COUNT = 100;
    private static final int DEFAULT_USE_TIME_LOG_COUNT = 100;
    public static final long ONE_HOUR_MILLIS = 1000 * 60 * 60;

    public ReportSettings settings;
    public Context context;
    public ReportCallback reportCallback;
    /**
     * Shared by every record method through formatNow, which locks on it because SimpleDateFormat
     * is not thread-safe.
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);

    /**
     * Created by init only for a debug, non-crash reporter that has none yet.
     */
    public Throttle throttle;

    /**
     * Each queue is concurrent so record calls from several threads can add while writeLogFile
     * iterates; the paired limit caps how many entries the record methods keep.
     */
    public int behaviorLogLimit = DEFAULT_LOG_COUNT;
    public Queue<String> behaviorLogs = new ConcurrentLinkedQueue<>();
    public int engineLogLimit = DEFAULT_ENGINE_LOG_COUNT;
    public Queue<String> engineLogs = new ConcurrentLinkedQueue<>();
    public int extraLogLimit = DEFAULT_EXTRA_LOG_COUNT;
    public Queue<String> extraLogs = new ConcurrentLinkedQueue<>();
    public int useTimeLogLimit = DEFAULT_USE_TIME_LOG_COUNT;
    public Queue<String> useTimeLogs = new ConcurrentLinkedQueue<>();

    /**
     * Minimum gap between two written logs; init replaces it with a positive settings timeout.
     */
    public long protectionIntervalMillis = ONE_HOUR_MILLIS;
    public AppInfo appInfo;

    /**
     * 设置 extra 类型 log 最大条数
     */
    public void setExtraLogLimit(int extraLogLimit) {
        // Takes effect on the next recordExtraInfo call, which trims the queue down before adding.
        this.extraLogLimit = extraLogLimit;
    }

    /**
     * 上传已存在的日志
     */
    public void uploadPendingLogs() {
        // Without init, context is null and both the upload manager and the log directory need it.
        if (!isInitialized()) {
            return;
        }
        // Runs before the directory scan so every uploadLogFile call below finds the manager
        // ready.
        UploadManager.init(context, null);
        uploadLogsInDir(settings.getTag());
    }

    /**
     * 上传指定文件
     */
    public void uploadLogFile(File logFile) {
        if (logFile == null || TextUtils.isEmpty(logFile.getAbsolutePath())) {
            return;
        }

        // Only the file name is tested, so the same zip directory can hold logs of both kinds and
        // each reporter picks its own.
        String fileIdentifier = FileUtils.getFileName(logFile.getAbsolutePath());
        if (TextUtils.isEmpty(fileIdentifier)) {
            return;
        }
        // With isCrash true only names containing CrashLog pass; an ANR reporter only takes names
        // containing AnrLog.
        if (isCrash() && !fileIdentifier.contains("CrashLog")) {
            return;
        }
        if (!isCrash() && !fileIdentifier.contains("AnrLog")) {
            return;
        }

        UploadTask uploadTask = new UploadTask.Builder()
                .setCallback(new UploadCallback() {
                    // The zip now exists remotely, so the listener is told first and the URL is
                    // then reported; the report step deletes the local file.
                    @Override
                    public void onUploadSuccess(final String identifier, final String fileUrl) {
                        placeholderLog();
                        notifyListener(identifier, fileUrl);

                        if (isCrash()) {
                            uploadCrashLog(logFile, fileUrl);
                        } else {
                            uploadAnrLog(logFile, fileUrl);
                        }
                    }

                    // The file is kept on failure, so the next uploadPendingLogs call finds it in
                    // the directory and tries again.
                    @Override
                    public void onUploadFailed(String identifier, int code, String message) {
                        placeholderLog();
                    }

                    @Override
                    public void onUploadProgress(String identifier, int status) {
                    }
                })
                .setFilePath(logFile.getAbsolutePath())
                .build();
        // The absolute path doubles as the task identifier passed back to the callbacks.
        UploadManager.startUpload(logFile.getAbsolutePath(), uploadTask);
    }

    /**
     * Converts threads, app info, logs, etc. to String
     * and writes it to a log file.
     */
    public void writeLogFile(String tombstoneFilePath) {
        // Captured but not read in the shown code.
        long start = SystemClock.elapsedRealtime();
        if (!isInitialized()) {
            placeholderLog();
            return;
        }
        if (settings == null) {
            placeholderLog();
            return;
        }
        // Example with the default one hour: a log written 30 minutes ago gives 1,800,000 <
        // 3,600,000, so nothing is written.
        if (isInProtectionWindow()) {
            placeholderLog();
            return;
        }
        LogPaths paths = new LogPaths(context);
        // The zip goes into the same per-tag directory that uploadLogsInDir later scans.
        String format = paths.getDirPath(settings.getTag());
        String directoryPath = format + File.separator + paths.zipFileName(isCrash());
        LogWriter writer = new LogWriter(directoryPath, isCrash());
        writer.setCallback(reportCallback);

        // Entries are added in this order; each text entry is built at this moment, so the thread
        // dump reflects the threads alive while the log is written.
        writer.addText("threads.txt", getThreadDump());
        writer.addText("app.txt", buildDeviceInfo());
        writer.addText("engineError.txt", getEngineLogs());
        writer.addText("userBehavior.txt", getBehaviorLogs());
        writer.addText("extra.txt", getExtraLogs());
        writer.addText("useTime.txt", getUseTimeLogs());
        // A missing tombstone or project file only drops that entry; the rest of the zip is still
        // written.
        if (!TextUtils.isEmpty(tombstoneFilePath)) {
            File tombstoneFile = new File(tombstoneFilePath);
            if (tombstoneFile.exists()) {
                writer.addFile("tombstone.txt", tombstoneFile);
            } else {
                placeholderLog();
            }
        }
        // The project file path comes from appInfo, so with no listener set this entry is skipped.
        String projectPath = (appInfo == null ? null : appInfo.getProjectPath());
        if (!TextUtils.isEmpty(projectPath)) {
            File projectFile = new File(projectPath);
            if (projectFile.exists()) {
                writer.addFile("project.prj", projectFile);
            } else {
                placeholderLog();
            }
        }

        writer.close();
        // Saved only after a successful path to close(). This is what isInProtectionWindow() reads
        // on the next call.
        SystemInfoUtils.setLastCrashTime(context, System.currentTimeMillis());
        placeholderLog();
    }

    /**
     * 上传指定文件夹中的所有 zip 文件
     */
    public void uploadLogsInDir(String position) {
        LogPaths paths = new LogPaths(context);
        File logsPath = paths.getDirFile(position);
        // A missing path is not a directory, so an empty or absent log folder simply uploads
        // nothing.
        if (logsPath.isDirectory()) {
            File[] logFiles = logsPath.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    // Only zip archives are picked up; the name check for crash or ANR happens per
                    // file in uploadLogFile.
                    return name.endsWith(".zip");
                }
            });
            if (logFiles != null) {
                for (File childFile : logFiles) {
                    uploadLogFile(childFile);
                }
            }
        }
    }

    /**
     * The report is sent asynchronously on the scheduler returned by Schedulers.io(). The local
     * file is deleted right away, without waiting for the report result, because the file already
     * exists remotely at fileUrl.
     */
    private void uploadCrashLog(final File logFile, final String fileUrl) {
        // The body carries only the remote URL of the uploaded zip.
        JSONObject obj = new JSONObject();
        try {
            obj.put("fileUrl", fileUrl);

            ReportApi.reportCrash(obj).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Observer<ReportCrashResponse>() {
                @Override
                public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

                }

                @Override
                public void onNext(ReportCrashResponse reportCrashResponse) {

                }

                @Override
                public void onError(Throwable e) {
                    placeholderLog();
                }

                @Override
                public void onComplete() {
                    placeholderLog();
                }
            });
        } catch (JSONException e) {
            placeholderLog();
        }
        // Runs right after subscribing, so a failed report does not keep the file for another
        // attempt.
        if (!logFile.delete()) {
            placeholderLog();
        }
    }

    /**
     * Same as uploadCrashLog but reports through reportError, marks the type as ANR and adds
     * language and country when appInfo is set.
     */
    private void uploadAnrLog(final File logFile, final String fileUrl) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("fileUrl", fileUrl);
            obj.put("exceptionType", "ANR");
            if (appInfo != null) {
                obj.put("lang", appInfo.getLanguage());
                obj.put("country", appInfo.getCountry());
            }

            ReportApi.reportError(obj).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Observer<ReportErrorResponse>() {
                @Override
                public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

                }

                @Override
                public void onNext(ReportErrorResponse reportCrashResponse) {

                }

                @Override
                public void onError(Throwable e) {
                    placeholderLog();
                }

                @Override
                public void onComplete() {
                    placeholderLog();
                }
            });
        } catch (JSONException e) {
            placeholderLog();
        }
        // As in uploadCrashLog, the local zip is removed whatever the report outcome.
        if (!logFile.delete()) {
            placeholderLog();
        }
    }

    /**
     * Builds the app.txt entry as one key-value pair per line; values from appInfo become empty
     * strings when no listener is set.
     */
    public String buildDeviceInfo() {
        StringBuilder systemInfo = new StringBuilder();
        systemInfo.append("version: ").append(getAppVersion()).append("(").append(getVersionCode()).append(")").append("\n");
        systemInfo.append("mobile: ").append(Build.BRAND).append("-").append(Build.MODEL).append("\n");
        systemInfo.append("abi: ").append(Arrays.toString(Build.SUPPORTED_ABIS)).append("\n");
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Stays -1 when no ActivityManager is available, so the report shows -1M instead of
        // failing.
        long availMemSize = -1L;
        if (activityManager != null) {
            activityManager.getMemoryInfo(memoryInfo);
            // Bytes to MiB: an availMem of 2,147,483,648 becomes 2048.
            availMemSize = memoryInfo.availMem / (1024L * 1024L);
        }
        systemInfo.append("availMem: ").append(availMemSize).append("M\n");
        long availableExternalStorageSize = SystemInfoUtils.getUsableSpace(Environment.getExternalStorageDirectory());
        systemInfo.append("freeSpace: ").append(availableExternalStorageSize / (1024L * 1024L)).append("M").append("\n");
        // The engine version line only appears in crash reports.
        if (isCrash()) {
            systemInfo.append("engineVersion: ").append(getEngineVersion()).append("\n");
        }
        systemInfo.append("type: ").append((isCrash() ? "crash" : "anr")).append("\n");
        systemInfo.append("appState: ").append(getAppState()).append("\n");
        systemInfo.append("where: ").append(getThreadDumpLocation()).append("\n");
        systemInfo.append("sign: ").append(getSign()).append("\n");
        systemInfo.append("extraString: ").append(getLocation()).append("\n");
        return systemInfo.toString();
    }

    /**
     * Joins the queue in insertion order, one entry per line; an empty queue gives an empty
     * string.
     */
    public String getEngineLogs() {
        StringBuilder logBuilder = new StringBuilder();
        placeholderLog();
        for (String log : engineLogs) {
            logBuilder.append(log).append("\n");
        }
        return logBuilder.toString();
    }

    public String getBehaviorLogs() {
        placeholderLog();
        StringBuilder logBuilder = new StringBuilder();
        for (String log : behaviorLogs) {
            logBuilder.append(log).append("\n");
        }
        return logBuilder.toString();
    }

    public String getExtraLogs() {
        placeholderLog();
        StringBuilder logBuilder = new StringBuilder();
        for (String log : extraLogs) {
            logBuilder.append(log).append("\n");
        }
        return logBuilder.toString();
    }

    /**
     * Writes a CrashTime header, then each thread's toString followed by its frames indented by
     * four spaces.
     */
    public String getThreadDump() {
        Map<Thread, StackTraceElement[]> map = Thread.getAllStackTraces();
        StringBuilder threadBuilder = new StringBuilder();
        threadBuilder.append("CrashTime: ").append(formatNow()).append("\n");
        for (Thread thread : map.keySet()) {
            threadBuilder.append(thread.toString()).append("\n");
            // A thread can have no stack entry in the map, so a null array is skipped rather than
            // printed.
            StackTraceElement[] elements = map.get(thread);
            if (elements != null) {
                for (StackTraceElement element : elements) {
                    threadBuilder.append("    ").append(element.toString()).append("\n");
                }
            }
        }
        return threadBuilder.toString();
    }

    public String getUseTimeLogs() {
        placeholderLog();
        StringBuilder logBuilder = new StringBuilder();
        for (String log : useTimeLogs) {
            logBuilder.append(log).append("\n");
        }
        return logBuilder.toString();
    }

    /**
     * Running a second time is ignored once context is set; a null settings leaves context null,
     * so init can be called again later.
     */
    public void init(ReportSettings settings) {
        if (isInitialized()) {
            placeholderLog();
            return;
        }
        placeholderLog();
        // Assigned before the null check, so a null call also clears any earlier settings.
        this.settings = settings;
        if (settings == null) {
            placeholderLog();
            return;
        }

        // The application context is kept so the reporter does not hold on to an activity or
        // service context.
        context = settings.getContext().getApplicationContext();
        appInfo = settings.getListener();
        // Only positive values replace the defaults; zero or negative keeps the built-in limits.
        if (settings.getThreadCount() > 0 && isCrash()) {
            engineLogLimit = settings.getThreadCount();
        }
        if (settings.getMaxRetries() > 0) {
            behaviorLogLimit = settings.getMaxRetries();
        }
        if (settings.getTimeout() > 0) {
            protectionIntervalMillis = settings.getTimeout();
        }
        // The throttle is created once and only for a debug ANR reporter.
        if (settings.isDebug() && !isCrash() && throttle == null) {
            throttle = new Throttle(300);
        }

        reportCallback = settings.getLogger();
    }

    /**
     * 判断 1 小时内是否已处理过一次 Crash 或 Anr，1 小时间隔可修改
     */
    public boolean isInProtectionWindow() {
        // A stored time of zero or less means no log has been written yet, so the window is open.
        long latestLogTime = SystemInfoUtils.getLastCrashTime(context);
        placeholderLog();
        if (latestLogTime <= 0) {
            return false;
        }
        // True while fewer than protectionIntervalMillis have passed since the last written log.
        return System.currentTimeMillis() - latestLogTime < protectionIntervalMillis;
    }

    public boolean isInitialized() {
        // context is set only by a successful init, so it serves as the initialized flag.
        return context != null;
    }

    /**
     * 记录用户行为事件
     */
    public void recordEvent(String eventId, Map<String, String> params) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        // Drops the oldest entries first so the queue holds at most the limit after the add: with
        // a limit of 30 and 30 entries, one is polled and the new one makes 30 again.
        while (behaviorLogs.size() >= behaviorLogLimit) {
            behaviorLogs.poll();
        }
        try {
            // Each entry is timestamped when recorded, not when the log is written.
            behaviorLogs.add(formatNow() + " EventId: " + eventId + " Params: " + params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 记录额外信息
     */
    public void recordExtraInfo(String extraInfo) {
        try {
            if (TextUtils.isEmpty(extraInfo)) {
                return;
            }
            // The isEmpty check ends the loop even when the limit is zero or negative.
            while (extraLogs.size() >= extraLogLimit && !extraLogs.isEmpty()) {
                extraLogs.poll();
            }
            extraLogs.add(formatNow() + ": " + extraInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 记录模块使用时间
     */
    public void recordUseTime(String moduleFlag, long useTime) {
        try {
            // Zero is a valid duration; only negative durations and empty module names are
            // dropped.
            if (TextUtils.isEmpty(moduleFlag) || useTime < 0L) {
                return;
            }
            while (useTimeLogs.size() >= useTimeLogLimit) {
                useTimeLogs.poll();
            }
            // Entries look like a timestamp followed by a module and duration in braces, for
            // example module a with 12 gives a timestamp then {a: 12}.
            useTimeLogs.add(formatNow() + "{" + moduleFlag + ": " + useTime + "}");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the callback off to the io scheduler, so onLogUploaded runs off the upload callback's
     * thread; reportCallback is read when the emission arrives.
     */
    private void notifyListener(final String identifier, final String fileUrl) {
        Single.just(Boolean.TRUE).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new SingleObserver<Boolean>() {
            @Override
            public void onSubscribe(@NonNull io.reactivex.disposables.Disposable d) {
            }

            @Override
            public void onSuccess(@NonNull Boolean aBoolean) {
                if (reportCallback == null) {
                    return;
                }
                reportCallback.onLogUploaded(identifier, fileUrl, isCrash());
            }

            @Override
            public void onError(@NonNull Throwable e) {
            }
        });
    }

    /**
     * Each getter below returns an empty string without appInfo, so buildDeviceInfo never appends
     * null.
     */
    private String getAppState() {
        if (appInfo == null) {
            return "";
        }
        return appInfo.getAppState();
    }

    private String getEngineVersion() {
        if (appInfo == null) {
            return "";
        }
        return appInfo.getEngineVersion();
    }

    private String getLocation() {
        if (appInfo == null) {
            return "";
        }
        return appInfo.getExtraString();
    }

    private String getSign() {
        if (appInfo == null) {
            return "";
        }
        return appInfo.getSign();
    }

    private String getVersionCode() {
        if (appInfo == null) {
            return "";
        }
        return appInfo.getVersionCode();
    }

    private String getAppVersion() {
        if (appInfo == null) {
            return "";
        }
        return appInfo.getVersionName();
    }

    private String getThreadDumpLocation() {
        if (appInfo == null) {
            return "";
        }
        return appInfo.getWhere();
    }

    /**
     * Returns true here; a subclass that overrides it with false gets ANR file names, the ANR
     * report call and no engine version line.
     */
    public boolean isCrash() {
        return true;
    }

    public String placeholderLog() {
        return "";
    }

    /**
     * Locks the shared formatter so concurrent record calls cannot corrupt each other's
     * timestamps.
     */
    private String formatNow() {
        synchronized (timeFormat) {
            return timeFormat.format(new Date());
        }
    }
}
