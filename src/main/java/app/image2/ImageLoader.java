package app.image2;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.RawRes;
import androidx.recyclerview.widget.RecyclerView;

import c.f.a.c_2;
import c.f.a.p.i_2;
import c.f.a.p.k.h_2;
import c.f.a.t.g_2;

/**
 * 图片加载框架
 */
public class ImageLoader {

    /**
     * Every load below returns without starting a request when the view is null or its Activity is
     * finishing or destroyed.
     */
    public static void loadUrlWithPlaceholderAndTransform(@DrawableRes int placeholderRes,
                                                          String url, ImageView imageView,
                                                          i_2 transformation) {
        if (imageView == null) {
            return;
        }
        if (GlideOptions.isActivityDestroyed(imageView.getContext())) {
            return;
        }
        // The placeholder is set on the options returned by buildOptions, after the transform.
        g_2 options = GlideOptions.buildOptions(null, TransformType.CUSTOM, transformation)
                .placeholder(placeholderRes);
        c_2.D(imageView.getContext())
                .q(url)
                .apply(options)
                .n1(imageView);
    }

    /**
     * A null transformation gives the default transform from createTransformation, not an
     * untransformed image.
     */
    public static void loadUrlWithTransform(String url, ImageView imageView, i_2 transformation) {
        if (imageView == null) {
            return;
        }
        if (GlideOptions.isActivityDestroyed(imageView.getContext())) {
            return;
        }
        g_2 options = GlideOptions.buildOptions(null, TransformType.CUSTOM, transformation);
        c_2.D(imageView.getContext())
                .q(url)
                .apply(options)
                .n1(imageView);
    }

    public static void loadUrl(String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (GlideOptions.isActivityDestroyed(imageView.getContext())) {
            return;
        }
        g_2 options = GlideOptions.buildOptions(null, TransformType.DEFAULT, null);
        options = GlideOptions.buildOptions(options, TransformType.DEFAULT, null);
        c_2.D(imageView.getContext())
                .q(url)
                .apply(options)
                .n1(imageView);

    }

    public static void loadUri(Uri uri, ImageView imageView, i_2 transformation) {
        if (imageView == null) {
            return;
        }
        if (GlideOptions.isActivityDestroyed(imageView.getContext())) {
            return;
        }
        g_2 options = GlideOptions.buildOptions(null, TransformType.CUSTOM, transformation);
        c_2.D(imageView.getContext())
                .e(uri)
                .apply(options)
                .n1(imageView);
    }

    public static void loadUrlWithPlaceholder(@DrawableRes int placeholderRes,
                                              String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (GlideOptions.isActivityDestroyed(imageView.getContext())) {
            return;
        }
        // Options are built directly here, with no transform, only the same disk cache strategy as
        // buildOptions plus the placeholder.
        g_2 options = new g_2()
                .diskCacheStrategy(h_2.d)
                .placeholder(placeholderRes);
        c_2.D(imageView.getContext())
                .q(url)
                .apply(options)
                .n1(imageView);
    }

    public static void pauseRequests(Context context) {
        c_2.D(context)
                .Q();
    }

    public static void resumeRequests(Context context) {
        c_2.D(context)
                .S();
    }

    public static void clearMemory(Context context) {
        c_2.d(context)
                .c();
    }

    /**
     * Requests resume while dragging or idle and pause only while settling. Any other state leaves
     * them unchanged.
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
     * Both drawable and raw resource ids are accepted. The id goes straight to the request.
     */
    public static void loadResource(@DrawableRes @RawRes int resourceId, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (GlideOptions.isActivityDestroyed(imageView.getContext())) {
            return;
        }
        g_2 options = GlideOptions.buildOptions(null, TransformType.DEFAULT, null);
        options = GlideOptions.buildOptions(options, TransformType.DEFAULT, null);
        c_2.D(imageView.getContext())
                .o(resourceId)
                .apply(options)
                .n1(imageView);
    }

    public static void loadResourceWithTransform(@DrawableRes @RawRes int resourceId,
                                                 ImageView imageView, i_2 transformation) {
        if (imageView == null) {
            return;
        }
        if (GlideOptions.isActivityDestroyed(imageView.getContext())) {
            return;
        }
        g_2 options = GlideOptions.buildOptions(null, TransformType.CUSTOM, transformation);
        c_2.D(imageView.getContext())
                .o(resourceId)
                .apply(options)
                .n1(imageView);
    }
}
