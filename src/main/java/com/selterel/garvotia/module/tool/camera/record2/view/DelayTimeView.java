/*
 * Shows one large countdown digit in the centre of the view and pulses it through a one-second
 * cycle of scale and alpha. startDelayAnimation runs one animator over the whole delay, works out
 * the digit from the remaining time, and calls the OnCountdownEndListener when a run finishes
 * without being cancelled. startCountdown instead plays a single pulse for a digit the caller
 * passes in. Both paths set displayCount, which onDraw renders, and both pass a time within the
 * current second to applyTimeEffect, which sets the view's scale and alpha.
 */
package com.selterel.garvotia.module.tool.camera.record2.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A view used to display the countdown time when recording video,
 * it supports displaying automatic countdown effect driven by internal animator as well as the countdown
 * effect driven by setting displaying time externally
 */
public class DelayTimeView extends View {
    /**
     * The three arrays are keyframes read by applyTimeEffect over a 1000 ms cycle: grow and fade
     * in from 0 to 200 ms, hold until 600 ms, then shrink and fade out over the last 400 ms.
     */
    private static int[] timeThresholds = new int[]{0, 200, 600};//points used for time effect changing,
    private static int[] alphaKeys = new int[]{0, 1, 0};//alphaKeys
    private static float[] scaleKeys = new float[]{0.8f, 1f, 0.8f};//scaleKeys

    //delay animation trigger animator
    public ValueAnimator delayAnimator;
    //count down animator for start countdown
    public ValueAnimator countdownAnimator;
    private float textBaseline;
    private Paint textPaint;

    /**
     * The digit drawn by onDraw; both animation paths update it before they invalidate.
     */
    private int displayCount = 0;
    public DelayTimeView(Context context) {
        this(context, null);
    }

    public DelayTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DelayTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * Averaging top and bottom centres the font's glyph box on the given y: top -100 and bottom 30
     * give 50 - 15 = 35, so the baseline sits 35 px below centre.
     */
    private static float getTextBaselineOffset(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return -fm.top / 2 - fm.bottom / 2;
    }

