/*
 * Draws a horizontal volume-style slider as two opposing white wedge triangles split at the
 * current progress, with a bitmap thumb on top, and lets the user drag that thumb. Geometry and
 * the thumb bitmap are built lazily in onDraw whenever the needsSetup flag is set, which happens
 * at creation, on size change and on detach. Touch handling hit-tests the thumb on ACTION_DOWN
 * and, only if it was hit, routes later move and up events to SeekThumb.handleTouch. That method
 * rewrites the shared progress field and posts runnables that report it to the listener.
 */
package com.selterel.garvotia.music.fragment.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.selterel.garvotia.music.resource.R;

/**
 * 自定义SeekBar
 */
public class MusicSoundSeekBar extends View {

    /**
     * onProgressChanged is posted for each drag move and onProgressFinished once when the finger
     * lifts; both run later on the view's message queue.
     */
    public static interface ProgressListener {
        void onProgressChanged(int progress);

        void onProgressFinished(int progress);
    }

    private SeekTrack track;
    private SeekThumb thumb;

    private ProgressListener listener;
    /**
     * True only between an ACTION_DOWN that hit the thumb and the next up or cancel.
     */
    private boolean touching;
    private int max = 100;
    /**
     * Read by track, thumb and callbacks alike; touch input clamps it to 0..max, while setProgress
     * stores whatever it is given.
     */
    private int progress = 50;//默认进度50

    public MusicSoundSeekBar(Context context) {
        super(context);
        initView();
    }

