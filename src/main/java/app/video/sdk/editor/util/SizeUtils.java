/*
 * Computes aspect-fit sizes with integer arithmetic only.
 */
package app.video.sdk.editor.util;

import com.dordeno.jallarix.sdk.utils.VeMSize;

/**
 * Aspect-fit of one size into another.
 */
public class SizeUtils {

    /** The largest size with source's aspect ratio inside target. */
    public static VeMSize getFitSize(VeMSize source, VeMSize target) {
        // A null or empty source returns the target object itself, not a copy.
        if (source == null || target == null || source.width <= 0 || source.height <= 0) {
            return target;
        }
        // Compares aspect ratios by cross-multiplying in long, which avoids floating point and int
        // overflow. For example 1920x1080 into 720x720 is the wider case: width 720 and height
        // 720*1080/1920 = 405.
        if ((long) source.width * target.height >= (long) target.width * source.height) {
            return new VeMSize(target.width, (int) ((long) target.width * source.height / source.width));
        }
        return new VeMSize((int) ((long) target.height * source.width / source.height), target.height);
    }
}
