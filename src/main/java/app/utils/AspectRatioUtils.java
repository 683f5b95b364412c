/*
 * Static sizing helpers. getFitSize scales a source aspect into a bounding box, and every fit
 * alias delegates to it; alignTo rounds down to a multiple; dp conversion goes through display
 * metrics. The click throttle keeps one shared timestamp for all its aliases, so a click accepted
 * through any of them blocks the others for the interval. The bitmap and media-scan helpers stand
 * apart from the rest.
 */
package app.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.privatra.jallarix.common.MSize;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;

/**
 * Size helpers: fitting one aspect ratio into a box, aligning to multiples, dp to pixels, and a
 * few small helpers (click throttle, bitmap save, media scan).
 */
public final class AspectRatioUtils {

    private static final long DEFAULT_CLICK_INTERVAL = 500;
    /**
     * Elapsed-realtime of the last accepted click, shared by every isFastClick variant; it starts
     * at 0.
     */
    private static long lastClickTime;

    private AspectRatioUtils() {
    }

    // Aspect fit.

    /**
     * The largest size with the aspect of src that fits in max; with align, both sides are
     * rounded down to a multiple of 4. Null for an empty size.
     */
    public static MSize getFitSize(MSize src, MSize max, boolean align) {
        // Zero or negative source sides would divide by zero below, so they answer null; the sides
        // of max are not checked.
        if (src == null || max == null || src.width <= 0 || src.height <= 0) {
            return null;
        }
        int w = max.width;
        // Tries the full width first, and the long cast keeps w * height from overflowing int. For
        // src 1920x1080 in max 1000x1000, h = 1000*1080/1920 = 562.
        int h = (int) ((long) w * src.height / src.width);
        // The result is too tall, so height becomes the limit instead. For src 1080x1920 in
        // 1000x1000, h is 1777 > 1000, so h = 1000 and w = 1000*1080/1920 = 562.
        if (h > max.height) {
            h = max.height;
            w = (int) ((long) h * src.width / src.height);
        }
        // Rounding both sides down keeps the size inside max but can shift the aspect slightly;
        // 562x1000 becomes 560x1000.
        if (align) {
            w = alignTo(w, 4);
            h = alignTo(h, 4);
        }
        return new MSize(w, h);
    }

    public static MSize getFitSize(MSize src, MSize max) {
        return getFitSize(src, max, false);
    }

    /**
     * Takes max before src, the reverse of getFitSize, and swaps them when delegating.
     */
    public static MSize getAspectFitSize(MSize max, MSize src, boolean align) {
        return getFitSize(src, max, align);
    }

    public static MSize calculateFit(MSize ratio, MSize max) {
        return getFitSize(ratio, max, false);
    }

    public static MSize calculateSize(MSize src, MSize max) {
        return getFitSize(src, max, false);
    }

    public static MSize computeFitSize(MSize src, MSize max) {
        return getFitSize(src, max, false);
    }

    public static MSize fitAspectRatio(MSize ratio, MSize max) {
        return getFitSize(ratio, max, false);
    }

    public static MSize fitInSize(MSize ratio, MSize max) {
        return getFitSize(ratio, max, false);
    }

    /** The largest size of the given width/height aspect that fits in max. */
    public static MSize fitSize(MSize max, float aspect) {
        // A null box or a non-positive aspect returns max unchanged rather than null.
        if (max == null || aspect <= 0) {
            return max;
        }
        // The aspect becomes an integer ratio scaled by 10000, so four decimals survive; 0.5625
        // becomes 5625x10000.
        return getFitSize(new MSize(Math.round(aspect * 10000), 10000), max, false);
    }

    public static MSize getScreenSize() {
        // Uses the system Resources, so no context is needed.
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return new MSize(dm.widthPixels, dm.heightPixels);
    }

    // Alignment: rounds down to a multiple.

    public static int alignTo(int value, int multiple) {
        // Integer division truncates, so 562 with multiple 4 gives 560, and negative values move
        // toward zero. A non-positive multiple leaves the value unchanged.
        return multiple <= 0 ? value : value / multiple * multiple;
    }

    public static int align(int value, int multiple) {
        return alignTo(value, multiple);
    }

    public static int alignToMultiple(int value, int multiple) {
        return alignTo(value, multiple);
    }

    // Density.

    public static float dpToPxFloat(Context context, float dp) {
        // A null context falls back to the system display metrics.
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }

    public static float toPixels(Context context, float dp) {
        return dpToPxFloat(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel; at density 2.625, 10 dp is 26.25 and becomes 26.
        return Math.round(dpToPxFloat(context, dp));
    }

    public static int dpToPixel(Context context, float dp) {
        return dpToPx(context, dp);
    }

    // Click throttle: a click within the interval of the last accepted one is refused.

    public static synchronized boolean isFastClick(long intervalMs) {
        // The class lock makes the read and the update of lastClickTime one step across threads.
        long now = SystemClock.elapsedRealtime();
        // A refused click does not move lastClickTime, so rapid taps are measured from the last
        // accepted click, not from the previous tap.
        if (now - lastClickTime < intervalMs) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isFastClick() {
        return isFastClick(DEFAULT_CLICK_INTERVAL);
    }

    public static boolean isFastDoubleClick() {
        return isFastClick(DEFAULT_CLICK_INTERVAL);
    }

    public static boolean isBlocked() {
        return isFastClick(DEFAULT_CLICK_INTERVAL);
    }

    // Misc.

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** Writes the bitmap as JPEG (PNG for a .png path); false when it could not be written. */
    public static boolean saveBitmap(String path, Bitmap bitmap) {
        // Null input answers false without touching the disk.
        if (path == null || bitmap == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        // Missing parent folders are created; the mkdirs result is not checked, so a failure there
        // shows up as the stream failing to open.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // The format is chosen by extension alone, ignoring case; any other extension is written
        // as JPEG.
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 matters for JPEG, and PNG ignores it. compress answers false when
            // encoding fails, and try-with-resources closes the stream either way.
            return bitmap.compress(format, 90, out);
        } catch (IOException e) {
            return false;
        }
    }

    public static void scanFiles(Context context, String[] paths, String[] mimeTypes,
                                 MediaScannerConnection.OnScanCompletedListener callback) {
        // Hands the request straight to the platform scanner, which reports through the callback
        // for each scanned path.
        MediaScannerConnection.scanFile(context, paths, mimeTypes, callback);
    }
}
