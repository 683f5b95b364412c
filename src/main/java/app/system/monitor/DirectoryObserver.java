/*
 * Watches one directory for attribute changes, moves out, deletions and its own deletion or move,
 * and hands each event to a callback on the main thread. onEvent, called by FileObserver on its
 * own thread, joins the relative name onto the watched path and posts an EventDispatch to a
 * main-looper Handler, which calls the listener there.
 */
package app.system.monitor;

import android.os.FileObserver;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class DirectoryObserver extends FileObserver {

    public interface FileEventCallback {
        /**
         * @param path  返回时是完整路径
         */
        void onFileEvent(int event, String path);
    }

    public String path;
    public FileEventCallback listener;

    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public class EventDispatch implements Runnable {
        public int event;
        public String fullPath;

        public EventDispatch(int event, String path) {
            this.event = event;
            this.fullPath = path;
        }

        @Override
        public void run() {
            // The listener is checked again at dispatch time because the public field can change
            // between posting and running.
            if (null == listener || TextUtils.isEmpty(fullPath)) {
                return;
            }

            listener.onFileEvent(event, fullPath);
        }
    }

    public DirectoryObserver(String path, FileEventCallback listener) {
        super(path, FileObserver.ATTRIB |
                FileObserver.MOVED_FROM |
                FileObserver.DELETE |
                FileObserver.DELETE_SELF |
                FileObserver.MOVE_SELF);
        this.path = path;
        this.listener = listener;
    }

    private String buildFullPath(String event) {
        StringBuffer buffer = new StringBuffer();
        // Joins with exactly one slash: "/sdcard/clips" or "/sdcard/clips/" with "a.mp4" both give
        // "/sdcard/clips/a.mp4"; a null or empty name yields the watched path alone.
        if (event != null && event.length() > 0) {
            buffer.append(path);
            if ('/' != buffer.charAt(buffer.length() - 1)) {
                buffer.append('/');
            }

            buffer.append(event);
        } else {
            buffer.append(path);
        }

        return buffer.toString();
    }

    public String getPath() {
        return path;
    }

    @Override
    public void onEvent(int event, String path) {

        if (null == this.path || null == listener) {
            return;
        }

        String fullPath = buildFullPath(path);
        EventDispatch eventDispatch = new EventDispatch(event, fullPath);
        mainHandler.post(eventDispatch);
    }
}
