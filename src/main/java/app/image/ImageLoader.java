/*
 * Routes image loads through Glide behind static helpers that catch exceptions around each
 * request, so a failing load is dropped or only printed. Each load helper first asks
 * getRequestManager for a RequestManager bound to the given View, Fragment, Activity or Context. A
 * null result, for a finishing or destroyed Activity or an unsupported object, skips the load
 * silently. Otherwise the helper starts a bitmap or drawable request, applies RequestOptions built
 * from an ImageLoaderOptions, and sends the result into an ImageView or a Glide Target.
 */
package app.image;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

/**
 * 目的：弱化其他第三方图片加载库的功能所产生的稳定性问题
 */
public class ImageLoader {

    private static final String TAG = "GlideUtils";


    /**
     * Asks Glide to cancel any request bound to this view and release what it loaded; a null view
     * is ignored and failures are swallowed.
     */
    public static void clear(final ImageView imageView) {
        if (imageView == null) {
            return;
        }
        try {
            Glide.with(imageView).clear(imageView);
        } catch (Exception e) {
            // 只要try-catch住，后续增稳代码不影响正常代码逻辑
        }
    }




    /**
     * 构造渐变动画工厂
     *
     * @return DrawableCrossFadeFactory
     */
    private static DrawableCrossFadeFactory buildRequestOptions() {
        // With cross-fade enabled, the outgoing image is also faded out instead of the new one
        // simply being drawn over it.
        return new DrawableCrossFadeFactory.Builder()
                .setCrossFadeEnabled(true)
                .build();
    }


    /**
     * 构造RequestOptions
     *
     * @param imageOptions imageOptions
     * @return RequestOptions
     */
    @SuppressLint("CheckResult")
    private static RequestOptions buildOptions(ImageLoaderOptions imageOptions) {

        // A new RequestOptions is built per call. The later option calls are not reassigned
        // because an unlocked Glide RequestOptions is changed in place, which is why the
        // CheckResult lint warning is suppressed. RGB_565 is only preferred: Glide falls back to a
        // format with alpha when the image has transparency.
        RequestOptions mRequestOptions = new RequestOptions();
        // 防止oom
        mRequestOptions.format(DecodeFormat.PREFER_RGB_565);

        // With null options, only the decode format is applied.
        if (imageOptions == null) {
            return mRequestOptions;
        }

        // 磁盘缓存策略
        if (imageOptions.getDiskCacheStrategy() != null) {
            mRequestOptions.diskCacheStrategy(imageOptions.getDiskCacheStrategy());
        }

        // NO_VALUE (-1) means unset. Because the defaults in ImageLoaderOptions start at -1, an
        // untouched options object adds no placeholder or error image, but 0 is passed through.
        if (imageOptions.getPlaceholder() != ImageLoaderOptions.NO_VALUE) {
            mRequestOptions.placeholder(imageOptions.getPlaceholder());
        }

        if (imageOptions.getError() != ImageLoaderOptions.NO_VALUE) {
            mRequestOptions.error(imageOptions.getError());
        }

        // 圆角 圆形
        if (imageOptions.getTransformation() != null) {
            mRequestOptions.transform(imageOptions.getTransformation());
        }

        // Applied only when both dimensions differ from NO_VALUE; one -1 leaves the size to Glide.
        if (imageOptions.getOverrideWidth() != ImageLoaderOptions.NO_VALUE
                && imageOptions.getOverrideHeight() != ImageLoaderOptions.NO_VALUE) {
            mRequestOptions.override(imageOptions.getOverrideWidth(), imageOptions.getOverrideHeight());
        }

        return mRequestOptions;
    }


    /**
     * 按配置加载图片
     *
     * @param imageView imageView
     * @param src       src
     * @param options   options
     */
    public static void loadWithOptions(final ImageView imageView,
                                              final Object src,
                                              final ImageLoaderOptions options) {

        try {
            RequestManager requestManager = getRequestManager(imageView);
            if (requestManager != null) {
                // asBitmap decodes to a single Bitmap, so an animated source shows only its first
                // frame; null options yield just the RGB_565 preference.
                requestManager.asBitmap().load(src).apply(buildOptions(options)).into(imageView);
            }
        } catch (Exception e) {
            // 只要try-catch住，后续增稳代码不影响正常代码逻辑
        }
    }


    /**
     * 加载图片
     *
     * @param imageView imageView
     * @param src       src
     */
    public static void load(final ImageView imageView,
                                   final Object src) {
        try {
            RequestManager requestManager = getRequestManager(imageView);
            if (requestManager != null) {
                // A fresh create() object carries only the static default placeholder and error
                // ids, which add nothing while they are still -1.
                requestManager.asBitmap().load(src).apply(buildOptions(ImageLoaderOptions.create())).into(imageView);
            }
        } catch (Exception e) {
            // 只要try-catch住，后续增稳代码不影响正常代码逻辑
        }
    }


