/*
 * Builds the Glide request options the image loaders share and tells whether a Context's activity
 * can still take a load. buildOptions takes a bitmap transformation from createTransformation, or
 * the caller's own for CUSTOM, applies it to plain bitmaps and animated WebP alike, and caches
 * only the transformed result on disk.
 */
package app.image2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestOptions;

public class GlideOptions {

    /**
     * Null options start fresh. The caller's transform wins only with CUSTOM; CUSTOM with a null
     * transform, or CIRCLE with a non-null one, keeps what createTransformation returned.
     */
    public static RequestOptions buildOptions(RequestOptions options, int transformType, Transformation<Bitmap> customTransform) {
        if (options == null) {
            options = new RequestOptions();
        }
        Transformation<Bitmap> transform = createTransformation(transformType);
        if (customTransform != null && transformType == TransformType.CUSTOM) {
            transform = customTransform;
        }
        if (transform != null) {
            // The WebP wrapper runs the same transformation on each frame of an animated WebP.
            options = options.optionalTransform(transform)
                    .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(transform));
        }
        options = options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        return options;
    }

    /**
     * Any non-Activity context, such as the application context, yields false.
     */
    public static boolean isActivityDestroyed(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return true;
            }
            return activity.isDestroyed();
        }
        return false;
    }

    @SuppressWarnings("all")
    private static Transformation<Bitmap> createTransformation(@TransformType int transformType) {
        switch (transformType) {
            case TransformType.CIRCLE:
                return new com.bumptech.glide.load.resource.bitmap.CircleCrop();
            case TransformType.CENTER_CROP:
                return new CenterCrop();
            case TransformType.FIT_CENTER:
                return new FitCenter();
            // DEFAULT, CUSTOM, ROUNDED and unknown values all get CenterCrop, so this never
            // returns null.
            default:
                return new CenterCrop();
        }
    }
}
