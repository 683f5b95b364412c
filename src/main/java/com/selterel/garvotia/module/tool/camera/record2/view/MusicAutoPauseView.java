/*
 * Draws a music timeline with a draggable auto-pause mark and reports where the user moves it. The
 * outer view maps time units to x positions using the shown range (showStart to showEnd), the left
 * and right margins and the measured width. The inner WaveRenderer reads that shared state through
 * static accessors and paints either the waveform or, when there is no wave data, two tiled bars.
 * Wave data from setWaves becomes one Path per 10000 time units; while the width is still 0, the
 * path build and range setup are postponed to the start of onDraw. Touch moves shift the mark,
 * clamp it between the recorded position and the range end, and convert it back to time for the
 * ProgressListener.
 */
package com.selterel.garvotia.module.tool.camera.record2.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import app.video.module.tool.camera.record.CameraResources;

import java.util.LinkedList;

public class MusicAutoPauseView extends View
{
    private DisplayMetrics displayMetrics;
    private int lineStrokeWidth;
    private int barHeight;
    private int dotSize;
    private int leftMargin;
    private int rightMargin;
    private int maxLimit;
    private int minLimit;
    /**
     * Pixel length of the whole music at the current zoom: onDraw sets it to usableWidth /
     * rangeLength * musicDuration.
     */
    private float totalDuration;
    /**
     * Width left for the timeline after both margins. It is recomputed at the start of every
     * onDraw, so setters called between draws use the previous frame's value.
     */
    private float usableWidth;
    /**
     * Time units per pixel (rangeLength / usableWidth); dividing a time by it gives that time's
     * pixel distance from its origin.
     */
    private float zoomRatio;
    private long musicDuration;
    private ProgressListener listener;
    private long musicProgress;
    private long recordProgress;
    private boolean dragging;
    /**
     * Minimum gap, in time units, that a drag keeps between the recorded position and the
     * auto-pause mark.
     */
    private int dotOffset;
    private ControlTarget touchTarget;
    /**
     * Length of the shown range, showEnd - showStart. It is a divisor in every time and pixel
     * conversion, so setMinMaxLimit or setShowRange must set it before the first draw.
     */
    private int rangeLength;
    private int showStart;
    private int showEnd;
    private float showEndX;
    /**
     * Starts true so that the first onDraw applies showStart and showEnd once the width is known.
     */
    private boolean needsRangeUpdate;
    /**
     * -1 means no move has been seen yet in the current gesture; lastTouchY uses the same
     * sentinel.
     */
    public int lastTouchX;
    public int lastTouchY;
    /**
     * Pixel x of time 0, chosen so that showStart lands on leftMargin; it is negative when
     * showStart is far enough past 0.
     */
    private float offsetX;
    private WaveRenderer waveRenderer;
    /**
     * Pixel x of the auto-pause mark; the drag, setAutoPauseProgress and setShowRange all write
     * it.
     */
    private float autoPauseX;
    public Float[] waves;
    private float waveBaseline;
    private float waveScale;
    /**
     * Set when a path build is requested while the width is 0, so that onDraw can run it later.
     */
    private boolean needsWaveRebuild;
    /**
     * One closed Path per 10000 time units of music, in sample coordinates (x 0 to 400), filled by
     * buildWavePaths.
     */
    private LinkedList<Path> wavePaths;

    /**
     * Paints the timeline from the outer view's state; it holds no time values of its own, only
     * paints, sizes and the mark bitmap.
     */
    public class WaveRenderer
    {
        public Paint leftBarPaint;
        public Paint rightBarPaint;
        public int dotOffset;
        public int barThickness;
        public Paint activeWavePaint;
        public Paint selectedWavePaint;
        public Paint inactiveWavePaint;
        public RectF clipRect;
        public Paint dotPaint;
        public Bitmap lineBitmap;
        private Matrix shaderMatrix;
        public int centerY;

