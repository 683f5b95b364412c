/*
 * Draws an image clipped to a circle, with an optional dark mask. The clip path is rebuilt from
 * the stored width and height whenever the size changes. It is also rebuilt on attach if a size is
 * already known. onDraw applies the path before the image is drawn, then paints the mask on top
 * when setMask has turned it on.
 */
package com.selterel.library.gallery.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class FilterCircleImageView extends AppCompatImageView {
    private Path clipPath;
    private boolean masked = false;
    private int width;
    private int height;

    public FilterCircleImageView(Context context) {
        super(context);
        initView();
    }

    public FilterCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FilterCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {

    }

    /**
     * The centre is the middle of the view and the radius is half the width, using integer
     * division. For example, 101 by 80 gives centre (50, 40) and radius 50, so the circle is cut
     * at the top and bottom by the view bounds.
     */
    private void updateClipPath() {
        clipPath = new Path();
        clipPath.addCircle(width / 2, height / 2, width / 2, Path.Direction.CW);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (width != 0 && height != 0) {
            updateClipPath();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Before the first size change clipPath is null, so the image is drawn unclipped.
        if (clipPath != null) {
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
        // The mask is painted after the image and inside the same clip, so only the circle is
        // darkened.
        if (masked) {
            canvas.drawColor(0x99000000);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            width = w;
            height = h;
            updateClipPath();
        }
    }

    /**
     * 设置遮罩
     */
    public void setMask(boolean masked) {
        this.masked = masked;
        invalidate();
    }
}
