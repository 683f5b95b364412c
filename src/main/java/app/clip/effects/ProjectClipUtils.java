/*
 * Renews the list's duplicate indexes after an import; a null list or a negative index makes the
 * call do nothing.
 */
package app.clip.effects;

import app.clip.model2.ClipListModel;

/**
 * Keeps a project's clip list in step when clips are imported.
 */
public class ProjectClipUtils {

    /** A clip went in at clipIndex: the duplicate counts of the clips sharing a file are renewed. */
    public static void onClipAdded(ClipListModel clipList, int clipIndex) {
        if (clipList != null && clipIndex >= 0) {
            clipList.updateDuplicateIndexes();
        }
    }
}
