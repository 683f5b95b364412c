/*
 * Glide transformation that takes the pooled bitmap and rounds its corners with
 * TransformationUtils.roundedCorners. equals, hashCode and updateDiskCacheKey all combine the
 * class id with the radius. Glide therefore caches results per radius and reuses a result only for
 * a transformation with the same radius.
 */
package c.s.f.v.e;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that rounds an image's corners by a radius in pixels.
 */
public class CornerTransform extends BitmapTransformation {

    /**
     * Changing this string changes every cache key, so results cached earlier are no longer found.
     */
    private static final String ID = "c.s.f.v.e.CornerTransform";

    private final int radius;

    public CornerTransform(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are ignored, and the radius is applied to the bitmap as given.
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CornerTransform && ((CornerTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
    }
}
