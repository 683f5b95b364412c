/*
 * Morphs a cover image between a square look (BOX) and a spinning record (CIRCLE). One progress
 * value from 0 to 1 drives the drawing. At 0 the image fills the view with square corners and the
 * decorations have zero size. At 1 the image shrinks to 90% inside an elliptical clip, with a
 * white ring and a black disc behind it and a black-red-black center on top. setMode runs a 200 ms
 * eased animator toward the target. When the circle animator ends, an endless animator turns the
 * image. Attaching restarts the spin in circle mode, and detaching stops it.
 */
package com.dordeno.dorritro.wiget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import c.s.f.ui.CubicBezierInterpolator;

public class TopMusicImageView extends AppCompatImageView {

    public enum Mode {BOX, CIRCLE}

    /**
     * The image scale when progress is 1; progress 0 keeps the full size.
     */
    private static final float SCALE_FACTOR = 0.9f;

    private CubicBezierInterpolator interpolator;

    private Paint blackPaint;

    private Paint whitePaint;

    private Paint redPaint;

    private RectF clipRect;

    private Path clipPath;

    /**
     * 0 draws the box look and 1 the full record look; values in between blend the two.
     */
    private float progress = 0f;

    /**
     * Rotation as a fraction of one full turn, from 0 up to but not including 1.
     */
    private float spinProgress = 0f;

    private Mode mode = Mode.BOX;

    private ValueAnimator boxAnimator;
    private ValueAnimator circleAnimator;
    private ValueAnimator pulseAnimator;

    public TopMusicImageView(Context context) {
        super(context);
        initPaints();
    }

    public TopMusicImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public TopMusicImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        clipPath = new Path();
        clipRect = new RectF();

        blackPaint = new Paint();
        blackPaint.setColor(Color.BLACK);

        redPaint = new Paint();
        redPaint.setColor(0xFFCC0000);

        whitePaint = new Paint();
        whitePaint.setColor(Color.WHITE);

