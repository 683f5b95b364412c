/*
 * Draws a vertical strip of text labels, one per string in texts, scrolled by a fractional
 * progress so the current label sits in the view and its neighbours slide in and out, while
 * gradients erase the top and bottom bands so text fades at the edges. Nothing is drawn until
 * setProgress or setProgress2 makes the view active. The first draw after that sizes the paint
 * from the measured height, builds one RollingItem per text and schedules the fade. Each progress
 * call makes the text opaque again and postpones the fade, so labels stay visible while progress
 * keeps changing and fade out delayMillis after the last call.
 */
package com.selterel.garvotia.module.tool.camera.record2.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class RollingTextView extends View {

    /**
     * Created with the looper of the thread that builds the view; it holds the delayed fade
     * runnable.
     */
    private Handler handler = new Handler();

    /**
     * Posted by the first setup draw and by both progress setters, and each post is preceded by a
     * removal, so at most one fade waits at a time.
     */
    private Runnable animationRunnable = new Runnable() {
        @Override
        public void run() {

            runFadeAnimation(RollingTextView.this);
        }
    };

    /**
     * Pause in milliseconds between the last progress change and the start of the fade.
     */
    private int delayMillis = 500;

    /**
     * Length in milliseconds of the fade from opaque to transparent.
     */
    private int animationDuration = 300;

    private Paint textPaint;

    private ValueAnimator fadeAnimator;

    /**
     * Set by either progress setter and never cleared here; while false, onDraw returns before any
     * setup.
     */
    private boolean progressActive;
    /**
     * Fractional item index: 1.25 shifts item 1 up by 0.375 view heights, since slots are 1.5
     * heights apart.
     */
    private float   progress;
    private Paint topFadePaint;
    private Paint bottomFadePaint;
    private int   viewWidth;
    private int   viewHeight;

    private List<RollingItem> items = new ArrayList<>();

    /**
     * Stays true until the first active draw; while true, setData only stores the strings.
     */
    private boolean needsSetup = true;

    public List<String> texts = new ArrayList<>();

    public RollingTextView(Context context) {
        super(context);
        initPaint();
    }

    public RollingTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public RollingTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        textPaint = new Paint();

        // The view renders into its own software layer, so the DST_OUT fade rectangles erase only
        // this view's pixels.
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    private void cancelAnimations() {
        // 取消动画和定时器任务
        if (fadeAnimator != null && fadeAnimator.isRunning()) {
            fadeAnimator.cancel();
        }
        handler.removeCallbacks(animationRunnable);
    }

    /**
     * The animator is built once and reused; a restart cancels the running one, so the alpha
     * starts again from 255. Example: at animated value 0.4 the alpha is (int)(255 × 0.6) = 153.
     */
    private void startFadeAnimation() {
        if (fadeAnimator == null) {
            fadeAnimator = ValueAnimator.ofFloat(0f, 1f);
            fadeAnimator.setDuration(animationDuration); // 动画持续时间

            fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float value = (float) valueAnimator.getAnimatedValue();
                    getTextPaint(RollingTextView.this).setAlpha((int) (255 * (1f - value)));

                    invalidate();
                }
            });
        }
        if (fadeAnimator.isRunning()) {
            fadeAnimator.cancel();
        }

        fadeAnimator.start(); // 开始动画
    }

    /**
     * All sizes scale with the measured height: at 60 px the text is 18 px, the shadow radius 12
     * px and each fade band 18 px tall.
     */
    private void setupPaints() {
        needsSetup = false;
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(viewHeight * 18f / 60);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        textPaint.setTextSkewX(-0.15f);
        textPaint.setShadowLayer(viewHeight * 12f / 60, 0, 0, Color.BLACK);

        topFadePaint = new Paint();
        topFadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // DST_OUT removes destination pixels in proportion to the source alpha, so the top edge is
        // erased fully and the erasing fades out toward the band's lower end.
        topFadePaint.setShader(new LinearGradient(0, 0, 0, viewHeight * 18f / 60,
                Color.BLACK, Color.TRANSPARENT, Shader.TileMode.CLAMP));
        bottomFadePaint = new Paint();
        bottomFadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // Mirror of the top band: nothing is erased at its top, and everything is erased at the
        // view's bottom edge.
        bottomFadePaint.setShader(new LinearGradient(0, viewHeight - viewHeight * 18f / 60, 0, viewHeight,
                Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP));

        // Pending fades are stopped here; after the first setup, onDraw schedules the fade again.
        cancelAnimations();

        // A fresh list replaces the old items, so offsets set by setProgress2 give way to
        // positions from the stored progress.
        items = new ArrayList<>();
        for (int i = 0; i < texts.size(); i++) {
            RollingItem item = new RollingItem(texts.get(i));
            // Items sit 1.5 view heights apart; item i is placed for the stored progress, matching
            // setProgress.
            item.offsetY = (i - progress) * viewHeight * 1.5f;
            items.add(item);
        }
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a pending fade and stops a running one once the view leaves the window.
        cancelAnimations();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!progressActive) {
            return;
        }
        // Setup waits for the first active draw because every size is derived from viewHeight,
        // which is known only after measuring.
        if (needsSetup) {
            setupPaints();
            handler.postDelayed(animationRunnable, delayMillis);
        }
        for (RollingItem item : items) {
            item.draw(canvas);
        }
        // Drawn after the items so the erase applies to the text already on the canvas.
        canvas.drawRect(0, 0, viewWidth, viewHeight * 18f / 60, topFadePaint);
        canvas.drawRect(0, viewHeight - viewHeight * 18f / 60, viewWidth, viewHeight,
                bottomFadePaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached size, read by setupPaints, the progress setters and each item's bounds.
        viewWidth = this.getMeasuredWidth();
        viewHeight = this.getMeasuredHeight();
    }

    /**
     * An empty list keeps the previous strings. After the first setup, any call rebuilds items and
     * paints and cancels the pending fade.
     */
    public void setData(List<String> texts) {
        if (!texts.isEmpty()) {
            this.texts.clear();
            this.texts.addAll(texts);
        }
        if (needsSetup) {
            return;
        }
        setupPaints();
    }

    /**
     * Example with height 100 and progress 1.25: item 0 gets -187.5 and item 2 gets 112.5, both
     * outside ±100 and skipped, while item 1 at -37.5 is drawn 37.5 px above centre. Before setup
     * the list is empty, so only the stored progress counts, and setupPaints applies it later.
     */
    public void setProgress(float progress) {
        this.progressActive = true;
        this.progress = progress;

        for (int i = 0; i < items.size(); i++) {
            items.get(i).offsetY = (i - progress) * viewHeight * 1.5f;
        }

        textPaint.setAlpha(255);
        invalidate();

        // 重置定时器任务
        handler.removeCallbacks(animationRunnable);

        // 取消正在进行的动画
        if (fadeAnimator != null && fadeAnimator.isRunning()) {
            fadeAnimator.cancel();
        }

        // 设置定时器任务，在delayMillis毫秒后执行动画
        handler.postDelayed(animationRunnable, delayMillis);
    }

    /**
     * Moves only between two items, with progress as the 0–1 fraction of the move. Every other
     * item is parked at -10000, so draw skips it while the view is under 10000 px tall. Forward
     * moves (srcIndex below tagetIndex) push the source up and bring the target in from below;
     * backward moves do the reverse. Example with height 100, srcIndex 0, tagetIndex 2, progress
     * 0.5: source at -75, target at 75. The progress field is not updated here.
     */
    public void setProgress2(float progress, int srcIndex, int tagetIndex) {
        this.progressActive = true;

        if (srcIndex < tagetIndex) {
            for (int i = 0; i < items.size(); i++) {
                if (i == srcIndex) {
                    items.get(i).offsetY = -viewHeight * 1.5f * progress;
                } else if (i == tagetIndex) {
                    items.get(i).offsetY = viewHeight * 1.5f * (1 - progress);
                } else {
                    items.get(i).offsetY = -10000;
                }
            }
        } else if (srcIndex > tagetIndex) {
            for (int i = 0; i < items.size(); i++) {
                if (i == srcIndex) {
                    items.get(i).offsetY = viewHeight * 1.5f * progress;
                } else if (i == tagetIndex) {
                    items.get(i).offsetY = -viewHeight * 1.5f * (1 - progress);
                } else {
                    items.get(i).offsetY = -10000;
                }
            }
        } else {
            for (int i = 0; i < items.size(); i++) {
                if (i == srcIndex) {
                    items.get(i).offsetY = 0;
                } else {
                    items.get(i).offsetY = -10000;
                }
            }
        }

        textPaint.setAlpha(255);
        invalidate();

        // 重置定时器任务
        handler.removeCallbacks(animationRunnable);

        // 取消正在进行的动画
        if (fadeAnimator != null && fadeAnimator.isRunning()) {
            fadeAnimator.cancel();
        }

        // 设置定时器任务，在delayMillis毫秒后执行动画
        handler.postDelayed(animationRunnable, delayMillis);
    }

    private static void runFadeAnimation(RollingTextView textView) {
        textView.startFadeAnimation();
    }

    private static Paint getTextPaint(RollingTextView textView) {
        return textView.textPaint;
    }

    private static int getViewWidth(RollingTextView textView) {
        return textView.viewWidth;
    }

    private static int getViewHeight(RollingTextView textView) {
        return textView.viewHeight;
    }

    /**
     * One label; offsetY is the top of its view-high slot, relative to the view's top.
     */
    public class RollingItem {

        public String text;

        public float offsetY;

        public float centerX;

        public float centerY;

        public RectF bounds;

        public RollingItem(String text) {
            this.text = text;
            // offsetY is still 0 here. draw rewrites top and bottom, while left and right keep the
            // width read at construction, which sets the horizontal centre.
            bounds = new RectF(0, offsetY, getViewWidth(RollingTextView.this), offsetY + getViewHeight(RollingTextView.this));
        }

        public void draw(Canvas canvas) {
            if (TextUtils.isEmpty(text)) {
                return;
            }
            // 不可见的条目直接跳过
            if (offsetY < -getViewHeight(RollingTextView.this) || offsetY > getViewHeight(RollingTextView.this)) {
                return;
            }
            bounds.top = offsetY;
            bounds.bottom = offsetY + getViewHeight(RollingTextView.this);

            //需要居中
            Paint.FontMetrics fontMetrics = getTextPaint(RollingTextView.this).getFontMetrics();
            float topLineBeforeAdjust = fontMetrics.top;
            float bottomLineBeforeAdjust = fontMetrics.bottom;

            centerX = bounds.centerX();
            // The baseline is the slot centre minus the mean of the top and bottom metrics, which
            // centres the glyph box: with top -20, bottom 5 and a centre of 50, the baseline is
            // 57.5 and the box spans 37.5 to 62.5.
            centerY = bounds.centerY() - topLineBeforeAdjust / 2 - bottomLineBeforeAdjust / 2;

            canvas.drawText(text, centerX, centerY, getTextPaint(RollingTextView.this));
        }

    }

}
