/*
 * Draws a horizontal strip for picking a clip of a song and turns drags on it into start and end
 * times. The whole song is a strip selectedWidth pixels wide that begins at rangeLeft. The clip
 * starts where the strip crosses the fixed line at leftMargin and ends at the draggable handle at
 * rangeRight, and maxTimeMs is spread over trackWidth pixels. onTouchEvent moves either the strip
 * or the handle and reports the resulting times to the ClipChangeListener, while the five inner
 * renderers read the shared position fields in onDraw. setFrameWidth must run before the first
 * measure and draw, since it sizes every length and decodes the bitmaps whose shaders draw depends
 * on.
 */
package com.selterel.garvotia.module.tool.music.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.IModuleToolsService;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.apkinfo.DateUtils;
import music.tool.app.MusicResources;
import lib.module.media.music.tool.app.util.BitmapUtils;

public class MusicClipView extends View {
    /**
     * Playback position and song length in the same unit; the select renderer uses only their
     * ratio, and setMusicDuration compares the length with maxTimeMs.
     */
    private long musicProgress;
    private long musicDuration;
    /**
     * maxTimeMs is the time that spans trackWidth pixels, so every pixel-to-time conversion goes
     * through it; minTimeMs sets the shortest clip the handle allows.
     */
    private int maxTimeMs;
    private int minTimeMs;

    /**
     * Scales a length from the 720-wide design to the given frame width.
     */
    public static float scale(float origin, float frameWidth) {
        // A zero width returns 0 directly; otherwise, for example, scale(90, 1080) = 90 / 720 *
        // 1080 = 135.
        if (frameWidth == 0) {
            return 0f;
        }
        return origin / 720.f * frameWidth;
    }

    private int frameWidth;
    private int bottomY;


