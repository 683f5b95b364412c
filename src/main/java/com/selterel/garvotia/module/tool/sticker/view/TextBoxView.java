/*
 * Draws a rounded tile that switches between a dark tile and a dark tile framed by a light ring,
 * depending on a selected flag. It follows the same steps, colours and ratios as StickerBoxView:
 * all sizes scale with the height in refresh.
 */
package com.selterel.garvotia.module.tool.sticker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.dordeno.dorritro.wiget.ALiuBaseView;

public class TextBoxView extends ALiuBaseView {
    private boolean selected;

    private Paint borderPaint, selectedPaint;
    private RectF bounds;
    private RectF innerBounds;

    private float innerRadius;
    private float outerRadius;

    public TextBoxView(Context context) {
        super(context);
        initPaints();
    }

    public TextBoxView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public TextBoxView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        bounds = new RectF();
        innerBounds = new RectF();

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(0xFF1A1A1A);

        selectedPaint = new Paint();
        selectedPaint.setAntiAlias(true);
        selectedPaint.setColor(0xFF474747);
    }

    @Override
    public void refresh() {
        bounds.left = 0;
        bounds.top = 0;
        bounds.right = width;
        bounds.bottom = height;
        // For a height of 144: gap 6, outer radius 16, inner radius 10. The gap is the width of
        // the light ring shown when selected.
        float gap = height * 0.041666668f;
        innerBounds.left = gap;
        innerBounds.top = gap;
        innerBounds.right = width - gap;
        innerBounds.bottom = height - gap;

        outerRadius = height * 0.11111111f;
        innerRadius = height * 0.06944445f;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The lighter rect goes down first; the dark inset rect over it leaves a ring of width
        // gap.
        if (selected) {
            canvas.drawRoundRect(bounds, outerRadius, outerRadius, selectedPaint);
            canvas.drawRoundRect(innerBounds, innerRadius, innerRadius, borderPaint);
        } else {
            canvas.drawRoundRect(bounds, outerRadius, outerRadius, borderPaint);
        }
    }

    /**
     * Calls with an unchanged value cause no redraw.
     */
    public void setSelect(boolean select) {
        if (selected != select) {
            selected = select;
            invalidate();
        }
    }
}
