/*
 * onError means the load could not be started, and onLoaded carries the directories that were
 * found.
 */
package lib.module.gallery.core.listener;

import java.util.List;

/**
 * Receives the directories MediaDirectoryLoader found.
 */
public interface DirectoryLoadCallback<T> {
    void onError();

    void onLoaded(List<T> directories);
}
