/*
 * A horizontal seek bar view that maps touch x-positions to a long progress from 0 to max and
 * draws a rounded track with a white circular thumb on a software layer. The touch handler updates
 * progress on down and move, limits drag change callbacks to one per 40 ms, and reports start and
 * stop to a single listener. Both inner drawers read the outer view's progress, max, size and
 * thumbWidth directly, so each frame draws from the same shared state. setProgress redraws and,
 * unless blocked, posts a non-user change callback through a Handler.
 */
package com.selterel.garvotia.module.tool.camera.record2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

public class BeautySeekBar extends View {

    private TrackDrawer track;
    private ThumbDrawer thumb;
    private ProgressListener listener;
    /**
     * Field initializers run before initView, so this is already set when TrackDrawer's
     * constructor reads it.
     */
    private DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    /**
     * 15dp truncated to whole pixels; this is the thumb diameter and also the track inset at each
     * end.
     */
    public float thumbWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, displayMetrics);
    private long progress = 0;
    private long max = 100;
    private long lastNotifyTime;
    private Handler handler = new Handler();

    public BeautySeekBar(Context context) {
        super(context);
        initView();
    }

    public BeautySeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BeautySeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        //关闭硬件加速
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        track = new TrackDrawer();
        thumb = new ThumbDrawer();
    }

    private float getProgressWidth(){
        // Travel is one thumb width short of the view, so the thumb centre stays between
        // thumbWidth/2 and width-thumbWidth/2, e.g. width 315, thumbWidth 15 gives 300.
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
        if(track != null){
            track.release();
        }
        if(thumb != null){
            thumb.release();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Track first so the thumb circle is painted over the join between the two segments.
        track.draw(canvas);
        thumb.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float downX = event.getX();
        float downY = event.getY();
        switch (event.getActionMasked()){
            case MotionEvent.ACTION_DOWN:
                // Starts the throttle window at touch-down, so the first move callback comes only
                // after more than 40 ms.
                lastNotifyTime = System.currentTimeMillis();
                thumb.pressed = true;
                // Shifting by half a thumb maps the left end to 0; width 315, thumbWidth 15, max
                // 100, x 157.5 gives 150/300*100 = 50, and the cast truncates.
                progress = (long)((downX-thumbWidth/2) / getProgressWidth() * max);
                // 同样这样确保progress是有效的
                progress = progress < 0 ? 0 : progress;
                progress = progress > max ? max : progress;
                if(listener != null){
                    listener.onStartTracking(this, progress);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                progress = (long)((downX-thumbWidth/2) / getProgressWidth() * max);
                // 为确保progress不小于0，不大于max
                progress = progress < 0 ? 0 : progress;
                progress = progress > max ? max : progress;
                long now = System.currentTimeMillis();
                // Moves within 40 ms of the last callback are dropped, but the final value still
                // arrives through onStopTracking.
                if(listener != null && now - lastNotifyTime > 40){
                    listener.onProgressChanged(this, progress, true);
                    lastNotifyTime = now;
                }
                // Redraws on every move even when the callback was suppressed.
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                thumb.pressed = false;
                if(listener != null){
                    listener.onStopTracking(this, progress);
                }
                invalidate();
                break;
        }
        // Consuming every event keeps move and up events coming after down.
        return true;
    }

    /**
     * Leaves the current progress as it is.
     */
    public void setMax(long max){
        this.max = max;
        postInvalidate();

    }

    public void setOnSeekBarChangeListener(ProgressListener listener){
        this.listener = listener;
    }

    /**
     * 设置进度且调用回调
     * @param progress
     */
    public void setProgress(long progress){
        setProgress(progress, false);
    }

    /**
     * 设置进度
     * @param progress
     * @param blockCallBack 回调禁止
     */
    public void setProgress(long progress, boolean blockCallBack){
        // Stored as given; only touch input is limited to 0..max.
        this.progress = progress;
        postInvalidate();
        if(!blockCallBack){
            // The callback runs later on the handler's thread and reads the field then, so a newer
            // setProgress made before it runs is what gets reported.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(listener != null){
                        listener.onProgressChanged(BeautySeekBar.this, BeautySeekBar.this.progress, false);
                    }
                }
            });
        }
    }

    /**
     * Start fires on down, change with fromUser true from drags and false from setProgress, stop
     * on up or cancel.
     */
    public interface ProgressListener{
        void onStartTracking(BeautySeekBar seekBar, long progress);
        void onProgressChanged(BeautySeekBar seekBar, long progress, boolean fromUser);
        void onStopTracking(BeautySeekBar seekBar, long progress);
    }

    /**
     * 轨道
     */
    public class TrackDrawer{
        public Paint backgroundPaint;
        public Paint progressPaint;

        public TrackDrawer(){
            float btBarWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, displayMetrics);
            backgroundPaint = new Paint();
            backgroundPaint.setColor(0x4dffffff);
            backgroundPaint.setStrokeWidth(btBarWidth);
            backgroundPaint.setStrokeCap(Paint.Cap.ROUND);

            progressPaint = new Paint();
            progressPaint.setColor(0xff00b272);
            progressPaint.setStrokeWidth(btBarWidth);
            progressPaint.setStrokeCap(Paint.Cap.ROUND);
        }

        public void draw(Canvas canvas){
            // progress*1f forces float division; with progress 50 of 100 and width 315 the split
            // point is 50/100*300+7.5 = 157.5, green from 7.5 to there and translucent from there
            // to 307.5.
            canvas.drawLine(thumbWidth/2, BeautySeekBar.this.getHeight()/2, progress*1f/max*getProgressWidth()+thumbWidth/2, BeautySeekBar.this.getHeight()/2, progressPaint);

            canvas.drawLine(progress*1f/max*getProgressWidth()+thumbWidth/2, BeautySeekBar.this.getHeight()/2,
                    BeautySeekBar.this.getWidth()-thumbWidth/2, BeautySeekBar.this.getHeight()/2, backgroundPaint);
        }

        public void release(){

        }
    }

    /**
     * 滑块
     */
    public class ThumbDrawer{
        public Paint paint;
        public boolean pressed;
        // 按下时的放大因子
        public final float scale = 1.2f;

        public ThumbDrawer(){
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(0xffffffff);
        }

        public void draw(Canvas canvas){
            // Centred on the same x as the track split point, with radius thumbWidth/2.
            canvas.drawCircle(progress*1f/max*getProgressWidth()+thumbWidth/2, BeautySeekBar.this.getHeight()/2, thumbWidth/2, paint);
        }

        public void release(){
        }
    }
}
