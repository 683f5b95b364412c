/*
 * Trim bar drawn over the base class's thumbnail strip. Two draggable handles mark a start time
 * and an end time, the area outside them is darkened, and an OnTimeChangeListener is told about
 * changes. Times and x positions convert through one linear mapping built from firstVisibleTime,
 * spacingTime, thumbWidth and firstVisibleOffset from the base class. The overridden hooks size
 * the thumbnails, build the ThumbDrawer, place the handles from the stored times and recompute the
 * times from positions. onTouchEvent moves a handle directly and hands all other touches to the
 * base class.
 */
package com.selterel.mobile.engineapi.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.utils.AspectRatioUtils;
import com.library.tool.engine.R;

public class ThumbMoveTimeLineView extends BaseMoveThumbView {

    private final static String logTag = "ThumbMoveTimeLineView";

    /**
     * Which handle the current gesture drags. Null lets the base class handle the touch.
     */
    public enum TouchMode {
        Null,
        Start,
        End,
    }

    /**
     * Holds the paints, rectangles, matrices and handle bitmap, and reuses them on every draw. It
     * must be built once thumbHeight is known, because the constructor fixes every rectangle's
     * bottom to that value.
     */
    public class ThumbDrawer {

        public RectF leftMaskRect;
        public RectF rightMaskRect;

        public RectF startHandleRect;
        public RectF endHandleRect;

        public Bitmap handleBitmap;
        public Paint borderPaint;
        public Paint maskPaint;
        public Paint bitmapPaint;

        public float handleWidth;
        public float bitmapWidth;
        public float bitmapHeight;

        public Matrix startMatrix;
        public Matrix endMatrix;

        public ThumbDrawer() {

            bitmapPaint = new Paint();
            bitmapPaint.setAntiAlias(true);

            maskPaint = new Paint();
            maskPaint.setColor(0x99000000);

            startMatrix = new Matrix();
            endMatrix = new Matrix();

            borderPaint = new Paint();
            borderPaint.setColor(0xff00cc75);

            // Width of the bar drawn on each handle position with borderPaint.
            handleWidth = AspectRatioUtils.dpToPx(getContext(), 1.5f);

            handleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vid_sticker_trimbar);
            bitmapHeight = handleBitmap.getHeight();
            bitmapWidth = handleBitmap.getWidth();

            leftMaskRect = new RectF();
            leftMaskRect.top = 0;
            leftMaskRect.bottom = thumbHeight;

            rightMaskRect = new RectF();
            rightMaskRect.top = 0;
            rightMaskRect.bottom = thumbHeight;

            startHandleRect = new RectF();
            startHandleRect.top = 0;
            startHandleRect.bottom = thumbHeight;

            endHandleRect = new RectF();
            endHandleRect.top = 0;
            endHandleRect.bottom = thumbHeight;
        }