        public WaveRenderer() {
            this.leftBarPaint = new Paint();
            this.rightBarPaint = new Paint();
            // applyDimension unit 1 is dp, so these sizes are scaled to the screen density.
            this.dotOffset = (int)TypedValue.applyDimension(1, 23.0f, MusicAutoPauseView.getDisplayMetrics(MusicAutoPauseView.this));
            // Vertical center of the waveform and bars; with the 64dp height from onMeasure, it
            // sits below the view's middle.
            this.centerY = (int)TypedValue.applyDimension(1, 39.5f, MusicAutoPauseView.getDisplayMetrics(MusicAutoPauseView.this));
            this.barThickness = (int)TypedValue.applyDimension(1, 22.0f, MusicAutoPauseView.getDisplayMetrics(MusicAutoPauseView.this));
            (this.activeWavePaint = new Paint()).setColor(-13421773);
            this.activeWavePaint.setAntiAlias(true);
            (this.selectedWavePaint = new Paint()).setColor(-6710887);
            this.selectedWavePaint.setAntiAlias(true);
            (this.inactiveWavePaint = new Paint()).setColor(-1459200);
            this.inactiveWavePaint.setAntiAlias(true);
            this.clipRect = new RectF();
            this.dotPaint = new Paint();
            // Bitmap of the auto-pause mark; its size also sets the touch box in isDotHit.
            this.lineBitmap = BitmapFactory.decodeResource(MusicAutoPauseView.this.getResources(), CameraResources.drawable.vid_camera_auto_pause_line);
            this.shaderMatrix = new Matrix();
            (this.rightBarPaint = new Paint()).setShader(new BitmapShader(BitmapFactory.decodeResource(MusicAutoPauseView.this.getResources(), CameraResources.drawable.vid_camera_auto_puase_unrecord), Shader.TileMode.REPEAT, Shader.TileMode.CLAMP));
            (this.leftBarPaint = new Paint()).setShader(new BitmapShader(BitmapFactory.decodeResource(MusicAutoPauseView.this.getResources(), CameraResources.drawable.vid_camera_auto_puase_unrecord), Shader.TileMode.REPEAT, Shader.TileMode.CLAMP));
            // Both bar paints tile the same bitmap, repeated along x and clamped along y. Only the
            // left paint, used for the recorded part, gets alpha 51 of 255.
            this.leftBarPaint.setAlpha(51);
        }

        // Draws a 10-second wave segment and its mirror image around centerY.
        private void drawWavePath(final Canvas canvas, final Path pathSrc, final float trasX, final Paint paint) {
            // Copies the cached path so that the per-frame scale and shift never change the stored
            // samples.
            final Path path = new Path(pathSrc);
            final Matrix matrix = new Matrix();
            // The x scale is pixels per sample, because 10000 time units span 10000 / zoomRatio
            // pixels and hold 400 samples. For example, zoomRatio 20 gives 10000 / 20 / 400 = 1.25
            // px per sample, so a full segment is 500 px wide.
            matrix.postScale(10000.0f / MusicAutoPauseView.getZoomRatio(MusicAutoPauseView.this) / 400.0f, 1.0f);
            // Paths are built around height / 2; this shift moves that line onto centerY.
            matrix.postTranslate(trasX, (float)(this.centerY - MusicAutoPauseView.this.getHeight() / 2));
            path.transform(matrix);
            canvas.drawPath(path, paint);
            matrix.reset();
            // The second draw mirrors the already placed path about y = centerY, so the wave is
            // symmetric above and below that line.
            matrix.preScale(1.0f, -1.0f, 0.0f, (float)this.centerY);
            path.transform(matrix);
            canvas.drawPath(path, paint);
        }

