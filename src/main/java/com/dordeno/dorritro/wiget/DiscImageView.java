/*
 * Image view drawn as a disc: onMeasure builds a circular clip path, which onDraw needs, and
 * onDraw clips to it, draws the image shrunk toward the centre, then strokes a white outer ring
 * and a black ring inside it.
 */
package com.dordeno.dorritro.wiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.utils.AspectRatioUtils;

public class DiscImageView extends AppCompatImageView {
    private Path clipPath;
    private Paint whitePaint;
    private Paint blackPaint;

    private float whiteStrokeWidth;
    private float blackStrokeWidth;
    private int size;
    private int height;

    public DiscImageView(Context context) {
        super(context);
        initPaints();
    }

    public DiscImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public DiscImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        // 白
        whiteStrokeWidth = AspectRatioUtils.dpToPx(getContext(), 1.5f);
        whitePaint = new Paint();
        whitePaint.setColor(Color.WHITE);
        whitePaint.setStrokeWidth(whiteStrokeWidth);
        whitePaint.setStyle(Paint.Style.STROKE);
        whitePaint.setAntiAlias(true);
        // 黑
        blackStrokeWidth = AspectRatioUtils.dpToPx(getContext(), 2f);
        blackPaint = new Paint();
        blackPaint.setColor(Color.BLACK);
        blackPaint.setStrokeWidth(blackStrokeWidth);
        blackPaint.setStyle(Paint.Style.STROKE);
        blackPaint.setAntiAlias(true);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sizes come from the measure specs rather than the measured result.
        size = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        clipPath = new Path();
        clipPath.addCircle(size / 2, height / 2, size / 2, Path.Direction.CW);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.clipPath(clipPath);

        canvas.save();
        // Scales the image to 0.88888889 of its size about the centre; with size 90 it covers
        // about 80 px, leaving a 5 px border for the rings.
        canvas.scale(0.88888889f, 0.88888889f, size / 2, size / 2);
        super.onDraw(canvas);
        canvas.restore();

        // A stroke is centred on its radius, so subtracting half the width keeps the white ring
        // inside the edge and the black ring starts where the white ends: with size 90, white 3 px
        // and black 4 px, white spans 42 to 45 px and black 38 to 42 px from the centre.
        canvas.drawCircle(size / 2, size / 2, (size / 2) - (whiteStrokeWidth / 2), whitePaint);
        canvas.drawCircle(size / 2, size / 2, (size / 2) - (blackStrokeWidth / 2) - whiteStrokeWidth, blackPaint);
    }


}
