/*
 * Circular FrameLayout that forms the shell of the refresh indicator, filled with the given
 * background colour and given a drop shadow. From API 21 the shadow comes from view elevation.
 * Below that, a software-drawn oval with a shadow layer and a radial gradient paints the shadow,
 * and the view pads itself and grows by shadowPadding on every side to make room for it.
 */
package com.selterel.refresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.widget.FrameLayout;

/**
 * desc : 圆壳
 */
public class VidRefreshCircleView extends FrameLayout {

    /**
     * 圆壳的阴影色彩
     */
    public static final int SHADOW_COLOR = 0x1E000000;
    public static final int GRADIENT_COLOR = 0x3D000000;
    public static final float SHADOW_DX = 0f;
    public static final float SHADOW_DY = 1.75f;
    public static final float SHADOW_PADDING_DP = 5.0f;
    public static final int ELEVATION_DP = 20;
    /**
     * Shadow margin in pixels, taken from SHADOW_PADDING_DP and read by onMeasure and
     * ShadowOvalShape; for example 5dp at density 3 gives 15.
     */
    public int shadowPadding;

    public VidRefreshCircleView(Context context, final int bgColor) {
        super(context);
        final float density = getResources().getDisplayMetrics().density;
        int offsetY = (int) (SHADOW_DY * density);
        final int offsetX = (int) (SHADOW_DX * density);
        shadowPadding = (int) (SHADOW_PADDING_DP * density);

        // 生成阴影的源Shape
        ShapeDrawable circle;
        if (Build.VERSION.SDK_INT >= 21) {
            circle = new ShapeDrawable(new OvalShape());
            float elevation = ELEVATION_DP * density;
            this.setElevation(elevation);
        } else {
            // 生产阴影效果的shape
            ShadowOvalShape oval = new ShadowOvalShape(shadowPadding);
            circle = new ShapeDrawable(oval);
            // A paint shadow layer on a shape is only drawn on a software layer, so the view
            // switches to one that uses the circle's paint.
            this.setLayerType(LAYER_TYPE_SOFTWARE, circle.getPaint());
            circle.getPaint().setShadowLayer(shadowPadding, offsetX, offsetY, SHADOW_COLOR);
            int padding = shadowPadding;
            setPadding(padding, padding, padding, padding);
        }

        circle.getPaint().setColor(bgColor);
        if (Build.VERSION.SDK_INT >= 16) {
            this.setBackground(circle);
        } else {
            this.setBackgroundDrawable(circle);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Below API 21 the measured size grows by the padding on both sides; for example a 132px
        // square with 15px padding becomes 162px.
        if (Build.VERSION.SDK_INT < 21) {
            super.setMeasuredDimension(getMeasuredWidth() + shadowPadding * 2, getMeasuredHeight() + shadowPadding * 2);
        }
    }

    /**
     * Draws the pre-21 circle as a gradient halo across the full view width, then an inner filled
     * disc inset by shadowPadding.
     */
    public class ShadowOvalShape extends OvalShape {
        private RadialGradient gradient;
        private Paint paint;

        public ShadowOvalShape(int shadowPadding) {
            paint = new Paint();
            // Writes the given padding back into the enclosing view's field, which draw reads
            // later.
            VidRefreshCircleView.this.shadowPadding = shadowPadding;
            // The shape has no bounds yet at this point, so onResize rebuilds the gradient once
            // its real width is known.
            updateGradient((int) super.rect().width());
        }

        private void updateGradient(int width) {
            final int midX = width / 2;
            // The gradient is centred at (width/2, width/2) and fades from GRADIENT_COLOR to
            // transparent over a radius of shadowPadding, clamped beyond that radius.
            gradient = new RadialGradient(midX, midX, shadowPadding, new int[]{GRADIENT_COLOR, Color.TRANSPARENT}, null, Shader.TileMode.CLAMP);
            paint.setShader(gradient);
        }

        @Override
        public void draw(Canvas canvas, Paint paint) { // 绘制圆壳
            final int viewWidth = VidRefreshCircleView.this.getWidth();
            final int viewHeight = VidRefreshCircleView.this.getHeight();

            canvas.drawCircle(viewWidth / 2, viewHeight / 2, (viewWidth / 2), this.paint);

            final int padding = shadowPadding;
            // The paint parameter, which carries the background colour and the shadow layer, fills
            // the inner disc; the paint field drew the outer halo above.
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, (viewWidth / 2) - padding, paint);
        }

        @Override
        public void onResize(float width, float height) {
            super.onResize(width, height);
            updateGradient((int) width);
        }
    }
}
