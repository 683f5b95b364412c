/*
 * Builds engine display contexts that tie a drawing rectangle to a surface object.
 * createDisplayContext compares the raw stream size with the display size, turning the display
 * size first for sideways clips, and centres the output rectangle from that comparison. The two
 * surface methods cover the whole given width and height and differ only in stream mode. Every
 * method returns null on a non-positive dimension, so callers must check the result before use.
 */
package c.s.i.d.w.export;

import app.clip.model2.ClipMediaInfo;
import viva.mid.ve.userdata.AlignUtil;

import com.dordeno.jallarix.sdk.utils.VeMSize;

import jallarix.engine.base.QDisplayContext;
import jallarix.utils.QRect;

public class DisplayContextFactory {

    public static QDisplayContext createDisplayContext(VeMSize rawStreamSize,
                                                       VeMSize displaySize,
                                                       int xMode, Object surface, ClipMediaInfo info) {
        QDisplayContext displayContext = null;
        int expandWidth = 0;
        int expandHeight = 0;
        // A copy of displaySize is taken, so the sideways swap below leaves the caller's object
        // untouched.
        VeMSize letterBoxSize = new VeMSize(displaySize.width, displaySize.height);
        if (rawStreamSize.width <= 0 || rawStreamSize.height <= 0 || letterBoxSize.width <= 0 || letterBoxSize.height <= 0) {

            return displayContext;
        }

        if (info.isSideways()) {
            // XOR swap of width and height in place without a temporary; e.g. 1080x1920 becomes
            // 1920x1080 after the three steps.
            letterBoxSize.width = letterBoxSize.width ^ letterBoxSize.height;
            letterBoxSize.height = letterBoxSize.width ^ letterBoxSize.height;
            letterBoxSize.width = letterBoxSize.width ^ letterBoxSize.height;
        }
        int srcStreamMirrorMode = 0;
        // The three equality branches share one formula: each offset is half the gap between raw
        // and letterbox size; e.g. raw 1080x1920 against letterbox 1920x1080 takes the second
        // branch and gives offsets -420 and 420.
        if (rawStreamSize.width == letterBoxSize.width) {
            expandWidth = (rawStreamSize.width - letterBoxSize.width) / 2;
            expandHeight = (rawStreamSize.height - letterBoxSize.height) / 2;

        } else if (rawStreamSize.width == letterBoxSize.height) {
            expandWidth = (rawStreamSize.width - letterBoxSize.width) / 2;
            expandHeight = (rawStreamSize.height - letterBoxSize.height) / 2;
        } else if (rawStreamSize.height == letterBoxSize.width || rawStreamSize.height == letterBoxSize.height) {
            expandWidth = (rawStreamSize.width - letterBoxSize.width) / 2;
            expandHeight = (rawStreamSize.height - letterBoxSize.height) / 2;
        } else {
            // With no matching side, the letterbox is scaled inside the raw stream and the offsets
            // centre that scaled size instead.
            VeMSize resetSize = AlignUtil.scaleInside(new VeMSize(letterBoxSize.width, letterBoxSize.height), rawStreamSize);
            expandWidth = (rawStreamSize.width - resetSize.width) / 2;
            expandHeight = (rawStreamSize.height - resetSize.height) / 2;
        }

        // The rectangle starts at the offsets and reaches the offsets plus the letterbox size; it
        // serves as both rectangles of the context.
        QRect outRect = new QRect(0 + expandWidth, 0 + expandHeight,
                letterBoxSize.width + expandWidth, letterBoxSize.height + expandHeight);
        // Rotation comes from the clip info, mirror mode stays 0, and xMode is passed through
        // unchanged.
        displayContext = new QDisplayContext(outRect, outRect, 0,
                info.getRotation(), srcStreamMirrorMode, 3, xMode);
        displayContext.setSurfaceHolder(surface);
        return displayContext;
    }

    public static QDisplayContext createSurfaceContext(int width, int height, int position, Object holder) {
        return createSurfaceContextWithMode(width, height, position, holder, true);
    }


    public static QDisplayContext createSurfaceContextWithMode(int width, int height, int position,
                                                               Object holder, boolean isLetterbox) {
        QDisplayContext displayContext = null;

        if (width <= 0 || height <= 0) {
            return displayContext;
        }
        QRect videoRect = new QRect(0, 0, width, height);
        // Only this stream mode value differs between the letterbox and non-letterbox contexts.
        int streamXY = isLetterbox ? 65537 : 65538;

        displayContext = new QDisplayContext(videoRect, videoRect, 0,
                0, 0, streamXY,
                position);

        displayContext.setSurfaceHolder(holder);
        return displayContext;
    }

}