        /**
         * The hit box reaches three bitmap widths left and right of the mark and one bitmap height
         * above and below centerY; the edges themselves do not count.
         */
        public boolean isDotHit(final int x, final int y) {
            return x > MusicAutoPauseView.getAutoPauseX(MusicAutoPauseView.this) - this.lineBitmap.getWidth() * 3 && x < MusicAutoPauseView.getAutoPauseX(MusicAutoPauseView.this) + this.lineBitmap.getWidth() * 3 && y > this.centerY - this.lineBitmap.getHeight() && y < this.centerY + this.lineBitmap.getHeight();
        }

        public void draw(final Canvas canvas) {
            // Both positions use x = time / zoomRatio + origin, but the recorded position is
            // measured from leftMargin and the music position from offsetX.
            final float recordX = MusicAutoPauseView.getRecordProgress(MusicAutoPauseView.this) / MusicAutoPauseView.getZoomRatio(MusicAutoPauseView.this) + MusicAutoPauseView.getLeftMargin(MusicAutoPauseView.this);
            final float musicX = MusicAutoPauseView.getMusicProgress(MusicAutoPauseView.this) / MusicAutoPauseView.getZoomRatio(MusicAutoPauseView.this) + MusicAutoPauseView.getOffsetX(MusicAutoPauseView.this);
            // With wave paths, the waveform is drawn three times under different clips; without
            // them, two flat bars are drawn instead.
            if (MusicAutoPauseView.getWavePaths(MusicAutoPauseView.this) != null && MusicAutoPauseView.getWavePaths(MusicAutoPauseView.this).size() != 0) {
                // Recorded part: from the left margin up to the record position.
                canvas.save();
                this.clipRect.left = (float)MusicAutoPauseView.getLeftMargin(MusicAutoPauseView.this);
                this.clipRect.right = recordX;
                this.clipRect.top = 0.0f;
                this.clipRect.bottom = (float)MusicAutoPauseView.this.getHeight();
                canvas.clipRect(this.clipRect);
                for (int i = 0; i < MusicAutoPauseView.getWavePaths(MusicAutoPauseView.this).size(); ++i) {
                    // Pixel span of segment i. Segments wholly outside the clip are skipped, since
                    // the clip would hide them anyway.
                    final float segmentStart = i * 10000 / MusicAutoPauseView.getZoomRatio(MusicAutoPauseView.this) + MusicAutoPauseView.getOffsetX(MusicAutoPauseView.this);
                    final float segmentEnd = (i + 1) * 10000 / MusicAutoPauseView.getZoomRatio(MusicAutoPauseView.this) + MusicAutoPauseView.getOffsetX(MusicAutoPauseView.this);
                    if (!(segmentStart > recordX) && !(segmentEnd < MusicAutoPauseView.getLeftMargin(MusicAutoPauseView.this))) {
                        this.drawWavePath(canvas, (Path)MusicAutoPauseView.getWavePaths(MusicAutoPauseView.this).get(i), segmentStart, this.activeWavePaint);
                    }
                }
                canvas.restore();
                // Not yet recorded part: from the record position up to the end of the shown range.
                canvas.save();
                this.clipRect.left = recordX;
                this.clipRect.right = MusicAutoPauseView.getShowEndX(MusicAutoPauseView.this);
                this.clipRect.top = 0.0f;
                this.clipRect.bottom = (float)MusicAutoPauseView.this.getHeight();
                canvas.clipRect(this.clipRect);
                for (int j = 0; j < MusicAutoPauseView.getWavePaths(MusicAutoPauseView.this).size(); ++j) {
                    final float segmentStart = j * 10000 / MusicAutoPauseView.getZoomRatio(MusicAutoPauseView.this) + MusicAutoPauseView.getOffsetX(MusicAutoPauseView.this);
                    final float segmentEnd = (j + 1) * 10000 / MusicAutoPauseView.getZoomRatio(MusicAutoPauseView.this) + MusicAutoPauseView.getOffsetX(MusicAutoPauseView.this);
                    if (!(segmentStart > MusicAutoPauseView.getShowEndX(MusicAutoPauseView.this)) && !(segmentEnd < recordX)) {
                        this.drawWavePath(canvas, (Path)MusicAutoPauseView.getWavePaths(MusicAutoPauseView.this).get(j), segmentStart, this.selectedWavePaint);
                    }
                }
                canvas.restore();
                // Currently playing part: from the record position up to the music position.
                canvas.save();
                // This pass is drawn last, so between the record and music positions its color
                // covers the one from the previous pass.
                this.clipRect.left = recordX;
                this.clipRect.right = musicX;
                this.clipRect.top = 0.0f;
                this.clipRect.bottom = (float)MusicAutoPauseView.this.getHeight();
                canvas.clipRect(this.clipRect);
                for (int k = 0; k < MusicAutoPauseView.getWavePaths(MusicAutoPauseView.this).size(); ++k) {
                    final float segmentStart = k * 10000 / MusicAutoPauseView.getZoomRatio(MusicAutoPauseView.this) + MusicAutoPauseView.getOffsetX(MusicAutoPauseView.this);
                    final float segmentEnd = (k + 1) * 10000 / MusicAutoPauseView.getZoomRatio(MusicAutoPauseView.this) + MusicAutoPauseView.getOffsetX(MusicAutoPauseView.this);
                    if (!(segmentStart > musicX) && !(segmentEnd < recordX)) {
                        this.drawWavePath(canvas, (Path)MusicAutoPauseView.getWavePaths(MusicAutoPauseView.this).get(k), segmentStart, this.inactiveWavePaint);
                    }
                }
                canvas.restore();
            } else {
                // Shifts the shader so the bitmap's top edge lines up with the bar's top edge.
                this.shaderMatrix.setTranslate(0.0f, (float)(this.centerY - this.barThickness / 2));
                this.rightBarPaint.getShader().setLocalMatrix(this.shaderMatrix);
                this.leftBarPaint.getShader().setLocalMatrix(this.shaderMatrix);
                this.clipRect.left = (float)MusicAutoPauseView.getLeftMargin(MusicAutoPauseView.this);
                this.clipRect.right = recordX;
                this.clipRect.top = (float)(this.centerY - this.barThickness / 2);
                this.clipRect.bottom = (float)(this.centerY + this.barThickness / 2);
                // clipRect is reused here as the bar's rectangle, not as a clip.
                canvas.drawRect(this.clipRect, this.leftBarPaint);
                this.clipRect.left = recordX;
                this.clipRect.right = MusicAutoPauseView.getShowEndX(MusicAutoPauseView.this);
                this.clipRect.top = (float)(this.centerY - this.barThickness / 2);
                this.clipRect.bottom = (float)(this.centerY + this.barThickness / 2);
                canvas.drawRect(this.clipRect, this.rightBarPaint);
            }
            // The mark is drawn in both cases, centered on autoPauseX and centerY.
            canvas.drawBitmap(this.lineBitmap, MusicAutoPauseView.getAutoPauseX(MusicAutoPauseView.this) - this.lineBitmap.getWidth() / 2, (float)(this.centerY - this.lineBitmap.getHeight() / 2), this.dotPaint);
        }
    }

