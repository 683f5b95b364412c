/*
 * Paints a translucent rounded background behind the text; when selected it adds a dashed rounded
 * border. super.onDraw runs last, so the text lands on top of both. Stroke width, dash, gap and
 * corner radius are read from dimension resources.
 */
package com.selterel.garvotia.module.tool.sticker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.video.lite.module.tool.sticker.R;

public class IndexTextView extends AppCompatTextView {
    private Paint dashPaint, fillPaint;
    private RectF fillRect, strokeRect;
    private boolean selected;

    public IndexTextView(Context context) {
        super(context);
        initPaints();
    }

    public IndexTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public IndexTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Dimension resources are already in pixels, so the paints use them without further
        // scaling.
        strokeWidth = getContext().getResources().getDimension(R.dimen.image_object_stroke_width);
        float dashLength =  getContext().getResources().getDimension(R.dimen.image_object_xu_xian);
        float gap =  getContext().getResources().getDimension(R.dimen.image_object_jian_ge);
        cornerRadius = getContext().getResources().getDimension(R.dimen.image_object_round);
        dashPaint = new Paint();
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setAntiAlias(true);
        dashPaint.setStrokeWidth(strokeWidth);
        dashPaint.setColor(0xFF00CC75);

        // The pattern alternates dashLength drawn, then gap skipped, starting at phase 0.
        dashPaint.setPathEffect(new DashPathEffect(new float[] {dashLength, gap}, 0));
        fillPaint = new Paint();
        // fillColor is declared below, but field initialisers run before the constructor body, so
        // it is already set here.
        fillPaint.setColor(fillColor);
        fillRect = new RectF();
        strokeRect = new RectF();
    }

    private int fillColor = 0x1AFFFFFF;

    private float strokeWidth;
    private float cornerRadius;

    @Override
    public void onDraw(Canvas canvas) {
        // Both rects are rebuilt on every draw from the current size, so a resize needs no extra
        // hook.
        fillRect.left = 0;
        fillRect.top = 0;
        fillRect.right = getWidth();
        fillRect.bottom = getHeight();

        // A stroke is centred on its path, so insetting by half its width keeps the whole dashed
        // line inside the view.
        strokeRect.left = strokeWidth / 2;
        strokeRect.top = strokeWidth / 2;
        strokeRect.right = getWidth() - strokeWidth / 2;
        strokeRect.bottom = getHeight() - strokeWidth / 2;

        // 绘制外部
        canvas.drawRoundRect(fillRect, cornerRadius, cornerRadius, fillPaint);

        if (selected) {
            // 绘制选中的
            canvas.drawRoundRect(strokeRect, cornerRadius, cornerRadius, dashPaint);
        }

        super.onDraw(canvas);
    }

    /**
     * Redraws on every call, even when the state does not change.
     */
    public void setIsSelect(boolean isSelect) {
        selected = isSelect;
        invalidate();
    }
}
