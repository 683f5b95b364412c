/*
 * Pull-to-refresh header that shows a Lottie animation inside a VidRefreshCircleView, which starts
 * hidden above the header's top edge and slides down with the drag. The refresh layout drives it
 * through callbacks: onInitialized loads the pull clip and hides the circle; onMoving scrubs that
 * clip by drag percent and moves and fades the circle; onReleased plays the release clip;
 * onStartAnimator loops the loading clip. onFinish plays the finish clip and sets finished, so the
 * pull clip is reloaded once the offset returns to zero.
 */
package com.selterel.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.scwang.smart.refresh.layout.util.SmartUtil;

/**
 * desc : 应用内全局刷新header
 */
public class VidRefreshHeader extends SimpleComponent implements RefreshHeader {

    private String TAG = "VidRefreshHeader";

    /**
     * Starts as 44 dp and is converted to pixels in the constructor; after that it is the circle's
     * side length and the divisor for the fade-in.
     */
    private int headerSize = 44;// dp
    private int backgroundColor = 0xFFFAFAFA;

    private CamdyLottieView lottieView;
    public VidRefreshCircleView circleView;
    public boolean finished; //刷新完成，绘制下拉动画

    public VidRefreshHeader(Context context) {
        this(context, null);
    }

    public VidRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VidRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        try {
            mSpinnerStyle = SpinnerStyle.MatchLayout;
            headerSize = SmartUtil.dp2px(headerSize);
            setMinimumHeight(headerSize);
            lottieView = new CamdyLottieView(context);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER;
            lottieView.setLayoutParams(lp);

            circleView = new VidRefreshCircleView(context, backgroundColor);
            circleView.addView(lottieView);
            addView(circleView);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        String message = "onStartAnimator height = " + height + "; maxDragHeight = " + maxDragHeight;
        lottieView.loadAnimation("loading_loop.json", ValueAnimator.INFINITE, true);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        lottieView.loadAnimation("loading_finish.json", 0, true);
        finished = true;
        return super.onFinish(refreshLayout, success);
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        String message = "onInitialized height = " + height + "; maxDragHeight = " + maxDragHeight;
        // Tells the kernel not to move the content while pulling; only the circle slides down.
        kernel.requestDefaultTranslationContentFor(this, false);
        lottieView.setAnimation("loading_pull.json");
        circleView.setAlpha(0f); //初始化隐藏
    }

    @Override
    public void onLayout(boolean isRight, int l, int t, int r, int b) {
        if (getChildCount() == 0) {
            return;
        }
        //小圆圈加与布局顶部，随下拉滑动
        final View circleView = this.circleView;
        final int measuredWidth = this.getMeasuredWidth();
        final int circleWidth = circleView.getMeasuredWidth();
        final int circleHeight = circleView.getMeasuredHeight();
        //左右居中
        circleView.layout((measuredWidth / 2) - (circleWidth / 2), -circleHeight, (measuredWidth / 2) + (circleWidth / 2), 0);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The header takes the full size it is offered, while the circle is forced to a headerSize
        // square; below API 21 the circle's own onMeasure then adds its shadow padding.
        super.setMeasuredDimension(
                MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec));
        circleView.measure(
                MeasureSpec.makeMeasureSpec(headerSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(headerSize, MeasureSpec.EXACTLY));
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        String message = "onReleased height = " + height + "; maxDragHeight = " + maxDragHeight;
        lottieView.loadAnimation("loading_release.json", 0, true);
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        String message = "onMoving percent = " + percent + "; offset = " + offset + ";height = " + height + "; maxDragHeight = " + maxDragHeight;
        if (isDragging) {
            //用百分比设置进度
            float progress = percent > 1 ? 1f : percent;
            lottieView.setProgress(progress);
        }

        //finished状态下
        if (finished && offset == 0) {
            lottieView.loadAnimation("loading_pull.json", 0, false);
        }

        //更新小圈位置，以及透明度
        final View circleView = this.circleView;
        circleView.setTranslationY(offset);
        // Opacity reaches full at a quarter of headerSize; for example with headerSize 132px,
        // offset 0 gives 0, 16.5 gives 0.5, and 33 or more gives 1.
        float alpha = Math.min(1, offset * 4f / headerSize);
        circleView.setAlpha(alpha);
    }
}
