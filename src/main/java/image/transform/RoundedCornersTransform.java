/*
 * Glide transformation that center-crops an image to the requested size, then redraws the crop
 * through a clamped bitmap shader as a rounded rectangle of the configured radius on a new
 * ARGB_8888 bitmap. The radius is part of equality, the hash and the disk cache key, so transforms
 * with different radii do not share cached results.
 */
package image.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * @desc 圆角
 */
public class RoundedCornersTransform extends CenterCrop {

    /**
     * 圆角弧度
     */
    private int radius = 0;

    public RoundedCornersTransform(int radius) {
        this.radius = radius;
    }

    private static final String ID = "image.transform.RoundedCornersTransform";

    @Override
    public boolean equals(Object o) {
        // Only the radius decides equality, in line with the hash and the cache key.
        return o instanceof RoundedCornersTransform && ((RoundedCornersTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // For a radius of 8 this gives ID.hashCode() * 31 + 8.
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // The radius is written as four big-endian bytes after the ID bytes.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundBitmap(pool, super.transform(pool, toTransform, outWidth, outHeight));
    }

    private Bitmap roundBitmap(BitmapPool pool, Bitmap bitmap) {
        if (bitmap == null)
            return null;
        // 创建新的bitmap，绘制圆角
        Bitmap result = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // Falls back to a freshly allocated bitmap when the pool hands back none.
        if (result == null) {
            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);

        Paint paint = new Paint();
        // create BitmapShader
        Shader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        RectF rectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The same radius is used for x and y; a radius of 0 draws plain square corners.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }
}
