/*
 * Draws a horizontal timeline on which times from 0 to max map linearly onto the width between the
 * left and right padding, and lets the user drag either the playback line or the trim range.
 * onDraw builds the handle geometry on first use, paints the green used parts, then draws the trim
 * handles and dim overlays when the mode is Time and the yellow progress line in both modes.
 * onTouchEvent hit-tests on ACTION_DOWN and stores the result in the shared target field. Later
 * MOVE and UP events are routed to ProgressHandle or TrimHandles by that field; these rewrite
 * progress, startProgress or endProgress and report the change through TrimListener.
 */
package com.selterel.mobile.engineapi.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import app.utils.AspectRatioUtils;
import app.editor.engine.resources.R;

/**
 * 有时间控制线，黄色的播放线，绿色的剪辑线
 */
public class TrimTimeLineView extends View {
    /**
     * Progress shows only the playback line; Time adds the trim handles and makes them, not the
     * playback line, the draggable element.
     */
    private Mode mode = Mode.Progress;
    /**
     * Element grabbed by the current gesture, set on ACTION_DOWN and reset to NULL on UP or
     * CANCEL; both inner classes read it to decide what a move changes.
     */
    private Target target = Target.NULL;
    private TrimListener listener;
    private Handler handler = new Handler();
    private ProgressHandle progressHandle;//播放进度线
    private TrimHandles trimHandles;//剪辑手柄
    private GreenPart[] greenParts;
    private Paint greenPaint;//剪辑已用的部分设置的绿色
    private int max = 30 * 1000;//最长剪辑时长
    private int progress = 3500;//当前播放的时间
    private int startProgress = 5000;//开始剪辑的位置
    private int endProgress = 20000;//最终剪辑后的一段的结束时间
    /**
     * Smallest allowed distance between startProgress and endProgress, enforced only while the
     * Left or Right handle is dragged.
     */
    private int minGap = 1000;
    /**
     * True until the handle bounds and bitmap have been built for the current attachment.
     */
    private boolean needsInit = true;

    public TrimTimeLineView(Context context) {
        super(context);
        initialize();
    }

    public TrimTimeLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public TrimTimeLineView(Context context,
                            @Nullable AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private static boolean isBitmapAlive(Bitmap bmp) {
        return bmp != null && !bmp.isRecycled();
    }

    /**
     * Decodes the drawable and hands it to scaleBitmap, so the caller gets a new bitmap of exactly
     * realWidth by realHeight pixels.
     */
    private static Bitmap loadScaledBitmap(Resources res, int id, int realWidth, int realHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDensity = 0;
        return scaleBitmap(BitmapFactory.decodeResource(res, id, options), realWidth, realHeight);
    }

    // 缩放到指定尺寸，并回收原图
    private static Bitmap scaleBitmap(Bitmap srcBmp, int realWidth, int realHeight) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap bitmap = Bitmap.createBitmap(realWidth, realHeight, Bitmap.Config.ARGB_8888);
        // Clears to transparent so pixels the scaled source does not cover stay see-through.
        bitmap.eraseColor(0);
        Canvas canvas = new Canvas(bitmap);
        Matrix matrix = new Matrix();
        // Each axis is scaled independently, so a 128x128 source drawn into 96x96 uses 0.75 on
        // both axes, while a non-square target would stretch the image.
        matrix.postScale(realWidth * 1.0f / srcBmp.getWidth(), realHeight * 1.0f / srcBmp.getHeight());
        canvas.drawBitmap(srcBmp, matrix, paint);
        srcBmp.recycle();
        return bitmap;
    }

    private static void recycleBitmap(Bitmap bmp) {
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
    }

    // 按720宽度的设计稿换算
    private static float scaleForWidth(float target, float frameWidth) {
        if (frameWidth == 0.0f) {
            return 0.0f;
        }
        // Converts a size from a 720 px wide design to this view's width, e.g. 64 on a 1080 px
        // wide view gives 64 / 720 * 1080 = 96.
        return target / 720.0f * frameWidth;
    }