    /**
     * 加载Gif图片
     * @param imageView imageView
     * @param gifSrc    gifSrc
     * @param options   options
     */
    public static void loadGif(ImageView imageView,
                                      Object gifSrc,
                                      ImageLoaderOptions options) {
        // Failures here are dropped without printing, unlike the target-based helpers below.
        try {
            RequestManager requestManager = getRequestManager(imageView);
            if (requestManager != null) {
                // Same as loadWithOptions except the chain starts from asDrawable() instead of asBitmap().
                requestManager.asDrawable().load(gifSrc).apply(buildOptions(options)).into(imageView);
            }
        } catch (Exception e) {
            // 只要try-catch住，后续增稳代码不影响正常代码逻辑
        }
    }




    /**
     * 加载bitmap
     *
     * @param context   context
     * @param fileSrc   fileSrc
     * @param target    target
     */
    public static void loadBitmapWithPlaceholder(Object context,
                                                        Object fileSrc,
                                                        int placeholder,
                                                        Target<Bitmap> target) {
                // The context may be any object getRequestManager understands; other types make
                // the call a no-op. The bitmap is delivered to the caller's Target instead of a
                // view.
                try {
                    RequestManager requestManager = getRequestManager(context);
                    if (null != requestManager) {
                        requestManager.asBitmap().load(fileSrc)
                        .apply(buildOptions(ImageLoaderOptions.create().setPlaceholder(placeholder)))
                        .into(target);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

    }



    /**
     * 加载bitmap
     *
     * @param context context
     * @param fileSrc fileSrc
     * @param target  target
     */
    public static void loadBitmap(Object context,
                                         Object fileSrc,
                                         Target<Bitmap> target) {
                try {
                    RequestManager requestManager = getRequestManager(context);
                    if (null != requestManager) {
                        // No RequestOptions are applied, so Glide's own default decode format is
                        // used instead of the RGB_565 preference.
                        requestManager.asBitmap().load(fileSrc).into(target);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

    }


    /**
     * 加载bitmap
     *
     * @param context   context
     * @param fileSrc   fileSrc
     * @param options   options
     * @param target    target
     */
    public static void loadBitmapWithOptions(Object context,
                                                    Object fileSrc,
                                                    ImageLoaderOptions options,
                                                    Target<Bitmap> target) {
                try {
                    RequestManager requestManager = getRequestManager(context);
                    if (requestManager != null) {
                        // Same as loadBitmap, but with options from buildOptions; null options
                        // still add the RGB_565 preference.
                        requestManager.asBitmap().load(fileSrc).apply(buildOptions(options)).into(target);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

    }






    /**
     * 加载圆形图片
     *
     * @param imageView imageView
     * @param bitmapSrc bitmapSrc
     */
    public static void loadCircle(final ImageView imageView,
                                         final Object bitmapSrc) {

        try {
            RequestManager requestManager = getRequestManager(imageView);
            if (requestManager != null) {
                // The chain starts from load() directly, without asBitmap(). The circle transformation is
                // the only option besides format and default images.
                requestManager.load(bitmapSrc).apply(buildOptions(ImageLoaderOptions.create().setTransformation(new CircleCrop())))
                        .into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 加载drawable
     *
     * @param context context
     * @param fileSrc fileSrc
     * @param target  target
     */
    public static void loadDrawableWithPlaceholder(Object context,
                                                          Object fileSrc,
                                                          int placeholder,
                                                          Target<Drawable> target) {
                try {
                    RequestManager requestManager = getRequestManager(context);
                    if (null != requestManager) {
                        // load without as* makes a drawable request, so animated sources can play,
                        // unlike the asBitmap variants.
                        requestManager.load(fileSrc)
                        .apply(buildOptions(ImageLoaderOptions.create().setPlaceholder(placeholder)))
                        .into(target);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

    }






    /**
     * 加载drawable
     *
     * @param context context
     * @param fileSrc fileSrc
     * @param target  target
     */
    public static void loadDrawable(Object context,
                                           Object fileSrc,
                                           Target<Drawable> target) {
                try {
                    RequestManager requestManager = getRequestManager(context);
                    if (null != requestManager) {
                        // Bare drawable request with Glide defaults: no placeholder, error image
                        // or format preference.
                        requestManager.load(fileSrc).into(target);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

    }






    /**
     * 加载drawable
     *
     * @param context   context
     * @param fileSrc   fileSrc
     * @param options   options
     * @param target    target
     */
    public static void loadDrawableWithOptions(Object context,
                                                      Object fileSrc,
                                                      ImageLoaderOptions options,
                                                      Target<Drawable> target) {
                try {
                    RequestManager requestManager = getRequestManager(context);
                    if (null != requestManager) {
                        // Drawable counterpart of loadBitmapWithOptions, delivering into a Target.
                        requestManager.load(fileSrc).apply(buildOptions(options)).into(target);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

    }







    /**
     * 加载图片简单的方法，不附加配置
     *
     * @param imageView imageView
     * @param src       src
     */
    public static void loadSimple(ImageView imageView,
                                         Object src) {
        try {
            RequestManager requestManager = getRequestManager(imageView);
            if (requestManager != null) {
                // No RequestOptions at all, so even the RGB_565 preference is skipped.
                requestManager.load(src).into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }







    /**
     * 加载图片
     *
     * @param imageView   imageView
     * @param src         src
     * @param placeholder placeholder
     */
    public static void loadWithPlaceholder(ImageView imageView,
                                                  Object src,
                                                  int placeholder) {
        try {
            RequestManager requestManager = getRequestManager(imageView);
            if (requestManager != null) {
                // Drawable request into a view with only the given placeholder added to the
                // defaults.
                requestManager.load(src).apply(buildOptions(ImageLoaderOptions.create().setPlaceholder(placeholder))).into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 按配置加载图片
     *
     * @param imageView imageView
     * @param src       src
     * @param options   options
     */
    public static void loadWithOptionsSimple(final ImageView imageView,
                                                    final Object src,
                                                    final ImageLoaderOptions options) {

        try {
            RequestManager requestManager = getRequestManager(imageView);
            if (requestManager != null) {
                // Differs from loadWithOptions in making a drawable request, so animated sources
                // can play, and in printing exceptions instead of dropping them.
                requestManager.load(src).apply(buildOptions(options)).into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 加载Gif圆角图片
     *
     * @param imageView imageView
     * @param gifSrc    gifSrc
     * @param radius    圆角
     */
    public static void loadGifRounded(ImageView imageView,
                                             Object gifSrc,
                                             int radius) {
        try {
            RequestManager requestManager = getRequestManager(imageView);
            if (requestManager != null) {
                // RoundedCorners takes its radius in pixels. The transformation is applied to each
                // frame of an animated drawable through the drawable request.
                requestManager.asDrawable().load(gifSrc)
                        .apply(buildOptions(ImageLoaderOptions.create().setTransformation(new RoundedCorners(radius))))
                        .into(imageView);
            }
        } catch (Exception e) {
            // 只要try-catch住，后续增稳代码不影响正常代码逻辑
        }
    }


    /**
     * 加载圆角图片
     *
     * @param imageView imageView
     * @param src       src
     * @param radius    圆角
     */
    public static void loadRounded(ImageView imageView,
                                          Object src,
                                          int radius) {
        try {
            RequestManager requestManager = getRequestManager(imageView);
            if (requestManager != null) {
                // Static image counterpart of loadGifRounded; a negative radius reaches
                // RoundedCorners unchanged.
                requestManager.load(src)
                        .apply(buildOptions(ImageLoaderOptions.create().setTransformation(new RoundedCorners(radius))))
                        .into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * A null context counts as destroyed. Any non-Activity context, such as the application
     * context, is reported alive; an Activity counts as destroyed once it is finishing or
     * destroyed.
     */
    public static boolean isActivityDestroyed(Context context) {
        if (context != null) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * The Activity branch must stay ahead of the Context branch, since an Activity is also a
     * Context and would otherwise bypass the lifecycle check. For a View, the check runs only when
     * its context is itself an Activity; a wrapped context goes straight to Glide. A Fragment not
     * attached to an Activity yields null, as does any unrecognised type.
     */
    private static RequestManager getRequestManager(Object object) {
        try {
            if (object instanceof View) {
                Context context = ((View) object).getContext();
                if (context instanceof Activity) {
                    if (isActivityDestroyed((Activity) context)) {
                        return null;
                    }
                }
                return Glide.with(((View) object));
            } else if (object instanceof Fragment) {
                Activity activity = ((Fragment) object).getActivity();
                if (activity == null) {
                    return null;
                }
                if (isActivityDestroyed(((Fragment) object).getActivity())) {
                    return null;
                }
                return Glide.with((Fragment) object);
            } else if (object instanceof Activity) {
                if (isActivityDestroyed((Activity) object)) {
                    return null;
                }
                return Glide.with((Activity) object);
            } else if (object instanceof Context) {
                return Glide.with((Context) object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 暂停或恢复图片加载请求
     * @param context context
     * @param isPaused if or not paused
     */
    public static void setRequestsPaused(Context context, boolean isPaused) {
        // Pausing stops in-progress loads of that context's RequestManager and holds new ones
        // until resumed. For an Activity, that manager follows its lifecycle; otherwise the
        // manager Glide gives for the context is used. Unlike the load helpers, this call is not
        // wrapped, so a Glide exception reaches the caller.
        if (context == null) {
            return ;
        }
        if (context instanceof Activity) {
            if (isActivityDestroyed(context)) {
                return ;
            }
        }
        if (isPaused) {
            Glide.with(context).pauseRequests();
        } else {
            Glide.with(context).resumeRequests();
        }
    }
}
