/*
 * Rotates an image file into a new JPEG, and every bitmap made along the way is recycled before
 * the method returns, whatever the outcome.
 */
package lib.util.common.base.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image file helpers.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /**
     * Writes srcPath turned clockwise by degree to dstPath as a JPEG. Returns false when the source
     * can't be decoded or the copy can't be written.
     */
    public static boolean rotate(String srcPath, String dstPath, int degree) {
        Bitmap source = BitmapFactory.decodeFile(srcPath);
        if (source == null) {
            return false;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Filtering smooths the rotated pixels, and a 90-degree turn of a 400x300 image gives
        // 300x400.
        Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        try (FileOutputStream out = new FileOutputStream(dstPath)) {
            // Quality is 95 on the 0-100 JPEG scale. A dstPath that can't be opened throws
            // FileNotFoundException, which is an IOException, so it ends in false.
            return rotated.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            return false;
        } finally {
            // createBitmap can return the source itself, so recycling both unconditionally would
            // free one bitmap twice.
            if (rotated != source) rotated.recycle();
            source.recycle();
        }
    }
}
