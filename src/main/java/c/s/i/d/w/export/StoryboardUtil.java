/*
 * Reads and writes storyboard properties by numeric id: getVideoInfo returns the object stored
 * under 12291, or null when the storyboard, its data clip or the property is missing, and
 * applyDisplaySize stores a size as a point under 16395, returning false on null input.
 */
package c.s.i.d.w.export;

import com.dordeno.jallarix.sdk.utils.VeMSize;

import jallarix.engine.base.QVideoInfo;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.QPoint;

public class StoryboardUtil {
    public static final String TAG = "QEStoryboardUtil";

    public static QVideoInfo getVideoInfo(QStoryboard book) {
        if (book == null) {
            return null;
        }
        if (book.getDataClip() == null) {
            return null;
        }
        Object videoInfo = book.getProperty(12291);
        if (videoInfo == null) {
            return null;
        } else {
            return (QVideoInfo) videoInfo;
        }
    }

    public static boolean applyDisplaySize(QStoryboard book, VeMSize size) {
        if (size == null || book == null) {
            return false;
        }
        book.setProperty(16395, new QPoint(size.width, size.height));
        return true;
    }
}
