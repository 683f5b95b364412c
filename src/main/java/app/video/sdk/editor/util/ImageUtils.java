/*
 * Stateless helpers for fitting clips: float comparisons, the engine editability check, a
 * centred-square crop and reading a clip's stream size.
 */
package app.video.sdk.editor.util;

import com.dordeno.jallarix.sdk.utils.VeMSize;

import jallarix.engine.QEngine;
import jallarix.engine.base.QUtils;
import jallarix.engine.base.QVideoInfo;
import jallarix.engine.clip.QClip;
import jallarix.utils.QRect;

/**
 * Size, ratio and source checks of clips and pictures.
 */
public class ImageUtils {

    public static boolean isRatioMatch(float ratio, float other, float tolerance) {
        return Math.abs(ratio - other) <= tolerance;
    }

    public static boolean isFloatEqual(float a, float b) {
        // Uses a fixed absolute epsilon of 1e-6, unlike isRatioMatch, whose tolerance the caller
        // chooses.
        return Math.abs(a - b) < 1.0E-6f;
    }

    /** 0 when the engine can edit the file, else its error code. */
    public static int checkSourceFile(String path, QEngine engine) {
        return QUtils.isFileEditable(engine, path, 1);
    }

    /** The centred square of a width x height frame, in 1/10000 units. */
    public static QRect getSquareCropRect(int width, int height) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        if (width > height) {
            // For a 1920x1080 frame, inset = 840*5000/1920 = 2187 after integer division. That
            // gives left 2187, right 7813 and the full height.
            int inset = (width - height) * 5000 / width;
            return new QRect(inset, 0, 10000 - inset, 10000);
        }
        // A square frame gives inset 0 and the whole frame; a portrait frame is trimmed equally at
        // top and bottom.
        int inset = (height - width) * 5000 / height;
        return new QRect(0, inset, 10000, 10000 - inset);
    }

    /** The clip's video size, or null when it has no video info. */
    public static VeMSize getStreamSize(QClip clip) {
        QVideoInfo info = clip == null ? null : (QVideoInfo) clip.getProperty(12291);
        // Fields 3 and 4 are used as width and height. A zero or negative value in either gives
        // null rather than a zero size.
        if (info == null || info.get(3) <= 0 || info.get(4) <= 0) {
            return null;
        }
        return new VeMSize(info.get(3), info.get(4));
    }
}
