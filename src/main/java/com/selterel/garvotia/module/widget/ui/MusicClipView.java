/*
 * Draws an audio trimming strip and reports the chosen start and end times to an OnChangeListener.
 * It shows a mirrored waveform of the whole track that slides horizontally, a fixed left handle at
 * marginLeft, a draggable right handle at dotPos, a progress overlay and two time labels. Layout
 * is in pixels: barPos is the x of track time 0 and scale is milliseconds per pixel, so start =
 * (marginLeft - barPos) * scale and end = (dotPos - barPos) * scale. setWaves and setMusicDuration
 * build one Path per 10-second chunk, setStartEnd places barPos and dotPos, and onTouchEvent moves
 * either the right handle or the whole strip. Work that needs a width is deferred through
 * layoutPending and startEndPending and finished in onDraw, which recomputes the geometry before
 * WaveDrawer and TimeRuler paint.
 */
package com.selterel.garvotia.module.widget.ui;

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

import com.selterel.garvotia.module.widget.R;
import com.selterel.garvotia.module.widget.utils.TimeFormatUtils;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.IModuleToolsService;

import java.util.LinkedList;

public class MusicClipView extends View {
    /**
     * Pixel width between the two margins, recomputed on every onDraw; the initial 1000 only holds
     * until the first draw.
     */
    private float usableWidth = 1000;
    private float amplitudeScale;
    private OnChangeListener listener;
    //用于实现扭动控制器交互
    public int lastX = -1;
    /**
     * A value of -1 in lastX/lastY means no move has been seen since the last up or cancel.
     * ACTION_DOWN does not set them, so the first ACTION_MOVE only records the position and moves
     * nothing.
     */
    public int lastY = -1;
    private int startTime;
    /**
     * These flags are set while a gesture has moved the strip or the right handle. They decide
     * which final callbacks fire on up or cancel and which labels are drawn bright.
     */
    private boolean barTouched;
    private boolean dotTouched;
    //尺寸就绪前暂存起止时间，绘制时再设置
    private boolean startEndPending;
    //尺寸就绪后重建波形
    private boolean layoutPending = false;
    private int maxLimit;
    /**
     * metrics is read by the dp field initializers below, which run in textual order, so it has to
     * stay declared above them.
     */
    private DisplayMetrics metrics = getResources().getDisplayMetrics();
    //用于描边的效果
    private int strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, metrics);
    //控制器大小, unused
    private int thumbSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 33, metrics);
    //滑条拖动控制线的宽度， unused
    private int lineStroke = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, metrics);
    //为滑动控制留的空间
    private int marginLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, metrics);
    private int marginRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, metrics);
    //整段音乐对应的像素宽度，限制两个控制器之间的距离
    private float dotRange = 1000;
    private int minLimit;
    //要裁剪的最少时长
    private int recordMin;
    //最多时长
    private int recordMax;
    //整个音乐时长
    private long duration = 20279;
    //当前播放进度
    private long progress = 0;
    //控制器位置
    private float dotPos = 0;
    private float barPos = 0;
    private LinkedList<Path> wavePaths = new LinkedList<>();
    private ControlTarget target = ControlTarget.Null;
    /**
     * 音频波形数据，每400个值对应10秒
     */
    public Float[] waves;

    public MusicClipView(Context context) {
        super(context);
        init();
    }

    public MusicClipView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MusicClipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The dp value is truncated to whole pixels, then kept as a float; it multiplies each wave
        // sample into a pixel height above the centre line.
        amplitudeScale = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15.75f, metrics);
        waveOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, metrics);
        waveDrawer = new WaveDrawer();
        timeRuler = new TimeRuler();
        // With no width yet this only sets layoutPending, so the paths for the default duration
        // are built on the first draw.
        setMusicDuration(duration);
        
        // getRecordLimit supplies {minimum, maximum} clip length in milliseconds; recordMax
        // decides how many milliseconds the usable width spans.
        int[] recordLimit = ModuleServiceMgr.getService(IModuleToolsService.class).getRecordLimit();
        recordMax = recordLimit[1];
        recordMin = recordLimit[0];
    }

    /**
     * 音频全程波形，绘制分片
     */
    private void buildWavePaths() {
        // A zero width means layout has not happened yet; onDraw rebuilds the paths when it sees
        // layoutPending.
        if (getWidth() == 0) {
            layoutPending = true;
            return;
        }
        wavePaths.clear();
        invalidate();
        // Without samples the list stays empty and no wave is drawn.
        if (waves == null) {
            return;
        }
        Path wavePath;
        // There is one path per started 10-second chunk: time full chunks plus a final partial
        // one, e.g. duration 20279 gives time 2 and three paths.
        int time = (int) (duration / 10000);
        float wave = 0;
        for (int index = 0; index <= time; index = index + 1) {
            if (index != time) {
                wavePath = new Path();
                wavePath.moveTo(0, getHeight() / 2 + 1);
                wave = 0;
                // Path x is in sample units 0..400, 25 ms each. Each point rises from the centre
                // by waveOffset plus amplitudeScale times the sample, and indices past the array
                // end are skipped.
                for (int i = 0; i <= 400; i++) {
                    if (index * 400 + i <= waves.length - 1) {
                        wave = waves[index * 400 + i];
                        wavePath.lineTo(i, getHeight() / 2 - waveOffset - amplitudeScale * wave);
                    }


                }
                // Closing along a baseline 1 px below centre turns the outline into a filled
                // shape; since drawWave mirrors it, the two halves overlap around the centre line.
                wavePath.lineTo(400, getHeight() / 2 + 1);
                wavePath.close();
                wavePaths.add(wavePath);
            } else {
                wavePath = new Path();
                wavePath.moveTo(0, getHeight() / 2 + 1);
                wave = 0;
                for (int i = 0; i <= 400; i++) {
                    if (index * 400 + i <= waves.length - 1) {
                        wave = waves[index * 400 + i];
                        wavePath.lineTo(i, getHeight() / 2 - waveOffset - amplitudeScale * wave);
                    }

                }
                // The last chunk closes at the remainder in samples, e.g. 20279 % 10000 = 279 ms,
                // and 279 / 25 = 11.16, rounded up to 12.
                wavePath.lineTo((int) Math.ceil((duration % 10000) / 25.0f), getHeight() / 2 + 1);
                wavePath.close();
                wavePaths.add(wavePath);
            }

        }

    }

    @Override
    public void onDraw(Canvas canvas) {
        // Geometry comes from the current width on every draw. E.g. width 1240 with 120 px margins
        // gives usableWidth 1000; recordMax 30000 with duration 90000 then gives dotRange 3000 px
        // and scale 30 ms per pixel.
        usableWidth = getWidth() - marginLeft - marginRight;
        dotRange = 1.0f * usableWidth / recordMax * duration;
        scale = 1.0f * recordMax / usableWidth;
        // Pending work runs after the geometry above, because setStartEnd reads usableWidth; each
        // flag is cleared before its call so the work runs once.
        if (layoutPending) {
            layoutPending = false;
            buildWavePaths();
        }
        if (startEndPending) {
            startEndPending = false;
            setStartEnd(startTime, endTime);
        }
        // Waves and handles are painted before the labels so the text stays on top.
        waveDrawer.drawWaves(canvas);
        timeRuler.drawLabels(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is forced to 64 dp whatever the parent asks, then the label position is
        // recomputed from the text metrics.
        int heightMeasureSpec2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, metrics);
        setMeasuredDimension(getMeasuredWidth(), heightMeasureSpec2);
        timeRuler.updateTextPosition();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            // Down only picks the target: a touch inside the right-handle box drags that handle,
            // and anything else drags the whole strip.
            case MotionEvent.ACTION_DOWN:
                if (waveDrawer.hitTest(x, y)) {
                    target = ControlTarget.Dot;
                } else {
                    target = ControlTarget.Bar;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // dx is measured from the previous move event, and no delta is applied until lastX
                // holds a position.
                if (lastX != -1 && lastY != -1) {
                    int dx;
                    dx = x - lastX;
                    switch (target) {
                        case Dot:
                            dotTouched = true;
                            dotPos = dotPos + dx;
                            // Clamps run in this order. First the right edge of the usable area
                            // keeps the selection at most recordMax. Then the track end, placed as
                            // if the strip started at marginLeft. Last, a floor keeps the
                            // selection at least recordMin, e.g. recordMin 3000 at 30 ms per pixel
                            // puts it at marginLeft + 101.
                            dotPos = dotPos > (getWidth() - marginRight) ? (getWidth() - marginRight) : dotPos;
                            dotPos = dotPos > marginLeft + dotRange ? marginLeft + dotRange : dotPos;
                            dotPos = dotPos < marginLeft + (int) (1.0f * recordMin / recordMax * usableWidth) + 1 ? marginLeft + (int) (1.0f * recordMin / recordMax * usableWidth) + 1 : dotPos;
                            // If the handle passes the track end, the strip is pushed left so the
                            // track end sits under the handle; the start time changes as well,
                            // hence barTouched.
                            if (dotPos > barPos + dotRange) {
                                barPos = dotPos - dotRange;
                                barTouched = true;
                            }
                            invalidate();
                            if (listener != null) {
                                // Both callbacks report absolute times in ms: begin = (marginLeft
                                // - barPos) * recordMax / usableWidth and end = (dotPos - barPos)
                                // * recordMax / usableWidth, truncated to int. runEnd is false
                                // while dragging.
                                listener.onDotChanged((int) (recordMax * 1.0f / usableWidth * (marginLeft - barPos)), (int) (recordMax * 1.0f / usableWidth * (dotPos - barPos)), false);
                            }
                            break;
                        case Bar:
                            barTouched = true;
                            barPos = barPos + dx;
                            // barPos never exceeds marginLeft, so the start time cannot go below
                            // zero. It never drops under dotPos - dotRange, so the end time cannot
                            // pass the track end.
                            barPos = barPos > marginLeft ? marginLeft : barPos;
                            barPos = barPos < dotPos - dotRange ? dotPos - dotRange : barPos;
                            invalidate();
                            if (listener != null) {
                                listener.onBarChanged((int) (recordMax * 1.0f / usableWidth * (marginLeft - barPos)), (int) (recordMax * 1.0f / usableWidth * (dotPos - barPos)), false);
                            }
                            break;
                        default:
                            break;
                    }
                }
                lastX = x;
                lastY = y;
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // On release each part that moved reports once more with runEnd true, then the
                // gesture state is reset.
                if (barTouched && listener != null) {
                    listener.onBarChanged((int) (recordMax * 1.0f / usableWidth * (marginLeft - barPos)), (int) (recordMax * 1.0f / usableWidth * (dotPos - barPos)), true);
                }
                if (dotTouched && listener != null) {
                    listener.onDotChanged((int) (recordMax * 1.0f / usableWidth * (marginLeft - barPos)), (int) (recordMax * 1.0f / usableWidth * (dotPos - barPos)), true);
                }
                dotTouched = false;
                barTouched = false;
                lastX = -1;
                lastY = -1;
                invalidate();
                break;
        }
        // Every event is consumed so the view keeps receiving the rest of the gesture after
        // ACTION_DOWN.
        return true;
    }

    public void setListener(OnChangeListener listener) {
        this.listener = listener;
    }

    public void setMinMaxLimit(int min, int max) {
        this.minLimit = min;
        this.maxLimit = max;
        // Only recordMin takes the new minimum; recordMax keeps the value read from the service in
        // init.
        this.recordMin = min;
    }

    public void setMusicDuration(long duration) {
        this.duration = duration;
        buildWavePaths();
    }

    public void setMusicProgress(long progress) {
        this.progress = progress;
        invalidate();
    }

    public void setStartEnd(int begin, int end) {
        startTime = begin;
        endTime = end;
        // Before layout the times are stored and applied later from onDraw.
        if (getWidth() == 0) {
            startEndPending = true;
            return;
        }
        // This is the inverse of the callback formula and uses usableWidth from the last onDraw.
        // E.g. begin 15000 and end 45000 at 30 ms per pixel with marginLeft 120 give barPos 120 -
        // 500 = -380 and dotPos 1500 - 380 = 1120, truncated to whole pixels.
        barPos = marginLeft - 1.0f * begin * usableWidth / recordMax;
        dotPos = (int) (1.0f * end * usableWidth / recordMax + barPos);
        invalidate();
    }

    private int endTime;

    /**
     * Setting layoutPending before building also makes the next onDraw build the paths again, once
     * a width is known.
     */
    public void setWaves(Float[] waves) {
        this.waves = waves;
        layoutPending = true;
        buildWavePaths();
    }

    //比例尺， 与短波形对应
    private float scale;
    //执行音频波形绘制
    private WaveDrawer waveDrawer;
    //刻度绘制
    private TimeRuler timeRuler;
    /**
     * Gap in pixels between the centre line and the wave, applied to each mirrored half.
     */
    private float waveOffset;

    public interface OnChangeListener {
        /**
         * beginTime and endTime are absolute positions in the track, not a length. runEnd is true
         * only for the report sent when the finger lifts or the gesture is cancelled.
         */
        void onDotChanged(int beginTime, int endTime, boolean runEnd);

        void onBarChanged(int beginTime, int endTime, boolean runEnd);
    }

    //按下或者滑动的目标，Null表示无
    public enum ControlTarget {
        Dot,
        Bar,
        Null
    }

    /**
     * Paints the wave chunks in four clipped passes plus the two handle bitmaps, reading the outer
     * view's barPos, dotPos, scale and progress directly.
     */
    public class WaveDrawer {
        public Paint strokePaint;
        public Paint fillPaint;
        public Bitmap leftHandle;
        public Bitmap rightHandle;
        public int handleOffset;
        //控制器中心的纵坐标
        public int handleY;
        public Paint waveFillPaint;
        public Paint highlightPaint;
        public Paint progressPaint;
        public RectF rectF;

        public WaveDrawer() {
            handleOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 23, metrics);
            handleY = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 39.5f, metrics);
            waveFillPaint = new Paint();
            highlightPaint = new Paint();
            progressPaint = new Paint();
            rectF = new RectF();
            strokePaint = new Paint();
            strokePaint.setColor(Color.WHITE);
            strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            strokePaint.setStrokeWidth(strokeWidth);

            fillPaint = new Paint();
            fillPaint.setColor(Color.WHITE);
            fillPaint.setAlpha(25);
            fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            fillPaint.setStrokeWidth(strokeWidth);

            waveFillPaint.setColor(Color.WHITE);
            waveFillPaint.setAntiAlias(true);
            waveFillPaint.setAlpha(25);
            highlightPaint.setColor(Color.WHITE);
            highlightPaint.setAntiAlias(true);
            progressPaint.setColor(0xFFE9BC00);
            progressPaint.setAntiAlias(true);
            // Handle bitmaps are decoded once here; hitTest and drawWaves use their sizes to
            // centre them on handleY.
            leftHandle = BitmapFactory.decodeResource(getResources(), R.drawable.vid_camera_trim_leftline);
            rightHandle = BitmapFactory.decodeResource(getResources(), R.drawable.vid_camera_trim_rightline);
        }

        private void drawWave(Canvas canvas, Path path, float translateX, Paint paint) {
            // Works on a copy so the cached chunk path keeps its sample-unit coordinates.
            Path p = new Path(path);
            Matrix m = new Matrix();
            //这里是将波形原来一秒为单位转化成10秒为单位
            m.postScale((10000 * 1.0f) / scale / 400, 1);
            m.postTranslate(translateX, handleY - getHeight() / 2);
            p.transform(m);
            canvas.drawPath(p, paint);
            // After the reset the matrix only mirrors about y = handleY, so drawing the already
            // placed path again gives the lower half.
            m.reset();
            //翻转
            m.preScale(1, -1, 0, handleY);
            p.transform(m);
            canvas.drawPath(p, paint);
        }

        public boolean hitTest(int x, int y) {
            // Returns true inside a box the size of rightHandle centred on (dotPos, handleY); the
            // bounds are strict.
            return x > dotPos - rightHandle.getWidth() / 2 && x < dotPos + rightHandle.getWidth() / 2 &&
                    y > handleY - rightHandle.getHeight() / 2 && y < handleY + rightHandle.getHeight() / 2;
        }

        /**
         * Chunk i spans from barPos + i * 10000 / scale to one chunk width further; each pass
         * skips chunks lying wholly outside its clip.
         */
        public void drawWaves(Canvas canvas) {
            canvas.save();
            // Pass one draws the dim wave left of the fixed left handle, the part before the
            // selection.
            rectF.left = 0;
            rectF.right = marginLeft;
            rectF.top = 0;
            rectF.bottom = getHeight();
            canvas.clipRect(rectF);//裁减矩形，绘制透明波
            for (int index = 0; index < wavePaths.size(); index++) {
                float translateX = barPos + index * 10000 / scale;
                float endX = barPos + (index + 1) * 10000 / scale;
                if (endX < 0 || translateX > marginLeft) {
                    continue;
                }
                drawWave(canvas, wavePaths.get(index), translateX, waveFillPaint);
            }
            canvas.restore();

            // Pass two draws the dim wave right of the right handle.
            canvas.save();
            rectF.left = dotPos;
            rectF.right = getWidth();
            rectF.top = 0;
            rectF.bottom = getHeight();
            canvas.clipRect(rectF);//裁减矩形，绘制透明波
            for (int index = 0; index < wavePaths.size(); index++) {
                float translateX = barPos + index * 10000 / scale;
                float endX = barPos + (index + 1) * 10000 / scale;
                if (translateX > getWidth() || endX < dotPos) {
                    continue;
                }
                drawWave(canvas, wavePaths.get(index), translateX, waveFillPaint);
            }
            canvas.restore();

            // Pass three draws the selected part between the handles in white.
            canvas.save();
            rectF.left = marginLeft;
            rectF.right = dotPos;
            rectF.top = 0;
            rectF.bottom = getHeight();
            canvas.clipRect(rectF);//裁减矩形，绘制白色波形，被选中的波形
            for (int index = 0; index < wavePaths.size(); index++) {
                float translateX = barPos + index * 10000 / scale;
                float endX = barPos + (index + 1) * 10000 / scale;
                if (translateX > dotPos || endX < marginLeft) {
                    continue;
                }
                drawWave(canvas, wavePaths.get(index), translateX, highlightPaint);
            }
            canvas.restore();

            // progress is an absolute track time, so it maps to x the same way as the handles. The
            // yellow pass overdraws the selected wave up to that x and draws nothing while progX
            // is left of marginLeft.
            float progX = progress / scale + barPos;
            canvas.save();
            rectF.left = marginLeft;//整个绘制都以marginLeft为起点
            rectF.right = progX;
            rectF.top = 0;
            rectF.bottom = getHeight();
            canvas.clipRect(rectF);//裁减矩形，绘制被选中的波，且在进度条的下面
            for (int index = 0; index < wavePaths.size(); index++) {
                float translateX = barPos + index * 10000 / scale;
                float endX = barPos + (index + 1) * 10000 / scale;
                if (translateX > progX || endX < marginLeft) {
                    continue;
                }
                drawWave(canvas, wavePaths.get(index), translateX, progressPaint);
            }
            canvas.restore();

            // Handles are drawn last, centred on handleY: the left one never moves and the right
            // one follows dotPos.
            canvas.drawBitmap(leftHandle, marginLeft - leftHandle.getWidth() / 2, handleY - leftHandle.getHeight() / 2, strokePaint);
            canvas.drawBitmap(rightHandle, dotPos - rightHandle.getWidth() / 2, handleY - rightHandle.getHeight() / 2, strokePaint);
        }
    }

    //刻度标示类
    public class TimeRuler {

        /**
         * dimPaint is used at rest and brightPaint while the related value is being dragged; both
         * centre text on the given x.
         */
        private Paint dimPaint;
        private Paint brightPaint;
        private int rulerWidth;
        private int textX;
        private int textY;
        private int textBase;

        public int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, metrics);

        public void reset() {
        }

        public TimeRuler() {
            rulerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25.5f, metrics);

            dimPaint = new Paint();
            dimPaint.setAntiAlias(true);
            dimPaint.setColor(0x66ffffff);
            dimPaint.setTextAlign(Paint.Align.CENTER);
            dimPaint.setTextSize(textSize);

            brightPaint = new Paint();
            brightPaint.setAntiAlias(true);
            brightPaint.setColor(Color.WHITE);
            brightPaint.setTextAlign(Paint.Align.CENTER);
            brightPaint.setTextSize(textSize);
        }

        public void drawLabels(Canvas canvas) {
            // The left label shows the start time at the fixed text position and is bright only
            // when the strip moved. The right label shows the end time centred over the right
            // handle and brightens for either drag, since both change it.
            canvas.drawText(TimeFormatUtils.formatMillis((int) ((marginLeft - barPos) * scale)), textX, textY, (barTouched ? brightPaint :
                    dimPaint));
            canvas.drawText(TimeFormatUtils.formatMillis((int) ((dotPos - barPos) * scale)), dotPos, textY, (barTouched || dotTouched ? brightPaint :
                    dimPaint));
        }

        public void updateTextPosition() {
            // The left label box runs from 27.5 dp to 27.5 + 25.5 dp horizontally and from 0 to 12
            // dp vertically; textX is its centre.
            int ltwd = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 27.5f, metrics);
            int lttm = 0;
            int rtwd = ltwd + rulerWidth;
            int rtbm = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, metrics);
            Rect rcLeftText = new Rect(ltwd, lttm, rtwd, rtbm);

            Paint.FontMetrics fontMetrics = dimPaint.getFontMetrics();
            float top = fontMetrics.top;
            float bottom = fontMetrics.bottom;

            textX = rcLeftText.centerX();
            // This baseline centres the font's top..bottom span on the box: e.g. centerY 18, top
            // -12 and bottom 3 give 18 + 6 - 1.5 = 22.5, stored as 22.
            textY = (int) (rcLeftText.centerY() - top / 2 - bottom / 2);
        }
    }
}