    /**
     * The int cast truncates the result toward zero.
     */
    public static int spToPx(Context context, float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    private SliderHandle sliderHandle;
    /**
     * These defaults of 100 hold only until setFrameWidth replaces them with values scaled from
     * the frame width.
     */
    private int leftMargin = 100;
    private int rightMargin = 100;
    private int trackWidth = 100;
    /**
     * rangeLeft is the x of the song's start. Touch keeps it at or left of leftMargin, so
     * leftMargin - rangeLeft is the clip start in pixels; rangeRight is the x of the handle, i.e.
     * the clip end.
     */
    private int rangeLeft = 0;
    private int offsetY = 0;
    private int rangeRight = 0;
    private DisabledRangeRenderer disabledRange;
    private DefaultRangeRenderer defaultRange;
    /**
     * Pixel width of the whole song; it stays 1000 until setMusicDuration computes it from the
     * duration.
     */
    private int selectedWidth = 1000;
    private SelectRangeRenderer selectRange;
    /**
     * Translated to (rangeLeft, offsetY) so that the tiled bitmaps of the three strip renderers
     * scroll with the strip instead of staying fixed to the view.
     */
    private Matrix rangeMatrix;
    private TimeLabelRenderer timeLabels;
    /**
     * Index 1 of the service's limit pair is taken as the maximum and index 0 as the minimum.
     * These initializers run before each constructor body, which copies them into maxTimeMs and
     * minTimeMs.
     */
    private int recordMaxLimit = ModuleServiceMgr.getService(IModuleToolsService.class).getRecordLimit()[1];
    private int recordMinLimit = ModuleServiceMgr.getService(IModuleToolsService.class).getRecordLimit()[0];
    private ClipChangeListener listener;

    /**
     * Only allocates the renderers; their bitmaps and shaders are created later by setFrameWidth.
     */
    private void initRenderers() {
        rangeMatrix = new Matrix();
        disabledRange = new DisabledRangeRenderer();
        defaultRange = new DefaultRangeRenderer();
        sliderHandle = new SliderHandle();
        selectRange = new SelectRangeRenderer();
        timeLabels = new TimeLabelRenderer();
    }

    /**
     * Example at 1080 wide: bottomY 189, leftMargin 120, rightMargin 112, trackWidth 848, offsetY
     * 49 after truncation. The strip returns to rangeLeft = leftMargin, and sliderHandle.layout
     * moves the handle to the track end, so any earlier selection is reset.
     */
    public void setFrameWidth(int frameWidth) {
        this.frameWidth = frameWidth;
        bottomY = (int) (frameWidth * 1.0f / 720f * 126f);
        leftMargin = (int) (frameWidth * 1.0f / 720f * 80f);
        rightMargin = (int) (frameWidth * 1.0f / 720f * 75f);
        trackWidth = frameWidth - leftMargin - rightMargin;
        offsetY = (int) (frameWidth / 720f * 33f);
        rangeLeft = leftMargin;
        rangeMatrix.setTranslate(rangeLeft, offsetY);

        // Each layout decodes its bitmap at the new size and rebuilds its shader;
        // sliderHandle.layout also sets rangeRight.
        disabledRange.layout();
        selectRange.layout();
        sliderHandle.layout();
        defaultRange.layout();
        timeLabels.updateLayout();
    }

    /**
     * Sets both the stored limits and the working values. selectedWidth is not recomputed here, so
     * call setMusicDuration afterwards for the strip to match the new scale.
     */
    public void setMaxMin(int max, int min) {
        recordMaxLimit = max;
        recordMinLimit = min;
        maxTimeMs = recordMaxLimit;
        minTimeMs = recordMinLimit;
    }

    public void setListener(ClipChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both measure specs are ignored: the width is frameWidth and the height keeps a 150/720
        // ratio, e.g. 225 for 1080.
        int widthSize = frameWidth;
        int heightSize = (int) (1.0f * widthSize / 720 * 150);
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    public void onDraw(Canvas canvas) {

        // Layers are drawn back to front: the whole song, the span up to the handle, the played
        // part, the line and handle, then the labels.
        disabledRange.draw(canvas);

        defaultRange.draw(canvas);

        selectRange.draw(canvas);

        sliderHandle.draw(canvas);

        timeLabels.draw(canvas);
    }

    /**
     * Each flag is set once the current gesture has moved the strip or the handle. They decide
     * which listener calls fire on release and which labels are highlighted, and they are cleared
     * on up or cancel.
     */
    private boolean rangeChanged;
    private boolean endHandleMoved;
    /**
     * A value of -1 means no move has been seen yet in this gesture.
     */
    public int lastTouchX, lastTouchY;
    private int touchMode;

    private static final int TOUCH_MODE_RANGE = 0;
    private static final int TOUCH_MODE_SLIDER = 1;

    public MusicClipView(Context context) {
        super(context);
        maxTimeMs = recordMaxLimit;
        minTimeMs = recordMinLimit;
        lastTouchX = lastTouchY = -1;
        touchMode = TOUCH_MODE_RANGE;
        initRenderers();
    }

    public MusicClipView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        maxTimeMs = recordMaxLimit;
        minTimeMs = recordMinLimit;
        lastTouchX = lastTouchY = -1;
        touchMode = TOUCH_MODE_RANGE;
        initRenderers();
    }

    public MusicClipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxTimeMs = recordMaxLimit;
        minTimeMs = recordMinLimit;
        lastTouchX = lastTouchY = -1;
        touchMode = TOUCH_MODE_RANGE;
        initRenderers();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Always returns true, so the view keeps receiving the whole gesture.
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The mode is fixed at the down event for the whole gesture; a touch anywhere
                // outside the handle's bounds drags the strip.
                if (sliderHandle.containsPoint(x, y)) {
                    touchMode = TOUCH_MODE_SLIDER;
                } else {
                    touchMode = TOUCH_MODE_RANGE;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The first move only records the position, so the distance from the down point is
                // never applied.
                if (lastTouchX == -1 || lastTouchY == -1) {
                    lastTouchX = x;
                    lastTouchY = y;
                    break;
                }
                int distanceX = x - lastTouchX;
                if (touchMode == TOUCH_MODE_RANGE) {
                    rangeChanged = true;

                    rangeLeft += distanceX;

                    // These clamps keep the song start at or left of the fixed line, so the clip
                    // start is at least 0, and keep the song end at or right of the handle.
                    // Example at 720 wide with maxTimeMs 60000: trackWidth is 565, so rangeLeft 30
                    // reports a start of 60000 / 565 * 50 = 5309.
                    if (rangeLeft > leftMargin) {
                        rangeLeft = leftMargin;
                    }
                    if (rangeLeft < (rangeRight - selectedWidth)) {
                        rangeLeft = (rangeRight - selectedWidth);
                    }

                    rangeMatrix.setTranslate(rangeLeft, offsetY);
                    invalidate();

                    if (listener != null) {
                        // Start is the pixel count from song start to the fixed line, and end is
                        // the count from song start to the handle, both converted by maxTimeMs /
                        // trackWidth; complete is false while dragging.
                        listener.onStartChanged((int) (1.0f * maxTimeMs / trackWidth * (leftMargin - rangeLeft)), (int) (1.0f * maxTimeMs / trackWidth * (rangeRight - rangeLeft)), false);
                    }
                } else if (touchMode == TOUCH_MODE_SLIDER) {
                    endHandleMoved = true;

                    rangeRight += distanceX;
                    // The handle stays within the track end and within the song's length measured
                    // from the fixed line.
                    if (rangeRight > (frameWidth - rightMargin)) {
                        rangeRight = (frameWidth - rightMargin);
                    }

                    if (rangeRight > (leftMargin + selectedWidth)) {
                        rangeRight = (leftMargin + selectedWidth);
                    }

                    // Keep the selection at least as long as the minimum time
                    if (rangeRight < (leftMargin + (int) (1.0f * minTimeMs / maxTimeMs * trackWidth) + 1)) {
                        // With minTimeMs 5000, maxTimeMs 60000 and trackWidth 565, this floor is
                        // 80 + 47 + 1 = 128 at 720 wide.
                        rangeRight = (leftMargin + (int) (1.0f * minTimeMs / maxTimeMs * trackWidth) + 1);
                    }

                    // When the strip sits left of the fixed line, the handle can pass the song
                    // end. The strip is then pulled right so its end follows the handle, which
                    // also changes the clip start, hence rangeChanged.
                    if (rangeRight > (rangeLeft + selectedWidth)) {
                        rangeLeft = rangeRight - selectedWidth;
                        rangeMatrix.setTranslate(rangeLeft, offsetY);
                        rangeChanged = true;
                    }
                    invalidate();

                    if (listener != null) {
                        listener.onEndChanged((int) (1.0f * maxTimeMs / trackWidth * (leftMargin - rangeLeft)), (int) (1.0f * maxTimeMs / trackWidth * (rangeRight - rangeLeft)), false);
                    }
                }
                lastTouchX = x;
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Final values are reported with complete set to true, once for each kind of drag
                // that happened in this gesture.
                if (rangeChanged) {
                    if (listener != null) {
                        listener.onStartChanged((int) (1.0f * maxTimeMs / trackWidth * (leftMargin - rangeLeft)), (int) (1.0f * maxTimeMs / trackWidth * (rangeRight - rangeLeft)), true);
                    }
                }

                if (endHandleMoved) {
                    if (listener != null) {
                        listener.onEndChanged((int) (1.0f * maxTimeMs / trackWidth * (leftMargin - rangeLeft)), (int) (1.0f * maxTimeMs / trackWidth * (rangeRight - rangeLeft)), true);
                    }
                }

                // Clearing the flags and the sentinel readies the next gesture and returns both
                // labels to the dim paint on the redraw.
                endHandleMoved = false;
                rangeChanged = false;
                lastTouchX = lastTouchY = -1;
                invalidate();
                break;

        }
        return true;
    }

