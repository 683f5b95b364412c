/*
 * Keeps a list of DirectoryObservers that share one callback and funnels their main-thread events
 * into a single WatchListener, dropping events while paused. pause() and resume() stop and restart
 * every listed observer; clearAll() pauses and then forgets them, after which resume() has nothing
 * to restart.
 */
package app.system.monitor;

import android.text.TextUtils;

import java.util.ArrayList;

public class FileWatchManager {
    public ArrayList<DirectoryObserver> watchers = new ArrayList<DirectoryObserver>();
    public boolean paused;
    public WatchListener watchListener;

    public interface WatchListener {
        void onFileChanged(int event, String path);
    }

    private DirectoryObserver.FileEventCallback eventCallback = new DirectoryObserver.FileEventCallback() {
        @Override
        public void onFileEvent(int event, String path) {
            if (paused) {
                return;
            }

            if (null == watchListener || TextUtils.isEmpty(path)) {
                return;
            }

            watchListener.onFileChanged(event, path);
        }
    };

    public void setWatchListener(WatchListener listener) {
        this.watchListener = listener;
    }

    public void watchPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        DirectoryObserver watcher = new DirectoryObserver(path, eventCallback);
        addWatcher(watcher);
    }

    /**
     * Returns the first match; watchPath does not reject duplicates, so removeWatchPath removes
     * only one of several observers on the same path.
     */
    public DirectoryObserver findWatcher(String path) {
        for (DirectoryObserver watcher : watchers) {
            if (TextUtils.equals(path, watcher.getPath())) {
                return watcher;
            }
        }

        return null;
    }

    public void addWatcher(DirectoryObserver watcher) {
        if (null == watcher) {
            return;
        }

        // Adding clears paused, so callbacks flow again for all watchers, though those stopped by
        // pause() stay stopped until resume().
        paused = false;

        watchers.add(watcher);
        watcher.startWatching();
    }

    public void removeWatcher(DirectoryObserver watcher) {
        if (null == watcher) {
            return;
        }

        watchers.remove(watcher);
        // The watcher is stopped even when it was not in the list.
        watcher.stopWatching();
    }

    public void removeWatchPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        DirectoryObserver watcher = findWatcher(path);
        removeWatcher(watcher);
    }

    public boolean isPaused() {
        return paused;
    }

    public void resume() {
        paused = false;

        for (DirectoryObserver watcher : watchers) {
            watcher.startWatching();
        }
    }

    public void pause() {
        paused = true;

        for (DirectoryObserver watcher : watchers) {
            watcher.stopWatching();
        }
    }

    public void clearAll() {
        pause();
        watchers.clear();
    }
}
