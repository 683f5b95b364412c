/*
 * A text view that paints its own background under its text. On every draw it fills a translucent
 * rounded rectangle, and only when marked selected it adds a dashed rounded border in opaque
 * green. The stroke width, dash length, gap and corner radius come from dimension resources.
 */
package com.selterel.garvotia.tool.theme;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.module.editor.theme.tool.R;

public class IndexTextView extends AppCompatTextView {
    /**
     * ARGB value: white at alpha 0x1A, about 10% opacity.
     */
    private int fillColor = 0x1AFFFFFF;//高亮显示文字的背景颜色#1AFFFFFF
    private Paint fillPaint;
    private Paint strokePaint; //绘制画笔
    private float strokeWidth;//高亮显示文字背景边框的宽度
    private float cornerRadius; // 边框圆角

    private RectF fillRect;
    private RectF strokeRect;
    private boolean isSelected;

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
        // The whole view, including the dashed border, is drawn in a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        strokeWidth = this.getContext().getResources().getDimension(R.dimen.image_object_stroke_width);
        float dashWidth = this.getContext().getResources().getDimension(R.dimen.image_object_xu_xian);
        float dashSpace = this.getContext().getResources().getDimension(R.dimen.image_object_jian_ge);
        cornerRadius = this.getContext().getResources().getDimension(R.dimen.image_object_round);

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(0xFF00CC75);
        // The dash pattern draws dashWidth and then skips dashSpace, starting with a dash at phase
        // 0.
        strokePaint.setPathEffect(new DashPathEffect(new float[]{dashWidth, dashSpace}, 0));

        fillPaint = new Paint();
        fillPaint.setColor(fillColor);

        fillRect = new RectF();
        strokeRect = new RectF();
    }

    @Override
    public void onDraw(Canvas canvas) {
        fillRect.left = 0;
        fillRect.top = 0;
        fillRect.right = getWidth();
        fillRect.bottom = getHeight();

        // A stroke is centered on its path, so insetting by half the width keeps the whole border
        // inside the view. For example, a width of 4 on a 100 by 40 view gives 2 to 98 by 2 to 38.
        strokeRect.left = strokeWidth / 2;
        strokeRect.top = strokeWidth / 2;
        strokeRect.right = getWidth() - strokeWidth / 2;
        strokeRect.bottom = getHeight() - strokeWidth / 2;

        canvas.drawRoundRect(fillRect, cornerRadius, cornerRadius, fillPaint);
        if (isSelected) {
            canvas.drawRoundRect(strokeRect, cornerRadius, cornerRadius, strokePaint);
        }
        // Called last so the text is drawn on top of the fill and the border.
        super.onDraw(canvas);
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelected = isSelect;
        // invalidate redraws the view, so the border appears or disappears at once.
        requestLayout();
        invalidate();
    }
}
