/*
 * Receives the result of a directory load: onDataUpdated when the load fails, and onResultLoaded
 * with the directories that were found.
 */
package app.media.gallery.core.callback;

import java.util.List;

/**
 * Receives the directories MediaDirectoryLoader found.
 */
public interface DirectoryLoadCallback<T> {
    void onDataUpdated();

    void onResultLoaded(List<T> directories);
}
