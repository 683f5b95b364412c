/*
 * Clips all child drawing to a path whose top corners are rounded by 6 dp. The rectangle reaches
 * half a height below the view, so its bottom edge lies outside and only the top corners clip. The
 * path is built on the first draw and dropped when the size changes, so the next draw rebuilds it
 * for the new size.
 */
package com.selterel.garvotia.module.tool.camera.record2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.utils.AspectRatioUtils;

public class RoundRelativeLayout extends RelativeLayout {
    private Path clipPath;

    public RoundRelativeLayout(Context context) {
        super(context);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (clipPath == null) {
            clipPath = new Path();
            int radius = AspectRatioUtils.dpToPx(getContext(), 6);
            // Radii pairs run top-left, top-right, bottom-right, bottom-left, so only the top two
            // corners are rounded.
            clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight() * 1.5f), new float[]{radius, radius, radius, radius, 0, 0, 0, 0}, Path.Direction.CW);
        }
        // 剪切画布
        canvas.clipPath(clipPath);

        super.dispatchDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            clipPath = null;
        }
    }
}
