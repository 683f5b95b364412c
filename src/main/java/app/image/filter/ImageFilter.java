package app.image.filter;

import android.graphics.Bitmap;

/**
 * Bitmap filters implement apply, taking a source bitmap and a text parameter.
 */
public abstract class ImageFilter {
    public abstract Bitmap apply(Bitmap bitmap, String radius);
}
