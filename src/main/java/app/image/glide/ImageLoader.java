/*
 * Static entry points for Glide: initGlide installs memory-cache sizing from MemorySizing, the
 * load methods start image requests into an ImageView, and clearMemory and trimMemory pass memory
 * events to the Glide instance. The load methods return silently on an empty url or a null
 * ImageView, so nothing is loaded and no placeholder is shown then.
 */
package app.image.glide;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import app.system.util.DisplayUtils;
import app.image2.GlideOptions;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ImageLoader {

    /**
     * Must run before the first Glide.with or Glide.get for the sizing to take effect; the null
     * check means buildCalculator is never reached with a null context from here.
     */
    public static void initGlide(Context context) {
        if(context == null){
            return;
        }
        GlideBuilder builder = new GlideBuilder();
        builder.setMemorySizeCalculator(MemorySizing.buildCalculator(context));
        Glide.init(context, builder);
    }

    public static void loadImage(Context context, String url, ImageView imageView,int placeholderRes) {
        if (TextUtils.isEmpty(url) || imageView == null) {
            return;
        }

        // Sets only the placeholder, so caching and transformations keep Glide's defaults.
        RequestOptions glideOptions = new RequestOptions().placeholder(placeholderRes);
        Glide.with(context).load(url).apply(glideOptions).into(imageView);
    }

    public static void loadRoundedImage(Context context, String url, ImageView imageView, int placeholderRes,int radius,
            Transformation transformation) {
        if (TextUtils.isEmpty(url) || imageView == null) {
            return;
        }
        // Checks the Activity state directly on any thread, unlike GlideUtils.isValidContext,
        // which checks it only on the main thread.
        if (context == null || context instanceof Activity && (((Activity)context).isDestroyed() || ((Activity)context).isFinishing())) {
            return;
        }
        // With no transformation given, radius is read as dp, converted to pixels and applied to
        // all four corners with a margin of 0.
        if(transformation == null){
            transformation = new RoundedCornersTransformation(DisplayUtils.dpToPx(context,radius),0, RoundedCornersTransformation.CornerType.ALL);
        }
        // The cast applies to the whole chain, so the value returned by placeholder must be a
        // RequestOptions.
        BaseRequestOptions glideOptions =
                GlideOptions.buildOptions(null, 999, transformation)
                        .placeholder(placeholderRes);
        glideOptions.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(context).load(url).apply(glideOptions).into(imageView);
    }



    public static void clearMemory(Context app) {
        if (app == null) {
            return;
        }
        // Clears Glide's memory cache and bitmap pool.
        Glide.get(app).clearMemory();
    }

    public static void trimMemory(Context ctx, int level) {
        if (ctx == null) {
            return;
        }

        // The level is the component callback's trim level, passed unchanged; Glide decides how
        // much to free for each level.
        Glide.get(ctx).trimMemory(level);
    }
}
