/*
 * Draws a tap-to-focus indicator: two concentric white circles that shrink and fade in over 100 ms
 * around a given point, plus a thin vertical exposure bar split around an icon whose height tracks
 * an exposure value from 0 to 100. startFocusAnimation places the indicator and enables touch
 * handling. A hide is scheduled 3 s after the animation ends or is cancelled, and every touch
 * restarts that 3 s delay. While active, a vertical drag changes the exposure and a short touch
 * reports a focus point to the FocusListener. hide() disables touches and makes all paints
 * transparent.
 */
package com.selterel.garvotia.module.tool.camera.record2.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.utils.AspectRatioUtils;
import app.video.module.tool.camera.record.CameraResources;

public class FocusAnimView extends View {

    private Paint ringPaint;
    private Paint outerPaint;
    private Paint barPaint;
    /**
     * innerRadius and outerRadius hold diameters: onDraw passes half of each to drawCircle.
     */
    private int innerRadius;
    private int outerRadius;
    private int focusSize;
    private float focusX;
    private float focusY;
    private Handler handler = new Handler();
    private int state = 0;
    private int edgeThreshold;
    private int ringEndSize;
    private int outerRadiusDelta;
    private int innerRadiusDelta;
    private int gap;
    private RectF barRect;
    private int barOffset;
    /**
     * Exposure runs from 0 to 100; the default of 50 centres the icon on focusY.
     */
    private float exposure = 50;
    private Bitmap exposureIcon;
    /**
     * Distance the icon centre may move above or below focusY, so the icon stays inside the bar's
     * span.
     */
    private int exposureTravel;
    private int iconWidth;
    private int iconHeight;
    /**
     * -1 in downX or downY marks that no gesture position has been recorded yet.
     */
    private float downX = -1;
    private float downY = -1;
    /**
     * Accumulated absolute vertical movement; it decides whether a gesture is a tap or an exposure
     * drag.
     */
    private float moveDistance = 0;
    /**
     * Set when the focus animation starts and cleared by hide(); onTouchEvent ignores events while
     * it is false.
     */
    private boolean touchActive;
    private FocusListener listener;

    public FocusAnimView(Context context) {
        this(context, null);
    }

