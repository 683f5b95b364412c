/*
 * Converts a crop from 1/10000 frame units to pixels on a copy, leaving the given spec untouched.
 */
package viva.mid.ve.userdata;

import com.dordeno.jallarix.sdk.editor.cache.VideoSpec;
import com.dordeno.jallarix.sdk.utils.VeMSize;

/**
 * Builds the crop a clip's view state keeps.
 */
public final class CropUtils {

    /** Crop rectangles are in 1/10000 of the frame. */
    private static final int UNIT = 10000;

    private CropUtils() {
    }

    /**
     * A copy of the crop; with a frame size, its rectangle is turned from frame units into pixels
     * of that size.
     */
    public static VideoSpec toCropRect(VideoSpec spec, VeMSize frameSize) {
        if (spec == null) {
            return null;
        }
        // The spec is copied first so the caller's spec keeps its frame units. Without a usable
        // frame size, the copy is returned still in those units.
        VideoSpec crop = new VideoSpec(spec);
        if (frameSize != null && frameSize.width > 0 && frameSize.height > 0) {
            // long math avoids overflow before the division, and the division truncates. On a
            // 1920-wide frame, left 2500 gives 480 and left 3333 gives 639.
            crop.left = (int) ((long) spec.left * frameSize.width / UNIT);
            crop.right = (int) ((long) spec.right * frameSize.width / UNIT);
            crop.top = (int) ((long) spec.top * frameSize.height / UNIT);
            crop.bottom = (int) ((long) spec.bottom * frameSize.height / UNIT);
        }
        return crop;
    }
}
