/*
 * In MediaDirectoryLoader, onEmpty also stands for a failed load.
 */
package c.w.c.a.f;

import java.util.List;

/**
 * Result of a media directory load: the directories found, or nothing.
 */
public interface DirectoryLoadCallback<T> {
    void onLoaded(List<T> data);

    void onEmpty();
}
