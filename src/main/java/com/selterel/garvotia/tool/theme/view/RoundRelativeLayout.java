/*
 * Clips all child drawing to the view's bounds with 4 dp rounded corners. The radius is computed
 * once in each constructor, and the path is rebuilt from the current size on every dispatchDraw.
 */
package com.selterel.garvotia.tool.theme.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.utils.AspectRatioUtils;

public class RoundRelativeLayout extends RelativeLayout {
    private int cornerRadius;

    public RoundRelativeLayout(Context context) {
        super(context);
        initCornerRadius(context);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCornerRadius(context);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCornerRadius(context);
    }

    private void initCornerRadius(Context context) {
        // Radius in pixels, used for both the x and y corner radii.
        cornerRadius = AspectRatioUtils.dpToPx(context, 4);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Built fresh each pass, so the clip always matches the current width and height.
        Path path = new Path();
        RectF rectF = new RectF();
        rectF.left = 0;
        rectF.top = 0;
        rectF.right = getWidth();
        rectF.bottom = getHeight();
        path.addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CCW);
        // Clipping before super.dispatchDraw keeps the children inside the rounded shape, while
        // the background, drawn before dispatchDraw, is not clipped.
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
    }
}