    public MusicSoundSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MusicSoundSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // postInvalidate lets this be called from a thread other than the UI thread.
        postInvalidate();
    }

    /**
     * The listener reads progress when the runnable runs, not when it was posted, so several
     * queued posts may all report the latest value.
     */
    private Runnable progressCallback = new Runnable() {

        @Override
        public void run() {
            if (listener != null) {
                listener.onProgressChanged(progress);
            }
        }
    };
    private Runnable stopCallback = new Runnable() {

        @Override
        public void run() {
            if (listener != null) {
                listener.onProgressFinished(progress);
            }
        }
    };

    /**
     * 从资源解码图片并缩放到指定宽高
     */
    private static Bitmap decodeScaledBitmap(Resources res, int imgResId, int realWidth, int realHeight) {
        // Decodes the resource, then hands it to scaleBitmap, which recycles the decoded bitmap
        // and returns a new one of exactly the requested size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDensity = 0;
        Bitmap srcBmp = BitmapFactory.decodeResource(res, imgResId, options);
        return scaleBitmap(srcBmp, realWidth, realHeight);
    }

    /**
     * Draws the source into a transparent ARGB_8888 bitmap through a scale matrix; for a 100x50
     * source and a 200x100 target the factors are 2 and 2. The source is recycled, so callers must
     * not use it afterwards.
     */
    private static Bitmap scaleBitmap(Bitmap srcBmp, int realWidth, int realHeight) {
        Paint bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        Bitmap rstBmp = Bitmap.createBitmap(realWidth, realHeight, Bitmap.Config.ARGB_8888);
        rstBmp.eraseColor(0x00000000);
        Canvas c = new Canvas(rstBmp);
        Matrix m = new Matrix();
        m.postScale(realWidth * 1.0f / srcBmp.getWidth(), realHeight * 1.0f / srcBmp.getHeight());
        c.drawBitmap(srcBmp, m, null);
        srcBmp.recycle();
        return rstBmp;
    }

    private void initView() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        track = new SeekTrack();
        thumb = new SeekThumb();
    }

    private static void recycleIfValid(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Maps a value on a 720-wide reference onto maxWidth, e.g. 360 with maxWidth 1080 gives 540.
     */
    public static float scaleToWidth(float value, float maxWidth){
        if(maxWidth==0)return 0;
        return value / 720f * maxWidth;
    }

    @Override
    public void onDetachedFromWindow() {
        // Recycling the thumb bitmap here means it must be reloaded, so needsSetup is raised for
        // the next draw.
        if (track != null) {
            track.release();
        }
        if (thumb != null) {
            thumb.recycle();
            needsSetup = true;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Starts true so the first onDraw builds the paths and loads the thumb once the view has a
     * size.
     */
    private boolean needsSetup = true;

    @Override
    public void onDraw(Canvas canvas) {
        // Setup is deferred to drawing because buildShaders needs getWidth and getHeight, which
        // are zero before layout.
        if (needsSetup) {
            needsSetup = false;

            track.buildShaders();

            thumb.loadThumb();
        }
        track.drawTrack(canvas);
        thumb.drawThumb(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Paths and gradients are sized from the view, so any change in dimensions forces them to
        // be rebuilt.
        if (w != oldw || h != oldh) {
            needsSetup = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            // Returning false when the thumb is missed makes the view decline the rest of this
            // gesture.
            case MotionEvent.ACTION_DOWN:
                touching = false;
                touching = thumb.hitTest(x, y);
                return touching;
            case MotionEvent.ACTION_MOVE:
                if (touching) {
                    thumb.handleTouch(event);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                break;
            case MotionEvent.ACTION_UP:
                if (touching) {
                    thumb.handleTouch(event);
                }
                touching = false;
                break;
        }
        return true;
    }

    /**
     * Holds the two wedge paths and their gradient paints; drawTrack clips them at the progress
     * position.
     */
    public class SeekTrack {

        public float trackWidth;
        public float trackTop;
        public float trackBottom;
        public float waveHeight;
        private boolean pressed;
        private Path leftPath, rightPath;
        public Paint leftPaint;
        public Paint rightPaint;

        public SeekTrack() {
            leftPaint = new Paint();
            leftPaint.setAntiAlias(true);

            rightPaint = new Paint();
            rightPaint.setAntiAlias(true);

            leftPath = new Path();
            rightPath = new Path();
        }

        public void buildShaders() {
            // getHeight()/2 is integer division, so for an odd height the inset is rounded down;
            // it keeps a half-height margin at each end.
            float left = getHeight()/2;

            trackWidth = getWidth() - left * 2.0f;
            // Wedge thickness scales with track length: a 600x40 view gives inset 20, trackWidth
            // 560 and waveHeight about 26.5.
            waveHeight = trackWidth * 1.0f / 550.0f * 26.0f;

            // The left wedge runs from a point at the left inset to its full thickness at the
            // right inset, fading from fully transparent white to opaque white; the right wedge is
            // its mirror with the gradient reversed.
            Shader shader = new LinearGradient(left, getHeight()/2, getWidth() - left, getHeight()/2, 0xffffff, 0xffffffff, Shader.TileMode.REPEAT);
            leftPaint.setShader(shader);
            leftPath.reset();
            leftPath.moveTo(left, getHeight() / 2);
            leftPath.lineTo(getWidth() - left, (getHeight() - waveHeight) / 2.0f);
            leftPath.lineTo(getWidth() - left, (getHeight() + waveHeight) / 2.0f);
            leftPath.close();

            shader = new LinearGradient(left, getHeight()/2, getWidth() - left, getHeight()/2, 0xffffffff, 0xffffff, Shader.TileMode.REPEAT);
            rightPaint.setShader(shader);
            rightPath.reset();
            rightPath.moveTo(getWidth() - left, getHeight() / 2);
            rightPath.lineTo(left, (getHeight() - waveHeight) / 2.0f);
            rightPath.lineTo(left, (getHeight() + waveHeight) / 2.0f);
            rightPath.close();
        }

        public void drawTrack(Canvas canvas) {
            canvas.save();
            // The split x is progress/max across width minus height, plus the inset; with progress
            // 50 of 100 on a 600x40 view it is 300, so the left wedge shows left of 300 and the
            // right wedge to its right.
            canvas.clipRect(0, 0, (progress * 1.0f/max) * (getWidth()-getHeight()) + getHeight()/2, getHeight());
            canvas.drawPath(leftPath, leftPaint);
            canvas.restore();

            canvas.save();
            canvas.clipRect((progress * 1.0f/max) * (getWidth()-getHeight()) + getHeight()/2, 0, getWidth(), getHeight());
            canvas.drawPath(rightPath, rightPaint);
            canvas.restore();
        }

        /**
         * Clears pressed if the finger strays more than two wave heights beyond the track band; on
         * lift while pressed, progress becomes x as a fraction of the full width, without
         * clamping.
         */
        public void handleTouch(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (y > trackBottom + waveHeight * 2 || y < trackTop - waveHeight * 2) {
                        pressed = false;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (pressed) {
                        progress = (int)(x / getWidth() * max);
                        invalidate();
                    }
                    break;
            }
        }

        public void release() {
        }
    }

    public class SeekThumb {
        public float thumbWidth;
        public float thumbHeight;
        public Bitmap thumbBitmap;

        /**
         * Recycles any previous bitmap before decoding so repeated setups do not leak the old one.
         */
        public void loadThumb() {
            recycleIfValid(thumbBitmap);
            thumbBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.lorlavia_edit_object_n);
            thumbWidth = thumbBitmap.getWidth();
            thumbHeight = thumbBitmap.getHeight();
        }

        /**
         * The thumb position here is progress as a fraction of the full width; with progress 50,
         * width 600 and a 40-wide bitmap, x must fall between 260 and 340 and y between 0 and the
         * bitmap height.
         */
        public boolean hitTest(float x, float y) {
            float thumbX = (progress * 1.0f / max) * (getWidth()) ;
            return x < thumbX + thumbBitmap.getWidth() && x > thumbX - thumbBitmap.getWidth() && y > 0.0f && y < (thumbBitmap.getHeight());
        }

        public void recycle() {
            recycleIfValid(thumbBitmap);
        }

        public void drawThumb(Canvas canvas) {
            // Uses the same split point as drawTrack, shifted left by half the thumb height; the
            // recycle check skips drawing after detach until setup reloads the bitmap.
            float thumbX = (progress * 1.0f / max) * (getWidth() - getHeight()) - thumbHeight / 2.0f  + getHeight()/2 ;
            if (thumbBitmap != null && !thumbBitmap.isRecycled()) {
                canvas.drawBitmap(thumbBitmap, thumbX, (getHeight() - thumbBitmap.getHeight()) / 2, null);
            }
        }

        public void handleTouch(MotionEvent event) {
            float x = event.getX();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // Inverts the split formula: on a 600x40 view, x=160 gives (160-20)/560*100 =
                    // 25. When width equals height the division yields infinity or NaN, which the
                    // int cast and the clamps turn into max or 0.
                    progress = (int)((x - getHeight()/2) / (getWidth()-getHeight()) * max);

                    progress = (progress >= 0 ? progress : 0);
                    progress = (progress > max ? max : progress);
                    post(progressCallback);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    progress = (int)((x - getHeight()/2) / (getWidth() - getHeight()) * max);

                    progress = (progress >= 0 ? progress : 0);
                    progress = (progress > max ? max : progress);
                    post(stopCallback);
                    invalidate();
                    break;
            }
        }
    }

}