    /**
     * Records which control a gesture started on; only Dot reacts to moves.
     */
    public enum ControlTarget
    {
        Dot,
        Null
    }

    public interface ProgressListener
    {
        /**
         * progress is the mark's time value. released is false during moves and true on finger up
         * or cancel after a drag.
         */
        void onProgressChanged(int progress, boolean released);
    }

    /**
     * The sizes below are given in dp and converted to pixels before initialize creates the
     * renderer.
     */
    public MusicAutoPauseView(final Context context) {
        super(context);
        this.lineStrokeWidth = 2;
        this.barHeight = 33;
        this.dotSize = 3;
        this.leftMargin = 40;
        this.rightMargin = 40;
        this.totalDuration = 1000.0f;
        this.usableWidth = 1000.0f;
        this.musicDuration = 20279L;
        this.musicProgress = 0L;
        this.recordProgress = 0L;
        this.dragging = false;
        this.dotOffset = 100;
        this.showEndX = 0.0f;
        this.autoPauseX = 0.0f;
        this.offsetX = 0.0f;
        this.showStart = 0;
        this.showEnd = 0;
        this.needsRangeUpdate = true;
        this.needsWaveRebuild = false;
        this.wavePaths = new LinkedList<Path>();
        this.waveScale = 15.75f;
        this.waveBaseline = 0.5f;
        this.lastTouchX = -1;
        this.lastTouchY = -1;
        this.touchTarget = ControlTarget.Null;
        this.displayMetrics = this.getResources().getDisplayMetrics();
        this.lineStrokeWidth = (int)TypedValue.applyDimension(1, (float)this.lineStrokeWidth, this.displayMetrics);
        this.barHeight = (int)TypedValue.applyDimension(1, (float)this.barHeight, this.displayMetrics);
        this.dotSize = (int)TypedValue.applyDimension(1, (float)this.dotSize, this.displayMetrics);
        this.leftMargin = (int)TypedValue.applyDimension(1, (float)this.leftMargin, this.displayMetrics);
        this.rightMargin = (int)TypedValue.applyDimension(1, (float)this.rightMargin, this.displayMetrics);
        // The int casts drop fractions, so waveBaseline of 0.5dp becomes 0 px at densities below
        // 2.
        this.waveScale = (int)TypedValue.applyDimension(1, this.waveScale, this.displayMetrics);
        this.waveBaseline = (int)TypedValue.applyDimension(1, this.waveBaseline, this.displayMetrics);
        // Must come after displayMetrics is set, because WaveRenderer reads it. The width is still
        // 0 here, so the wave build is only flagged.
        this.initialize();
    }

