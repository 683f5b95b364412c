/*
 * Draws an audio waveform with a fixed left trim edge and a draggable right trim handle, and
 * reports the chosen start and end in milliseconds. recordMax ms span the content width between
 * the two margins. startX is the x of music time zero and endX the right edge of the selection, so
 * leftMargin - startX and endX - startX convert to the start and end times. setWaves and
 * setMusicDuration split the samples into one Path per 10000 ms, and onDraw recomputes the scale
 * before replaying work deferred while the view had no width. WaveTrimDrawer paints the paths in
 * four clipped layers plus the handles, TimeLabelDrawer paints the two times, and onTouchEvent
 * moves startX or endX and notifies the TrimListener.
 */
package com.selterel.garvotia.module.tool.camera.record2.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.IModuleToolsService;
import app.apkinfo.DateUtils;
import app.video.module.tool.camera.record.CameraResources;

import java.util.LinkedList;

/**
 * The drawers are built in initialize() from each constructor, after the field initializers have
 * run, because they read displayMetrics and strokeWidth when constructed and onMeasure needs
 * timeLabelDrawer.
 */
public class MusicClipView extends View {
    private DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    private WaveTrimDrawer waveTrimDrawer;
    private TimeLabelDrawer timeLabelDrawer;

    /**
     * Sizes are converted from dp once and truncated to int; at density 3 the 2 dp stroke becomes
     * 6 px and each 40 dp margin becomes 120 px.
     */
    private int strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, displayMetrics);
    private int waveHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 33, displayMetrics);
    private int trimLineWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, displayMetrics);
    private int leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, displayMetrics);
    private int rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, displayMetrics);

    /**
     * Both are overwritten on every onDraw from the real width and hold 1000 until then;
     * maxSelectionWidth is the pixel length of the whole track at the current scale.
     */
    private float maxSelectionWidth = 1000;
    private float contentWidth = 1000;
    private long musicDuration = 20279;

    /**
     * Playback position in music time; drawWaveTrack paints the selection up to this point in the
     * highlight colour.
     */
    private long musicProgress = 0;

    private int maxLimit;
    private int minLimit;
    /**
     * recordMin and recordMax come from getRecordLimit() in initialize, at index 0 and 1.
     * recordMax is the ms that fill contentWidth. recordMin is the shortest selection the handle
     * may leave, and setMinMaxLimit can replace it.
     */
    private int recordMin;
    private int recordMax;

    /**
     * endX is the x of the right trim handle; startX is where music time 0 lies, never right of
     * leftMargin after a drag, and negative once the track is scrolled far enough.
     */
    private float endX = 0;
    private float startX = 0;

    private TrimListener listener;
    /**
     * Values from setStartEnd kept while the view has no width; onDraw replays them once metrics
     * exist.
     */
    private boolean startEndPending;
    private int startPos;
    private int endPos;

    /**
     * Dot is the right trim handle; Bar is any other touch, which scrolls the track; Null holds
     * only before the first touch.
     */
    public enum ControlTarget {
        Dot, Bar, Null
    }

    ;

    public MusicClipView(Context context) {
        super(context);
        initialize();
    }

    public MusicClipView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public MusicClipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    /**
     * Replaces recordMin, which sets the handle drag's lower bound; recordMax stays as loaded from
     * the service.
     */
    public void setMinMaxLimit(int min, int max) {
        minLimit = min;
        maxLimit = max;
        recordMin = min;
    }

    /**
     * The paths are rebuilt because the number of 10000 ms segments and the width of the last one
     * depend on the duration.
     */
    public void setMusicDuration(long duration) {
        musicDuration = duration;
        buildWavePaths();
    }

    /**
     * Only repaints; the progress is converted to x in drawWaveTrack with the current scale.
     */
    public void setMusicProgress(long progress) {
        musicProgress = progress;
        invalidate();
    }

    /**
     * start and end are ms in music time. Example with leftMargin 120, contentWidth 840 and
     * recordMax 60000: start 10000 gives startX = 120 - 140 = -20, and end 40000 gives endX = 560
     * - 20 = 540. contentWidth is whatever the last onDraw set.
     */
    public void setStartEnd(int start, int end) {
        startPos = start;
        endPos = end;
        // Before layout the values are saved and onDraw calls this again after setting
        // contentWidth.
        if (getWidth() == 0) {
            startEndPending = true;
            return;
        }
        startX = leftMargin - start * contentWidth / recordMax;
        endX = (int) (end * contentWidth / recordMax + startX);
        this.invalidate();
    }

    /**
     * Amplitude samples, 400 per 10000 ms segment (one per 25 ms); each value lifts the wave above
     * the midline by waveScale pixels per unit.
     */
    public Float[] waves;

    /**
     * The flag is set here as well, so onDraw rebuilds even if this call ran before layout.
     */
    public void setWaves(Float[] waves) {
        this.waves = waves;
        wavesPending = true;
        buildWavePaths();
    }

    private boolean wavesPending = false;
    private LinkedList<Path> wavePaths = new LinkedList<>();

    /**
     * Truncated to whole pixels before storing: 15.75 dp at density 3 is 47.25, kept as 47.
     */
    private float waveScale = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15.75f, displayMetrics);

    private float waveOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, displayMetrics);

    /**
     * Builds one closed Path per 10000 ms segment in a local space 400 units wide. Each path
     * starts and ends one pixel below the vertical middle and traces the samples above it;
     * drawWave later scales and mirrors it. Example with duration 20279: count is 2, so three
     * paths are made, two full ones and a last one from sample 800 that closes at x = ceil(279 /
     * 25) = 12.
     */
    private void buildWavePaths() {
        if (getWidth() == 0) {
            // view not ready. postpone to when view is ready;
            wavesPending = true;
            return;
        }
        wavePaths.clear();
        invalidate();
        if (waves == null)
            return;
        // count + 1 paths in total; for an exact multiple of 10000 the last one closes at x 0.
        int count = (int) (musicDuration / 10000);
        for (int i = 0; i <= count; i++) {
            if (i != count) {
                Path wavePath = new Path();
                wavePath.moveTo(0, getHeight() / 2 + 1);
                // wx runs to 400 inclusive, so neighbouring paths share their boundary sample;
                // indices past the array end are skipped, which can leave a path with only its
                // baseline points.
                for (int wx = 0; wx <= 400; wx++) {
                    if (i * 400 + wx <= waves.length - 1) {
                        float v = waves[i * 400 + wx];
                        wavePath.lineTo(wx, getHeight() / 2 - waveOffset - waveScale * v);
                    }
                }
                wavePath.lineTo(400, getHeight() / 2 + 1);
                wavePath.close();
                wavePaths.add(wavePath);
            } else {
                Path wavePath = new Path();
                wavePath.moveTo(0, getHeight() / 2 + 1);
                for (int wx = 0; wx <= 400; wx++) {
                    if (i * 400 + wx <= waves.length - 1) {
                        float v = waves[i * 400 + wx];
                        wavePath.lineTo(wx, getHeight() / 2 - waveOffset - waveScale * v);
                    }
                }
                // The partial last segment closes at its true width, one unit per 25 ms, instead
                // of at 400.
                wavePath.lineTo((int) Math.ceil((musicDuration % 10000) / 25f), getHeight() / 2 + 1);
                wavePath.close();
                wavePaths.add(wavePath);
            }
        }
    }

    /**
     * ms of music per pixel, recomputed each draw; drawWave and drawLabels read it after onDraw
     * sets it.
     */
    private float msPerPixel;

    @Override
    public void onDraw(Canvas canvas) {
        // Metrics come first so the deferred rebuild and setStartEnd below use the current width.
        // Example: width 1080 with 120 px margins gives contentWidth 840; with recordMax 60000,
        // msPerPixel is about 71.4 and a 20279 ms track spans about 284 px.
        contentWidth = getWidth() - leftMargin - rightMargin;
        maxSelectionWidth = 1f * contentWidth / recordMax * musicDuration;
        msPerPixel = (float) recordMax / contentWidth;
        if (wavesPending) {
            wavesPending = false;
            buildWavePaths();
        }
        if (startEndPending) {
            startEndPending = false;
            setStartEnd(startPos, endPos);
        }
        // Waves and handles are painted before the labels, so the text sits on top.
        waveTrimDrawer.drawWaveTrack(canvas);
        timeLabelDrawer.drawLabels(canvas);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is fixed at 64 dp whatever the spec; label placement is measured here since it
        // depends only on dp sizes and the font.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, displayMetrics);
        setMeasuredDimension(getMeasuredWidth(), height);
        timeLabelDrawer.measureLabels();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * -1 means no previous point is known, so the first MOVE of a gesture only records its
     * position.
     */
    public int lastTouchX = -1;
    public int lastTouchY = -1;
    private boolean barDragged;
    private boolean dotDragged;
    /**
     * Chosen on DOWN and kept for the whole gesture.
     */
    private ControlTarget touchTarget = ControlTarget.Null;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int mx = (int) event.getX();
        int my = (int) event.getY();
        switch (event.getActionMasked()) {

            // DOWN returns before the bottom of the method, so lastTouchX stays -1 and no delta is
            // applied until the second MOVE.
            case MotionEvent.ACTION_DOWN: {
                if (waveTrimDrawer.hitTestHandle(mx, my)) {
                    touchTarget = ControlTarget.Dot;
                } else {
                    touchTarget = ControlTarget.Bar;
                }
                return true;
            }

            case MotionEvent.ACTION_MOVE: {
                if (lastTouchX != -1 && lastTouchY != -1) {
                    int deltaX = mx - lastTouchX;
                    //根据手指离开的位置来进行操作的移动
                    switch (touchTarget) {

                        // Scrolling moves startX only, so the on-screen selection keeps its width
                        // while its music start and end shift together. Clamping at leftMargin
                        // keeps the start time at or above 0. Clamping at endX - maxSelectionWidth
                        // keeps the music end at or right of the handle.
                        case Bar: {
                            barDragged = true;
                            //处理拖动最左侧位置的情况
                            startX += deltaX;
                            if (startX > leftMargin)
                                startX = leftMargin;
                            if (startX < endX - maxSelectionWidth) {
                                startX = endX - maxSelectionWidth;
                            }
                            invalidate();
                            // Start ms = (leftMargin - startX) * recordMax / contentWidth and end
                            // ms = (endX - startX) times the same factor, sent with commit false
                            // while dragging.
                            if (listener != null) {
                                listener.onBarMoved((int) ((recordMax * 1f / contentWidth * (leftMargin - startX))),
                                        (int) ((recordMax * 1f / contentWidth * (endX - startX))), false);
                            }
                            break;
                        }
                        // The handle is clamped in order: no further right than the right margin,
                        // no longer than the whole track from leftMargin, and at least recordMin
                        // ms plus 1 px from leftMargin. Example with contentWidth 840, recordMax
                        // 60000 and recordMin 5000: the lower bound is 120 + 70 + 1 = 191.
                        case Dot: {
                            dotDragged = true;
                            endX += deltaX;
                            if (endX > getWidth() - rightMargin) {
                                endX = getWidth() - rightMargin;
                            }
                            //处理拖动最右侧修剪点的情况
                            if (endX > leftMargin + maxSelectionWidth) {
                                endX = leftMargin + maxSelectionWidth;
                            }
                            if (endX < leftMargin + (int) (recordMin * 1f / recordMax * contentWidth) + 1) {
                                endX = leftMargin + (int) (recordMin * 1f / recordMax * contentWidth) + 1;
                            }
                            // If the handle passes the music end, the track is pulled left so its
                            // end meets the handle, and barDragged is set so the release also
                            // reports a bar move.
                            if (endX > startX + maxSelectionWidth) {
                                startX = endX - maxSelectionWidth;
                                barDragged = true;
                            }
                            invalidate();
                            if (listener != null) {
                                listener.onDotMoved((int) ((recordMax * 1f / contentWidth * (leftMargin - startX))),
                                        (int) ((recordMax * 1f / contentWidth * (endX - startX))), false);
                            }
                        }
                        default:

                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // On release or cancel, each kind of drag that happened is reported once more with
                // commit true, bar before dot; then the gesture state and label highlight are
                // cleared.
                if (barDragged && listener != null) {
                    listener.onBarMoved((int) ((recordMax * 1f / contentWidth * (leftMargin - startX))),
                            (int) ((recordMax * 1f / contentWidth * (endX - startX))), true);
                }
                if (dotDragged && listener != null) {
                    listener.onDotMoved((int) ((recordMax * 1f / contentWidth * (leftMargin - startX))),
                            (int) ((recordMax * 1f / contentWidth * (endX - startX))), true);
                }
                dotDragged = false;
                barDragged = false;
                lastTouchX = -1;
                lastTouchY = -1;
                invalidate();
                return true;
            }
            // Other actions are consumed without updating the last touch point.
            default:
                return true;
        }
        // Only MOVE reaches here, so the next MOVE measures its delta from this point.
        lastTouchX = mx;
        lastTouchY = my;
        return true;
    }

    public void setListener(TrimListener listener) {
        this.listener = listener;
    }

    /**
     * setMusicDuration here only marks the paths pending, because the view has no width yet;
     * recordMax is loaded before any draw uses it.
     */
    private void initialize() {
        waveTrimDrawer = new WaveTrimDrawer();
        timeLabelDrawer = new TimeLabelDrawer();
        setMusicDuration(musicDuration);
        int[] record = ModuleServiceMgr.getService(IModuleToolsService.class).getRecordLimit();
        recordMax = record[1];
        recordMin = record[0];
    }

    /**
     * 绘制时长的文本，两个文本
     */
    public class TimeLabelDrawer {

        //绘制尺寸 这个是时长的显示的label
        private int labelWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25.5f, displayMetrics);
        public int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, displayMetrics);
        /**
         * normalPaint draws idle labels in translucent white (0x66FFFFFF), and highlightPaint
         * draws them in opaque white during the matching drag; both centre text horizontally on
         * the given x.
         */
        private Paint normalPaint = new Paint();
        private Paint highlightPaint;
        // 坐标
        private int textX;
        /**
         * Baseline point of the left label, set by measureLabels; the right label reuses textY at
         * x = endX.
         */
        private int textY;
        private int textPadding;

        public TimeLabelDrawer() {
            normalPaint.setAntiAlias(true);
            normalPaint.setColor(0x66FFFFFF);
            normalPaint.setTextAlign(Paint.Align.CENTER);
            normalPaint.setTextSize(textSize);

            highlightPaint = new Paint();
            highlightPaint.setAntiAlias(true);
            highlightPaint.setColor(Color.WHITE);
            highlightPaint.setTextAlign(Paint.Align.CENTER);
            highlightPaint.setTextSize(textSize);
        }

        //绘制两个文本label
        public void drawLabels(Canvas canvas) {

            // Same conversion the listener receives, using this frame's msPerPixel, so the labels
            // match the reported times.
            int leftTime = (int) ((leftMargin - startX) * msPerPixel);
            int rightTime = (int) ((endX - startX) * msPerPixel);
            // The left time brightens only while scrolling, since a handle drag alone leaves the
            // start unchanged unless it sets barDragged; the right time changes in both drags.
            canvas.drawText(DateUtils.formatDuration(leftTime), textX, textY, (barDragged) ? highlightPaint : normalPaint);
            canvas.drawText(DateUtils.formatDuration(rightTime), endX, textY, (barDragged || dotDragged) ? highlightPaint : normalPaint);

        }


        //测量文本的位置信息
        public void measureLabels() {
            // The label box spans 27.5 dp to 53 dp across and 0 to 12 dp down. Subtracting half of
            // top plus bottom from the box centre puts the text's vertical middle on that centre,
            // since top is negative. At density 3 the box runs from 82 to 158 across, so textX is
            // 120.
            int offset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 27.5f, displayMetrics);
            Rect to = new Rect(offset, 0, offset + labelWidth, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, displayMetrics));
            Paint.FontMetrics fm = normalPaint.getFontMetrics();
            float top = fm.top;//为基线到字体上边框的距离
            float bottom = fm.bottom;//为基线到字体下边框的距离
            textX = to.centerX();
            textY = (int) (to.centerY() - top / 2 - bottom / 2);//基线中间点的y轴计算公式
        }

        public void reset() {

        }
    }

    /**
     * 绘制音轨上的
     */
    public class WaveTrimDrawer {

        //设置切分的位置
        public int handleInset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 23f, displayMetrics);

        /**
         * Vertical centre of the wave and of both handle bitmaps; drawWave moves the path midline
         * here and mirrors about it.
         */
        public int handleY = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 39.5f, displayMetrics);

        //设置画笔
        public Bitmap leftHandle;
        public Bitmap rightHandle;

        /**
         * wavePaint draws the parts outside the selection at alpha 25, activePaint the selection
         * in white, and selectedPaint the played part in 0xFFE9BC00; edgePaint is passed with the
         * handle bitmaps.
         */
        public Paint wavePaint = new Paint();
        public Paint edgePaint;
        public Paint activePaint = new Paint();
        public Paint selectedPaint = new Paint();
        public Paint fadePaint;

        public WaveTrimDrawer() {
            //所有线条的画笔 白色填充
            edgePaint = new Paint();
            edgePaint.setColor(Color.WHITE);
            edgePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            edgePaint.setStrokeWidth(strokeWidth);

            //编辑区域外的画笔 白色填充
            fadePaint = new Paint();
            fadePaint.setColor(Color.WHITE);
            fadePaint.setAlpha(25);
            fadePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            fadePaint.setStrokeWidth(strokeWidth);

            //音柱的画笔
            wavePaint.setColor(Color.WHITE);
            wavePaint.setAntiAlias(true);
            wavePaint.setAlpha(25);

            activePaint.setColor(Color.WHITE);
            activePaint.setAntiAlias(true);

            selectedPaint.setColor(0xFFE9BC00);
            selectedPaint.setAntiAlias(true);

            // Decoded once per view; hitTestHandle uses rightHandle's size as the touch area.
            leftHandle = BitmapFactory.decodeResource(getResources(), CameraResources.drawable.vid_camera_trim_leftline);
            rightHandle = BitmapFactory.decodeResource(getResources(), CameraResources.drawable.vid_camera_trim_rightline);
        }

        /**
         * Shared by the four clip passes in drawWaveTrack and rewritten before each one.
         */
        public RectF clipRect = new RectF();

        /**
         * 绘制波的路径
         */
        private void drawWave(Canvas canvas, Path path, float trasX, Paint paint) {
            // Copies the path so the cached one stays in unscaled units. The x scale turns 400
            // units into the pixels of 10000 ms: at msPerPixel 71.4 that is 140 px, a factor of
            // 0.35. The translation moves the midline from getHeight()/2 to handleY, and the
            // second draw reflects the path about handleY to paint the lower half.
            Path scaledPath = new Path(path);
            Matrix matrix = new Matrix();
            matrix.postScale(10000f / msPerPixel / 400, 1);
            matrix.postTranslate(trasX, handleY - getHeight() / 2);
            scaledPath.transform(matrix);
            canvas.drawPath(scaledPath, paint);
            matrix.reset();
            matrix.preScale(1f, -1f, 0, handleY);
            scaledPath.transform(matrix);
            canvas.drawPath(scaledPath, paint);
        }

        /**
         * 判断触点是否落在结尾按钮上
         */
        public boolean hitTestHandle(int x, int y) {
            // A box the size of rightHandle centred on (endX, handleY); its edges are exclusive.
            if (x > endX - rightHandle.getWidth() / 2 &&
                    x < endX + rightHandle.getWidth() / 2 &&
                    y > handleY - rightHandle.getHeight() / 2 &&
                    y < handleY + rightHandle.getHeight() / 2) {
                return true;
            }
            return false;
        }

        /**
         * Four clipped passes: left of leftMargin and right of endX faded, the selection in white,
         * then the played part from leftMargin to progressX over it. Because of this order the
         * highlight wins; the handles go last.
         */
        public void drawWaveTrack(Canvas canvas) {
            //绘制左半侧的绘制区域外的音柱
            canvas.save();
            clipRect.left = 0;
            clipRect.right = leftMargin;
            clipRect.top = 0;
            clipRect.bottom = getHeight();
            canvas.clipRect(clipRect);

            //绘制时间区域之前的音柱
            int itemWidthInMs = 10000;
            // trasX and nexTransX are the screen x of a segment's start and end, and segments
            // wholly outside the clip are skipped. With msPerPixel 71.4 and startX -20, segment 1
            // spans 120 to 260.
            for (int index = 0, skip = 1; index < wavePaths.size(); index++, skip++) {
                float trasX = itemWidthInMs * index / msPerPixel + startX;
                float nexTransX = itemWidthInMs * skip / msPerPixel + startX;

                if (nexTransX < 0) {
                    continue;
                }
                if (trasX > leftMargin) {
                    continue;
                }
                drawWave(canvas, wavePaths.get(index), trasX, wavePaint);
            }
            canvas.restore();

            // 右侧绘制区域外的音柱
            canvas.save();
            clipRect.left = endX;
            clipRect.right = getWidth();
            clipRect.top = 0;
            clipRect.bottom = getHeight();
            canvas.clipRect(clipRect);
            for (int index = 0, skip = 1; index < wavePaths.size(); index++, skip++) {
                float trasX = itemWidthInMs * index / msPerPixel + startX;
                float nexTransX = itemWidthInMs * skip / msPerPixel + startX;

                if (trasX > getWidth()) {
                    continue;
                }
                if (nexTransX < endX) {
                    continue;
                }
                drawWave(canvas, wavePaths.get(index), trasX, wavePaint);
            }
            canvas.restore();

            //绘制中间的绘制区域内的音柱
            canvas.save();
            clipRect.left = leftMargin;
            clipRect.right = endX;
            clipRect.top = 0;
            clipRect.bottom = getHeight();
            canvas.clipRect(clipRect);
            for (int index = 0, skip = 1; index < wavePaths.size(); index++, skip++) {
                float trasX = itemWidthInMs * index / msPerPixel + startX;
                float nexTransX = itemWidthInMs * skip / msPerPixel + startX;

                if (trasX > endX) {
                    continue;
                }
                if (nexTransX < leftMargin) {
                    continue;
                }
                drawWave(canvas, wavePaths.get(index), trasX, activePaint);
            }
            canvas.restore();

            //绘制音视频进度上的的绘制区域内的音柱
            float progressX = (musicProgress / msPerPixel) + startX;
            canvas.save();
            clipRect.left = leftMargin;
            clipRect.right = progressX;
            clipRect.top = 0;
            clipRect.bottom = getHeight();
            canvas.clipRect(clipRect);
            for (int index = 0, skip = 1; index < wavePaths.size(); index++, skip++) {
                float trasX = itemWidthInMs * index / msPerPixel + startX;
                float nexTransX = itemWidthInMs * skip / msPerPixel + startX;

                if (trasX > progressX) {
                    continue;
                }
                if (nexTransX < leftMargin) {
                    continue;
                }
                drawWave(canvas, wavePaths.get(index), trasX, selectedPaint);
            }
            canvas.restore();

            // The left handle always sits at leftMargin because the start edge never moves on
            // screen; only the right one follows endX.
            canvas.drawBitmap(leftHandle, leftMargin - leftHandle.getWidth() / 2, handleY - leftHandle.getHeight() / 2, edgePaint);
            canvas.drawBitmap(rightHandle, endX - rightHandle.getWidth() / 2, handleY - rightHandle.getHeight() / 2, edgePaint);
        }

    }

    /**
     * Both values are ms in music time, the selection start and end as computed in onTouchEvent;
     * commit is false on each MOVE and true once on release or cancel.
     */
    public interface TrimListener {
        void onBarMoved(int dragStartOffset, int dragEndOffset, boolean commit);

        void onDotMoved(int dragStartOffset, int dragEndOffset, boolean commit);
    }

}
