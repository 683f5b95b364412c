/*
 * Starts each upload in one of two ways: a task with no TaskConfig but an existing file goes
 * through FileUploader, and any other task is PUT with OkHttp to a URL built from its config. Live
 * OkHttp calls are held per key in calls, so a new start or cancelUpload can cancel them. Both
 * paths end either in fail or in a success event plus the task callback. The failure codes are 1
 * for canceled, 2 for an invalid task, 3 for an I/O error, or else the HTTP status.
 */
package app.sdk.component.cloud.upload;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.core.base.context.AppContext;
import app.upload.FileUploader;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Uploads a task's file with an HTTP PUT to its upload host under the object key, reporting
 * progress, the resulting url or the failure to the task's callback. Uploads run one per key.
 * The listener given to init hears each outcome as an event with its key, result and url or error.
 * A task without storage settings (the crash and ANR logs) takes them from the server's upload
 * ticket, as the log upload does.
 */
public class UploadManager {
    public interface EventListener {
        void onEvent(String id, HashMap map);
    }

    /**
     * One shared OkHttpClient, so all uploads reuse its connection pool and dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final Map<String, Call> calls = new ConcurrentHashMap<>();
    private static EventListener eventListener;

    public static void init(Context context, EventListener listener) {
        eventListener = listener;
    }

    public static void startUpload(final String key, final UploadTask task) {
        final UploadTask.TaskConfig cfg = task.config;
        // Ticket uploads are not put in calls, so cancelUpload cannot stop them.
        if (cfg == null && new File(task.filePath).isFile()) {
            uploadWithTicket(key, task);
            return;
        }
        File file = new File(task.filePath);
        // A null config reaches this check only when the file is missing; that case, an empty
        // upHost or a non-file path all fail with code 2 before any request is made.
        if (cfg == null || TextUtils.isEmpty(cfg.upHost) || !file.isFile()) {
            fail(task, key, 2, "invalid upload task");
            return;
        }
        String host = cfg.upHost.startsWith("http") ? cfg.upHost : "https://" + cfg.upHost;
        final String url = host.replaceAll("/+$", "") + "/" + (TextUtils.isEmpty(cfg.objectKey) ? file.getName() : cfg.objectKey);
        Request.Builder rb = new Request.Builder().url(url).put(new ProgressBody(file, key, task));
        if (!TextUtils.isEmpty(cfg.token)) {
            rb.header("x-security-token", cfg.token);
        }
        Call call = client.newCall(rb.build());
        // Starting the same key again cancels its older call, whose onFailure then reports code 1.
        Call previous = calls.put(key, call);
        if (previous != null) {
            previous.cancel();
        }
        // These callbacks run on OkHttp's dispatcher threads, not on the main thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // The two-argument remove drops the entry only if it still maps to this call, so a
                // replaced call never removes its successor.
                calls.remove(key, c);
                fail(task, key, c.isCanceled() ? 1 : 3, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call c, Response response) {
                calls.remove(key, c);
                // Closed at once because the body is never read; only the status code and message
                // are used.
                response.close();
                if (!response.isSuccessful()) {
                    // A non-2xx status becomes the error code, for example 404 with its reason
                    // phrase.
                    fail(task, key, response.code(), response.message());
                } else {
                    String dest = TextUtils.isEmpty(cfg.destUrl) ? url : cfg.destUrl;
                    event(key, "success", dest);
                    if (task.callback != null) {
                        task.callback.onUploadSuccess(key, dest);
                    }
                }
            }
        });
    }

    private static void uploadWithTicket(final String key, final UploadTask task) {
        new FileUploader(AppContext.getContext(), new app.common.upload.UploadCallback() {
            @Override
            public void onUploadFailed(String failReason) {
                fail(task, key, 3, failReason);
            }

            @Override
            public void onUploadProgress(int nPercent) {
                if (task.callback != null) {
                    task.callback.onUploadProgress(key, nPercent);
                }
            }

            @Override
            public void onUploadSuccess(String remoteFilepath) {
                event(key, "success", remoteFilepath);
                if (task.callback != null) {
                    task.callback.onUploadSuccess(key, remoteFilepath);
                }
            }
        }).upload(task.filePath);
    }

    public static void cancelUpload(String key) {
        // An in-flight call then reports through onFailure with code 1.
        Call call = calls.remove(key);
        if (call != null) {
            call.cancel();
        }
    }

    private static void event(String key, String result, String detail) {
        if (eventListener != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("key", key);
            map.put("result", result);
            map.put("detail", detail);
            eventListener.onEvent("Cloud_Upload_Result", map);
        }
    }

    private static void fail(UploadTask task, String key, int code, String msg) {
        // The event detail joins code and message, for example "3 timeout".
        event(key, "fail", code + " " + msg);
        if (task.callback != null) {
            task.callback.onUploadFailed(key, code, msg);
        }
    }

    private static class ProgressBody extends RequestBody {
        private final File file;
        private final String key;
        private final UploadTask task;

        ProgressBody(File file, String key, UploadTask task) {
            this.file = file;
            this.key = key;
            this.task = task;
        }

        @Override
        public MediaType contentType() {
            return MediaType.parse("application/octet-stream");
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // Progress is done*100/total in long arithmetic and is reported only when the percent
            // changes. A 20000-byte file read in 8192-byte chunks gives 40, 81 and 100, while an
            // empty file ends the loop before any report.
            long total = file.length(), done = 0;
            int last = -1;
            try (Source source = Okio.source(file)) {
                long n;
                while ((n = source.read(sink.buffer(), 8192)) != -1) {
                    // Flushing after each chunk pushes it toward the network before its progress
                    // is reported.
                    sink.flush();
                    done += n;
                    int percent = total == 0 ? 100 : (int) (done * 100 / total);
                    if (percent != last && task.callback != null) {
                        last = percent;
                        task.callback.onUploadProgress(key, percent);
                    }
                }
            }
        }
    }
}
