/*
 * Shows a blurred cover image under a translucent dark mask, plus an optional percentage label. A
 * progress line runs clockwise around the track, starting from the middle of its left edge.
 * Geometry comes from onSizeChanged and setMargin, which both set width, right and the perimeter
 * totalLength, so whichever runs last wins. Child views are built lazily by the first
 * updateProgress after construction or reset, using the cover URL, left and width current at that
 * moment, so setCoverUrl and setMargin must come first. onDrawForeground turns
 * curProgress/maxValue into a length along the perimeter, draws the earlier stretches whole and
 * the stretch that length lands in partially.
 */
package com.dordeno.mobile.cloud.template.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import app.image.ImageLoader;
import app.image.ImageLoaderOptions;
import lib.module.tool.res.R;
import app.log.Logger;

/**
 * Draws the progress as a line along the view's border, starting at the middle of the left edge,
 * over a cover image with a dark mask.
 */
public class PlayerProgressLayout extends FrameLayout {

    private static final String TAG = "PlayerProgressLayout";
    private Paint paint;
    /**
     * These defaults of 14 and 4 survive only when a constructor gets null attributes; otherwise
     * both become half the stroke width.
     */
    private int strokeOffsetY = 14;
    private int strokeOffsetX = 4;

    /**
     * Horizontal span of the track: the full view width after onSizeChanged, or right minus left
     * after setMargin.
     */
    private float width;
    private float height;
    private float left;
    private float right;

    /**
     * Perimeter 2·height + 2·width; for a 200 by 100 track it is 600.
     */
    private float totalLength;

    private int curProgress;
    private int progressColor;
    private float progressWidth;
    private int maxValue;
    private boolean showValue;

    private float rightMargin;

    private ImageView coverView;

    private FrameLayout maskView;
    private TextView valueText;

    private String coverUrl = "";
    private float progressValueSize;
    private int progressValueColor;

    /**
     * False until setupViews runs and again after reset, which makes the next updateProgress
     * rebuild the children.
     */
    private boolean viewsAdded = false;
    /**
     * Set by reset and cleared on the next rebuild; while it is set, onDrawForeground first wipes
     * the canvas.
     */
    private boolean clearing = false;

    public PlayerProgressLayout(@NonNull Context context) {
        super(context);
        progressColor = context.getResources().getColor(R.color.library_tool_engine_player_progress_color);
        progressWidth = context.getResources().getDimension(R.dimen.library_tool_engine_player_progress_width);
        progressValueSize = context.getResources().getDimension(R.dimen.library_tool_engine_player_progress_value_size);
        progressValueColor = context.getResources().getColor(R.color.library_tool_engine_player_progress_value_color);
        maxValue = 100;
        showValue = true;
        // Half the stroke width keeps the centred stroke of the vertical lines inside the track
        // edge.
        strokeOffsetX = (int) (progressWidth / 2);
        strokeOffsetY = (int) (progressWidth / 2);
        initPaint();
    }

    /**
     * The full loop: all four sides plus the lower half of the left edge back up to the middle.
     */
    private void drawCompletion(Canvas canvas) {
        drawSegmentFour(canvas);
        canvas.drawLine(left + strokeOffsetX, height - strokeOffsetY, left + strokeOffsetX, height / 2, paint);
    }

    /**
     * Each segment method draws the ones before it first, so calling segment N draws the whole
     * path up to the end of side N.
     */
    private void drawSegmentFour(Canvas canvas) {
        drawSegmentThree(canvas);
        // Horizontal lines span from left to right with no inset; only the vertical ones are moved
        // inward by strokeOffsetX.
        canvas.drawLine(right, height - strokeOffsetY, left, height - strokeOffsetY, paint);
    }

    /**
     * Upper half of the left edge, drawn from the middle up to the top inset.
     */
    private void drawSegmentOne(Canvas canvas) {
        canvas.drawLine(left + strokeOffsetX, height / 2, left + strokeOffsetX, strokeOffsetY, paint);
    }

    private void drawSegmentThree(Canvas canvas) {
        drawSegmentTwo(canvas);
        canvas.drawLine(right - strokeOffsetX, strokeOffsetY, right - strokeOffsetX, height - strokeOffsetY, paint);
    }

