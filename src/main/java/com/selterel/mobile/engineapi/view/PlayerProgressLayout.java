/*
 * Draws a progress line around the edge of a rectangle. It starts at the middle of the left edge,
 * runs up, across the top, down the right side, back along the bottom and up to where it began.
 * The first setProgress call builds the child views: a blurred cover, a dark mask and, when
 * showValue is set, a percentage label and a looping Lottie animation. removeProgressViews removes
 * those views and resets the counters, so the next setProgress builds them again. onSizeChanged
 * and setMargin supply the height, segment width, right edge and total length that
 * onDrawForeground uses to turn the stored percentage into line length.
 */
package com.selterel.mobile.engineapi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieListener;
import app.utils.DensityUtils;
import app.image2.ImageLoader;
import com.library.tool.engine.R;
import app.log.Logger;

public class PlayerProgressLayout extends FrameLayout {

    private static final String logTag = "PlayerProgressLayout";

    /**
     * The two-argument and three-argument constructors keep these defaults only when attrs is
     * null. Otherwise both become half the stroke width, truncated to an int, so horizontal lines
     * (lineInset) and vertical lines (strokeOffset) sit inside the view instead of half outside
     * it.
     */
    private int lineInset = 14;//线的内边距
    private int strokeOffset = 4;//画笔线的一半宽度，等于画笔宽度除以2
    /**
     * progressStarted gates the one-time creation of child views in setProgress. progressCleared
     * makes onDrawForeground wipe the canvas instead of drawing the line, and the next first
     * setProgress resets it.
     */
    private boolean progressStarted = false;//"是否已经开始设置进度"的标志
    private boolean progressCleared = false;//"是否已经清除进度"的标志
    /**
     * Once setMargin has run, onSizeChanged stops replacing segmentLength and rightX with the full
     * view width.
     */
    private boolean marginSet = false;//是否已经设置过左右边距的标志

    /**
     * Path length of the whole outline: two vertical sides of trackHeight plus two horizontal runs
     * of segmentLength, so a height of 100 and a width of 300 give 800.
     */
    private float totalLength;//当前进度图形的总长度
    private float segmentLength;//线段长度
    private float rightX;//右侧边界的X坐标
    private float trackHeight;//布局高度
    private float marginLeft;
    private float marginRight;

    private int paintColor;//画笔颜色
    private float progressWidth;//画笔宽度
    private float valueSize;//进度文字大小
    private int valueColor;//进度文字颜色
    private int maxValue;
    private boolean showValue;

    /**
     * setProgress only accepts values above maxProgress, so the drawn line never moves backwards
     * within a run. onDrawForeground scales progress by maxValue.
     */
    private int maxProgress;//已达到的最大百分数
    private int progress;//当前百分数

    private FrameLayout coverMask;//封面上的灰色层
    private ImageView coverView;//封面
    private TextView percentText;//进度百分数文字
    private LottieAnimationView progressAnimView;

    private Paint paint;//画线的画笔

    private String coverUrl;

    /**
     * When built in code, the view takes its colours and sizes straight from library resources,
     * never shows the value, and uses 100 as the full-scale value.
     */
    public PlayerProgressLayout(@NonNull Context context) {
        super(context);
        paintColor = context.getResources().getColor(R.color.library_tool_engine_player_progress_color);
        progressWidth = context.getResources().getDimension(R.dimen.library_tool_engine_player_progress_width);
        valueSize = context.getResources().getDimension(R.dimen.library_tool_engine_player_progress_value_size);
        valueColor = context.getResources().getColor(R.color.library_tool_engine_player_progress_value_color);
        maxValue = 100;
        showValue = false;
        strokeOffset = (int) (progressWidth / 2);
        lineInset = (int) (progressWidth / 2);
        initPaint();
    }