        // An ease-in-out curve that maps linear animator time to an eased fraction for both morph
        // directions.
        interpolator = new CubicBezierInterpolator(0.445f, 0.05f, 0.55f, 0.95f);
    }

    public void setPulsePaused(boolean paused){
        // Pausing and resuming are only called on API 19 and up, and only when the animator's
        // state differs from the one requested.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && pulseAnimator != null){
            if(paused && pulseAnimator.isRunning()){
                pulseAnimator.pause();
            }else if(!paused && pulseAnimator.isPaused()){
                pulseAnimator.resume();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching cancels the spin, so coming back in circle mode has to start it again.
        if (mode == Mode.CIRCLE && pulseAnimator != null && !pulseAnimator.isStarted()) {
            pulseAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // end() jumps to the final value and fires onAnimationEnd, which starts the spin.
        // Cancelling the spin only after that keeps it stopped.
        if (circleAnimator != null && circleAnimator.isRunning()) {
            circleAnimator.end();
        }
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {

        // With progress 0.5, scale is 0.95; on a 200 px wide view, dx = 0.05 * 200 / 2 = 5 px
        // inset on each side.
        float scale = 1f + progress * (SCALE_FACTOR - 1);
        float dx = (1 - scale) * getWidth() / 2;
        float dy = (1 - scale) * getHeight() / 2;
        // The path is cleared on every draw because addRoundRect appends to whatever the path
        // already holds.
        clipPath.reset();
        clipRect.left = dx;
        clipRect.top = dy;
        clipRect.right = getWidth() - dx;
        clipRect.bottom = getHeight() - dy;

        // 抗锯齿
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // 白色圈
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, progress * getWidth() / 2, whitePaint);
        // 转盘
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, progress * (getWidth() * 1.9f / 2) / 2, blackPaint);
        // 矩形
        clipPath.addRoundRect(clipRect, progress * (clipRect.right - clipRect.left) / 2, progress * (clipRect.bottom - clipRect.top) / 2, Path.Direction.CCW);
        // At progress 1 the corner radii equal half the rect's width and height, so the clip
        // becomes an ellipse; at 0 it is a plain rectangle. The save/restore pair limits the clip,
        // scale and rotation to the image, so the center dots drawn after it are not affected.
        canvas.save();
        canvas.clipPath(clipPath);
        canvas.scale(scale, scale, getWidth() / 2, getHeight() / 2);
        // spinProgress 0.25 turns the image 90 degrees about its center.
        canvas.rotate(spinProgress * 360, getWidth() / 2, getHeight() / 2);
        super.onDraw(canvas);
        canvas.restore();

        // 中心点
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, progress * getWidth() / 10, blackPaint);
        // The radii shrink from width/10 to width/15 to width/30; a 300 px view at progress 1 gets
        // 30, 20 and 10 px, which leaves a red ring around a black dot.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, progress * getWidth() / 15, redPaint);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, progress * getWidth() / 30, blackPaint);
    }

    /**
     * Stores the value as-is, without clamping it, and asks for a redraw; both morph animators
     * send their eased values through here.
     */
    public void setAnimFlag(float value) {
        progress = value;
        invalidate();
    }

    public void setMode(Mode newMode, boolean animate){
        mode = newMode;
        // Without animation, any running animators stop, the image sits at a full turn, and the
        // box look (progress 0) is drawn whichever mode is passed.
        if(!animate){
            if(circleAnimator != null){
                circleAnimator.cancel();
            }
            if(pulseAnimator != null){
                pulseAnimator.cancel();
            }
            spinProgress = 1f;
            setAnimFlag(0f);
            return;
        }
        switch (newMode){
            case BOX:
                // Cancelling the circle animator fires its end listener, which starts the spin.
                // That is why the spin is cancelled later in this case, not before.
                if(circleAnimator != null){
                    circleAnimator.cancel();
                }
                // Created once and reused. It runs from 1 down to 0 by emitting 1 minus the eased
                // fraction.
                if(boxAnimator == null){
                    boxAnimator = ValueAnimator.ofFloat(0, 1F);
                    boxAnimator.setDuration(200);
                    boxAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float animatedValue = (float) animation.getAnimatedValue();
                            TopMusicImageView.this.setAnimFlag(1 - interpolator.getInterpolation(animatedValue));
                        }
                    });
                }
                if(pulseAnimator != null){
                    pulseAnimator.cancel();
                }
                // A full turn looks the same as no turn, so the image settles upright in the box.
                spinProgress = 1f;
                boxAnimator.start();
                break;
            case CIRCLE:
                if(boxAnimator != null){
                    boxAnimator.cancel();
                }

                // Created once, so the end listener is attached only once, however many times the
                // mode changes.
                if(circleAnimator == null){
                    circleAnimator = ValueAnimator.ofFloat(0, 1F);
                    circleAnimator.setDuration(200);
                    circleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float animatedValue = (float) animation.getAnimatedValue();
                            TopMusicImageView.this.setAnimFlag(interpolator.getInterpolation(animatedValue));
                        }
                    });

                    circleAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (pulseAnimator == null) {
                                // Goes from 0 to 100 over 300000 ms linearly, so one turn takes 3
                                // s. The remainder after dividing by 1 gives the fraction of the
                                // current turn.
                                pulseAnimator = ValueAnimator.ofFloat(0, 100F);
                                pulseAnimator.setDuration(300000);
                                pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
                                pulseAnimator.setInterpolator(new LinearInterpolator());
                                pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        float animatedValue = (float) animation.getAnimatedValue();
                                        spinProgress = animatedValue % 1F;
                                        TopMusicImageView.this.invalidate();
                                    }
                                });
                            }
                            // Runs on every end of the circle animator, including when it ends
                            // because it was cancelled.
                            pulseAnimator.start();
                        }
                    });
                }

                circleAnimator.start();
                break;
        }

    }
}
