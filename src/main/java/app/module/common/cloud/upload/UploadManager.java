package app.module.common.cloud.upload;

import android.content.Context;

import app.module.common.cloud.upload.callback.UploadCallback;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Cloud file upload. The cloud storage SDK the uploads go to (Alibaba OSS) is not in this build,
 * so a task whose file exists ends in onUploadFailed with CODE_NO_STORAGE and its file stays on
 * disk for a later retry; a missing file fails with CODE_NO_FILE.
 */
public class UploadManager {
    public static final int CODE_NO_FILE = 1;
    public static final int CODE_NO_STORAGE = 2;

    private static Context appContext;
    private static UploadCallback globalCallback;
    private static final Map<String, UploadTask> running = new ConcurrentHashMap<>();

    public static void init(Context context, UploadCallback callback) {
        appContext = context.getApplicationContext();
        globalCallback = callback;
    }

    public static void upload(String identifier, UploadTask task) {
        if (task == null || running.putIfAbsent(identifier, task) != null) {
            return;
        }
        File file = task.getLocalFilePath() == null ? null : new File(task.getLocalFilePath());
        boolean exists = file != null && file.isFile();
        running.remove(identifier);
        int code = exists ? CODE_NO_STORAGE : CODE_NO_FILE;
        String message = exists ? "no cloud storage client" : "file not found: " + task.getLocalFilePath();
        if (task.getCallback() != null) {
            task.getCallback().onUploadFailed(identifier, code, message);
        }
        if (globalCallback != null) {
            globalCallback.onUploadFailed(identifier, code, message);
        }
    }
}
