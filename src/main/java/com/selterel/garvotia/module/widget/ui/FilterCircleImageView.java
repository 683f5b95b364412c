/*
 * Image view that draws its image clipped to a circle and can darken that circle with a
 * translucent black overlay. The circle is centred on the view with a radius of half the width.
 * Its path is rebuilt on size changes, on attach once a size is known, and on the first draw if no
 * path exists yet. setMask switches the overlay and requests a redraw.
 */
package com.selterel.garvotia.module.widget.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 滤镜显示
 */

public class FilterCircleImageView extends AppCompatImageView {

    private int viewWidth;
    private int viewHeight;
    private boolean mask = false;

    private void init() {
    }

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

    private Path clipPath;

    /**
     * 更新剪切的圆形路径
     */
    private void updateClipPath() {
        clipPath = new Path();
        // Integer halves are used, and the radius follows width only: a 101 x 80 view gets centre
        // (50, 40) and radius 50.
        clipPath.addCircle(viewWidth / 2, viewHeight / 2, viewWidth / 2, Path.Direction.CW);

    }

    @Override
    public void onDraw(Canvas canvas) {
        // clipPath stays null until the first size change; build it here from the current size
        // when a draw comes before that.
        if (clipPath == null) {
            updateClipPath();
        }
        // Clipping before super.onDraw keeps image pixels outside the circle from being drawn; the
        // overlay drawn afterwards stays inside the same circle.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        if (mask) {
            canvas.drawColor(0x99000000);
        }
    }

    /**
     * 根据控件尺寸更新圆心和半径
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The path is rebuilt only when the size really differs from the previous one.
        if (w != oldw || h != oldh) {
            this.viewWidth = w;
            this.viewHeight = h;
            updateClipPath();
        }


    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (viewWidth != 0 && viewHeight != 0) {
            updateClipPath();
        }
    }

    public void setMask(boolean mask) {
        this.mask = mask;
        invalidate();
    }
}