    /**
     * Same setup as the one-argument constructor.
     */
    public MusicAutoPauseView(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        this.lineStrokeWidth = 2;
        this.barHeight = 33;
        this.dotSize = 3;
        this.leftMargin = 40;
        this.rightMargin = 40;
        this.totalDuration = 1000.0f;
        this.usableWidth = 1000.0f;
        this.musicDuration = 20279L;
        this.musicProgress = 0L;
        this.recordProgress = 0L;
        this.dragging = false;
        this.dotOffset = 100;
        this.showEndX = 0.0f;
        this.autoPauseX = 0.0f;
        this.offsetX = 0.0f;
        this.showStart = 0;
        this.showEnd = 0;
        this.needsRangeUpdate = true;
        this.needsWaveRebuild = false;
        this.wavePaths = new LinkedList<Path>();
        this.waveScale = 15.75f;
        this.waveBaseline = 0.5f;
        this.lastTouchX = -1;
        this.lastTouchY = -1;
        this.touchTarget = ControlTarget.Null;
        this.displayMetrics = this.getResources().getDisplayMetrics();
        this.lineStrokeWidth = (int)TypedValue.applyDimension(1, (float)this.lineStrokeWidth, this.displayMetrics);
        this.barHeight = (int)TypedValue.applyDimension(1, (float)this.barHeight, this.displayMetrics);
        this.dotSize = (int)TypedValue.applyDimension(1, (float)this.dotSize, this.displayMetrics);
        this.leftMargin = (int)TypedValue.applyDimension(1, (float)this.leftMargin, this.displayMetrics);
        this.rightMargin = (int)TypedValue.applyDimension(1, (float)this.rightMargin, this.displayMetrics);
        this.waveScale = (int)TypedValue.applyDimension(1, this.waveScale, this.displayMetrics);
        this.waveBaseline = (int)TypedValue.applyDimension(1, this.waveBaseline, this.displayMetrics);
        this.initialize();
    }

