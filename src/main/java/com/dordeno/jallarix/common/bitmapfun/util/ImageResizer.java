/*
 * Decoding runs in two passes. A bounds-only pass fills outWidth and outHeight,
 * calculateInSampleSize turns them into a power-of-two sample size, and the real decode uses it.
 * The result is then rescaled to the requested box, so sampling saves memory and the final scale
 * sets the size.
 */
package com.dordeno.jallarix.common.bitmapfun.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes image files scaled down to a requested size.
 */
public class ImageResizer {

    /**
     * The sample size that keeps the decoded image at least reqWidth x reqHeight; with powerOfTwo
     * it is rounded down to a power of two, as the decoder prefers.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight, boolean powerOfTwo) {
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;
        // A nonpositive request, or an image already within bounds, keeps 1. A 4000x3000 image
        // asked for 1000x1000 gives min(4, 3) = 3.
        if (reqWidth > 0 && reqHeight > 0 && (width > reqWidth || height > reqHeight)) {
            // The max guards against 0 when one side is smaller than asked: 500x3000 asked for
            // 1000x1000 gives min(0, 3) = 0, so the result is 1.
            inSampleSize = Math.max(1, Math.min(width / reqWidth, height / reqHeight));
        }
        if (powerOfTwo) {
            // Rounds down: 3 becomes 2 and 5 becomes 4.
            inSampleSize = Integer.highestOneBit(inSampleSize);
        }
        return inSampleSize;
    }

    /**
     * Decodes the file sampled down, then scales it with bilinear filtering to fit reqWidth x
     * reqHeight (keeping its aspect ratio when keepRatio is set). Null when the file can't be
     * decoded.
     */
    public static Bitmap bilinearDecodeBitmapFromImageFile(String path, int reqWidth, int reqHeight, boolean keepRatio) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the dimensions; no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight, true);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null || reqWidth <= 0 || reqHeight <= 0) {
            return bitmap;
        }
        int width = reqWidth;
        int height = reqHeight;
        if (keepRatio) {
            // The smaller ratio fits the whole image in the box: 2000x1500 into 1000x1000 gives
            // 0.5, so 1000x750. Smaller images scale up the same way.
            float scale = Math.min(1.0f * reqWidth / bitmap.getWidth(), 1.0f * reqHeight / bitmap.getHeight());
            width = Math.max(1, Math.round(bitmap.getWidth() * scale));
            height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        }
        if (width == bitmap.getWidth() && height == bitmap.getHeight()) {
            return bitmap;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        // createScaledBitmap may return the source itself, and recycling it then would spoil the
        // result.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}
