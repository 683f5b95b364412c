/*
 * Draws a segmented recording progress bar made of a translucent track, a marker at the minimum
 * length, filled bars for the recorded segments laid end to end from the left, and an optional
 * auto-pause marker. Setters store a value and invalidate. SegmentRenderer reads those fields on
 * each draw and maps every time to x by scaling it with width over totalMs. Height-based rect
 * edges are set by layoutRects on layout and on the first draw, while segment and marker x
 * positions are recomputed on every draw.
 */
package com.selterel.garvotia.module.tool.camera.record2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

/**
 * 录制时的分段进度条
 */
public class RecordProgressView extends View {

    private static final String TAG = "RecordButton";

    private SegmentRenderer renderer;

    private int density = 160;

    /**
     * A value of 0 or below hides the auto-pause marker.
     */
    private int autoPauseMs = -1;

    /**
     * When true, the last segment and its caps are painted in the delete colour.
     */
    private boolean deleteCheck = false;

    // 是否是第一次，用于计算初始位置
    private boolean firstDraw = true;

    // 录制的时间片段
    private float[] times = new float[0];

    // 可以的最小录制时间
    private int minMs;

    // 可录制的最大时间
    private int totalMs;

    public RecordProgressView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        renderer = new SegmentRenderer();
        renderer.initPaints();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (firstDraw) {
            firstDraw = false;
            renderer.relayout();
        }
        renderer.drawProgress(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        renderer.layoutRects();
        invalidate();
    }

    public void setAutoPauseMs(int autoPauseMs) {
        this.autoPauseMs = autoPauseMs;
        invalidate();
    }

    public void setDeleteCheck(boolean deleteCheck) {
        this.deleteCheck = deleteCheck;
        invalidate();
    }

    public void setMinMs(int minMs) {
        this.minMs = minMs;
        invalidate();
    }

    /**
     * Keeps the given array itself, so later changes the caller makes to it show on the next
     * redraw; it must not be null, because drawing reads its length.
     */
    public void setTimes(float[] times) {
        this.times = times;
        invalidate();
    }

    public void setTotalMs(int totalMs) {
        this.totalMs = totalMs;
        invalidate();
    }

    public class SegmentRenderer {

        private Paint trackPaint;

        private Paint segmentPaint;

        private Paint deleteSegmentPaint;

        private Paint markerPaint;

        private Paint autoPausePaint = new Paint();

        private RectF trackRect;

        private RectF markerRect;

        private RectF segmentRect;

        private RectF capRect;

        private DisplayMetrics metrics = getResources().getDisplayMetrics();

        /**
         * 2 dp in pixels; each marker extends markerWidth / 2 to each side, using integer
         * division.
         */
        private int markerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, metrics);

        private void layoutRects() {
            trackRect.left = 0f;
            // The track spans the full width and the middle 60% of the height, while segments use
            // the full height and so stand taller than the track.
            trackRect.top = getHeight() * 0.2f;
            trackRect.right = getWidth() + 0;
            trackRect.bottom = getHeight() * 0.8f;

            segmentRect.top = 0f;
            segmentRect.bottom = getHeight();
        }

