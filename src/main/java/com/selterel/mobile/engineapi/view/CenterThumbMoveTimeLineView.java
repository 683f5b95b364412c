/*
 * A timeline view built on BaseMoveThumbView's thumb strip. Its firstVisibleOffset,
 * firstVisibleTime, thumbWidth and spacingTime fields map between x positions and times.
 * prepareThumbs places the centre line, sets half-width margins and scrolls back to the stored
 * time. onTimeChanged, called by the base class, turns the centre x into a time and notifies the
 * listener. setCenterTime does the reverse, from a time to a scroll distance.
 */
package com.selterel.mobile.engineapi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.utils.AspectRatioUtils;

/**
 * Timeline with a fixed centre line. The content scrolls under it, and the time at the centre is
 * reported.
 */
public class CenterThumbMoveTimeLineView extends BaseMoveThumbView {

    private final static String logTag = "ThumbMoveTimeLineView";

    private float centerX;
    private int currentTime;
    private int maxDuration = 10 * 1000;
    private int lineWidth;
    private Paint linePaint;

    private CenterThumbMoveTimeLineView.OnCenterTimeListener listener;

    public interface OnCenterTimeListener {
        void onCenterTimeChanged(int centerTime);
    }

    public CenterThumbMoveTimeLineView(@NonNull Context context) {
        super(context);
        linePaint = new Paint();
    }

    public CenterThumbMoveTimeLineView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        linePaint = new Paint();
    }

    public CenterThumbMoveTimeLineView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint = new Paint();
    }


    public int getCenterProgress() {
        // Pixels from the first visible thumb's offset to the centre, divided by thumbWidth, give
        // a count of thumbs, and times spacingTime that gives milliseconds. For example, centre
        // 540, offset 40, width 100, spacing 1000 and first time 3000 give 5000 + 3000 = 8000.
        return (int) ((centerX - firstVisibleOffset) / thumbWidth * spacingTime + firstVisibleTime);
    }

    @Override
    public void setupLayout() {

    }

    @Override
    public void prepareThumbs() {
        // Needs the measured width. getWidth()/2 is integer division, so an odd width puts the
        // centre half a pixel left.
        centerX = getWidth() / 2;
        // Half-width margins let the first and last times scroll to the centre line.
        leftLineMargin = getWidth() / 2;
        rightLineMargin = getWidth() / 2;

        lineWidth = AspectRatioUtils.dpToPx(getContext(), 1.5f);

        linePaint.setColor(0xff00cc75);

        // Re-applies the stored time so the content lines up with the new centre line after a
        // layout.
        setCenterTime(currentTime);
    }

    @Override
    public void drawOverlay(Canvas canvas) {
        // The line is centred on centerX and spans the height of the thumb strip.
        canvas.drawRect(centerX - lineWidth / 2, 0, centerX + lineWidth / 2, thumbHeight, linePaint);
    }

    @Override
    public void onTimeChanged() {

        int centerTime = (int) ((centerX - firstVisibleOffset) / thumbWidth * spacingTime + firstVisibleTime);

        // Reports only when the whole-millisecond centre time changes, which limits repeated
        // callbacks while scrolling.
        if (currentTime != centerTime) {
            currentTime = centerTime;

            if (listener != null) {
                listener.onCenterTimeChanged(centerTime);
            }
        }
    }

    @Override
    public int computeThumbWidth() {
        // passRatio is how many thumbs fill one screen: the shorter of totalTime and
        // oneScreenTime, divided by spacingTime.
        float passRatio = (totalTime > oneScreenTime ? oneScreenTime * 1.0f : totalTime * 1.0f) / spacingTime;
        // The whole width is used, since the half-width margins leave no fixed track. For example,
        // 10000 / 1000 gives width / 10 per thumb.
        return (int) (getWidth() * 1.0f / passRatio);
    }

    public void setCenterTime(int centerTime) {
        // Scrolls by the gap between the target time's x and the centre line, so the given time
        // ends up under the line.
        scrollBy((int) ((int) ((centerTime - firstVisibleTime) * (thumbWidth * 1.0f / spacingTime) + firstVisibleOffset) - centerX), 0);
    }

    public void setListener(CenterThumbMoveTimeLineView.OnCenterTimeListener listener) {
        this.listener = listener;
    }
}
