/*
 * Draws a white pill one third of the view wide that slides horizontally to a position from 0 to
 * 1. animateTo eases the pill from wherever it currently is to the new target over 200 ms,
 * redrawing on each animator frame. A new target during a running animation restarts from the
 * current spot, so the motion never jumps back.
 */
package com.selterel.garvotia.module.tool.camera.record2.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SpeedSelectView extends View {

    // 当前选中的位置
    private float currentPosition = 0.5f;

    // 开始位置
    private float startPosition = 0.5f;
    // 目标位置
    private float targetPosition = 0.5f;

    private ValueAnimator animator;
    private Paint paint;

    public SpeedSelectView(Context context) {
        this(context, null);
    }

    public SpeedSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeedSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    /**
     * startPosition is taken from currentPosition before restarting, which keeps an interrupted
     * slide continuous.
     */
    public void animateTo(final float position) {
        targetPosition = position;
        startPosition = currentPosition;
        if (animator == null) {
            // 创建一个值从0到1的动画
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(200); // 动画持续时间

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    // 根据动画进度计算当前位置
                    currentPosition = startPosition + (value * (targetPosition - startPosition));
                    invalidate(); // 重新绘制
                }
            });
        }
        if (animator.isRunning()) {
            animator.cancel();
        }
        animator.start(); // 开始动画
    }

    // 覆盖 onDraw 方法
    @Override
    public void onDraw(Canvas canvas) {
        indicatorRect.top = 0;
        indicatorRect.bottom = getHeight();
        // Position scales the left edge over two thirds of the width: with width 300 and position
        // 0.5 the pill spans 100 to 200, and 0 or 1 put it in the left or right third.
        indicatorRect.left = currentPosition * (getWidth() / 3f * 2);
        indicatorRect.right = (indicatorRect.left + getWidth() / 3f);

        // A corner radius of half the height rounds the short ends into semicircles.
        canvas.drawRoundRect(indicatorRect, getHeight() / 2, getHeight() / 2, paint);
    }

    private RectF indicatorRect = new RectF();

}