    public PlayerProgressLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initPaint();
    }

    public PlayerProgressLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initPaint();
    }

    /**
     * Each drawSegmentN first calls the segment before it, so one call draws the whole path up to
     * and including segment N. This last one closes the loop on the left edge, from the bottom
     * inset back up to mid-height.
     */
    private void drawSegmentFive(Canvas canvas) { //绘制"线段5"
        drawSegmentFour(canvas);
        float placementX = marginLeft + strokeOffset;//左侧竖线的X坐标
        canvas.drawLine(placementX, trackHeight - lineInset, placementX, trackHeight / 2, paint);
    }

    /**
     * Bottom run from rightX back to marginLeft at the bottom inset, drawn after segments one to
     * three.
     */
    private void drawSegmentFour(Canvas canvas) { //绘制"线段4"
        drawSegmentThree(canvas);
        canvas.drawLine(rightX, trackHeight - lineInset, marginLeft, trackHeight - lineInset, paint);
    }

    /**
     * Base of the chain: the left edge from mid-height up to the top inset, shifted right by
     * strokeOffset so the stroke is not clipped.
     */
    private void drawSegmentOne(Canvas canvas) { //绘制"线段1"
        float placementX = marginLeft + strokeOffset;//左侧竖线的X坐标
        canvas.drawLine(placementX, trackHeight / 2, placementX, lineInset, paint);
    }

    /**
     * Right edge from the top inset down to the bottom inset, shifted left by strokeOffset so the
     * whole stroke stays left of rightX.
     */
    private void drawSegmentThree(Canvas canvas) { //绘制"线段3"
        drawSegmentTwo(canvas);
        canvas.drawLine(rightX - strokeOffset, lineInset, rightX - strokeOffset, trackHeight - lineInset, paint);
    }

    /**
     * Top run from marginLeft to rightX at the top inset, drawn after segment one.
     */
    private void drawSegmentTwo(Canvas canvas) { //绘制"线段2"
        drawSegmentOne(canvas);
        canvas.drawLine(marginLeft, lineInset, rightX, lineInset, paint);
    }

    /**
     * With null attrs this returns early, leaving the colours and sizes at zero and the insets at
     * their field defaults. Otherwise each attribute falls back to the library resource the
     * one-argument constructor uses, and maxValue falls back to 100.
     */
    private void readAttributes(Context context, AttributeSet attrs) { //读取代码或layout中的设置参数
        if (attrs == null) {
            return;
        }

        //初始化自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PlayerProgress);
        paintColor = typedArray.getColor(
                R.styleable.PlayerProgress_progressColor,
                context.getResources().getColor(R.color.library_tool_engine_player_progress_color)
        );
        progressWidth = typedArray.getDimension(
                R.styleable.PlayerProgress_progressWidth,
                context.getResources().getDimension(R.dimen.library_tool_engine_player_progress_width));
        valueSize = typedArray.getDimension(
                R.styleable.PlayerProgress_progressValueSize,
                context.getResources().getDimension(R.dimen.library_tool_engine_player_progress_value_size));
        valueColor = typedArray.getColor(
                R.styleable.PlayerProgress_progressColor,
                context.getResources().getColor(R.color.library_tool_engine_player_progress_value_color)
        );
        maxValue = typedArray.getInt(R.styleable.PlayerProgress_progressMaxValue, 100);
        showValue = typedArray.getBoolean(R.styleable.PlayerProgress_isShowProgressValue, false);
        // recycle hands the TypedArray back, so nothing may be read from it after this point.
        typedArray.recycle();

        //设置自定义属性到内部参数
        strokeOffset = (int) (progressWidth / 2);
        lineInset = (int) (progressWidth / 2);
    }

    /**
     * The paint copies paintColor and progressWidth only once. It must therefore be built after
     * the constructor or readAttributes has set those values, and later changes to the fields do
     * not reach it.
     */
    private void initPaint() { //初始化画笔

        paint = new Paint();
        paint.setColor(paintColor);//画笔颜色
        paint.setAntiAlias(true);//抗锯齿打开
        paint.setStyle(Paint.Style.FILL);//实心填充
        paint.setStrokeWidth(progressWidth);//画笔粗细
        Logger.log(logTag, "paint width:" + progressWidth);
    }

    /**
     * Called from the first setProgress of each run. The cover and the mask are both segmentLength
     * wide and shifted by marginLeft, so setMargin or a size change must have set segmentLength
     * first; otherwise they are created zero wide.
     */
    public void showProgressViews() { //添加进度用的view

        //封面
        coverView = new ImageView(getContext());
        LayoutParams layoutParams = new LayoutParams((int) segmentLength, LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = (int) marginLeft;
        coverView.setLayoutParams(layoutParams);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView);
        if (!TextUtils.isEmpty(coverUrl)) {
            if (!coverUrl.startsWith("http") && !coverUrl.startsWith("file://")) {
                coverUrl = "file://" + coverUrl;
            }
            ImageLoader.loadUrlWithTransform(coverUrl, coverView,
                    new jp.wasabeef.glide.transformations.BlurTransformation(20, 8));
        }

        //封面蒙版
        coverMask = new FrameLayout(getContext());
        LayoutParams layoutParams2 = new LayoutParams((int) segmentLength, LayoutParams.MATCH_PARENT);
        layoutParams2.leftMargin = (int) marginLeft;
        coverMask.setLayoutParams(layoutParams2);
        coverMask.setBackgroundColor(Color.parseColor("#66000000"));
        addView(coverMask);

        // The label and the animation exist only when showValue is set. That is why setProgress
        // and removeProgressViews guard their text updates with the same flag.
        if (showValue) {
            //动态入场
            final LottieAnimationView lottieView = new LottieAnimationView(getContext());
            progressAnimView = lottieView;
            lottieView.setProgress(0f);
            lottieView.setRepeatCount(LottieDrawable.INFINITE);
            // The animation is centred and half as wide as the covered area. It joins the layout
            // only after its composition has loaded.
            LayoutParams lp = new LayoutParams((int) (segmentLength * 0.5), LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            lottieView.setLayoutParams(lp);
            //百分数文字
            if (percentText == null) {
                percentText = new TextView(getContext());
                percentText.setTextColor(valueColor);
                float density = getContext().getResources().getDisplayMetrics().density;
                // On screens denser than 2x, the size is fixed at 22 in the TextView default unit
                // of scaled pixels, and valueSize is overwritten. Otherwise the resource or
                // attribute value is applied as raw pixels.
                if (density > 2f) {
                    valueSize = 22;
                    percentText.setTextSize(valueSize);
                } else {
                    percentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueSize);
                }
                Typeface din = ResourcesCompat.getFont(getContext(), R.font.din);
                percentText.setTypeface(din);
                LayoutParams layoutParams3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams3.gravity = Gravity.CENTER;
                layoutParams3.rightMargin = DensityUtils.dpToPx(getContext(), 12.0f);
                percentText.setLayoutParams(layoutParams3);
            }
            addView(percentText);

            String lottieJsonFileName = "export_progress_lottie.json";
            LottieCompositionFactory.fromAsset(getContext(), lottieJsonFileName).addListener(new LottieListener<LottieComposition>() {
                @Override
                public void onResult(LottieComposition result) {
                    // Drops a late result when removeProgressViews has cleared this run's
                    // animation view or a newer run has replaced it. Without this check, a stale
                    // view would be added after teardown.
                    if (progressAnimView != lottieView) {
                        return;
                    }
                    // Detaching from any existing parent first avoids the exception addView throws
                    // for a child that already has a parent.
                    if (lottieView.getParent() != null) {
                        ((ViewGroup) lottieView.getParent()).removeView(lottieView);
                    }
                    lottieView.setComposition(result);
                    addView(lottieView);
                    lottieView.playAnimation();
                }
            });
        }
    }

    /**
     * setProgress(0) changes nothing once a run has started, because 0 never exceeds maxProgress,
     * so progress and maxProgress are zeroed explicitly afterwards. progressStarted is cleared
     * last so that the next setProgress rebuilds the child views.
     */
    public void removeProgressViews() { //清空进度用的view

        Logger.log(logTag, "removeProgressView");
        progressCleared = true;

        setProgress(0);
        if (showValue) {
            percentText.setText("0%");
        }
        progress = 0;
        maxProgress = 0;

        removeView(percentText);
        removeView(coverView);
        removeView(coverMask);
        if (progressAnimView != null) {
            progressAnimView.cancelAnimation();
            removeView(progressAnimView);
            progressAnimView = null;
        }
        requestLayout();

        progressStarted = false;
    }

    /**
     * Values are percentages of maxValue. A value above maxProgress advances the line, updates the
     * label and asks for a redraw. Lower or equal values are ignored, so 40 followed by 30 keeps
     * 40 on screen.
     */
    public void setProgress(int value) { //设置进度
        if (!progressStarted) {
            progressStarted = true;
            progressCleared = false;
            showProgressViews();
        }
        if (value > maxProgress) {
            progress = value;
            maxProgress = value;
            if (showValue) {
                percentText.setText(value + "%");
            }
            invalidate();
        } else if (value == 100) {
            maxProgress = 0;
            progress = 0;
        }
    }

    @Override
    public void onDrawForeground(Canvas canvas) { //画前景
        super.onDrawForeground(canvas);
        if (progressCleared) {
            Logger.log(logTag, "clear progress");
            // CLEAR mode empties the pixels whatever the colour, so the layer is wiped rather than
            // tinted.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            return;
        }

        // Worked case: height 100, width 300, margins 0 and maxValue 100 give a total of 800.
        // Progress 50 then means 400 px, which falls in the segment-three branch below.
        float currentDraw = (progress * 1.0f / maxValue) * totalLength;//当前该画的线的总长度
        Logger.log(logTag, "cur length:" + currentDraw + " cur progress:" + progress);

        //开始画线
        if (currentDraw < trackHeight / 2) { //只画"线段1"的一部分
            canvas.drawLine(
                    marginLeft + strokeOffset,
                    trackHeight / 2,
                    marginLeft + strokeOffset,
                    trackHeight / 2 - currentDraw,
                    paint
            );
            Logger.log(logTag, "draw one: (" + (marginLeft + strokeOffset) + "," + (trackHeight / 2) + ") -> (" + (marginLeft + strokeOffset) + "," + (trackHeight / 2 - currentDraw) + ")");
        } else if (currentDraw >= trackHeight / 2 && currentDraw < trackHeight / 2 + segmentLength) { //画完"线段1"，再画部分"线段2"
            drawSegmentOne(canvas);
            canvas.drawLine(
                    marginLeft,
                    lineInset,
                    currentDraw - trackHeight / 2 + marginLeft,
                    lineInset,
                    paint
            );
            Logger.log(logTag, "draw two: (" + (marginLeft) + "," + (lineInset) + ") -> (" + (currentDraw - trackHeight / 2 + marginLeft) + "," + (lineInset) + ")");
        } else if (currentDraw >= trackHeight / 2 + segmentLength && currentDraw < trackHeight * 1.5f + segmentLength) { //画完"线段1、2"，再画部分"线段3"
            // With the example's 400 px, segments one and two use 350, so the right edge is drawn
            // from the top inset down to y = 400 - 300 - 50 = 50.
            drawSegmentTwo(canvas);
            canvas.drawLine(
                    rightX - strokeOffset,
                    lineInset,
                    rightX - strokeOffset,
                    currentDraw - segmentLength - trackHeight / 2,
                    paint
            );
            Logger.log(logTag, "draw three: (" + (rightX - strokeOffset) + "," + (lineInset) + ") -> (" + (rightX - strokeOffset) + "," + (currentDraw - segmentLength - trackHeight / 2) + ")");
        } else if (currentDraw >= trackHeight * 1.5f + segmentLength && currentDraw < segmentLength * 2 + trackHeight * 1.5f) { //画完"线段1-3"，再画部分"线段4"
            drawSegmentThree(canvas);
            // The bottom run grows leftward from rightX by the length left over after segments one
            // to three.
            canvas.drawLine(
                    rightX,
                    trackHeight - lineInset,
                    rightX - (currentDraw - (segmentLength + 1.5f * trackHeight)),
                    trackHeight - lineInset,
                    paint
            );
            Logger.log(logTag, "draw four: (" + (rightX) + "," + (trackHeight - lineInset) + ") -> (" + (rightX - (currentDraw - (segmentLength + 1.5f * trackHeight))) + "," + (trackHeight - lineInset) + ")");
        } else if (currentDraw >= segmentLength * 2 + trackHeight * 1.5f && currentDraw < totalLength) { //画完"线段1-4"，再画部分"线段5"
            drawSegmentFour(canvas);
            // The left edge grows upward from the bottom. Its end y is trackHeight minus the
            // length past 1.5h + 2w.
            canvas.drawLine(
                    marginLeft + strokeOffset,
                    trackHeight - lineInset,
                    marginLeft + strokeOffset,
                    trackHeight - (currentDraw - (segmentLength * 2 + 1.5f * trackHeight)),
                    paint
            );
            Logger.log(logTag, "draw five: (" + (marginLeft + strokeOffset) + "," + (trackHeight - lineInset) + ") -> (" + (marginLeft + strokeOffset) + "," + (trackHeight - (currentDraw - (segmentLength * 2 + 1.5f * trackHeight))) + ")");
        } else if (currentDraw >= totalLength - 0.1) { //"线段5"的结尾，同时是整个流程的结尾
            drawSegmentFive(canvas);
            Logger.log(logTag, "draw complete");
        }
    }

    @Override
    public void onFinishInflate() { //對應于 xml-layout 文件的解析完畢
        super.onFinishInflate();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) { //布局大小改变后调用，计算线段长度和总长度
        super.onSizeChanged(w, h, oldw, oldh);
        if (!marginSet) {
            segmentLength = w;
            rightX = w;
        }
        trackHeight = h;
        totalLength = 2 * trackHeight + 2 * segmentLength;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    /**
     * left and right are x coordinates, so the horizontal run is their difference: 20 and 320 give
     * 300. Nothing is redrawn or resized here, so call it before the first setProgress for the
     * cover and mask to get this width.
     */
    public void setMargin(float left, float right) {
        marginSet = true;
        marginLeft = left;
        marginRight = right;
        segmentLength = right - left;
        rightX = right;
        totalLength = 2 * trackHeight + 2 * (right - left);
        Logger.log(logTag, "margin left:" + left + " margin right:" + right);
        Logger.log(logTag, "total length:" + totalLength + " width:" + segmentLength + " height:" + trackHeight);
    }
}