    private void initialize() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        progressHandle = new ProgressHandle();
        trimHandles = new TrimHandles();
        greenPaint = new Paint();
        // Semi-transparent green used to fill every GreenPart rectangle.
        greenPaint.setColor(0x9900B272);
    }

    /**
     * Must run before either handle draws, because progressBounds and all trim rectangles are
     * created here, not in the constructors.
     */
    private void prepareHandles() {
        progressHandle.layoutBounds();
        trimHandles.layoutBounds();
        needsInit = false;
    }

    public long getMax() {
        return max;
    }

    /**
     * Releasing here recycles the handle bitmap, and drawHandles skips drawing once it is
     * recycled. needsInit is set back to true, so after a reattach the handles are rebuilt.
     */
    @Override
    public void onDetachedFromWindow() {
        if (progressHandle != null) {
            progressHandle.release();
        }
        if (trimHandles != null) {
            trimHandles.release();
        }
        needsInit = true;
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Handle geometry depends on getWidth and getHeight, so it is built lazily at the first
        // draw, when the size is known. needsInit is set back to true only on detach, so a later
        // size change keeps the old bounds and bitmap size.
        if (needsInit) {
            prepareHandles();
        }
        if (greenParts != null) {
            for (GreenPart part : greenParts) {
                // Maps the part's times to x positions; with max 30000, 600 px of content and 20
                // px left padding, a part from 6000 to 12000 fills x 140 to 260 at full height.
                float ss = ((float) part.start) * 1 / max;
                float start = getWidth() - getPaddingLeft() - getPaddingRight();
                start = start * ss + getPaddingLeft();
                float ee = ((float) part.end) * 1 / max;
                float end = getWidth() - getPaddingLeft() - getPaddingRight();
                end = end * ee + getPaddingLeft();
                canvas.drawRect(start, 0, end, getHeight(), greenPaint);
            }
        }
        // The progress line is drawn after the trim handles so it stays on top of the dim
        // overlays.
        switch (mode) {
            case Progress:
                progressHandle.drawProgress(canvas);
                break;
            case Time:
                trimHandles.drawHandles(canvas);
                progressHandle.drawProgress(canvas);
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                target = Target.NULL;
                switch (mode) {
                    case Time: {
                        // In Time mode only the trim handles are hit-tested, so the playback line
                        // cannot be grabbed in this mode.
                        target = trimHandles.hitTest(x, y);
                        if (target != Target.NULL) {
                            if (listener != null) {
                                listener.onTouchPressed(this, target);
                            }
                            return true;
                        }
                        break;
                    }
                    case Progress: {
                        // ProgressHandle.hitTest returns Progress for any point, so every press in
                        // Progress mode grabs the playback line, and the first move jumps it to
                        // the finger.
                        target = progressHandle.hitTest(x, y);
                        if (target != Target.NULL) {
                            if (listener != null) {
                                listener.onTouchPressed(this, target);
                            }
                            return true;
                        }
                        break;
                    }
                }
                // Reached only when the press hit nothing; returning false means this view gets no
                // further events from that gesture.
                break;
            case MotionEvent.ACTION_UP:
                switch (target) {
                    case Left:
                    case Center:
                    case Right:
                        // The UP event is forwarded as well so the final finger position is
                        // committed and reported with fromHandle set to true.
                        trimHandles.onTouchMove(event);
                        break;
                    case Progress:
                        progressHandle.onTouchMove(event);
                        break;
                }
                // The listener hears the release even when target is NULL, in which case no
                // position changed.
                if (listener != null) {
                    listener.onTouchReleased(this, target);
                }
                target = Target.NULL;
                return true;
            case MotionEvent.ACTION_MOVE:
                switch (target) {
                    case Left:
                    case Center:
                    case Right:
                        trimHandles.onTouchMove(event);
                        break;
                    case Progress:
                        progressHandle.onTouchMove(event);
                        break;
                }
                return true;
            // Unlike ACTION_UP, a cancel does not apply the last position; it only reports the
            // release and clears the target.
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onTouchReleased(this, target);
                }
                target = Target.NULL;
                return true;
            default:
                return true;
        }
        return false;
    }

    /**
     * Uses invalidate, so unlike the other setters this one has to be called on the UI thread.
     */
    public void setGreenParts(GreenPart[] parts) {
        greenParts = parts;
        invalidate();
    }

    public void setListener(TrimListener listener) {
        this.listener = listener;
    }

    public void setMax(int max) {
        this.max = max;
        postInvalidate();
    }

    public void setMode(Mode mode) {
        if (this.mode != mode) {
            this.mode = mode;
            postInvalidate();
        }
    }

    /**
     * Programmatic updates only redraw; onProgressChanged is raised only by drags, always with
     * fromUser true.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    public void setStartProgress(int startProgress) {
        this.startProgress = startProgress;
        postInvalidate();
    }

    public void setEndProgress(int endProgress) {
        this.endProgress = endProgress;
        postInvalidate();
    }

    public enum Target {
        Progress,//当前播放位置
        Left,//剪辑的开始线
        Right,//剪辑的结束线
        /**
         * The whole trim range, dragged as one block with its length kept.
         */
        Center,
        /**
         * No element grabbed; also the result of a miss in hitTest.
         */
        NULL,
    }

    public enum Mode {
        Progress,
        Time,
    }

    public interface TrimListener {
        void onProgressChanged(TrimTimeLineView view, Target which, int progress, boolean fromUser);

        void onLeftHandleMoved(TrimTimeLineView view, Target which, int progress, boolean fromUser, boolean fromHandle);

        void onRightHandleMoved(TrimTimeLineView view, Target which, int progress, boolean fromUser, boolean fromHandle);

        /**
         * Reports both ends at once after a Center drag; fromHandle is true only for the final UP
         * event.
         */
        void onRangeMoved(TrimTimeLineView view, Target which, int start, int end, boolean fromUser, boolean fromHandle);

        void onTouchPressed(TrimTimeLineView view, Target which);

        void onTouchReleased(TrimTimeLineView view, Target which);
    }

    public static class GreenPart {
        /**
         * start and end use the same time units as max and are mapped to x like the progress
         * values.
         */
        public int start;
        public int end;
    }

    public class ProgressHandle {
        public Paint progressPaint;
        public RectF progressBounds;
        private float barWidth;
        private boolean initialized;

        public ProgressHandle() {
            progressPaint = new Paint();
            progressPaint.setColor(0xFFFFD55A);
        }

        /**
         * Inverse of the drawing mapping, clamped to 0..max; with 20 px padding on both sides of a
         * 640 px view and max 30000, x = 320 gives 300 / 600 * 30000 = 15000.
         */
        public int xToProgress(float x) {
            float sr = (x - getPaddingLeft())
                    / (getWidth() - getPaddingLeft() - getPaddingRight());
            int p = (int) (getMax() * sr);
            p = p < 0 ? 0 : p;
            p = p > getMax() ? (int) getMax() : p;
            return p;
        }

        public Target hitTest(float x, float y) {
            return Target.Progress;
        }

        public void release() {
        }

        public void drawProgress(Canvas canvas) {
            // Centers a bar barWidth wide on the progress time; progress 3500 of 30000 over 600 px
            // content sits 70 px right of the left padding.
            float sr = progress * 1f / max;
            float ex = getWidth() - getPaddingLeft() - getPaddingRight();
            ex = ex * sr + getPaddingLeft();
            progressBounds.left = ex - barWidth / 2;
            progressBounds.right = ex + barWidth / 2;
            canvas.drawRect(progressBounds, progressPaint);
        }

        public void layoutBounds() {
            barWidth = AspectRatioUtils.dpToPixel(getContext(), 1.5f);
            // Only the horizontal edges change per draw; top and bottom are fixed to the height
            // seen at layout time.
            progressBounds = new RectF();
            progressBounds.top = 0;
            progressBounds.bottom = getHeight();
        }

        public void onTouchMove(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    // Both MOVE and UP move the line straight to the finger, clamped by
                    // xToProgress.
                    progress = xToProgress(x);
                    if (listener != null) {
                        listener.onProgressChanged(TrimTimeLineView.this, target, progress, true);
                    }
                    invalidate();
                    break;
            }
        }
    }

    public class TrimHandles {
        public RectF leftBounds;
        public RectF rightBounds;
        public RectF leftHandleRect;
        public RectF rightHandleRect;
        public Paint bitmapPaint;
        public Paint dimPaint;
        public Paint handlePaint;
        public Matrix leftMatrix;
        public Matrix rightMatrix;
        public Bitmap handleBitmap;
        public float handleBitmapWidth;
        public float handleBitmapHeight;
        public float handleBarWidth;
        public float leftTouchOffset;
        public float rightTouchOffset;

        public TrimHandles() {
            bitmapPaint = new Paint();
            bitmapPaint.setAntiAlias(true);
            dimPaint = new Paint();
            dimPaint.setColor(0x99000000);
            leftMatrix = new Matrix();
            rightMatrix = new Matrix();
            handlePaint = new Paint();
            handlePaint.setColor(0xFF00CC75);
        }

        public int xToProgress(float x) {
            float sr = (x - getPaddingLeft())
                    / (getWidth() - getPaddingLeft() - getPaddingRight());
            int p = (int) (getMax() * sr);
            p = p < 0 ? 0 : p;
            p = p > getMax() ? (int) getMax() : p;
            return p;
        }

        public Target hitTest(float x, float y) {
            // Converts start and end to x and accepts a touch within half the view height of
            // either; with max 30000, 600 px content, no padding and 60 px height, start 5000 is
            // at x 100, so x from 71 to 129 picks Left.
            float ss = startProgress * 1f / max;
            float start = getWidth() - getPaddingLeft() - getPaddingRight();
            start = start * ss + getPaddingLeft();
            float ee = endProgress * 1f / max;
            float end = getWidth() - getPaddingLeft() - getPaddingRight();
            end = end * ee + getPaddingLeft();
            boolean nearStart = (x > start - getHeight() / 2)
                    && (x < start + getHeight() / 2);
            boolean nearEnd = (x > end - getHeight() / 2)
                    && (x < end + getHeight() / 2);
            // When the two zones overlap, the nearer line wins, so a short range can still be
            // grabbed by either end.
            if (nearStart && nearEnd) {
                float dlt0 = Math.abs(x - start);
                float dlt1 = Math.abs(x - end);
                return dlt0 < dlt1 ? Target.Left : Target.Right;
            }
            if (nearStart) {
                return Target.Left;
            }
            if (nearEnd) {
                return Target.Right;
            }
            // Anything from start's zone to end's zone that is not near a line drags the range;
            // e.g. x 250 with lines at 100 and 400 gives offsets -150 and 150.
            boolean nearBetween = x > (start - getHeight() / 2)
                    && (x < end + getHeight() / 2);
            if (nearBetween) {
                // Offsets from the press point to each line, used by the Center drag so the range
                // does not jump to the finger.
                leftTouchOffset = start - x;
                rightTouchOffset = end - x;
                return Target.Center;
            }
            return Target.NULL;
        }

        public void release() {
            recycleBitmap(handleBitmap);
        }

        public void drawHandles(Canvas canvas) {
            // After release the bitmap is recycled, so nothing of the trim overlay is drawn until
            // layoutBounds runs again.
            if (!isBitmapAlive(handleBitmap)) {
                return;
            }
            leftMatrix.reset();
            rightMatrix.reset();
            float ss = startProgress * 1f / max;
            float start = getWidth() - getPaddingLeft() - getPaddingRight();
            start = start * ss + getPaddingLeft();
            float ee = endProgress * 1f / max;
            float end = getWidth() - getPaddingLeft() - getPaddingRight();
            end = end * ee + getPaddingLeft();
            // Only the inner edges move: the left dim area runs from the left padding to start and
            // the right one from end to the right padding edge.
            leftBounds.right = start;
            canvas.drawRect(leftBounds, dimPaint);
            rightBounds.left = end;
            canvas.drawRect(rightBounds, dimPaint);
            leftHandleRect.left = start - handleBarWidth / 2;
            leftHandleRect.right = start + handleBarWidth / 2;
            canvas.drawRect(leftHandleRect, handlePaint);
            rightHandleRect.left = end - handleBarWidth / 2;
            rightHandleRect.right = end + handleBarWidth / 2;
            canvas.drawRect(rightHandleRect, handlePaint);
            // The handle bitmap is centered both horizontally on each line and vertically in the
            // view.
            leftMatrix.postTranslate(start - handleBitmapWidth / 2f,
                    getHeight() / 2 - handleBitmapHeight / 2f);
            canvas.drawBitmap(handleBitmap, leftMatrix, bitmapPaint);
            rightMatrix.postTranslate(end - handleBitmapWidth / 2f,
                    getHeight() / 2 - handleBitmapHeight / 2f);
            canvas.drawBitmap(handleBitmap, rightMatrix, bitmapPaint);
        }

        public void layoutBounds() {
            // Width of the handle icon in 720 px design units; width and height both use it, so
            // the bitmap is square.
            float bw = 64f;
            handleBitmapWidth = scaleForWidth(bw, getWidth());
            handleBitmapHeight = scaleForWidth(bw, getWidth());
            handleBarWidth = AspectRatioUtils.dpToPixel(getContext(), 1.5f);
            // Recycles any previous bitmap before loading the new one; recycleBitmap skips one
            // already recycled on detach.
            recycleBitmap(handleBitmap);
            handleBitmap = loadScaledBitmap(getResources(),
                    R.drawable.vid_sticker_trimbar,
                    (int) handleBitmapWidth,
                    (int) handleBitmapHeight);
            leftBounds = new RectF();
            leftBounds.left = getPaddingLeft();
            leftBounds.top = 0;
            leftBounds.bottom = getHeight();
            rightBounds = new RectF();
            rightBounds.right = getWidth() - getPaddingRight();
            rightBounds.top = 0;
            rightBounds.bottom = getHeight();
            leftHandleRect = new RectF();
            leftHandleRect.top = 0;
            leftHandleRect.bottom = getHeight();
            rightHandleRect = new RectF();
            rightHandleRect.top = 0;
            rightHandleRect.bottom = getHeight();
        }

        public void onTouchMove(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            boolean isMove;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    isMove = true;
                    break;
                case MotionEvent.ACTION_UP:
                    isMove = false;
                    break;
                default:
                    return;
            }
            switch (target) {
                case Left:
                    int p = xToProgress(x);
                    // Keeps start at least minGap before end; with end 20000 and minGap 1000,
                    // dragging to 22000 stops start at 19000.
                    int d = endProgress - minGap;
                    if (p < d) {
                        startProgress = p;
                    } else {
                        startProgress = endProgress - minGap;
                    }
                    if (listener != null) {
                        listener.onLeftHandleMoved(
                                TrimTimeLineView.this,
                                target,
                                startProgress,
                                true,
                                !isMove);
                    }
                    invalidate();
                    break;
                case Right:
                    int q = xToProgress(x);
                    // Keeps end at least minGap after start; with start 5000 and minGap 1000,
                    // dragging to 5500 gives end 6000.
                    int i = startProgress + minGap;
                    if (q > i) {
                        endProgress = q;
                    } else {
                        endProgress = startProgress + minGap;
                    }
                    if (listener != null) {
                        listener.onRightHandleMoved(TrimTimeLineView.this, target, endProgress, true, !isMove);
                    }
                    invalidate();
                    break;
                case Center:
                    // Moving the whole range: both ends keep their offsets from the press point,
                    // so the span width stays fixed. xToProgress clamps to 0..max, and once
                    // either edge reaches a bound the range is held against it instead of shrinking.
                    int span = endProgress - startProgress;
                    int qaq = xToProgress(x + leftTouchOffset);
                    // With the range 5000..20000 (span 15000), offset -150 px and a drag to x 560
                    // on 600 px content, xToProgress(410) gives 20500, qq is capped at 30000 and
                    // start becomes 15000.
                    int qq = Math.min(qaq + span, (int) getMax());
                    qaq = Math.max(qq - span, 0);
                    startProgress = qaq;
                    endProgress = qq;
                    if (listener != null) {
                        listener.onRangeMoved(TrimTimeLineView.this, target, startProgress, endProgress, true, !isMove);
                    }
                    invalidate();
                    break;
            }
        }
    }
}
