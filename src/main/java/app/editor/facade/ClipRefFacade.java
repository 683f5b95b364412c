/*
 * Static pass-throughs from callers to the ClipRefStore held by the DatabaseManager singleton,
 * with no added logic.
 */
package app.editor.facade;

import java.util.ArrayList;

import app.editor.db.DatabaseManager;

public class ClipRefFacade {

    public static void deleteRefsByClip(long clipId) {
        DatabaseManager.getInstance().getClipRefStore().deleteRefsByClip(clipId);
    }

    public static ArrayList<Long> getClipIdsByProject(long projectId) {
        return DatabaseManager.getInstance().getClipRefStore().getClipIdsByProject(projectId);
    }

    public static int countClipRefs(long clipId) {
        return DatabaseManager.getInstance().getClipRefStore().countClipRefs(clipId);
    }

    /**
     * The -1 wildcard behaviour of ClipRefStore.setClipRef applies unchanged.
     */
    public static void setClipRef(long tag, long clipId, boolean refPro) {
        DatabaseManager.getInstance().getClipRefStore().setClipRef(tag, clipId, refPro);
    }

    public static void queryAllRefs(long tag) {
        DatabaseManager.getInstance().getClipRefStore().queryAllRefs(tag);
    }

}