    /**
     * Frees each renderer's bitmaps through BitmapUtils; the label renderer holds none.
     */
    public void release() {
        disabledRange.recycle();
        selectRange.recycle();
        sliderHandle.recycle();
        defaultRange.recycle();
        timeLabels.release();
    }

    /**
     * Puts the strip back at the fixed line and the handle at the song end or the track end,
     * whichever comes first, and clears playback progress.
     */
    public void resetRange() {
        musicProgress = 0;
        // Example: a selectedWidth of 282 at 720 wide puts the handle at 362, while a song longer
        // than the track puts it at 645.
        rangeRight = leftMargin + selectedWidth > frameWidth - rightMargin ? frameWidth - rightMargin : leftMargin + selectedWidth;
        rangeLeft = leftMargin;
        rangeMatrix.setTranslate(rangeLeft, offsetY);
        invalidate();
    }

    public void setMusicDuration(long duration) {
        musicDuration = duration;
        // The width scales the duration by trackWidth / maxTimeMs, e.g. 120000 with maxTimeMs
        // 60000 and trackWidth 565 gives 1130 pixels. rangeLeft is left as it is, so a strip that
        // was already shifted keeps its offset.
        selectedWidth = (int) (1.0f * duration / maxTimeMs * trackWidth);
        rangeRight = leftMargin + selectedWidth > frameWidth - rightMargin ? frameWidth - rightMargin : leftMargin + selectedWidth;
        invalidate();
    }

