/*
 * Draws a horizontal seek bar as a two-colour line with a white circular thumb, and turns touches
 * into a progress value between 0 and max. onTouchEvent maps the touch x to progress and notifies
 * a SeekBarChangeListener on press, on release and, throttled, during moves. setProgress changes
 * the value from code and posts a callback marked as not from the user. Track and Thumb are inner
 * helpers that read the outer view's progress, max and size on each onDraw, so both draw from the
 * same current state.
 */
package com.selterel.library.widget.component.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import app.library.widget.res.R;

public class BeautySeekBar extends View {

    private SeekBarChangeListener listener;

    /**
     * Created with the constructing thread's looper, so setProgress callbacks run later on that
     * thread rather than inside the setter.
     */
    private Handler handler = new Handler();
    private long max = 100;
    private long progress = 0;
    private int progressColor = 0xffffffff;
    private int lineColor = 0xff323145;
    /**
     * thumbSize's initializer reads this field, so it must stay above it; Track also uses it for
     * its stroke width.
     */
    private DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

    /**
     * Thumb diameter in whole pixels (15dp, truncated); half of it is inset from each end of the
     * track so the thumb never draws outside the view.
     */
    public float thumbSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
            displayMetrics);

    private Track track;
    private Thumb thumb;

    /**
     * Time of the last progress callback in a drag; it is reset on ACTION_DOWN, so the first move
     * callback comes more than 60 ms after the press.
     */
    private long lastCallbackTime;

    /**
     * Usable travel of the thumb centre: progress 0 puts the centre at thumbSize/2 and progress
     * max puts it at width - thumbSize/2.
     */
    private float getProgressWidth() {
        return getWidth() - thumbSize;
    }

    public BeautySeekBar(Context context) {
        super(context);
        init(context, null);
    }

    public BeautySeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BeautySeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(final Context context, AttributeSet attrs) {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // Colours must be read before Track is built, since its paints take them on creation.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BeautySeekBar);
        progressColor = typedArray.getColor(R.styleable.BeautySeekBar_seek_bar_progress_color, progressColor);
        lineColor = typedArray.getColor(R.styleable.BeautySeekBar_seek_bar_line_color, lineColor);
        typedArray.recycle();
        track = new Track();
        thumb = new Thumb();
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
        track.drawTrack(canvas);
        thumb.drawThumb(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastCallbackTime = System.currentTimeMillis();
                thumb.dragging = true;
                // Maps x to progress relative to the left inset, then clamps. Example: width 215
                // px, thumbSize 15, max 100 and x 107.5 give (107.5 - 7.5) / 200 * 100 = 50; x 3
                // gives a negative value, clamped to 0.
                progress = (long) ((x - thumbSize / 2) / getProgressWidth() * max);
                if (progress < 0) {
                    progress = 0;
                }
                if (progress > max) {
                    progress = max;
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this, progress);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                progress = (long) ((x - thumbSize / 2) / getProgressWidth() * max);
                if (progress < 0) {
                    progress = 0;
                }
                if (progress > max) {
                    progress = max;
                }
                long now = System.currentTimeMillis();
                // Move callbacks are limited to one per 60 ms, so the last moves before release
                // may go unreported; onStopTrackingTouch still carries the final progress.
                if (listener != null && now - lastCallbackTime > 60) {
                    listener.onProgressChanged(this, progress, true);
                    lastCallbackTime = now;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                thumb.dragging = false;
                if (listener != null) {
                    listener.onStopTrackingTouch(this, progress);
                }
                invalidate();
                break;
        }
        // Always consumes the event, so the view keeps receiving the move and up events of the
        // gesture.
        return true;
    }

    public void setMax(long max) {
        this.max = max;
        // postInvalidate lets this be called from a thread other than the UI thread.
        postInvalidate();
    }

    public void setOnSeekBarChangeListener(SeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setProgress(final long progress) {
        setProgress(progress, false);
    }

    /**
     * Stores progress as given, without clamping to max. Unless blocked, it posts
     * onProgressChanged with fromUser false; the posted code reads getProgress only when it runs,
     * so a later setProgress made before then is the value reported.
     */
    public void setProgress(final long progress, boolean blockCallBack) {
        this.progress = progress;
        postInvalidate();
        if (!blockCallBack) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onProgressChanged(BeautySeekBar.this, getProgress(), false);
                    }
                }
            });
        }
    }


    public class Track {
        Paint linePaint;
        Paint progressPaint;

        public Track() {
            float strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                    displayMetrics);
            linePaint = new Paint();
            linePaint.setColor(lineColor);
            linePaint.setStrokeWidth(strokeWidth);
            linePaint.setStrokeCap(Paint.Cap.ROUND);
            progressPaint = new Paint();
            progressPaint.setColor(progressColor);
            progressPaint.setStrokeWidth(strokeWidth);
            progressPaint.setStrokeCap(Paint.Cap.ROUND);
        }

        public void drawTrack(Canvas canvas) {
            // A progress-coloured segment runs from the left inset to the thumb centre, then a
            // line-coloured segment runs from there to the right inset; both lie on the view's
            // vertical centre.
            canvas.drawLine(thumbSize / 2, getHeight() / 2, (float) getProgress() / (float) getMax() * getProgressWidth() + thumbSize / 2, getHeight() / 2, progressPaint);
            canvas.drawLine((float) getProgress() / (float) getMax() * getProgressWidth() + thumbSize / 2, getHeight() / 2, getWidth() - thumbSize / 2, getHeight() / 2, linePaint);
        }

        public void release() {
        }
    }

    public class Thumb {
        final float scale = 1.2f;
        public Paint thumbPaint;
        public boolean dragging;

        public Thumb() {
            thumbPaint = new Paint();
            thumbPaint.setAntiAlias(true);
            thumbPaint.setColor(0xffffffff);
        }

        public void release() {
        }

        public void drawThumb(Canvas canvas) {
            // A circle of radius thumbSize/2, centred at the same x where the track changes
            // colour.
            canvas.drawCircle((float) getProgress() / (float) getMax() * getProgressWidth() + thumbSize / 2, getHeight() / 2, thumbSize / 2, thumbPaint);
        }
    }

    public interface SeekBarChangeListener {

        void onStopTrackingTouch(BeautySeekBar seekBar, long progress);

        /**
         * 进度变化
         *
         * @param fromUser false 为通过 setProgress 设置的进度
         */
        void onProgressChanged(BeautySeekBar seekBar, long progress, boolean fromUser);

        void onStartTrackingTouch(BeautySeekBar seekBar, long progress);
    }
}