    private void drawSegmentTwo(Canvas canvas) {
        drawSegmentOne(canvas);
        canvas.drawLine(left, strokeOffsetY, right, strokeOffsetY, paint);
    }

    private void readAttributes(Context context, @Nullable AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PlayerProgress);
            progressColor = typedArray.getColor(R.styleable.PlayerProgress_progressColor,
                    context.getResources().getColor(R.color.library_tool_engine_player_progress_color));
            progressWidth = typedArray.getDimension(R.styleable.PlayerProgress_progressWidth,
                    context.getResources().getDimension(R.dimen.library_tool_engine_player_progress_width));
            progressValueSize = typedArray.getDimension(R.styleable.PlayerProgress_progressValueSize,
                    context.getResources().getDimension(R.dimen.library_tool_engine_player_progress_value_size));
            progressValueColor = typedArray.getColor(R.styleable.PlayerProgress_progressColor,
                    context.getResources().getColor(R.color.library_tool_engine_player_progress_value_color));
            maxValue = typedArray.getInt(R.styleable.PlayerProgress_progressMaxValue, 100);
            showValue = typedArray.getBoolean(R.styleable.PlayerProgress_isShowProgressValue, true);
            // Offsets are computed after the reads so that they use the stroke width from the
            // attributes.
            typedArray.recycle();
            strokeOffsetX = (int) (progressWidth / 2);
            strokeOffsetY = (int) (progressWidth / 2);
        }
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(progressColor);
        paint.setAntiAlias(true);
        // drawLine strokes with the set width whatever the style is.
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(progressWidth);

        Logger.debug(TAG, "paint width:" + progressWidth);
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


    public void setupViews() {
        coverView = new ImageView(getContext());

        // Cover and mask take width and left as they are now; a later setMargin does not resize
        // them.
        LayoutParams lp = new LayoutParams((int) width, LayoutParams.MATCH_PARENT);
        lp.leftMargin = (int) left;
        coverView.setLayoutParams(lp);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView);
        // Blur radius 20 with sampling 8 from the Glide blur transformation.
        ImageLoader.loadWithOptions(coverView, coverUrl, ImageLoaderOptions.create().setTransformation(new jp.wasabeef.glide.transformations.BlurTransformation(20, 8)));

        maskView = new FrameLayout(getContext());
        LayoutParams lp_2 = new LayoutParams((int) width, LayoutParams.MATCH_PARENT);
        lp_2.leftMargin = (int) left;
        maskView.setLayoutParams(lp_2);
        // Black at alpha 0x66, about 40% opacity.
        maskView.setBackgroundColor(Color.parseColor("#66000000"));
        addView(maskView);

        if (showValue) {
            // The label is created once and kept across resets, since reset only detaches it.
            if (valueText == null) {
                valueText = new TextView(getContext());
                valueText.setTextColor(progressValueColor);
                valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, progressValueSize);
                valueText.setTypeface(ResourcesCompat.getFont(getContext(), R.font.din));

                LayoutParams lp_3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp_3.gravity = Gravity.CENTER;
                valueText.setLayoutParams(lp_3);
            }
            addView(valueText);
        }
    }

    public void reset() {
        // 清除所有的view
        clearing = true;
        // Runs while viewsAdded is still true, so it only sets the label to "0%" and invalidates
        // before the children are removed; the next update then creates a new cover and mask.
        updateProgress(0);
        requestLayout();
        removeView(valueText);
        removeView(coverView);
        removeView(maskView);
        viewsAdded = false;
    }

    public void updateProgress(int val) {
        if (!viewsAdded) {
            setupViews();
            viewsAdded = true;
            clearing = false;
        }
        curProgress = val;
        if (showValue) {
            // Shows the raw value with a percent sign, so with maxValue 200 a value of 100 reads
            // "100%" while the line is only half drawn.
            valueText.setText(val + "%");
        }
        invalidate();
        Logger.debug(TAG, "update progress:" + val + " and invalidate");
    }

    @Override
    public void onDrawForeground(Canvas canvas) {
        super.onDrawForeground(canvas);
        // From reset until the next rebuild, the canvas is cleared to transparent, wiping the
        // children drawn beneath the foreground.
        if (clearing) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        // For a 200 by 100 track with maxValue 100 and progress 50, curLength is 300. A maxValue
        // of 0 gives NaN at progress 0, so no branch matches, and infinity above 0, which draws
        // the full loop.
        float curLength = curProgress * 1.f / maxValue * totalLength;
        Logger.debug(TAG, "cur length:" + curLength + " cur progress:" + curProgress);
        // First stretch: up the left edge from the middle by curLength.
        if (curLength < height / 2) {
            canvas.drawLine(left + strokeOffsetX, height / 2, left + strokeOffsetX, height / 2 - curLength, paint);
            Logger.debug(TAG, "draw one: (" + (left + strokeOffsetX) + "," + (height / 2) + ") -> (" + (left + strokeOffsetX) + "," + (height / 2 - curLength) + ")");
        } else if (curLength >= height / 2 && curLength < height / 2 + width) {
            drawSegmentOne(canvas);
            canvas.drawLine(left, strokeOffsetY, left + curLength - height / 2, strokeOffsetY, paint);
            Logger.debug(TAG, "draw two: (" + (left) + "," + (strokeOffsetY) + ") -> (" + (left + curLength - height / 2) + "," + (strokeOffsetY) + ")");
        } else if (curLength >= height / 2 + width && curLength < height * 1.5f + width) {
            // 画第一段 和第二段
            drawSegmentTwo(canvas);
            // Third stretch, where the example's 300 lands, between 250 and 350: top and
            // upper-left drawn whole, then down the right edge to y = 300 − 200 − 50 = 50.
            canvas.drawLine(right - strokeOffsetX, strokeOffsetY, right - strokeOffsetX, curLength - width - height / 2, paint);
            Logger.debug(TAG, "draw three: (" + (right - strokeOffsetX) + "," + (strokeOffsetY) + ") -> (" + (right - strokeOffsetX) + "," + (curLength - width - height / 2) + ")");
        } else if (curLength >= height * 1.5f + width && curLength < 2f * width + height * 1.5f) {
            drawSegmentThree(canvas);
            canvas.drawLine(right, height - strokeOffsetY, right - (curLength - (width + height * 1.5f)), height - strokeOffsetY, paint);
            Logger.debug(TAG, "draw four: (" + (right) + "," + (height - strokeOffsetY) + ") -> (" + (right - (curLength - (width + height * 1.5f))) + "," + (height - strokeOffsetY) + ")");
        } else if (curLength >= 2f * width + height * 1.5f && curLength < totalLength) {
            drawSegmentFour(canvas);
            canvas.drawLine(left + strokeOffsetX, height - strokeOffsetY, left + strokeOffsetX, height - (curLength - (2f * width + height * 1.5f)), paint);
            Logger.debug(TAG, "draw five: (" + (left + strokeOffsetX) + "," + (height - strokeOffsetY) + ") -> (" + (left + strokeOffsetX) + "," + (height - (curLength - (2f * width + height * 1.5f))) + ")");
        } else if (curLength >= totalLength - 0.1) {
            drawCompletion(canvas);
            Logger.debug(TAG, "draw complete");
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Replaces width and right with the view's own but keeps left, so a setMargin made before
        // layout is overridden here.
        width = w;
        height = h;
        right = width;

        totalLength = height * 2 + width * 2;
    }

    public void setCoverUrl(String url) {
        coverUrl = url;
    }

    public void setMargin(float left, float right) {
        this.left = left;
        rightMargin = right;

        // setMargin(20, 220) gives a width of 200 and a right of 220.
        this.width = right - left;
        this.right = right;
        // Uses the current height, so before the first onSizeChanged height is 0 and totalLength
        // is just 2·width.
        totalLength = height * 2 + width * 2;
        Logger.debug(TAG, "margin left:" + left + " margin right:" + right);
        Logger.debug(TAG, "total length:" + totalLength + " width:" + width + " height:" + height);
    }
}
