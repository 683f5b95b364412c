/*
 * Mutable builder holding per-request image settings that ImageLoader.buildOptions turns into
 * Glide RequestOptions: placeholder and error resource ids, disk cache strategy, one bitmap
 * transformation, a target size and a timeout. Instances come only from create(), and each setter
 * returns this for chaining. The placeholder and error fields copy the static defaults when an
 * instance is built, so changing defaultPlaceholder or defaultError affects only objects created
 * afterwards.
 */
package app.image;

import android.graphics.Bitmap;

import androidx.annotation.IdRes;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 描述： 转换、变换、占位图、加载错误、失败图
 */
public class ImageLoaderOptions {

    /**
     * Sentinel compared by buildOptions to decide whether a value was set; 0 is not treated as
     * unset.
     */
    public static final int NO_VALUE = -1;


    @IdRes
    private int placeholderRes = defaultPlaceholder;
    @IdRes
    private int errorRes = defaultError;
    // 磁盘缓存策略
    private DiskCacheStrategy diskCacheStrategy;
    // 图片变换
    private Transformation<Bitmap> transformation;


    /**
     * Both start at 0, not NO_VALUE, until setOverride is called.
     */
    private int overrideWidth, overrideHeight;
    /**
     * 加载超时时间
     */
    private int timeout = NO_VALUE;

    /**
     * Private so that create() is the only way to obtain an instance.
     */
    private ImageLoaderOptions() {

    }

    /**
     * 创建配置
     *
     * @return ImageLoaderOptions
     */
    public static ImageLoaderOptions create() {
        return new ImageLoaderOptions();
    }

    /**
     * 设置磁盘缓存方法
     *
     * @param diskCacheStrategy {@link DiskCacheStrategy}
     * @return ImageLoaderOptions
     */
    public ImageLoaderOptions setDiskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        this.diskCacheStrategy = diskCacheStrategy;
        return this;
    }

    /**
     * 设置加载错误图
     *
     * @param errorRes errorRes
     * @return ImageLoaderOptions
     */
    public ImageLoaderOptions setError(int errorRes) {
        this.errorRes = errorRes;
        return this;
    }

    public DiskCacheStrategy getDiskCacheStrategy() {
        return diskCacheStrategy;
    }

    public int getError() {
        return errorRes;
    }

    public int getOverrideHeight() {
        return overrideHeight;
    }

    public int getPlaceholder() {
        return placeholderRes;
    }

    public int getTimeout() {
        return timeout;
    }

    public Transformation<Bitmap> getTransformation() {
        return transformation;
    }

    public int getOverrideWidth() {
        return overrideWidth;
    }

    /**
     * 设置加载尺寸
     *
     * @param width  width
     * @param height height
     * @return ImageLoaderOptions
     */
    public ImageLoaderOptions setOverride(int width, int height) {
        // buildOptions applies these only when both differ from NO_VALUE; passing -1 for either
        // leaves the size to Glide.
        this.overrideWidth = width;
        this.overrideHeight = height;
        return this;
    }

    /**
     * 设置占位图
     *
     * @param placeholderRes placeholderRes
     * @return ImageLoaderOptions
     */
    public ImageLoaderOptions setPlaceholder(int placeholderRes) {
        // Pass NO_VALUE to drop a default placeholder inherited from defaultPlaceholder.
        this.placeholderRes = placeholderRes;
        return this;
    }

    /**
     * 设置加载的请求超时时间
     *
     * @param timeout timeout
     * @return ImageLoaderOptions
     */
    public ImageLoaderOptions setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    /**
     * 设置图片变换
     *
     * @param transformation transformation
     * @return ImageLoaderOptions
     */
    public ImageLoaderOptions setTransformation(Transformation<Bitmap> transformation) {
        // Holds one transformation, so a later call replaces an earlier one; for example, setting
        // RoundedCorners after CircleCrop keeps only RoundedCorners.
        this.transformation = transformation;
        return this;
    }


    /**
     * 默认占位图
     */
    public static int defaultPlaceholder = -1;

    /**
     * 默认错误图
     */
    public static int defaultError = -1;

}
