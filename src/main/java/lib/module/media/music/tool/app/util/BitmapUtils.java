/*
 * Bitmap lifecycle helpers: after scaling, the caller owns only the returned bitmap, which
 * recycleBitmap can later free.
 */
package lib.module.media.music.tool.app.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmap helpers of the music trim view.
 */
public class BitmapUtils {

    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /** Decodes a drawable resource and scales it to width x height; null if it can't be decoded. */
    public static Bitmap decodeScaledBitmap(Resources res, int resId, int width, int height) {
        Bitmap src = BitmapFactory.decodeResource(res, resId);
        // A width or height of 0 or below returns the unscaled decode, because createScaledBitmap
        // rejects such sizes.
        if (src == null || width <= 0 || height <= 0) {
            return src;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(src, width, height, true);
        // createScaledBitmap may hand back the source itself when the size already matches, and
        // recycling it then would free the very bitmap being returned.
        if (scaled != src) {
            src.recycle();
        }
        return scaled;
    }
}