    public void setMusicProgress(long musicProgress) {
        this.musicProgress = musicProgress;
        invalidate();
    }

    /**
     * Both callbacks pass start and end as times from the song start, in the unit of maxTimeMs;
     * complete is false during a drag and true once on release.
     */
    public interface ClipChangeListener {
        void onStartChanged(int start, int end, boolean complete);

        void onEndChanged(int start, int end, boolean complete);
    }

    /**
     * Paints the played part of the song, limited to the clip.
     */
    public class SelectRangeRenderer {
        public Paint paint = new Paint();
        public RectF rect = new RectF();
        public Bitmap selectBitmap;

        public void recycle() {
            BitmapUtils.recycleBitmap(selectBitmap);
        }

        public void draw(Canvas canvas) {
            // Progress in pixels from the song start: progress 30000 of 120000 on a 1130-pixel
            // strip is 282, so with rangeLeft 30 the bar ends at 312. The clamps then keep it
            // between the fixed line and the handle.
            int width = (int) (selectedWidth * 1.0f / musicDuration * musicProgress);
            rect.left = rangeLeft;
            rect.right = rangeLeft + width;

            rect.left = rect.left < leftMargin ? leftMargin : rect.left;
            rect.right = rect.right < leftMargin ? leftMargin : rect.right;
            rect.right = rect.right > rangeRight ? rangeRight : rect.right;
            // Sharing rangeMatrix keeps this pattern aligned with the other strip layers.
            paint.getShader().setLocalMatrix(rangeMatrix);

            canvas.drawRect(rect, paint);
        }

        /**
         * draw replaces the horizontal extent on every frame, so only top and bottom persist from
         * here. The bitmap is decoded at 1178 by 90 design units and tiled horizontally, clamped
         * vertically.
         */
        public void layout() {
            rect.left = leftMargin;
            rect.top = (int) (frameWidth / 720f * 33);
            rect.right = frameWidth - rightMargin - 400;
            rect.bottom = bottomY;
            selectBitmap = BitmapUtils.decodeScaledBitmap(MusicClipView.this.getResources(),
                    MusicResources.MusicDrawableResources.mast_music_edit_select,
                    (int) scale(1178, frameWidth),
                    (int) scale(90, frameWidth));
            BitmapShader shader = new BitmapShader(selectBitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
            paint.setShader(shader);
        }
    }

    /**
     * Covers the span from the fixed line to the handle; only the right edge changes in draw.
     */
    public class DefaultRangeRenderer {
        public Paint paint = new Paint();
        public RectF rect = new RectF();
        public Bitmap defaultBitmap;