    private void initPaint() {
        float fontSizeSp = 140f;
        // Converts 140 sp to pixels with the current display metrics, so the digit follows the
        // user's font scale.
        float fontSizeDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, fontSizeSp, getResources().getDisplayMetrics());
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);
        textPaint.setShadowLayer(2, 0, 0, Color.BLACK);
        textPaint.setTextSize(fontSizeDp);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textBaseline = getTextBaselineOffset(textPaint);
        // The view starts fully transparent, so nothing shows until an animation raises its alpha.
        setAlpha(0);
    }

    /**
     * do time change effect
     **/
    private void applyTimeEffect(int currentTime) {
        // Maps a time within the current second (0 to 1000 ms) to scale and alpha by linear
        // interpolation between keyframes: 100 gives fraction 0.5, scale 0.9 and alpha 0.5; 400
        // gives the held values 1 and 1; 800 gives (800 - 600) / 400 = 0.5, so again scale 0.9 and
        // alpha 0.5.
        float currentScale = 0;
        float currentAlpha = 0;
        if (currentTime < timeThresholds[1]) {
            float fraction = currentTime * 1.0f / timeThresholds[1];
            currentScale = scaleKeys[0] + (scaleKeys[1] - scaleKeys[0]) * fraction;
            currentAlpha = alphaKeys[0] + (alphaKeys[1] - alphaKeys[0]) * fraction;
        } else if (currentTime < timeThresholds[2]) {
            currentScale = scaleKeys[1];
            currentAlpha = alphaKeys[1];
        } else {
            float fraction = (currentTime - timeThresholds[2]) / (1000f - timeThresholds[2]);
            currentScale = scaleKeys[1] + (scaleKeys[2] - scaleKeys[1]) * fraction;
            currentAlpha = alphaKeys[1] + (alphaKeys[2] - alphaKeys[1]) * fraction;
        }
        // Scale and alpha are view properties, so changing them needs no redraw of the text.
        setScaleX(currentScale);
        setScaleY(currentScale);
        setAlpha(currentAlpha);
    }

    /**
     * Cancelling marks that run as cancelled, so its end callback does not notify the listener.
     */
    public void resetCountdown() {
        if (null != delayAnimator) {
            delayAnimator.cancel();
        }
        setAlpha(0);
    }

    /**
     * Any earlier run is cancelled first, so only the newest animator updates the view.
     */
    public void startDelayAnimation(final int duration) {
        if (null != delayAnimator) {
            delayAnimator.cancel();
        }
        delayAnimator = ValueAnimator.ofInt(0, duration);
        delayAnimator.setDuration(duration);
        delayAnimator.setInterpolator(new LinearInterpolator());
        delayAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (Integer) animation.getAnimatedValue();
                // With duration 3000 and animated value 500, remaining is 2500, so the digit is
                // 2500 / 1000 + 1 = 3 and the effect time is 1000 - 500 = 500, the fully visible
                // hold.
                int remainingTime = duration - currentValue;
                int newDisplayCount = remainingTime / 1000 + 1;
                // Redraws only when the digit changes; the per-frame effect works through scale
                // and alpha alone.
                if (displayCount != newDisplayCount) {
                    displayCount = newDisplayCount;
                    invalidate();
                }
                applyTimeEffect(1000 - remainingTime % 1000);
            }
        });
        delayAnimator.addListener(new Animator.AnimatorListener() {
            // Each call creates a new listener, so this flag covers one run only. Android also
            // calls onAnimationEnd after a cancel, and the flag keeps that call from reporting a
            // finished countdown.
            private boolean canceled;

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled && null != listener) {
                    listener.onCountdownEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }
        });
        delayAnimator.start();
    }

    public void startCountdown(int currentVaue) {
        if (null != countdownAnimator) {
            countdownAnimator.cancel();
        }
        countdownAnimator = ValueAnimator.ofInt(0, 1000);
        countdownAnimator.setDuration(1000);
        countdownAnimator.setInterpolator(new LinearInterpolator());
        countdownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (Integer) animation.getAnimatedValue();
                // The value runs from 0 to 1000, so the effect time runs from 1000 down towards 0
                // and the keyframes play in reverse: a 400 ms fade-in, a hold, then a 200 ms
                // fade-out.
                applyTimeEffect(1000 - currentValue % 1000);
            }
        });
        countdownAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        // Whole seconds are truncated, so 2500 shows 2; the digit is set before start so the first
        // frame draws it.
        displayCount = currentVaue / 1000;
        invalidate();
        countdownAnimator.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // x is the horizontal centre because the paint is centre-aligned; y adds the baseline
        // offset to the vertical centre.
        canvas.drawText(String.valueOf(displayCount), getWidth() / 2, getHeight() / 2 + textBaseline, textPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // EXACTLY sizes are kept, AT_MOST is capped at the screen width, and UNSPECIFIED takes the
        // full screen width.
        if (widthMode != MeasureSpec.EXACTLY) {//width is evaluated as screen width as default
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            if (widthMode == MeasureSpec.AT_MOST) {
                widthSize = Math.min(screenWidth, widthSize);
            } else {
                widthSize = screenWidth;
            }
        }
        if (heightMode != MeasureSpec.EXACTLY) {//height is evaluated as screen height as default
            int screenHeight = getResources().getDisplayMetrics().heightPixels;
            if (heightMode == MeasureSpec.AT_MOST) {
                heightSize = Math.min(screenHeight, heightSize);
            } else {
                heightSize = screenHeight;
            }
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    private OnCountdownEndListener listener;

    public void setListener(OnCountdownEndListener listener) {
        this.listener = listener;
    }

    public void release() {

    }

    public interface OnCountdownEndListener {
        public void onCountdownEnd();
    }

}