    /**
     * Same setup as the one-argument constructor.
     */
    public MusicAutoPauseView(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.lineStrokeWidth = 2;
        this.barHeight = 33;
        this.dotSize = 3;
        this.leftMargin = 40;
        this.rightMargin = 40;
        this.totalDuration = 1000.0f;
        this.usableWidth = 1000.0f;
        this.musicDuration = 20279L;
        this.musicProgress = 0L;
        this.recordProgress = 0L;
        this.dragging = false;
        this.dotOffset = 100;
        this.showEndX = 0.0f;
        this.autoPauseX = 0.0f;
        this.offsetX = 0.0f;
        this.showStart = 0;
        this.showEnd = 0;
        this.needsRangeUpdate = true;
        this.needsWaveRebuild = false;
        this.wavePaths = new LinkedList<Path>();
        this.waveScale = 15.75f;
        this.waveBaseline = 0.5f;
        this.lastTouchX = -1;
        this.lastTouchY = -1;
        this.touchTarget = ControlTarget.Null;
        this.displayMetrics = this.getResources().getDisplayMetrics();
        this.lineStrokeWidth = (int)TypedValue.applyDimension(1, (float)this.lineStrokeWidth, this.displayMetrics);
        this.barHeight = (int)TypedValue.applyDimension(1, (float)this.barHeight, this.displayMetrics);
        this.dotSize = (int)TypedValue.applyDimension(1, (float)this.dotSize, this.displayMetrics);
        this.leftMargin = (int)TypedValue.applyDimension(1, (float)this.leftMargin, this.displayMetrics);
        this.rightMargin = (int)TypedValue.applyDimension(1, (float)this.rightMargin, this.displayMetrics);
        this.waveScale = (int)TypedValue.applyDimension(1, this.waveScale, this.displayMetrics);
        this.waveBaseline = (int)TypedValue.applyDimension(1, this.waveBaseline, this.displayMetrics);
        this.initialize();
    }

    // Static accessors used by the inner renderer.
    public static DisplayMetrics getDisplayMetrics(final MusicAutoPauseView view) {
        return view.displayMetrics;
    }

    public static float getZoomRatio(final MusicAutoPauseView view) {
        return view.zoomRatio;
    }

    public static long getRecordProgress(final MusicAutoPauseView view) {
        return view.recordProgress;
    }

    public static int getLeftMargin(final MusicAutoPauseView view) {
        return view.leftMargin;
    }

    public static long getMusicProgress(final MusicAutoPauseView view) {
        return view.musicProgress;
    }

    public static float getOffsetX(final MusicAutoPauseView view) {
        return view.offsetX;
    }

    public static LinkedList getWavePaths(final MusicAutoPauseView view) {
        return view.wavePaths;
    }

    public static float getShowEndX(final MusicAutoPauseView view) {
        return view.showEndX;
    }

    public static float getAutoPauseX(final MusicAutoPauseView view) {
        return view.autoPauseX;
    }

    /**
     * Creates the renderer and passes the default duration through setMusicDuration, which queues
     * a wave build.
     */
    private void initialize() {
        this.waveRenderer = new WaveRenderer();
        this.setMusicDuration(this.musicDuration);
    }

