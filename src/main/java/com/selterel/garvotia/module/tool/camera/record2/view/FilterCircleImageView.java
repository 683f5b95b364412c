/*
 * Draws the image clipped to a circle centred in the view, optionally darkened by a translucent
 * black overlay. The clip path is rebuilt whenever the size changes, and on attach once a size is
 * known. onDraw builds it itself if it is still missing.
 */
package com.selterel.garvotia.module.tool.camera.record2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class FilterCircleImageView extends AppCompatImageView {

    private int viewWidth, viewHeight;
    private Path maskPath;
    private boolean maskEnabled = false;
    public FilterCircleImageView(Context context) {
        super(context);
        init();
    }

    public FilterCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FilterCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

    }
    /**
     * create mask path
     */
    private void buildMaskPath() {
        maskPath = new Path();
        // The radius comes from the width alone, so the circle's diameter equals the view width
        // whatever the height.
        maskPath.addCircle(viewWidth / 2, viewHeight / 2, viewWidth / 2, Path.Direction.CW);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewWidth != 0 && viewHeight != 0) {
            buildMaskPath();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Before the first size change both dimensions are 0, so a path built here has radius 0.
        if (maskPath == null) {
            buildMaskPath();
        }
        // The clip is set before super.onDraw, so both the image and the overlay stay inside the
        // circle.
        canvas.clipPath(maskPath);
        super.onDraw(canvas);
        if (maskEnabled) {
            // An alpha of 0x99 is about 60% opacity, drawn over the image within the clip.
            canvas.drawColor(0x99000000);
        }
    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            this.viewWidth = w;
            this.viewHeight = h;
            buildMaskPath();
        }
    }

    public void setMask(boolean enabled) {
        this.maskEnabled = enabled;
        invalidate();
    }
}