        public void recycle() {
            BitmapUtils.recycleBitmap(defaultBitmap);
        }

        public void draw(Canvas canvas) {
            rect.right = rangeRight;
            paint.getShader().setLocalMatrix(rangeMatrix);

            canvas.drawRect(rect, paint);
        }

        /**
         * Only left, top and bottom are kept from here, because draw sets the right edge from
         * rangeRight.
         */
        public void layout() {
            rect.left = leftMargin;
            rect.top = (int) (frameWidth / 720f * 33);
            rect.right = frameWidth - rangeRight;
            rect.bottom = bottomY;
            defaultBitmap = BitmapUtils.decodeScaledBitmap(MusicClipView.this.getResources(),
                    MusicResources.MusicDrawableResources.mast_music_edit_default,
                    (int) scale(1178, frameWidth),
                    (int) scale(90, frameWidth));
            BitmapShader shader = new BitmapShader(defaultBitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
            paint.setShader(shader);
        }
    }

    /**
     * Paints the whole song strip, from rangeLeft across selectedWidth pixels, clipped to the
     * view's width, under the other layers.
     */
    public class DisabledRangeRenderer {
        public Paint paint = new Paint();
        public RectF rect = new RectF();
        public Bitmap disabledBitmap;

        public void recycle() {
            BitmapUtils.recycleBitmap(disabledBitmap);
        }

        public void draw(Canvas canvas) {
            paint.getShader().setLocalMatrix(rangeMatrix);

            rect.left = rangeLeft < 0 ? 0f : rangeLeft;
            rect.right = rangeLeft + selectedWidth > frameWidth ? frameWidth : rangeLeft + selectedWidth;

            canvas.drawRect(rect, paint);
        }

        public void layout() {
            rect.left = 0;
            rect.top = (int) (frameWidth / 720f * 33);
            rect.right = frameWidth;
            rect.bottom = bottomY;
            disabledBitmap = BitmapUtils.decodeScaledBitmap(MusicClipView.this.getResources(),
                    MusicResources.MusicDrawableResources.mast_music_edit_disable,
                    (int) scale(1178, frameWidth),
                    (int) scale(90, frameWidth));
            BitmapShader shader = new BitmapShader(disabledBitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
            paint.setShader(shader);
        }
    }

    /**
     * Draws the fixed line at leftMargin and the handle centered on rangeRight; only the handle's
     * horizontal bounds follow the drag.
     */
    public class SliderHandle {
        public Bitmap lineBitmap;
        public Bitmap sliderBitmap;
        public Rect lineBounds = new Rect();
        public Rect sliderBounds = new Rect();

        /**
         * The comparisons are strict, so a touch exactly on an edge misses. The bounds come from
         * the last draw, so the hit test matches what is on screen.
         */
        public boolean containsPoint(int x, int y) {
            return x > sliderBounds.left && x < sliderBounds.right && y > sliderBounds.top && y < sliderBounds.bottom;
        }

        public void recycle() {
            BitmapUtils.recycleBitmap(lineBitmap);
            BitmapUtils.recycleBitmap(sliderBitmap);
        }

        public void draw(Canvas canvas) {
            sliderBounds.left = rangeRight - sliderBitmap.getWidth() / 2;
            sliderBounds.right = sliderBounds.left + sliderBitmap.getWidth();

            canvas.drawBitmap(lineBitmap, lineBounds.left, lineBounds.top, null);
            canvas.drawBitmap(sliderBitmap, sliderBounds.left, sliderBounds.top, null);
        }

