/*
 * Shows a centred bold white time label with a red dot to its left that can pulse. startBlink
 * builds one repeating animator the first time and starts it if idle, and each frame sets the
 * dot's alpha and redraws. stopBlink cancels it, and the cancel listener makes the dot fully
 * opaque again.
 */
package com.selterel.garvotia.module.tool.camera.record2.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.core.base.context.AppContext;
import app.utils.DensityUtils;

public class RecordTimeTextView extends View {

    private static final String TAG = "RecordTimeTextView";

    public ValueAnimator animator;

    private String text = "";
    private int textColor = 0xFFFFFFFF;
    private int textSize;
    private Paint textPaint;
    private Paint dotPaint;
    private float baseline;
    private int dotOffset;
    private int dotRadius;

    public RecordTimeTextView(Context context) {
        this(context, null);
    }

    public RecordTimeTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordTimeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textSize = DensityUtils.sp2px(context, 13);
        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Offset that centres the text vertically on the draw y; for example, top -12 and bottom 3
        // give 4.5.
        baseline = -fontMetrics.top / 2.0f - fontMetrics.bottom / 2.0f;


        dotOffset = DensityUtils.dp2px(AppContext.getContext(), 10);
        dotRadius = DensityUtils.dp2px(AppContext.getContext(), 4);
        dotPaint = new Paint();
        dotPaint.setColor(0xffff0000);
        dotPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    public void startBlink() {
        if(animator==null) {
            // Values run from 0 to 2 over 2000 ms and repeat without end.
            animator = ValueAnimator.ofFloat(0f, 2f);
            animator.setDuration(2000);
            animator.setRepeatCount(-1);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float val = (float) valueAnimator.getAnimatedValue();
                    // The dot fades out in the first second and back in during the second; 0.5 and
                    // 1.5 both give alpha 127.
                    if(val<1f){
                        dotPaint.setAlpha((int)((1f-val)*255));
                    }else{
                        dotPaint.setAlpha((int)((val-1f)*255));
                    }
                    invalidate();
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animator) {
                    super.onAnimationCancel(animator);
                    dotPaint.setAlpha(255);
                    invalidate();
                }
            });
        }
        // Calls made while it is running do nothing, so the fade does not restart.
        if(!animator.isRunning()){
            animator.start();
        }
    }

    public void stopBlink(){
        if(animator!=null){
            animator.cancel();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Empty or null text hides both the label and the dot.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        canvas.drawText(text, getWidth() / 2, getHeight() / 2 + baseline - 4, textPaint);
        float w = textPaint.measureText(text);
        // The dot's centre sits dotOffset to the left of the text's left edge, at the view's
        // vertical middle.
        canvas.drawCircle(getWidth() / 2 - (w / 2f) - dotOffset, getHeight() / 2, dotRadius, dotPaint);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }
}
