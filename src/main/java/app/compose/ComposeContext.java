/*
 * Static shortcuts into the ComposeEngine singleton, so tasks can reach the Android context, task
 * runner, engine, material paths and debug flag without holding the engine themselves. Path
 * resolution goes first to a registered PathResolver and otherwise falls back to the download
 * component, whose presence is detected by touching its class.
 */
package app.compose;

import android.content.Context;

import app.compose.resolve.PathResolver;
import compose.thread.TaskDispatcher;

import com.dordeno.mobile.component.localcompose.downloadhelper.DownloadManager;

import jallarix.engine.QEngine;

public class ComposeContext {
    public static boolean isAvailable() {
        // A registered resolver is enough to make the module usable, even when the download
        // component cannot be loaded.
        if (ComposeEngine.getInstance().listener != null) {
            return true;
        }
        try {
            // 下载组件不存在时加载类会抛出异常
            DownloadManager.class.toString();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static String resolvePath(String relPath) {
        PathResolver listener = ComposeEngine.getInstance().listener;
        if (listener != null) {
            return listener.resolvePath(relPath);
        }
        // Any failure on the download path, including the class failing to load, returns an empty
        // string instead of throwing. Callers therefore see no exception here.
        try {
            return DownloadManager.download(getContext(), relPath);
        } catch (Throwable e) {
            return "";
        }
    }

    public static Context getContext() {
        return ComposeEngine.getInstance().getContext();
    }

    public static TaskDispatcher getTaskRunner() {
        return ComposeEngine.getInstance().getScheduler();
    }

    public static QEngine getEngine() {
        return ComposeEngine.getInstance().getEngine();
    }

    public static String getMaterialPath(long materialId) {
        return ComposeEngine.getInstance().getModelPath(materialId);
    }

    public static boolean isDebug() {
        return ComposeEngine.getInstance().debugEnabled;
    }
}
