/*
 * Draws a horizontal seek bar: a grey track with a green filled part up to progress and, in drag
 * mode, a bitmap thumb that swaps to a bigger image while dragged. All sizes are scaled from a
 * 720-unit reference width by scaleTo. relayoutParts recomputes them when the view size changes or
 * the view is reattached, and the bitmaps are recycled on detach. onTouchEvent picks a Target on
 * ACTION_DOWN, testing the thumb before the track, and sends later moves and the release to
 * Thumb.onThumbDrag or ProgressTrack.onTrackTouch. Both inner classes read and write the outer
 * view's progress, max, width and height, and report changes to the OnSeekListener.
 */
package com.dordeno.dorritro.wiget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import common.shared.framework.core.R;

/**
 * 使用方法：
 * 1.设置onSeekChangeListener
 * 2.设置max
 */

public class EditSeekBar2 extends View {
    /**
     * PROGRESS draws only the track and makes onTouchEvent ignore all touches; PROGRESS_DRAG also
     * draws the thumb and accepts seeking.
     */
    public enum Mode {
        PROGRESS, PROGRESS_DRAG,
    }

    /**
     * Records which part the current gesture started on, so MOVE and UP events are routed to the
     * same part; NULL means no gesture is active.
     */
    public enum Target {
        PROGRESS, THUMB, NULL,
    }

    private Thumb thumb;
    private int index;
    private int width;
    private int height;
    private ProgressTrack progressTrack;
    private OnSeekListener listener;
    private Mode mode = Mode.PROGRESS_DRAG;
    private Target touchTarget = Target.NULL;
    private Handler handler = new Handler();
    /**
     * max and progress share one unit, and the drawn fill is progress / max of the width; with
     * these defaults the fill starts at 35%.
     */
    private long max = 10 * 1000;
    private long progress = 3500;


    public EditSeekBar2(Context context) {
        super(context);
        initLayers();
    }