    // Builds one path of 400 wave samples for every 10 seconds of music.
    private void buildWavePaths() {
        // Paths depend on getHeight, so without a laid-out size the build is postponed to onDraw.
        if (this.getWidth() == 0) {
            this.needsWaveRebuild = true;
            return;
        }
        this.wavePaths.clear();
        // Invalidates even without wave data, so clearing the paths switches drawing to the bar
        // fallback.
        this.invalidate();
        if (this.waves == null) {
            return;
        }
        // Makes one segment per full 10000 units plus a final partial one, so segmentCount + 1
        // paths. For example, 20279 gives segmentCount 2 and three paths.
        final int segmentCount = (int)(this.musicDuration / 10000L);
        for (int i = 0; i <= segmentCount; ++i) {
            if (i != segmentCount) {
                final Path path = new Path();
                // Each path starts and ends one pixel below the middle line, so closing it fills
                // the area between that line and the sample curve.
                path.moveTo(0.0f, (float)(this.getHeight() / 2 + 1));
                // Each segment has 401 points, and sample 400 of segment i is sample 0 of segment
                // i+1, so neighbors join without a gap. Indexes past the end of waves are skipped.
                for (int j = 0; j <= 400; ++j) {
                    final int index = i * 400 + j;
                    if (index <= this.waves.length - 1) {
                        // Larger samples rise further above the middle: y = height / 2 -
                        // waveBaseline - sample * waveScale.
                        path.lineTo((float)j, this.getHeight() / 2 - this.waveBaseline - this.waves[index] * this.waveScale);
                    }
                }
                path.lineTo(400.0f, (float)(this.getHeight() / 2 + 1));
                path.close();
                this.wavePaths.add(path);
            } else {
                final Path lastPath = new Path();
                lastPath.moveTo(0.0f, (float)(this.getHeight() / 2 + 1));
                for (int k = 0; k <= 400; ++k) {
                    final int index = i * 400 + k;
                    if (index <= this.waves.length - 1) {
                        lastPath.lineTo((float)k, this.getHeight() / 2 - this.waveBaseline - this.waves[index] * this.waveScale);
                    }
                }
                // The partial segment closes at its own length in samples, ceil((musicDuration %
                // 10000) / 25), rather than at 400. For example, 20279 leaves 279, which gives
                // ceil(11.16) = 12.
                lastPath.lineTo((float)(int)Math.ceil(this.musicDuration % 10000L / 25.0f), (float)(this.getHeight() / 2 + 1));
                lastPath.close();
                this.wavePaths.add(lastPath);
            }
        }
    }

    @Override
    public void onDraw(final Canvas canvas) {
        // Zoom values are refreshed before the postponed work below, because setShowRange and the
        // renderer both read usableWidth and zoomRatio.
        this.usableWidth = 1.0f * (this.getWidth() - this.leftMargin - this.rightMargin);
        this.totalDuration = 1.0f * this.usableWidth / this.rangeLength * this.musicDuration;
        this.zoomRatio = this.rangeLength / this.usableWidth;
        // Runs a path build that was postponed while the width was 0.
        if (this.needsWaveRebuild) {
            this.needsWaveRebuild = false;
            this.buildWavePaths();
        }
        if (this.needsRangeUpdate) {
            this.needsRangeUpdate = false;
            this.setShowRange(this.showStart, this.showEnd);
        }
        this.waveRenderer.draw(canvas);
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keeps the width the parent gave and forces a fixed height of 64dp.
        this.setMeasuredDimension(this.getMeasuredWidth(), (int)TypedValue.applyDimension(1, 64.0f, this.displayMetrics));
    }

