/*
 * A text button whose label and pressed look follow a four-state download mode: a download label,
 * a percentage, a 300 ms switch from "100%" to the use string, and the use string itself. setMode
 * sets the text for each state, and setProgress forces the downloading state and writes the
 * percentage. onDraw clips everything to a rounded rect rebuilt in onMeasure and paints a
 * translucent background while a touch is down. Touch events only toggle the pressed flag and
 * redraw, leaving click handling to the base TextView.
 */
package com.selterel.garvotia.module.tool.music.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import music.tool.app.MusicResources;

public class DownloadTextView extends AppCompatTextView {

    // 几种模式
    // 下载: 按下时半透明圆角底，文字下载
    // 下载中：文字xx%
    // 下载中（至完成）：文字由100%变为use
    // next: 按下时半透明底，文字use

    public static enum Mode {
        DOWNLOAD,
        DOWNLOADING,
        DOWNLOADING_TO_NEXT,
        NEXT
    }

    /**
     * Translucent fill for the pressed background, set once in initView.
     */
    private Paint paint;

    // 按钮位置，用来剪切背景
    private RectF rect = new RectF();
    private Path clipPath = new Path();

    public Mode getMode() {
        return mode;
    }

    public Mode mode = Mode.DOWNLOADING;

    public DownloadTextView(Context context) {
        super(context);

        initView();
    }

    public DownloadTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public DownloadTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    /**
     * Animator value running from 0 to 1 while in DOWNLOADING_TO_NEXT; onDraw reads it to pick the
     * label.
     */
    private float animationFraction = 0;

    /**
     * Starting value, so a freshly built view reads "48%" until setProgress or setMode changes it.
     */
    private int downloadProgress = 48;

    private void initView() {
        paint = new Paint();
        paint.setColor(0x66000000);

        // setMode(DOWNLOADING) already calls setProgress with the stored value, so this second
        // call writes the same "48%" again.
        setMode(mode);
        setProgress(downloadProgress);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();
        // 剪切
        canvas.clipPath(clipPath);

        // The clip keeps the pressed fill and the label inside the 10 px rounded corners; DOWNLOAD
        // fills a rounded rect, NEXT a plain one that the clip rounds anyway.
        switch (mode) {
            case DOWNLOAD:
                if (pressed) {
                    canvas.drawRoundRect(rect, 10, 10, paint);
                }
                super.onDraw(canvas);
                break;
            case DOWNLOADING:
                super.onDraw(canvas);
                break;
            case DOWNLOADING_TO_NEXT:
                // The label switches halfway through the animation, about 150 ms into the 300 ms
                // run.
                if (animationFraction < 0.5f) {
                    if (!getText().equals("100%")) {
                        setText("100%");
                    }
                } else {
                    if (!getText().equals("Next")) {
                        setText(getResources().getString(MusicResources.MusicStringRes.str_music_select_use));
                    }
                }
                super.onDraw(canvas);
                break;
            case NEXT:
                if (pressed) {
                    canvas.drawRect(rect, paint);
                }
                super.onDraw(canvas);
                break;
        }
        canvas.restore();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 重新设置背景点击区域
        rect.left = 0;
        rect.top = 0;
        rect.right = getMeasuredWidth();
        rect.bottom = getMeasuredHeight();
        // Rebuilt on every measure so the clip follows the current size of the view.
        clipPath.reset();
        clipPath.addRoundRect(rect, 10, 10, Path.Direction.CCW);
    }

    private boolean pressed;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only down, up and cancel change the pressed flag; moving off the view leaves it set
        // until up or cancel arrives.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                invalidate();
                break;
        }
        // Pressed state is tracked alongside the base handling, not instead of it, so clicks and
        // click listeners still fire.
        return super.onTouchEvent(event);
    }

    public void setMode(Mode mode) {
        // The mode is stored before the switch, so the setProgress call in the DOWNLOADING branch
        // sees DOWNLOADING and does not call back into setMode.
        this.mode = mode;
        switch (mode) {
            case DOWNLOAD:
                setText("DOWNLOAD");
                break;
            case DOWNLOADING:
                setProgress(downloadProgress);
                break;
            case DOWNLOADING_TO_NEXT:
                // Each entry into this state starts a new animator, and its end moves the view to
                // NEXT, which sets the use string.
                ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
                animator.setDuration(300);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        animationFraction = (float) animation.getAnimatedValue();
                        invalidate();
                    }
                });
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        setMode(Mode.NEXT);
                    }
                });
                animator.start();
                break;
            case NEXT:
                setText(getResources().getString(MusicResources.MusicStringRes.str_music_select_use));
                break;
        }
    }

    public void setProgress(int progress) {
        // From any other mode this first switches to DOWNLOADING, which writes the old percentage,
        // and the new value then overwrites it; e.g. setProgress(75) while in NEXT ends with
        // "75%". A running DOWNLOADING_TO_NEXT animator is not stopped, so its end still switches
        // to NEXT.
        if (mode != Mode.DOWNLOADING) {
            setMode(Mode.DOWNLOADING);
        }
        this.downloadProgress = progress;
        setText(progress + "%");
    }
}
