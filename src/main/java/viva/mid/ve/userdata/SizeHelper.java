/*
 * Forwards to AlignUtil, so the same rules apply: null or empty input comes back as it is, and
 * neither method aligns to 4.
 */
package viva.mid.ve.userdata;

import com.dordeno.jallarix.sdk.utils.VeMSize;

/**
 * Scales a size, keeping its aspect, to a bounding box.
 */
public final class SizeHelper {

    private SizeHelper() {
    }

    /** The largest size of src's aspect inside box (may enlarge src). */
    public static VeMSize scaleToFit(VeMSize src, VeMSize box) {
        return AlignUtil.scaleToFit(src, box);
    }

    /** src scaled down to fit in max; unchanged when it already fits. */
    public static VeMSize limitSize(VeMSize src, VeMSize max) {
        return AlignUtil.fitInBounds(src, max);
    }
}
