/*
 * Chooses a power-of-two sample size for BitmapFactory from the image bounds already decoded into
 * options.
 */
package app.bitmap;

import android.graphics.BitmapFactory;

/**
 * Bitmap decoding helpers.
 */
public class BitmapUtils {

    /** Largest power of two that keeps the decoded image at least reqWidth x reqHeight. */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // Working from half the size keeps the decoded image at least as large as requested.
            // For 4000x3000 and a request of 1000x750 the size doubles from 1 to 2 to 4; then
            // 2000/4 = 500 is below 1000, so 4 is returned and gives 1000x750.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
