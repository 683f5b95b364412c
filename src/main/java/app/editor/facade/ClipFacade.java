/*
 * Static entry points to the clip table through the DatabaseManager singleton. Adding a clip also
 * records a link for it under the Integer.MAX_VALUE tag.
 */
package app.editor.facade;

import app.editor.clip.item.ClipItem;
import app.editor.db.DatabaseManager;

public class ClipFacade {

    public static void addClip(ClipItem clipItem) {
        if (clipItem == null) {
            return;
        }
        long clipId = DatabaseManager.getInstance().getClipStore().addClip(clipItem);
        // Links only when the insert produced a non-negative key. A failure while linking is
        // ignored, so the clip row stays even without its link.
        if (clipId >= 0) {
            try {
                ClipRefFacade.setClipRef(Integer.MAX_VALUE, clipId, true);
            } catch (Exception e) {
            }
        }
    }

    public static void removeClip(long clipId) {
        DatabaseManager.getInstance().getClipStore().removeClip(clipId);
    }

    public static long getClipIdByUrl(String url) {
        return DatabaseManager.getInstance().getClipStore().getClipIdByUrl(url);
    }

    public static String getClipUrl(long id) {
        return DatabaseManager.getInstance().getClipStore().getClipUrl(id);
    }

}