    @Override
    public void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Action codes are the MotionEvent constants: 0 down, 2 move, 1 up, 3 cancel.
        final int x = (int)event.getX();
        final int y = (int)event.getY();
        switch (event.getActionMasked()) {
            case 0: {
                // A gesture moves the mark only if it starts on it.
                if (this.waveRenderer.isDotHit(x, y)) {
                    this.touchTarget = ControlTarget.Dot;
                }
                break;
            }
            case 2: {
                // The first move of a gesture only stores the position; deltas start from the next
                // move.
                if (this.lastTouchX == -1 || this.lastTouchY == -1) {
                    this.lastTouchX = x;
                    this.lastTouchY = y;
                    break;
                }
                final int deltaX = x - this.lastTouchX;
                switch (this.touchTarget) {
                    case Dot: {
                        this.dragging = true;
                        this.autoPauseX += deltaX;
                        // Upper clamp at the end of the shown range; if both limits apply, the
                        // lower clamp below wins.
                        if (this.autoPauseX > this.showEndX) {
                            this.autoPauseX = this.showEndX;
                        }
                        // Keep the auto-pause mark at least dotOffset ms after the recorded position.
                        this.autoPauseX = Math.max(this.autoPauseX, this.leftMargin + (int)((this.recordProgress + this.dotOffset) * 1.0f / this.rangeLength * this.usableWidth) + 1);
                        this.invalidate();
                        if (this.listener != null) {
                            // Converts the pixel position back to time as rangeLength /
                            // usableWidth * (autoPauseX - offsetX). For example, usableWidth 1000,
                            // rangeLength 20000, offsetX 40 and autoPauseX 540 give 20 * 500 =
                            // 10000.
                            this.listener.onProgressChanged((int)(this.rangeLength * 1.0f / this.usableWidth * (this.autoPauseX - this.offsetX)), false);
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
                this.lastTouchX = x;
                this.lastTouchY = y;
                break;
            }
            case 1:
            case 3: {
                // A touch that never moved the mark reports nothing on release.
                if (this.dragging && this.listener != null) {
                    this.listener.onProgressChanged((int)(this.rangeLength * 1.0f / this.usableWidth * (this.autoPauseX - this.offsetX)), true);
                }
                this.touchTarget = ControlTarget.Null;
                this.dragging = false;
                this.lastTouchX = -1;
                this.lastTouchY = -1;
                this.invalidate();
                break;
            }
        }
        // Consumes every event, so the later events of the gesture keep arriving here.
        return true;
    }

    public void setAutoPauseProgress(final long autoPauseProgress) {
        // Inverse of the listener mapping. It uses usableWidth from the last draw and truncates
        // the result to whole pixels.
        this.autoPauseX = (int)(autoPauseProgress * this.usableWidth / this.rangeLength + this.offsetX);
        this.invalidate();
    }

    public void setListener(final ProgressListener listener) {
        this.listener = listener;
    }

    /**
     * Also sets the range length and showEnd without touching showStart; the postponed
     * setShowRange in the first onDraw then uses these values.
     */
    public void setMinMaxLimit(final int minLimit, final int rangeLength) {
        this.minLimit = minLimit;
        this.maxLimit = rangeLength;
        this.rangeLength = rangeLength;
        this.showEnd = rangeLength;
    }

    public void setMusicDuration(final long musicDuration) {
        this.musicDuration = musicDuration;
        // If the view has no width yet, the rebuild is postponed to onDraw.
        this.buildWavePaths();
    }

    public void setMusicProgress(final long musicProgress) {
        this.musicProgress = musicProgress;
        this.invalidate();
    }

    public void setRecordProgress(final long recordProgress) {
        this.recordProgress = recordProgress;
        this.invalidate();
    }

    /**
     * Stores the range even before layout, so the postponed call in onDraw can apply it again.
     */
    public void setShowRange(final int showStart, final int showEnd) {
        this.showStart = showStart;
        this.showEnd = showEnd;
        this.rangeLength = showEnd - showStart;
        if (this.getWidth() == 0) {
            this.needsRangeUpdate = true;
            return;
        }
        // For example, leftMargin 40, usableWidth 1000 and range 5000 to 25000 give offsetX = 40 -
        // 250 = -210 and showEndX = 1250 - 210 = 1040, the right edge of the usable area.
        this.offsetX = (float)this.leftMargin - showStart * this.usableWidth / this.rangeLength;
        this.showEndX = (int)(showEnd * this.usableWidth / this.rangeLength + this.offsetX);
        // Any range change moves the auto-pause mark to the range end.
        this.autoPauseX = this.showEndX;
        this.invalidate();
    }

    public void setWaves(final Float[] waves) {
        this.waves = waves;
        final Float[] waves2 = this.waves;
        if (waves2 != null) {
            final int length = waves2.length;
        }
        // The flag stays set even when the build below succeeds, so the next onDraw builds the
        // paths again.
        this.needsWaveRebuild = true;
        this.buildWavePaths();
    }
}