        public void layout() {
            lineBitmap = BitmapUtils.decodeScaledBitmap(MusicClipView.this.
                            getResources(),
                    MusicResources.MusicDrawableResources.mast_music_progress_edit_line,
                    (int) scale(4, frameWidth),
                    (int) scale(96, frameWidth));
            lineBounds.left = leftMargin - lineBitmap.getWidth() / 2;
            lineBounds.top = (int) scale(30, frameWidth);
            lineBounds.right = lineBounds.left + lineBitmap.getWidth();
            lineBounds.bottom = lineBounds.top + (int) scale(96, frameWidth);

            sliderBitmap = BitmapUtils.decodeScaledBitmap(MusicClipView.this.getResources(),
                    MusicResources.MusicDrawableResources.mast_music_edit_slider,
                    (int) scale(28, frameWidth),
                    (int) scale(96, frameWidth));
            // Each layout puts the handle back at the track end.
            rangeRight = frameWidth - rightMargin;
            sliderBounds.left = rangeRight - sliderBitmap.getWidth() / 2;
            sliderBounds.top = (int) scale(30, frameWidth);
            sliderBounds.right = sliderBounds.left + sliderBitmap.getWidth();
            sliderBounds.bottom = sliderBounds.top + (int) scale(96, frameWidth);

        }
    }

    /**
     * Draws the clip start centered over the fixed line and the clip end centered over the handle.
     */
    public class TimeLabelRenderer {
        private SimpleDateFormat timeFormat;
        private Date leftTimeDate, rightTimeDate;
        private Paint dimPaint = new Paint(), highlightPaint;
        private int textBaseY;
        private int textCenterX;
        private int textPadding;
        private int textWidth;

        public TimeLabelRenderer() {
            dimPaint.setAntiAlias(true);
            // Labels use the dimmer color until a drag switches them to the opaque white paint.
            dimPaint.setColor(0x66FFFFFF);
            dimPaint.setTextAlign(Paint.Align.CENTER);
            dimPaint.setTextSize(spToPx(getContext(), 10f));

            highlightPaint = new Paint();
            highlightPaint.setAntiAlias(true);
            highlightPaint.setColor(0xFFFFFFFF);
            highlightPaint.setTextAlign(Paint.Align.CENTER);
            highlightPaint.setTextSize(spToPx(getContext(), 10f));

            timeFormat = new SimpleDateFormat("mm:ss");
            leftTimeDate = new Date(0);
            rightTimeDate = new Date(0);

        }

        public void release() {

        }

        public void draw(Canvas canvas) {
            /*top left*/
            int clipStart = (int) (1.0f * maxTimeMs / trackWidth * (leftMargin - rangeLeft));
            leftTimeDate.setTime(clipStart);
            String start = DateUtils.formatTime(clipStart);
            // The start label is highlighted only after a strip drag. The end label is highlighted
            // after either kind of drag, since moving the strip also shifts the end time.
            canvas.drawText(start, textCenterX, textBaseY, rangeChanged ? highlightPaint : dimPaint);

            int clipEnd = (int) (1.0f * maxTimeMs / trackWidth * (rangeRight - rangeLeft));
            rightTimeDate.setTime(clipEnd);
            String end = DateUtils.formatTime(clipEnd);
            // The x follows rangeRight, and center alignment keeps the end label centered on the
            // handle.
            canvas.drawText(end, rangeRight, textBaseY, rangeChanged || endHandleMoved ? highlightPaint : dimPaint);
        }

        public void updateLayout() {
            textWidth = (int) scale(51f, frameWidth);
            // At 720 wide the text box spans 55 to 106, so its center is 80, which is the fixed
            // line's position at that width.
            int x = (int) scale(55f, frameWidth);
            int y = (int) scale(0f, frameWidth);
            Rect textRect = new Rect(x, y, x + textWidth, (int) scale(24f, frameWidth));
            Paint.FontMetrics fontMetrics = dimPaint.getFontMetrics();
            textCenterX = textRect.centerX();
            // Font-metrics top is negative, so subtracting half of top plus bottom from the box
            // center centers the glyphs vertically in the 24-unit box.
            textBaseY = (int) (textRect.centerY() - fontMetrics.top / 2.0F - fontMetrics.bottom / 2.0F);
        }
    }
}
