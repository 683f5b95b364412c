/*
 * Fills the whole view with a horizontal white gradient that is half transparent at both edges and
 * opaque at the centre.
 */
package com.selterel.garvotia.tool.theme.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class GradualView extends View {
    private Paint paint;

    public GradualView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GradualView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GradualView(Context context) {
        super(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Paint and gradient are created on the first draw from the size at that moment and are
        // not rebuilt if the view is later resized.
        if (paint == null) {
            paint = new Paint();
            // Colour stops sit at 0, 0.5 and 1 across the width, with alpha 0x80 at the edges and
            // 0xFF in the middle.
            LinearGradient linearGradient = new LinearGradient(0, getHeight() / 2, getWidth(), getHeight() / 2, new int[]{0x80FFFFFF, 0xFFFFFFFF, 0x80FFFFFF}, new float[]{0, 0.5f, 1}, Shader.TileMode.REPEAT);
            paint.setShader(linearGradient);
        }
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }
}