        /**
         * Draw order: the masks left of startX and right of endX, then a thin bar centred on each
         * x, then the handle bitmap centred on each x and vertically centred in thumbHeight.
         * Nothing is drawn when isBitmapValid rejects the bitmap.
         */
        public void draw(Canvas canvas) {
            if (!isBitmapValid(handleBitmap)) return;

            // Reset every frame because postTranslate adds to whatever translation the matrix
            // already holds.
            startMatrix.reset();
            endMatrix.reset();

            leftMaskRect.left = 0;
            leftMaskRect.right = ThumbMoveTimeLineView.getStartX(ThumbMoveTimeLineView.this);
            canvas.drawRect(leftMaskRect, maskPaint);

            rightMaskRect.left = ThumbMoveTimeLineView.getEndX(ThumbMoveTimeLineView.this);
            rightMaskRect.right = getWidth();
            canvas.drawRect(rightMaskRect, maskPaint);

            startHandleRect.left = ThumbMoveTimeLineView.getStartX(ThumbMoveTimeLineView.this) - handleWidth / 2;
            startHandleRect.right = ThumbMoveTimeLineView.getStartX(ThumbMoveTimeLineView.this) + handleWidth / 2;
            canvas.drawRect(startHandleRect, borderPaint);

            endHandleRect.left = ThumbMoveTimeLineView.getEndX(ThumbMoveTimeLineView.this) - handleWidth / 2;
            endHandleRect.right = ThumbMoveTimeLineView.getEndX(ThumbMoveTimeLineView.this) + handleWidth / 2;
            canvas.drawRect(endHandleRect, borderPaint);

            startMatrix.postTranslate(
                    ThumbMoveTimeLineView.getStartX(
                            ThumbMoveTimeLineView.this) - bitmapWidth / 2, thumbHeight / 2 - bitmapHeight / 2);
            canvas.drawBitmap(handleBitmap, startMatrix, bitmapPaint);

            endMatrix.postTranslate(getEndX(ThumbMoveTimeLineView.this) - bitmapWidth / 2, thumbHeight / 2 - bitmapHeight / 2);
            canvas.drawBitmap(handleBitmap, endMatrix, bitmapPaint);
        }
    }

    /**
     * Upper limit on endTime minus startTime. The drag code converts it to pixels through
     * spacingTime and thumbWidth.
     */
    private int maxDuration = 10 * 1000;
    private int startTime;
    private int endTime;

    /**
     * Handle positions in view pixels, kept in step with startTime and endTime through the linear
     * mapping.
     */
    private float startX;
    private float endX;
    private TouchMode touchMode = TouchMode.Null;

    private ThumbDrawer thumbDrawer;

    public interface OnTimeChangeListener {
        void onStartChanged(int startTime, int endTime);

        void onEndChanged(int startTime, int endTime);

        void onTimeRangeChanged(int startTime, int endTime);
    }

    private OnTimeChangeListener listener;

    public ThumbMoveTimeLineView(@NonNull Context context) {
        super(context);
    }

    public ThumbMoveTimeLineView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ThumbMoveTimeLineView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getEndTime() {
        return endTime;
    }

    public int getStartTime() {
        return startTime;
    }

    @Override
    public int computeThumbWidth() {
        // With a width of 1080, margins of 40 each, oneScreenTime 10000, totalTime 30000 and
        // spacingTime 1000, the ratio is 10, so each thumb is 100 px. With totalTime 5000 the
        // ratio is 5 and each thumb is 200 px, so a short clip still fills the track.
        float passRatio = (totalTime > oneScreenTime ? oneScreenTime * 1.0f : totalTime * 1.0f) / spacingTime;
        return (int) ((getWidth() - leftLineMargin - rightLineMargin) * 1.0f / passRatio);
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
        // Worked mapping: spacingTime 1000, thumbWidth 100, firstVisibleTime 0 and offset 20 put
        // startTime 2500 at x = 2.5 * 100 + 20 = 270.
        this.startX = (startTime - firstVisibleTime) * 1.0f / spacingTime * thumbWidth + firstVisibleOffset;
        invalidate();
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
        this.endX = (endTime - firstVisibleTime) * 1.0f / spacingTime * thumbWidth + firstVisibleOffset;
        invalidate();
    }

    public void setListener(OnTimeChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setupLayout() {
        // Creates the drawer and anchors the mapping at the left line margin.
        thumbDrawer = new ThumbDrawer();
        firstVisibleOffset = leftLineMargin;
    }

    @Override
    public void prepareThumbs() {
        // Re-derives both x positions from the stored times, so the handles stay on the same times
        // after the mapping inputs change.
        setStartTime(startTime);
        setEndTime(endTime);
    }

    @Override
    public void drawOverlay(Canvas canvas) {
        thumbDrawer.draw(canvas);
    }

    @Override
    public void onTimeChanged() {
        // Inverse of the setStartTime mapping. The int cast truncates, so in the example x = 275
        // gives (255 / 100) * 1000 = 2550.
        int startTime = (int) ((this.startX - firstVisibleOffset) / thumbWidth * spacingTime + firstVisibleTime);
        int endTime = (int) ((this.endX - firstVisibleOffset) / thumbWidth * spacingTime + firstVisibleTime);

        if (endTime != this.endTime) {
            if (listener != null) {
                listener.onEndChanged(this.startTime, this.endTime);
            }
        }

        // The stored times, and the onTimeRangeChanged call, update only when a truncated time
        // differs, so small position shifts within one time unit do not fire it.
        if (startTime != this.startTime || endTime != this.endTime) {
            this.startTime = startTime;
            this.endTime = endTime;

            if (listener != null) {
                listener.onTimeRangeChanged(startTime, endTime);
            }
        }
    }

    /**
     * Static accessors through which ThumbDrawer reads the handle positions.
     */
    public static float getStartX(ThumbMoveTimeLineView instance) {
        return instance.startX;
    }

    public static float getEndX(ThumbMoveTimeLineView instance) {
        return instance.endX;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        event.getY();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The hit zone is thumbHeight/3 on either side of a handle, so a height of 60
                // gives 20 px. Start is tested first, so it wins where the two zones overlap.
                if (x < startX + thumbHeight / 3 && x > startX - thumbHeight / 3) {
                    touchMode = TouchMode.Start;
                } else if (x < endX + thumbHeight / 3 && x > endX - thumbHeight / 3) {
                    touchMode = TouchMode.End;
                } else {
                    touchMode = TouchMode.Null;
                }
                // falls through: the touched handle moves right away
            case MotionEvent.ACTION_MOVE:
                switch (touchMode) {
                    case Start:
                        startX = x;
                        // The start handle cannot go left of the track's left margin.
                        startX = (x < leftLineMargin) ? leftLineMargin : x;

                        // Keeps the selected span at most maxDuration. When the span gets longer,
                        // start is pulled right toward end.
                        if (endX - startX > maxDuration / spacingTime * thumbWidth) {
                            startX = endX - maxDuration / spacingTime * thumbWidth;
                        }

                        // onStartChanged fires only when the truncated time actually changes.
                        int startTime = (int) ((startX - firstVisibleOffset) / thumbWidth * spacingTime + firstVisibleTime);
                        if (startTime != this.startTime) {
                            this.startTime = startTime;
                            if (listener != null) {
                                listener.onStartChanged(startTime, endTime);
                            }
                        }
                        invalidate();
                        break;
                    case End:
                        endX = x;
                        // End is clamped first to the track's right edge, then to the x of
                        // totalTime truncated to a whole pixel, so it never goes past totalTime.
                        endX = x > getWidth() - rightLineMargin ? getWidth() - rightLineMargin : endX;
                        endX = endX > (float) (int) ((totalTime - firstVisibleTime) * 1.0f / spacingTime * thumbWidth + firstVisibleOffset) ?
                                (float) (int) ((totalTime - firstVisibleTime) * 1.0f / spacingTime * thumbWidth + firstVisibleOffset) : endX;

                        // A span longer than maxDuration pulls end to the left. This keeps
                        // it within the limits set just above.
                        if (endX - startX > maxDuration / spacingTime * thumbWidth) {
                            endX = startX + maxDuration / spacingTime * thumbWidth;
                        }

                        int endTime = (int) ((endX - firstVisibleOffset) / thumbWidth * spacingTime + firstVisibleTime);
                        if (endTime != this.endTime) {
                            this.endTime = endTime;
                            if (listener != null) {
                                listener.onEndChanged(this.startTime, endTime);
                            }
                        }
                        invalidate();
                        break;
                    default:
                        break;
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }

        // Touches away from both handles go to the base class. A gesture that grabbed a handle is
        // consumed through ACTION_UP, because touchMode is reset only on the next ACTION_DOWN.
        if (touchMode == TouchMode.Null) {
            return super.onTouchEvent(event);
        }
        return true;
    }


}
