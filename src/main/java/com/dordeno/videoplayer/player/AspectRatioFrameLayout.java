package com.dordeno.videoplayer.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 视频等比例缩放View
 */
public final class AspectRatioFrameLayout extends FrameLayout {

    /**
     * Either {@link #RESIZE_MODE_FIT}, {@link #RESIZE_MODE_FIXED_WIDTH}, {@link
     * #RESIZE_MODE_FIXED_HEIGHT}, {@link #RESIZE_MODE_FILL} or {@link #RESIZE_MODE_ZOOM}.
     */
    @Documented
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
                    RESIZE_MODE_FIT,
                    RESIZE_MODE_FIXED_WIDTH,
                    RESIZE_MODE_FIXED_HEIGHT,
                    RESIZE_MODE_FILL,
                    RESIZE_MODE_ZOOM
            })
    public @interface ResizeMode {}

    /** Either the width or height is decreased to obtain the desired aspect ratio. */
    public static final int RESIZE_MODE_FIT = 0;
    /** The width is fixed and the height is increased or decreased to obtain the desired aspect ratio. */
    public static final int RESIZE_MODE_FIXED_WIDTH = 1;
    /** The height is fixed and the width is increased or decreased to obtain the desired aspect ratio. */
    public static final int RESIZE_MODE_FIXED_HEIGHT = 2;
    /** The specified aspect ratio is ignored. */
    public static final int RESIZE_MODE_FILL = 3;
    /** Either the width or height is increased to obtain the desired aspect ratio. */
    public static final int RESIZE_MODE_ZOOM = 4;

    /** A callback to be notified when the aspect ratio of this {@code AspectRatioFrameLayout} is measured. */
    public interface AspectRatioListener {

        /**
         * Called after a measure pass in which an aspect ratio was set.
         *
         * @param targetAspectRatio The aspect ratio being requested by the layout's contents, defined as the
         *                          ratio of width to height.
         * @param naturalAspectRatio The aspect ratio of this {@code AspectRatioFrameLayout} before it is resized
         *                           to match the aspect ratio that was requested by the layout's contents.
         * @param aspectRatioMismatch Whether the natural aspect ratio differed from the target aspect ratio by
         *                            more than the allowed tolerance.
         */
        void onAspectRatioUpdated(
                float targetAspectRatio, float naturalAspectRatio, boolean aspectRatioMismatch);
    }

    /**
     * Mismatches up to 1% are tolerated. For a target of 1.778 and a view of 1.768, the
     * deformation is about 0.0057, so the view is left unchanged.
     */
    private static final float MAX_ASPECT_RATIO_DEFORMATION_FRACTION = 0.01f;
    private float aspectRatio;
    @Nullable
    private AspectRatioListener aspectRatioListener;
    private int resizeMode = RESIZE_MODE_FIT;

    private final AspectRatioUpdater updater;

    public AspectRatioFrameLayout(Context context) {
        this(context, /* attrs= */ null);
    }

    public AspectRatioFrameLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        updater = new AspectRatioUpdater();

    }

    /**
     * Returns the layout's current {@link AspectRatioListener}, or null if no listener is set.
     */
    @Nullable
    public static AspectRatioListener getAspectRatioListener(AspectRatioFrameLayout layout) {
        return layout.aspectRatioListener;
    }

    /**
     * Returns the {@link ResizeMode}.
     */
    @ResizeMode
    public int getResizeMode() {
        return resizeMode;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The ratio defaults to 0, so until setAspectRatio gets a positive value this measures
        // like a plain FrameLayout and the listener is never called.
        if (aspectRatio <= 0) {
            // Aspect ratio not set.
            return;
        }

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        float viewAspectRatio = (float) width / height;
        // A positive value means the content is wider than the view. For a target of 16/9 in a
        // 1080x1080 view, the deformation is about 0.778: FIT sets the height to 607, ZOOM sets
        // the width to 1920.
        float aspectDeformation = aspectRatio / viewAspectRatio - 1;

        if (Math.abs(aspectDeformation) <= MAX_ASPECT_RATIO_DEFORMATION_FRACTION) {
            // We're within the allowed tolerance.
            updater.scheduleUpdate(aspectRatio, viewAspectRatio, false);
            return;
        }

        // RESIZE_MODE_FILL falls through to default and keeps the measured size.
        switch (resizeMode) {
            case RESIZE_MODE_FIXED_WIDTH:
                height = (int) (width / aspectRatio);
                break;
            case RESIZE_MODE_FIXED_HEIGHT:
                width = (int) (height * aspectRatio);
                break;
            case RESIZE_MODE_ZOOM:
                if (aspectDeformation > 0) {
                    width = (int) (height * aspectRatio);
                } else {
                    height = (int) (width / aspectRatio);
                }
                break;
            case RESIZE_MODE_FIT:
                if (aspectDeformation > 0) {
                    height = (int) (width / aspectRatio);
                } else {
                    width = (int) (height * aspectRatio);
                }
                break;
            default:
                // Ignore target aspect ratio
                break;
        }

        // Children are measured a second time with EXACTLY specs, so they fill the corrected size
        // rather than the first measurement.
        updater.scheduleUpdate(aspectRatio, viewAspectRatio, true);
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void setAspectRatio(float widthHeightRatio) {
        // A layout pass is requested only when the value actually changes.
        if (aspectRatio != widthHeightRatio) {
            aspectRatio = widthHeightRatio;
            requestLayout();
        }
    }

    /**
     * Sets the {@link AspectRatioListener}.
     */
    public void setAspectRatioListener(@Nullable AspectRatioListener listener) {
        aspectRatioListener = listener;
    }

    /**
     * Sets the {@link ResizeMode}.
     */
    public void setResizeMode(@ResizeMode int resizeMode) {
        if (this.resizeMode != resizeMode) {
            this.resizeMode = resizeMode;
            requestLayout();
        }
    }

    /**
     * Coalesces listener callbacks. Several measure passes before the posted run produce one
     * callback, which carries the most recent values.
     */
    public final class AspectRatioUpdater implements Runnable {

        private boolean updatePending;
        private float targetAspectRatio;
        private float naturalAspectRatio;
        private boolean aspectRatioMismatch;

        private AspectRatioUpdater() {}

        public void scheduleUpdate(
                float targetAspectRatio, float naturalAspectRatio, boolean aspectRatioMismatch) {
            this.targetAspectRatio = targetAspectRatio;
            this.naturalAspectRatio = naturalAspectRatio;
            this.aspectRatioMismatch = aspectRatioMismatch;
            if (!updatePending) {
                updatePending = true;
                post(this);
            }
        }

        @Override
        public void run() {
            // The flag is cleared before the listener runs, so a callback that triggers another
            // measure can schedule a new update.
            updatePending = false;
            // Without a listener, the update is dropped.
            if (null == getAspectRatioListener(AspectRatioFrameLayout.this)) {
                return;
            }
            getAspectRatioListener(AspectRatioFrameLayout.this).onAspectRatioUpdated(targetAspectRatio, naturalAspectRatio, aspectRatioMismatch);
        }
    }
}