    public EditSeekBar2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayers();
    }

    public EditSeekBar2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayers();
    }

    /**
     * Created once per instance; the bitmaps inside Thumb are loaded later by relayoutParts, once
     * a non-zero size is known.
     */
    private void initLayers() {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        progressTrack = new ProgressTrack();
        thumb = new Thumb();
    }

    /**
     * Track geometry must be computed before the thumb, and both depend on the current width and
     * height fields.
     */
    private void relayoutParts() {
        progressTrack.prepareTrack();
        thumb.prepareThumb();
    }

    /**
     * Distance from the track's lower edge to the view bottom, e.g. height 100 and trackHeight 6
     * give bottom 53 and a result of 47.
     */
    public float getBottomHeight() {
        if (progressTrack != null) {
            return height - progressTrack.bottom;
        }
        return 0;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Bitmaps recycled in onDetachedFromWindow are reloaded here when the view returns with a
        // known size.
        if (width != 0 && height != 0) {
            relayoutParts();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (progressTrack != null) {
            progressTrack.release();
        }
        if (thumb != null) {
            thumb.releaseBitmaps();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Drawing order matters: the thumb is painted after the track so it sits on top.
        switch (mode) {
            case PROGRESS_DRAG:
                progressTrack.drawTrack(canvas);
                thumb.drawThumb(canvas);
                break;
            case PROGRESS:
                progressTrack.drawTrack(canvas);
                break;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a real size change triggers relayout, because prepareThumb decodes and rescales
        // both bitmaps each time.
        if (w != oldw || h != oldh) {
            width = w;
            height = h;
            if (width != 0) {
                relayoutParts();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false in PROGRESS mode lets the touch pass to views underneath.
        if (mode == Mode.PROGRESS) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The thumb is tested first so it wins where it overlaps the track's touch band;
                // returning true only on a hit keeps later events of this gesture coming to this
                // view.
                touchTarget = Target.NULL;
                touchTarget = thumb.hitTestThumb(x, y);
                if (touchTarget != Target.NULL) {
                    if (listener != null) {
                        listener.onSeekStart(EditSeekBar2.this, touchTarget, progress);
                    }
                    return true;
                }
                touchTarget = progressTrack.hitTestTrack(x, y);
                if (touchTarget != Target.NULL) {
                    if (listener != null) {
                        listener.onSeekStart(EditSeekBar2.this, touchTarget, progress);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A NULL target does nothing here; PROGRESS has no break because it is the last
                // case.
                switch (touchTarget) {
                    case THUMB:
                        thumb.onThumbDrag(event);
                        break;
                    case PROGRESS:
                        progressTrack.onTrackTouch(event);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture only ends the drag look and reports the current progress; it
                // does not apply the final position as ACTION_UP does.
                thumb.dragging = false;
                if (listener != null) {
                    listener.onSeekEnd(EditSeekBar2.this, touchTarget, progress);
                }
                touchTarget = Target.NULL;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // The UP event is forwarded first so the track can commit a tap position before
                // onSeekEnd reports progress.
                switch (touchTarget) {
                    case THUMB:
                        thumb.onThumbDrag(event);
                        break;
                    case PROGRESS:
                        progressTrack.onTrackTouch(event);
                }
                if (listener != null) {
                    listener.onSeekEnd(EditSeekBar2.this, touchTarget, progress);
                }
                touchTarget = Target.NULL;
                return true;
            default:
                return true;
        }
        return false;
    }

    /**
     * Maps a size given for a 720-pixel-wide design to the actual width, e.g. scaleTo(6, 1080) =
     * 9; a zero width yields 0.
     */
    private static float scaleTo(float dp, float width) {
        if (width == 0) {
            return 0;
        }
        return dp / 720 * width;
    }

    private static void recycleBitmap(Bitmap bitmap) {
        if (isUsable(bitmap)) {
            bitmap.recycle();
        }
    }

    private static boolean isUsable(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    /**
     * Decodes the drawable and passes it to scaleBitmap, which recycles the decoded copy, so only
     * the scaled bitmap is returned.
     */
    private static Bitmap loadScaledBitmap(Resources resources, int id, int width, int height) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDensity = 0;
        bitmap = BitmapFactory.decodeResource(resources, id, options);
        bitmap = scaleBitmap(bitmap, width, height);
        return bitmap;
    }

    /**
     * Stretches the source independently on each axis into a transparent ARGB_8888 bitmap of
     * exactly width by height, e.g. a 108x108 source drawn into 54x54 uses scale 0.5 on both axes;
     * the input bitmap is recycled and must not be used afterwards.
     */
    private static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        Bitmap outBitmap = null;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        outBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        outBitmap.eraseColor(0);
        Canvas canvas = new Canvas(outBitmap);
        Matrix matrix = new Matrix();
        float scaleX = width * 1f / bitmap.getWidth();
        float scaleY = height * 1f / bitmap.getHeight();
        matrix.postScale(scaleX, scaleY);
        canvas.drawBitmap(bitmap, matrix, paint);
        bitmap.recycle();
        return outBitmap;
    }

    public long getMax() {
        return max;
    }

    public void setIndex(int index) {
        this.index = index;
        invalidate();
    }

    /**
     * postInvalidate, unlike invalidate, can be called from a non-UI thread.
     */
    public void setMax(long max) {
        this.max = max;
        postInvalidate();
    }

    public void setMode(Mode mode) {
        if (this.mode != mode) {
            this.mode = mode;
            postInvalidate();
        }
    }

    public void setOnSeekBarChangeListener(OnSeekListener listener) {
        this.listener = listener;
    }

    public void setProgress(long progress) {
        setProgress(progress, false);
    }

    /**
     * The callback is posted to the Handler created with the view, so it runs later on that thread
     * and reads this.progress at run time, reporting the newest value if progress changed in
     * between; fromUser is false here.
     */
    public void setProgress(long progress, boolean shouldBlockCallBack) {
        this.progress = progress;
        postInvalidate();
        if (!shouldBlockCallBack) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onProgressChanged(EditSeekBar2.this, Target.THUMB, EditSeekBar2.this.progress, false);
                    }
                }
            });
        }
    }

    public interface OnSeekListener {
        /**
         * fromUser is true for touch-driven changes and false for those from setProgress.
         */
        void onProgressChanged(EditSeekBar2 seekBar, Target target, long progress, boolean fromUser);

        void onSeekStart(EditSeekBar2 seekBar, Target target, long progress);

        void onSeekEnd(EditSeekBar2 seekBar, Target target, long progress);
    }


    public class ProgressTrack {
        public Paint progressPaint;
        public Paint backgroundPaint;
        public float trackHeight;
        public float top;
        public float bottom;
        private boolean pressed;

        public ProgressTrack() {
            progressPaint = new Paint();
            progressPaint.setColor(0xff00b272);
            backgroundPaint = new Paint();
            backgroundPaint.setColor(0xffe0e0e0);
        }

        /**
         * The hit band extends two track heights above and below the bar, e.g. top 47 and bottom
         * 53 with trackHeight 6 accept y strictly between 35 and 65; x is not checked.
         */
        public Target hitTestTrack(float x, float y) {
            if (y < bottom + trackHeight * 2 && y > top - trackHeight * 2) {
                pressed = true;
            } else {
                pressed = false;
                return Target.NULL;
            }
            return Target.PROGRESS;
        }

        public void drawTrack(Canvas canvas) {
            // The fill width is progress / max * width, e.g. 3500 / 10000 of 720 is 252 pixels.
            canvas.drawRect(0, top, width, bottom, backgroundPaint);
            canvas.drawRect(0, top, progress * 1f / max * width, bottom, progressPaint);
        }

        /**
         * height / 2 is integer division, so for an odd height the track centre lies half a pixel
         * above the true middle.
         */
        public void prepareTrack() {
            trackHeight = scaleTo(6, width);
            top = height / 2 - trackHeight / 2;
            bottom = height / 2 + trackHeight / 2;
        }

        public void onTrackTouch(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // Sliding out of the hit band clears pressed, and nothing sets it again during
                    // the move, so the release then leaves progress unchanged.
                    if (y > bottom + trackHeight * 2 || y < top - trackHeight * 2) {
                        pressed = false;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (pressed) {
                        // Progress is set only on ACTION_UP, from x / width * max, clamped to
                        // [0, max] because an x outside the view can fall below 0 or above max.
                        progress = (int) (x / width * max);
                        progress = Math.max(0, Math.min(max, progress));
                        if (listener != null) {
                            listener.onProgressChanged(EditSeekBar2.this, Target.THUMB, progress, true);
                        }
                        postInvalidate();
                    }
                    break;
            }
        }

        public void release() {
        }

    }

    public class Thumb {
        public Bitmap bigBitmap;
        public Bitmap normalBitmap;
        public float bigWidth, bigHeight,
                normalWidth, normalHeight,
                normalTop, bigTop,
                touchX, margin;
        public boolean dragging;
        public final float scale = 1.2f;
        public Matrix matrix;
        public Paint paint;

        public Thumb() {
            paint = new Paint();
            paint.setAntiAlias(true);
            matrix = new Matrix();
        }

        /**
         * Converts a horizontal finger movement into a progress delta over the thumb's travel
         * width, e.g. dx 69 with width 720 and margin 30 gives 69 / 690 * 10000 = 1000.
         */
        public long toProgress(float dx) {
            return (long) (dx / (width - margin) * max);
        }

        /**
         * Maps an absolute x to progress, with the thumb centre travelling from margin / 2 to
         * width - margin / 2; e.g. width 720, margin 30, max 10000 and dx 375 give (375 - 15) /
         * 690 * 10000 = 5217.
         */
        public long positionToProgress(float dx) {
            if (dx <= margin / 2) {
                return 0;
            } else if (dx >= width - margin / 2) {
                return max;
            } else {
                return (int) ((dx - margin / 2) / (width - margin) * max);
            }
        }

        /**
         * Accepts a touch within one thumb width on either side of the fill's end and inside a
         * band of one thumb width below normalTop; touchX is stored as the start point for
         * relative dragging.
         */
        public Target hitTestThumb(float x, float y) {
            float progressX = progress * 1f / max * width;
            if (x < progressX + normalBitmap.getWidth()
                    && x > progressX - normalBitmap.getWidth()) {
            } else {
                return Target.NULL;
            }
            if (y > normalTop && y < normalTop + normalBitmap.getWidth()) {
            } else {
                return Target.NULL;
            }
            touchX = x;
            return Target.THUMB;
        }

        public void releaseBitmaps() {
            recycleBitmap(normalBitmap);
            recycleBitmap(bigBitmap);
        }

        /**
         * Nothing is drawn until prepareThumb has loaded both bitmaps or after they are recycled.
         * The image is centred on the progress point along the margin-reduced travel, e.g.
         * progress 3500, width 720, margin 30 and normalWidth 54 put its left edge at 0.35 * 690 +
         * 15 - 27 = 229.5.
         */
        public void drawThumb(Canvas canvas) {
            if (!isUsable(bigBitmap) || !isUsable(normalBitmap)) {
                return;
            }
            matrix.reset();
            if (dragging) {
                float matrixDx = progress * 1f / EditSeekBar2.this.max * (width - margin) + margin / 2 - bigWidth / 2;
                matrix.postTranslate(matrixDx, bigTop);
                canvas.drawBitmap(bigBitmap, matrix, paint);
            } else {
                float matrixDx = progress * 1f / EditSeekBar2.this.max * (width - margin) + margin / 2 - normalWidth / 2;
                matrix.postTranslate(matrixDx, normalTop);
                canvas.drawBitmap(normalBitmap, matrix, paint);
            }
        }

        /**
         * With width 720 the thumb is 54 pixels normally and 66 while dragged, with a 30-pixel
         * margin; old bitmaps are recycled before replacements are loaded so repeated relayouts do
         * not keep both.
         */
        public void prepareThumb() {
            normalHeight = normalWidth = scaleTo(54, width);
            bigHeight = bigWidth = scaleTo(66, width);
            margin = scaleTo(30, width);
            recycleBitmap(normalBitmap);
            recycleBitmap(bigBitmap);
            normalBitmap = loadScaledBitmap(getResources(), R.drawable.lorlavia_edit_object_n, (int) normalWidth, (int) normalHeight);
            bigBitmap = loadScaledBitmap(getResources(), R.drawable.lorlavia_edit_object_big, (int) bigHeight, (int) bigHeight);
            normalTop = height / 2 - normalHeight / 2;
            bigTop = height / 2 - bigHeight / 2;
        }

        public void onThumbDrag(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            final int BOUNDARY_RATE = 10;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_UP:
                    dragging = false;
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    dragging = true;
                    // Vertical distance from the thumb's centre line, used to choose between
                    // absolute and relative seeking.
                    float deltaY = Math.abs(y - (normalTop + normalHeight / 2));
                    // the further the finger is from the bar, the finer the seek step
                    if (deltaY < width / BOUNDARY_RATE) {
                        // Within width / 10 of the bar (72 pixels at width 720) the thumb jumps to
                        // the finger; up to width / 3 it moves by half of the movement, and beyond
                        // that by a fifth, e.g. dx 69 adds 500 or 200 instead of 1000.
                        progress = positionToProgress(x);
                    } else if (deltaY < width / 3) {
                        float dx = x - touchX;
                        progress += toProgress(dx) * 0.5f;
                    } else {
                        float dx = x - touchX;
                        progress += toProgress(dx) * 0.2f;
                    }
                    // Relative steps can push progress outside [0, max], so it is clamped before
                    // it is reported.
                    progress = progress >= 0 ? progress : 0;
                    progress = progress > max ? max : progress;
                    if (listener != null) {
                        listener.onProgressChanged(EditSeekBar2.this, Target.THUMB, progress, true);
                    }
                    // Updating touchX after each move makes the next relative step measure only
                    // the new movement.
                    touchX = x;
                    invalidate();
                    break;
            }
        }
    }
}
