/*
 * Clips an image view's drawing to a circle centred in the view with a radius of half its width.
 * The path is rebuilt when the size changes and on reattach, and built in onDraw if still missing.
 * For example, 200 by 300 gives centre (100, 150) and radius 100. Integer halving turns a width of
 * 101 into 50.
 */
package com.selterel.garvotia.tool.theme.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CircleImageView extends AppCompatImageView {

    /**
     * Cached clip shape, reused by every draw until the size changes.
     */
    private Path clipPath;
    private int width;
    private int height;

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

    }

    private void updateClipPath() {
        clipPath = new Path();
        clipPath.addCircle(
                width / 2,
                height / 2,
                width / 2,
                Path.Direction.CW
        );
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skips the rebuild while no size is known yet; onDraw or onSizeChanged builds the path
        // later.
        if (width != 0 && height != 0) {
            updateClipPath();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // clipPath stays null until onSizeChanged or onAttachedToWindow has built it; a draw
        // before that builds it from the current size.
        if (clipPath == null) {
            updateClipPath();
        }
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilds only on an actual size change, so repeated layouts at the same size keep the
        // cached path.
        if (w != oldw || h != oldh) {
            width = w;
            height = h;
            updateClipPath();
        }
    }
}
