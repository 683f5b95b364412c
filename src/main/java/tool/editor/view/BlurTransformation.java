/*
 * Glide bitmap transformation that center-crops an image to the requested size, shrinks it to half
 * that size and blurs it with RenderScript's intrinsic blur. Every instance uses one fixed ID for
 * its cache key, equality and hash.
 */
package tool.editor.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.security.MessageDigest;

public class BlurTransformation extends CenterCrop {
    private static final String ID = "tool.editor.view.BlurTransformation";
    private Context context;

    public BlurTransformation(Context context) {
        this.context = context;
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // CenterCrop first fits the source to outWidth by outHeight, so the halving always starts
        // from the target size; a 400x300 target gives a blurred 200x150 bitmap.
        Bitmap bitmap = super.transform(pool, toTransform, outWidth, outHeight);
        return blur(this.context, bitmap, 10.0f, (int) (outWidth * 0.5d), (int) (outHeight * 0.5d));
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(Key.CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @TargetApi(17)
    public Bitmap blur(Context context, Bitmap image, float blurRadius, int outWidth, int outHeight) {
        // Halving both sides leaves a quarter of the pixels to blur, and the fixed radius of 10
        // widens once the bitmap is drawn at full size.
        Bitmap scaledOutBitmap = Bitmap.createScaledBitmap(image, outWidth, outHeight, false);
        Bitmap outBitmap = Bitmap.createBitmap(scaledOutBitmap);
        RenderScript renderScript = RenderScript.create(context);
        // U8_4 means four 8-bit channels per pixel, as in ARGB_8888 bitmaps.
        ScriptIntrinsicBlur intrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        Allocation allocation = Allocation.createFromBitmap(renderScript, scaledOutBitmap);
        Allocation allocOut = Allocation.createFromBitmap(renderScript, outBitmap);
        if (Build.VERSION.SDK_INT >= 17) {
            intrinsicBlur.setRadius(blurRadius);
        }
        intrinsicBlur.setInput(allocation);
        intrinsicBlur.forEach(allocOut);
        // The blurred pixels are copied back into outBitmap; each call makes its own RenderScript
        // objects and destroys them afterwards.
        allocOut.copyTo(outBitmap);
        allocation.destroy();
        allocOut.destroy();
        intrinsicBlur.destroy();
        renderScript.destroy();
        return outBitmap;
    }
}