    public FocusAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        outerPaint = new Paint();
        outerPaint.setAntiAlias(true);
        outerPaint.setColor(Color.WHITE);
        outerPaint.setStyle(Paint.Style.STROKE);
        outerPaint.setStrokeWidth(3);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3);

        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setColor(Color.WHITE);
        barPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        barPaint.setAlpha(0);

        focusSize = AspectRatioUtils.dpToPx(context, 100);
        edgeThreshold = AspectRatioUtils.dpToPx(context, 70);
        ringEndSize = AspectRatioUtils.dpToPx(context, 60);
        outerRadiusDelta = AspectRatioUtils.dpToPx(context, 30);
        innerRadiusDelta = AspectRatioUtils.dpToPx(context, 10);
        gap = AspectRatioUtils.dpToPx(context, 2);
        barOffset = AspectRatioUtils.dpToPx(context, 48);
        barRect = new RectF();
    }

    public ValueAnimator animator;

    public void startFocusAnimation(float x, float y) {
        // Cancelling the previous animation fires its onAnimationCancel, which also posts a
        // delayed hide.
        if (animator != null) {
            animator.cancel();
        }
        focusX = x;
        focusY = y;
        animator = ValueAnimator.ofFloat(0, 100);
        animator.setDuration(100);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                // Both sizes interpolate linearly. For example, at v = 50 the outer size is 100dp
                // - 15dp = 85dp, the inner is 70dp - 5dp = 65dp, the ring alpha is 127 and the
                // outer alpha is 38.
                if (animatedValue < 100) {

                    outerRadius = (int) (focusSize - outerRadiusDelta * animatedValue / 100);
                    innerRadius = (int) (edgeThreshold - innerRadiusDelta * animatedValue / 100);

                    ringPaint.setAlpha((int) (255 * animatedValue / 100));
                    outerPaint.setAlpha((int) (77 * animatedValue / 100));
                    barPaint.setAlpha((int) (255 * animatedValue / 100));
                } else {
                    // On the last frame the sizes snap to their end values, 70dp and 60dp. The
                    // alphas keep the values from the previous frame.
                    outerRadius = edgeThreshold;
                    innerRadius = ringEndSize;
                }
                invalidate();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Starts from the largest, fully transparent circles, so the first frame never
                // shows stale sizes from an earlier tap.
                outerRadius = focusSize;
                innerRadius = edgeThreshold;
                ringPaint.setAlpha(0);
                outerPaint.setAlpha(0);
                barPaint.setAlpha(0);
                touchActive = true;
                invalidate();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The indicator stays visible for 3 s after the animation unless a touch restarts
                // the delay.
                handler.postDelayed(hideRunnable, 3000);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                handler.postDelayed(hideRunnable, 3000);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (exposureIcon == null) {
            // The icon is decoded lazily on first draw. If decoding fails, the icon size stays 0,
            // exposureTravel stays 0 and both bar halves meet at focusY.
            exposureIcon = BitmapFactory.decodeResource(getResources(), CameraResources.drawable.vid_camera_exposure);
            if (exposureIcon != null && !exposureIcon.isRecycled()) {
                iconWidth = exposureIcon.getWidth();
                iconHeight = exposureIcon.getHeight();
                exposureTravel = focusSize / 2 - iconHeight / 2;
            }
        }
        // When the animation ends, the outer circle has a radius of 35dp and the inner one 30dp.
        canvas.drawCircle(focusX, focusY, outerRadius / 2, outerPaint);
        canvas.drawCircle(focusX, focusY, innerRadius / 2, ringPaint);

        // The exposure bar sits to the right of the focus ring unless that would leave the view.
        boolean onLeft = focusX > getWidth() - edgeThreshold ? false : true;
        // The bar is a strip gap (2dp) wide, barOffset (48dp) from focusX: to the right when
        // onLeft is true, otherwise to the left.
        barRect.left = onLeft ? focusX + barOffset : focusX - barOffset - gap;
        barRect.right = onLeft ? focusX + barOffset + gap : focusX - barOffset;
        barRect.top = focusY - focusSize / 2;
        // Icon centre = focusY + (50 - exposure) / 50 * exposureTravel. So exposure 100 lifts it
        // by exposureTravel and exposure 0 lowers it by that amount. The upper part of the bar
        // ends a gap above the icon; the lower part starts a gap below it.
        barRect.bottom = focusY + (50 - exposure) / 50f * exposureTravel - iconHeight / 2 - gap;
        canvas.drawRoundRect(barRect, gap / 2, gap / 2, barPaint);
        barRect.left = onLeft ? focusX + barOffset : focusX - barOffset - gap;
        barRect.right = onLeft ? focusX + barOffset + gap : focusX - barOffset;
        barRect.top = focusY + (50 - exposure) / 50f * exposureTravel + iconHeight / 2 + gap;
        barRect.bottom = focusY + focusSize / 2;
        canvas.drawRoundRect(barRect, gap / 2, gap / 2, barPaint);

        if (exposureIcon != null && !exposureIcon.isRecycled()) {
            // The icon uses barPaint, so it fades in and hides together with the bar.
            canvas.drawBitmap(exposureIcon, onLeft ? focusX + barOffset + gap / 2 - iconWidth / 2 : focusX - barOffset - gap / 2 - iconWidth / 2,
                    focusY + (50 - exposure) / 50f * exposureTravel - iconHeight / 2, barPaint);
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();
        // Returning false lets touches pass to views below while the indicator is hidden.
        if (!touchActive) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handler.removeCallbacks(hideRunnable);
                handler.postDelayed(hideRunnable, 3000L);
                // The start point is only taken when no gesture position is recorded, so the
                // tap-or-drag check begins fresh for each gesture.
                if (downX == -1 || downY == -1) {
                    downX = x;
                    downY = y;
                    moveDistance = 0;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                handler.removeCallbacks(hideRunnable);
                handler.postDelayed(hideRunnable, 3000L);
                if (downX == -1 || downY == -1) {
                    downX = x;
                    downY = y;
                }
                // downY is updated after every move, so deltaY is the step since the previous
                // event, not since the touch down.
                float deltaY = y - downY;
                // The gesture counts as a tap until it has moved 20px vertically.
                if (moveDistance < 20) {
                    moveDistance += Math.abs(deltaY);
                } else {
                    // Dragging up lowers deltaY below zero and raises the exposure. For example,
                    // an upward drag of 100 px adds 10, and the result is clamped to 0..100.
                    exposure -= deltaY / 10;
                    exposure = exposure > 100 ? 100 : exposure;
                    exposure = exposure < 0 ? 0 : exposure;
                    invalidate();
                    if (listener != null) {
                        listener.onExposureChanged(exposure, false);
                    }
                }
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A gesture that stayed under 20 px reports focus at the last recorded position. A
                // drag reports its final exposure with isUp true.
                if (moveDistance < 20) {
                    if (listener != null) {
                        listener.onFocus(downX, downY);
                    }
                } else {
                    if (listener != null) {
                        listener.onExposureChanged(exposure, true);
                    }
                }
                downX = -1;
                downY = -1;
                break;
        }
        return true;
    }

    /**
     * Clamps the value to 0..100 like a drag does, but does not notify the listener.
     */
    public void setExposure(float exp) {
        exposure = exp;
        exposure = exposure > 100 ? 100 : exposure;
        exposure = exposure < 0 ? 0 : exposure;
        invalidate();
    }

    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * The circle sizes are left as they are; only their alphas reach 0, so nothing is visible.
     */
    public void hide() {
        touchActive = false;
        ringPaint.setAlpha(0);
        outerPaint.setAlpha(0);
        barPaint.setAlpha(0);
        invalidate();
    }

    public void setListener(FocusListener listener) {
        this.listener = listener;
    }

    public interface FocusListener {
        void onFocus(float x, float y);
        /**
         * isUp is false while dragging and true once when the finger lifts after a drag.
         */
        void onExposureChanged(float value, boolean isUp);
    }

}
