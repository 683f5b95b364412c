/*
 * Horizontal panel header inflated from panel_title, holding back, clear and dismiss images, a
 * title text and a title container. Title text and size come from XML attributes at construction.
 * Afterwards, the setters forward click listeners to the images, toggle their visibility, change
 * the title text or replace the container's contents with a custom view. Every setter uses a view
 * found during initView, so each depends on the layout providing its id.
 */
package com.selterel.garvotia.module.tool.camera2.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tool.camera.panel.widget.res.R;

public class PanelTitleView extends LinearLayout {

    private ImageView dismissImage;
    private TextView titleText;
    private ViewGroup titleContainer;

    private ImageView backImage;

    private ImageView clearImage;

    public PanelTitleView(Context context) {
        this(context, null);
    }

    public PanelTitleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PanelTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.panel_title, this);
        setOrientation(HORIZONTAL);
        // Title and size are read from this array, which is recycled once both are applied.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PanelTitleView);

        clearImage = findViewById(R.id.image_clear);
        titleText = findViewById(R.id.text_title);
        String text = ta.getString(R.styleable.PanelTitleView_title_text);
        titleText.setText(text);
        // The default of -1 and a zero size both fail the check, so the layout's own text size
        // stays.
        float textSize = ta.getDimensionPixelSize(R.styleable.PanelTitleView_title_size, -1);
        if (textSize > 0) {
            // The pixel value goes to setTextSize in pixel units, so it is not scaled again.
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        ta.recycle();
        dismissImage = findViewById(R.id.image_dismiss);
        titleContainer = findViewById(R.id.layout_title);
        backImage = findViewById(R.id.image_back);
    }

    public void setBackOnClickListener(OnClickListener listener) {
        backImage.setOnClickListener(listener);
    }

    /**
     * Showing makes the image visible before playing icon_show; hiding sets GONE, which also
     * releases its space, then plays icon_dismiss.
     */
    public void setBackVisibility(boolean show) {
        if (show) {
            backImage.setVisibility(View.VISIBLE);
            backImage.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.icon_show));
        } else {
            backImage.setVisibility(View.GONE);
            backImage.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.icon_dismiss));
        }
    }

    /**
     * INVISIBLE keeps the clear image's space, so nearby views do not move.
     */
    public void setImageClearVisibility(boolean visibility) {
        clearImage.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
    }

    public void setOnClearClickListener(OnClickListener listener) {
        clearImage.setOnClickListener(listener);
    }

    public void setOnDismissClickListener(OnClickListener listener) {
        dismissImage.setOnClickListener(listener);
    }

    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    /**
     * Clears the container first, so after the call it holds only the given view.
     */
    public void setTitleView(@NonNull View view) {
        titleContainer.removeAllViews();
        titleContainer.addView(view);
    }

}
