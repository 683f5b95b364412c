/*
 * Draws a rounded-square check mark from three nested rounded rectangles: a grey frame, a dark
 * inner fill and a yellow dot that appears only while selected. refresh() works out every
 * rectangle and corner radius from the inherited width and height fields. onDraw paints from those
 * cached values, and setSelect asks for a redraw only when the state actually changes.
 */
package com.selterel.garvotia.module.tool.sticker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.dordeno.dorritro.wiget.ALiuBaseView;

public class TextCheckBox extends ALiuBaseView {

    private Paint backgroundPaint;
    private Paint innerPaint;
    private Paint dotPaint;

    private RectF boxRect;
    private RectF innerRect;
    private RectF dotRect;

    private float outerRadius;
    private float innerRadius;
    private float dotRadius;

    private boolean select;

    /**
     * Rectangles and paints are created once per instance; refresh() later only overwrites the
     * rectangle bounds, so drawing allocates nothing.
     */
    private void initPaints() {
        boxRect = new RectF();
        innerRect = new RectF();
        dotRect = new RectF();

        innerPaint = new Paint();
        innerPaint.setAntiAlias(true);
        innerPaint.setColor(0xFF1A1A1A);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(0xFF4D4D4D);

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(0xFFFFD55A);
    }

    public TextCheckBox(Context context) {
        super(context);
        initPaints();
    }

    public TextCheckBox(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public TextCheckBox(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    @Override
    public void refresh() {
        boxRect.left = 0;
        boxRect.top = 0;
        boxRect.right = width;
        boxRect.bottom = height;

        // Insets are fixed fractions of height, so the shape scales with the view; e.g. a height
        // of 34 gives a 3 px inset for the inner box and a 9 px inset for the dot.
        float stroke = 0.0882353f * height;
        innerRect.left = stroke;
        innerRect.top = stroke;
        innerRect.right = width - stroke;
        innerRect.bottom = height - stroke;

        float strokeDot = 0.2647059f * height;
        dotRect.left = strokeDot;
        dotRect.top = strokeDot;
        dotRect.right = width - strokeDot;
        dotRect.bottom = height - strokeDot;

        // With the same height of 34, the corner radii come to 8, 5 and 4 px from the frame inward
        // to the dot.
        outerRadius = height * 0.23529412f;

        innerRadius = height * 0.14705883f;

        dotRadius = height * 0.11764706f;
    }

    public boolean getSelect() {
        return select;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawRoundRect(boxRect, outerRadius, outerRadius, backgroundPaint);
        canvas.drawRoundRect(innerRect, innerRadius, innerRadius, innerPaint);
        // The dot is painted last so it sits on top of the inner fill.
        if (select) {
            canvas.drawRoundRect(dotRect, dotRadius, dotRadius, dotPaint);
        }
    }

    public void setSelect(boolean select) {
        // Comparing first means setting the same value again triggers no redraw.
        if (this.select != select) {
            this.select = select;
            invalidate();
        }
    }
}
