/*
 * Reads video properties through the engine and turns them into ExportFileInfo or VeMSize values.
 */
package app.clip.effects;

import app.mid.ve.model.export.ExportFileInfo;

import com.dordeno.jallarix.sdk.utils.VeMSize;

import jallarix.engine.QEngine;
import jallarix.engine.base.QUtils;
import jallarix.engine.base.QVideoInfo;

public class VideoInfoUtil {
    public VideoInfoUtil() {

    }

    public static int getVideoFormat(QUtils.QVideoImportFormat vformat) {
        // A null format falls back to 4.
        return vformat != null ? vformat.mVideoFormat : 4;
    }

    public static ExportFileInfo getVideoInfo(QEngine engine, String path) {
        QVideoInfo info = QUtils.getVideoInfo(engine, path);
        if (info != null) {
            // Fields 3, 4, 5, 9 and 10 of the engine's video info become the five constructor
            // arguments, in that order. A null info gives a default ExportFileInfo instead.
            return new ExportFileInfo(info.get(3), info.get(4), info.get(5), info.get(9), info.get(10));
        } else {
            return new ExportFileInfo();
        }
    }

    public static VeMSize getVideoSize(QEngine engine, String path) {
        // Width and height come from getVideoInfo, so an unreadable file gives whatever size a
        // default ExportFileInfo holds.
        ExportFileInfo info = getVideoInfo(engine, path);
        return new VeMSize(info.width, info.height);
    }
}
