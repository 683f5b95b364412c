/*
 * Reads a file's dimensions through the engine's video info and never returns null: an unreadable
 * file gives 0 x 0.
 */
package app.clip.effects;

import app.video.sdk.editor.project.info.RawSize;

import jallarix.engine.QEngine;
import jallarix.engine.base.QUtils;
import jallarix.engine.base.QVideoInfo;

/**
 * Media file facts read through the engine.
 */
public class MediaInfoUtils {

    /** The file's width and height; 0 x 0 when the engine cannot read it. */
    public static RawSize getVideoSize(QEngine engine, String path) {
        // A null info is the only failure signal checked here.
        QVideoInfo info = QUtils.getVideoInfo(engine, path);
        return info == null ? new RawSize(0, 0) : new RawSize(info.get(3), info.get(4));
    }
}
