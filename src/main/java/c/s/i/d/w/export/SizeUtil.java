/*
 * Size helpers for export and preview: rounding sides to multiples of 16, scaling one size into
 * another while keeping its aspect, capping pixel count, and picking square preview or maximum
 * export sizes from device data. computeExportSize chains these: it turns the input landscape,
 * fits it inside the limit, aligns it to 16 and turns it back. alignSize16 edits its argument in
 * place and returns it.
 */
package c.s.i.d.w.export;

import app.engine.StoragePaths;
import viva.mid.ve.userdata.DeviceInfo;
import com.dordeno.jallarix.common.LogUtils;

import com.dordeno.jallarix.sdk.utils.VeMSize;

public class SizeUtil {

    public static final String TAG = "QESizeUtil";

    private static final int MAX_PIXELS = (640 * 640);
    /**
     * Also the fallback fitInside uses for zero sides; it is copied there, so callers cannot
     * change this shared instance through the result.
     */
    public final static VeMSize DEFAULT_SIZE = new VeMSize(640, 480);
    public final static VeMSize SMALL_SIZE = new VeMSize(320, 240);

    public static VeMSize alignSize16(VeMSize size) {
        if (null != size) {
            size.width = alignTo(size.width, 16);
            size.height = alignTo(size.height, 16);
        }
        return size;
    }

    public static int alignTo(int value, int block) {
        if (block > 0) {
            // Rounds to the nearest multiple of block, halves going up; e.g. 1080 becomes 1088 and
            // 100 becomes 96. A block of zero or less returns the value as is.
            return ((value + block / 2) / block * block);
        } else {
            return value;
        }
    }

    public static VeMSize defaultSize() {
        VeMSize size = new VeMSize();
        size.width = 640;
        size.height = 480;
        return size;
    }

    /**
     * get the most suitable size
     */
    public static VeMSize getDeviceFitVerticalSize() {

        final int previewWidth = StoragePaths.DEFAULT_WIDTH;
        final int previewHeight = StoragePaths.DEFAULT_HEIGHT;

        // Known preview sizes map to squares: 320x240 gives 240, 640x480 gives 480, and 1280x720
        // or anything else gives 720.
        boolean smallSize = previewWidth == SMALL_SIZE.width && previewHeight == SMALL_SIZE.height;
        boolean defaultSize = previewWidth == DEFAULT_SIZE.width && previewHeight == DEFAULT_SIZE.height;
        boolean sizeError1280_720 = previewWidth == 1280 && previewHeight == 720;
        VeMSize previewSize = new VeMSize();

        if (smallSize) { //320 X 240
            previewSize.width = 240;
            previewSize.height = 240;

        } else if (defaultSize) { // 640 X 480
            previewSize.width = 480;
            previewSize.height = 480;

        } else if (sizeError1280_720) {  // 1280 X 720
            previewSize.width = 720;
            previewSize.height = 720;

        } else {
            previewSize.width = 720;
            previewSize.height = 720;
        }

        LogUtils.d(TAG, "getDeviceFitVideoResolution4Vertical previewSize =" + previewSize);

        return previewSize;
    }

    public static VeMSize fitInside(VeMSize boundSize, VeMSize reqSize) {
        if (null == boundSize || null == reqSize) return boundSize;
        if (boundSize.width == 0 || boundSize.height == 0
                || reqSize.width == 0 || reqSize.height == 0) {
            return new VeMSize(DEFAULT_SIZE.width, DEFAULT_SIZE.height);
        }
        // Fits to reqSize height first and falls back to width; e.g. bound 1920x1080 into
        // 1080x1080 gives width 1920, too wide, so 1080x607.
        int width = boundSize.width * reqSize.height / boundSize.height;
        int height = reqSize.height;
        if (width > reqSize.width) {
            width = reqSize.width;
            height = boundSize.height * reqSize.width / boundSize.width;
        }
        return new VeMSize(width, height);
    }


    public static VeMSize getMaxExportSize() {
        if (DeviceInfo.isHighEndDevice()) {
            return new VeMSize(1920, 1920);
        } else {
            return new VeMSize(1080, 1080);
        }
    }

    public static VeMSize limitPixels(int width, int height) {
        int div = 1;
        for (; ; ) {
            // Divides both sides by 1, 2, 3 and so on until the area fits; e.g. 1920x1080 fails at
            // 1 and 2 and stops at 3 with 640x360.
            int w = width / div, h = height / div;
            if (w * h <= MAX_PIXELS) {
                // The shifts clear the two low bits, rounding each side down to a multiple of 4.
                return new VeMSize(w >> 2 << 2, h >> 2 << 2);
            }
            ++div;
        }
    }


    public static VeMSize computeExportSize(VeMSize rawSize, VeMSize maxSize){
        if (rawSize == null)
            return null;

        VeMSize expSize;
        int w = rawSize.width, h = rawSize.height;
        // Square input counts as not wider and is swapped back later, which leaves it unchanged.
        boolean widthWider = w > h;
        int boundW = widthWider ? w : h;
        int boundH = widthWider ? h : w;
        // E.g. raw 1080x1920 with max 1080x1080: bound 1920x1080 fits to 1080x607, aligns to
        // 1088x608 and swaps to 608x1088.
        expSize = fitInside(new VeMSize(boundW, boundH), maxSize);
        expSize = SizeUtil.alignSize16(expSize);
        expSize = SizeUtil.alignSize16(expSize);
        if (!widthWider && expSize != null) {
            // portrait input: swap back to the original orientation
            int tempWH = expSize.width;
            expSize.width= expSize.height;
            expSize.height=tempWH;

        }
        return expSize;
    }

    public static boolean isInvalid(VeMSize size) {
        // Invalid when either side is zero.
        return size == null || size.width == 0 || size.height == 0;
    }

    public static boolean isEmptySize(VeMSize size) {
        // Empty only when both sides are zero, since && binds tighter than ||.
        return size == null || size.width == 0 && size.height == 0;
    }
}
