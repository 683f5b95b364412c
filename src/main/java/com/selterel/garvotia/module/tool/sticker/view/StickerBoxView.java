/*
 * Draws a rounded tile whose look depends on a selected flag. When selected, a lighter rounded
 * rect fills the bounds and the dark one is drawn inset on top, leaving a light ring. When not
 * selected, only the dark tile is drawn. refresh derives every size from the current height.
 */
package com.selterel.garvotia.module.tool.sticker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.dordeno.dorritro.wiget.ALiuBaseView;

public class StickerBoxView extends ALiuBaseView {
    private boolean selected;

    private Paint borderPaint, selectedPaint;
    private RectF bounds;
    private RectF innerBounds;

    private float innerRadius;
    private float outerRadius;

    public StickerBoxView(Context context) {
        super(context);
        initPaints();
    }

    public StickerBoxView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public StickerBoxView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
        // The inset, and so the ring thickness, is a fixed share of the height. For a height of
        // 72: inset 3, outer radius 8, inner radius 5.
        float space = height * 0.041666668f;
        innerBounds.left = space;
        innerBounds.top = space;
        innerBounds.right = width - space;
        innerBounds.bottom = height - space;

        outerRadius = height * 0.11111111f;
        innerRadius = height * 0.06944445f;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Order matters: the light rect first, then the dark inset rect over it, so only the edge
        // stays light.
        if (selected) {
            canvas.drawRoundRect(bounds, outerRadius, outerRadius, selectedPaint);
            canvas.drawRoundRect(innerBounds, innerRadius, innerRadius, borderPaint);
        } else {
            canvas.drawRoundRect(bounds, outerRadius, outerRadius, borderPaint);
        }
    }

    /**
     * Redraws only when the state changes.
     */
    public void setSelect(boolean select) {
        if (selected != select) {
            selected = select;
            invalidate();
        }
    }
}
