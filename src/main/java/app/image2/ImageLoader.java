/*
 * Static entry points that start Glide loads into an ImageView from a URL, Uri or resource id,
 * plus request pause, resume and memory clearing. Each load returns early on a null view or a
 * finishing or destroyed activity, builds options through GlideOptions.buildOptions, or directly
 * when only a placeholder is needed, and hands them to the Glide request for the view's context.
 * updateScrollState maps RecyclerView scroll states onto pause and resume.
 */
package app.image2;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.RawRes;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载框架
 */
public class ImageLoader {

    /**
     * CUSTOM makes buildOptions use the given transformation, falling back to CenterCrop when it
     * is null; the placeholder shows until the image arrives.
     */
    public static void loadUrlWithPlaceholderAndTransform(@DrawableRes int placeholderRes,
                                                          String url, ImageView imageView,
                                                          Transformation transformation) {
        if (imageView == null) {
            return;
        }
        // Glide rejects a load started for a destroyed activity with an exception, so the call is
        // dropped instead.
        if (GlideOptions.isActivityDestroyed(imageView.getContext())) {
            return;
        }
        RequestOptions options = GlideOptions.buildOptions(null, TransformType.CUSTOM, transformation)
                .placeholder(placeholderRes);
        // When the context is an Activity, Glide.with binds the request to that activity's
        // lifecycle, so it pauses and clears along with it.
        Glide.with(imageView.getContext())
                .load(url)
                .apply(options)
                .into(imageView);
    }

    public static void loadUrlWithTransform(String url, ImageView imageView, Transformation transformation) {
        if (imageView == null) {
            return;
        }
        if (GlideOptions.isActivityDestroyed(imageView.getContext())) {
            return;
        }
        RequestOptions options = GlideOptions.buildOptions(null, TransformType.CUSTOM, transformation);
        Glide.with(imageView.getContext())
                .load(url)
                .apply(options)
                .into(imageView);
    }

    public static void loadUrl(String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (GlideOptions.isActivityDestroyed(imageView.getContext())) {
            return;
        }
        // DEFAULT resolves to CenterCrop in GlideOptions, so URL images are center-cropped.
        RequestOptions options = GlideOptions.buildOptions(null, TransformType.DEFAULT, null);
        options = GlideOptions.buildOptions(options, TransformType.DEFAULT, null);
        Glide.with(imageView.getContext())
                .load(url)
                .apply(options)
                .into(imageView);

    }

    /**
     * Same as loadUrlWithTransform but loads from a Uri.
     */
    public static void loadUri(Uri uri, ImageView imageView, Transformation transformation) {
        if (imageView == null) {
            return;
        }
        if (GlideOptions.isActivityDestroyed(imageView.getContext())) {
            return;
        }
        RequestOptions options = GlideOptions.buildOptions(null, TransformType.CUSTOM, transformation);
        Glide.with(imageView.getContext())
                .load(uri)
                .apply(options)
                .into(imageView);
    }

    public static void loadUrlWithPlaceholder(@DrawableRes int placeholderRes,
                                              String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (GlideOptions.isActivityDestroyed(imageView.getContext())) {
            return;
        }
        // No transformation is set here, so Glide chooses one from the ImageView's scale type when
        // loading into it.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(placeholderRes);
        Glide.with(imageView.getContext())
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * Pauses only the requests of the RequestManager for this context; resumeRequests undoes it.
     */
    public static void pauseRequests(Context context) {
        Glide.with(context)
                .pauseRequests();
    }

    public static void resumeRequests(Context context) {
        Glide.with(context)
                .resumeRequests();
    }

    /**
     * Glide requires this call on the main thread.
     */
    public static void clearMemory(Context context) {
        Glide.get(context)
                .clearMemory();
    }

    /**
     * A fling (SETTLING) pauses loads; dragging or coming to rest resumes them. For example drag,
     * then fling, then idle gives resume, pause, resume. Other state values change nothing.
     */
    public static void updateScrollState(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            resumeRequests(recyclerView.getContext());
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            resumeRequests(recyclerView.getContext());
        } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            pauseRequests(recyclerView.getContext());
        }
    }

    /**
     * The id may be a drawable or raw resource; options match loadUrl, so the result is
     * center-cropped.
     */
    public static void loadResource(@DrawableRes @RawRes int resourceId, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (GlideOptions.isActivityDestroyed(imageView.getContext())) {
            return;
        }
        RequestOptions options = GlideOptions.buildOptions(null, TransformType.DEFAULT, null);
        options = GlideOptions.buildOptions(options, TransformType.DEFAULT, null);
        Glide.with(imageView.getContext())
                .load(resourceId)
                .apply(options)
                .into(imageView);
    }

    public static void loadResourceWithTransform(@DrawableRes @RawRes int resourceId,
                                                 ImageView imageView, Transformation transformation) {
        if (imageView == null) {
            return;
        }
        if (GlideOptions.isActivityDestroyed(imageView.getContext())) {
            return;
        }
        RequestOptions options = GlideOptions.buildOptions(null, TransformType.CUSTOM, transformation);
        Glide.with(imageView.getContext())
                .load(resourceId)
                .apply(options)
                .into(imageView);
    }
}
