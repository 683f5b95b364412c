/*
 * Horizontal slider whose progress from 0 to max is drawn by a track helper and a thumb helper.
 * Both map progress to the same x, so the coloured line ends under the circle, and positions are
 * inset by half the thumb width at each end so the circle stays inside the view. A touch down sets
 * progress and starts tracking, moves update progress with listener calls throttled to one per 40
 * ms, and up or cancel reports the final value. setProgress changes the value from code and,
 * unless blocked, notifies the listener later on the handler with isMoving false.
 */
package com.selterel.garvotia.module.tool.camera2.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

public class BeautySeekBar extends View {


    private SeekBarListener listener;
    /**
     * Time of the last move callback or of the touch down, used for throttling.
     */
    private long lastCallbackTime;
    private Handler handler = new Handler();

    private long max = 100;

    private long progress = 0;

    private TrackDrawer track;

    private ThumbDrawer thumb;

    /**
     * 15 dp truncated to whole pixels; it is both the thumb's diameter and the total end inset.
     */
    public float thumbWidth;

    /**
     * Initialised before the constructor bodies run, so initViews and TrackDrawer can read it.
     */
    private DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

    public BeautySeekBar(Context context) {
        super(context);
        initViews();
    }

    public BeautySeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BeautySeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        thumbWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, displayMetrics);
        track = new TrackDrawer();
        thumb = new ThumbDrawer();
    }

    /**
     * Distance the thumb centre can travel: a width of 215 with a 15 px thumb gives 200.
     */
    private float getProgressWidth() {
        return getWidth() - thumbWidth;
    }

    public long getMax() {
        return max;
    }

    public long getProgress() {
        return progress;
    }

    @Override
    public void onDetachedFromWindow() {
        if (track != null) {
            track.release();
        }
        if (thumb != null) {
            thumb.release();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        track.draw(canvas);
        thumb.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Example with width 215, thumb 15 and max 100: x 107.5 gives (100 / 200) × 100 =
                // 50. The cast truncates, and out-of-range results are clamped to 0 or max.
                progress = (long) ((x - thumbWidth/2f) / getProgressWidth() * max);
                if (progress < 0) {
                    progress = 0;
                }
                progress = progress > max ? max : progress;
                long currentTime = System.currentTimeMillis();
                // Fires only if more than 40 ms have passed since the last callback or the touch
                // down, so the last move can go unreported; onStopTrackingTouch carries the final
                // value.
                if (listener != null && currentTime - lastCallbackTime > 40) {
                    listener.onProgressChanged(this, progress, true);
                    lastCallbackTime = currentTime;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_DOWN:
                // Resetting the clock here means moves in the first 40 ms after the press give no
                // callback.
                lastCallbackTime = System.currentTimeMillis();
                thumb.pressed = true;
                progress = (long) ((x - thumbWidth/2f) / getProgressWidth() * max);
                if (progress < 0) {
                    progress = 0;
                }
                progress = progress > max ? max : progress;

                if (listener != null) {
                    listener.onStartTrackingTouch(this, progress);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                thumb.pressed = false;
                if (listener != null) {
                    listener.onStopTrackingTouch(this, progress);
                }
                invalidate();
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    public void setMax(long max) {
        this.max = max;
        postInvalidate();
    }

    public void setOnSeekBarChangeListener(SeekBarListener listener) {
        this.listener = listener;
    }

    /**
     * The value is stored as given. The listener runs on a later handler turn and reads progress
     * then, so a change in between is reported as the newer value.
     */
    public void setProgress(long progress, boolean blockCallBack) {
        this.progress = progress;
        postInvalidate();
        if (!blockCallBack) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (readListener(BeautySeekBar.this) != null) {
                        readListener(BeautySeekBar.this).onProgressChanged(
                                BeautySeekBar.this, readProgress(BeautySeekBar.this), false);
                    }
                }
            });
        }
    }

    private static SeekBarListener readListener(BeautySeekBar beautySeekBar) {
        return beautySeekBar.listener;
    }

    public void setProgress(long progress) {
        setProgress(progress, false);
    }

    /**
     * isMoving is true for touch moves and false for setProgress calls.
     */
    public interface SeekBarListener {
        public void onStartTrackingTouch(BeautySeekBar seekBar, long progress);

        public void onProgressChanged(BeautySeekBar seekBar, long progress, boolean isMoving);

        public void onStopTrackingTouch(BeautySeekBar seekBar, long progress);
    }

    /**
     * Draws the track as two segments that meet at the thumb centre: the progress colour to its
     * left and the background colour to its right.
     */
    public class TrackDrawer {

        public Paint backgroundPaint;

        public Paint progressPaint;

        public TrackDrawer() {
            // 3 dp stroke truncated to whole pixels; round caps extend each end by half the
            // stroke.
            float lineWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, readDisplayMetrics(BeautySeekBar.this));
            backgroundPaint = new Paint();
            backgroundPaint.setColor(0x4dffffff);
            backgroundPaint.setStrokeWidth(lineWidth);
            backgroundPaint.setStrokeCap(Paint.Cap.ROUND);

            progressPaint = new Paint();
            progressPaint.setColor(0xff00b272);
            progressPaint.setStrokeWidth(lineWidth);
            progressPaint.setStrokeCap(Paint.Cap.ROUND);
        }

        public void draw(Canvas canvas) {
            //progress部分
            canvas.drawLine(
                    thumbWidth/2f,
                    getHeight()/2,
                    readProgress(BeautySeekBar.this) * 1f / readMax(BeautySeekBar.this) * readProgressWidth(BeautySeekBar.this) + thumbWidth/2f,
                    getHeight()/2, progressPaint);
            //background部分
            canvas.drawLine(
                    readProgress(BeautySeekBar.this) * 1f / readMax(BeautySeekBar.this) * readProgressWidth(BeautySeekBar.this) + thumbWidth/2f,
                    getHeight()/2,
                    getWidth() - thumbWidth/2f,
                    getHeight()/2, backgroundPaint);
        }
        public void release() {}

    }

    private static DisplayMetrics readDisplayMetrics(BeautySeekBar beautySeekBar) {
        return beautySeekBar.displayMetrics;
    }


    /**
     * 随进度移动的圆形光标。
     */
    public class ThumbDrawer {


        public Paint paint;

        public final float scale = 1.2f;

        public boolean pressed;


        public ThumbDrawer() {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.WHITE);
        }

        public void draw(Canvas canvas) {

            // The radius is thumbWidth/2 around the same x as the track's joint, so at progress 0
            // the circle's left edge touches x 0, and at max its right edge touches the view's
            // width.
            canvas.drawCircle(readProgress(BeautySeekBar.this) * 1f / readMax(BeautySeekBar.this) * readProgressWidth(BeautySeekBar.this) + thumbWidth/2f,
                    getHeight()/2, thumbWidth/2f, paint);


        }

        public void release() {}

    }

    private static float readProgressWidth(BeautySeekBar beautySeekBar) {
        return beautySeekBar.getProgressWidth();
    }

    private static long readMax(BeautySeekBar beautySeekBar) {
        return beautySeekBar.max;
    }

    private static long readProgress(BeautySeekBar beautySeekBar) {
        return beautySeekBar.progress;
    }
}