        public void drawProgress(Canvas canvas) {
            if (times.length > 0) {
                canvas.drawRoundRect(trackRect, getHeight() * 0.3f, getHeight() * 0.3f, trackPaint);

                // Example: width 300, totalMs 15000 and minMs 3000 give x = 60.
                float markerX = getWidth() * 1.0f / totalMs * minMs;
                markerRect.left = markerX - markerWidth / 2;
                markerRect.top = getHeight() * 0.2f;
                markerRect.right = markerX + markerWidth / 2;
                markerRect.bottom = getHeight() * 0.8f;
                canvas.drawRect(markerRect, markerPaint);
            }

            float tmpWidth = 0;
            for (float f : times) {
                tmpWidth += f;
            }
            // Segments are drawn right to left from the end of the total: times {2000, 1000} with
            // totalMs 15000 and width 300 start at x 60, giving [40, 60] and then [0, 40] before
            // trimming.
            float drawX = tmpWidth / totalMs * getWidth();
            for(int i = times.length - 1; i >= 0; --i){
                float width = times[i] / totalMs * getWidth();
                segmentRect.left = drawX - width;
                segmentRect.right = drawX;
                // Only the first segment gets a left cap: its rect is shortened by half the
                // height, and a wedge sweeping 89° to 271° covers the left side. Other segments
                // lose 1 px on the left, which with the 1 px taken on the right leaves a 2 px gap
                // between neighbours.
                if(i==0){
                    float radius = getHeight()*0.5f;
                    segmentRect.left+=radius;
                    capRect.left = segmentRect.left-radius + 1f;
                    capRect.right = segmentRect.left+radius + 1f;
                    capRect.top = 0f;
                    capRect.bottom = getHeight();
                    // The left cap takes the delete colour only when the first segment is also the
                    // last one.
                    if(deleteCheck&&i==times.length-1) {
                        canvas.drawArc(capRect, 89f, 182f, true, deleteSegmentPaint);
                    }else{
                        canvas.drawArc(capRect, 89f, 182f, true, segmentPaint);
                    }
                }else{
                    segmentRect.left += 1f;
                }

                // The last segment gets a matching right cap sweeping -91° to 91°; other segments
                // lose 1 px on the right.
                if(i==times.length-1){
                    float radius = getHeight()*0.5f;
                    segmentRect.right -= radius;
                    capRect.left = segmentRect.right-radius - 1f;
                    capRect.right = segmentRect.right+radius - 1f;
                    capRect.top=0f;
                    capRect.bottom = getHeight();
                    if(deleteCheck) {
                        canvas.drawArc(capRect,-91f, 182f, true, deleteSegmentPaint);
                    }else{
                        canvas.drawArc(capRect,-91f, 182f, true, segmentPaint);
                    }
                }else{
                    segmentRect.right -= 1f;
                }
                if(deleteCheck&&i==times.length-1) {
                    canvas.drawRect(segmentRect, deleteSegmentPaint);
                }else{
                    canvas.drawRect(segmentRect, segmentPaint);
                }
                drawX -= width;
            }

            // Drawn last, so the auto-pause marker sits over the segments.
            if (times.length > 0 && autoPauseMs > 0) {
                float markerX = getWidth() * 1.0f / totalMs * autoPauseMs;
                markerRect.left = markerX - markerWidth / 2;
                markerRect.top = getHeight() * 0.2f;
                markerRect.right = markerX + markerWidth / 2;
                markerRect.bottom = getHeight() * 0.8f;
                canvas.drawRect(markerRect, autoPausePaint);
            }
        }

        public void initPaints() {
            trackRect = new RectF();
            segmentRect = new RectF();
            capRect = new RectF();
            markerRect = new RectF();

            trackPaint = new Paint();
            trackPaint.setAntiAlias(true);
            trackPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            trackPaint.setColor(0xffffffff);
            // 51 of 255, roughly 20% opaque white.
            trackPaint.setAlpha(51);

            segmentPaint = new Paint();
            segmentPaint.setAntiAlias(true);
            segmentPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            segmentPaint.setColor(0xffffd55a);

            deleteSegmentPaint = new Paint();
            deleteSegmentPaint.setAntiAlias(true);
            deleteSegmentPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            deleteSegmentPaint.setColor(0xffef6a4c);

            markerPaint = new Paint();
            markerPaint.setAntiAlias(true);
            markerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            markerPaint.setColor(0xffffffff);

            autoPausePaint.setAntiAlias(true);
            autoPausePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            autoPausePaint.setColor(0xff00cc75);
        }

        public void relayout() {
            layoutRects();
        }
    }

    public RecordProgressView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public RecordProgressView(Context context, AttributeSet attributeSet, int styleRes) {
        super(context, attributeSet, styleRes);
        init(context);
    }
}
