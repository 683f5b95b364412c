/*
 * Builds a horizontal title bar from an inflated layout with back, clear and dismiss icons and a
 * title area. The title text and an optional pixel text size come from XML attributes at
 * construction. After that, the public setters only change listeners, visibility, the text or the
 * content of the title area.
 */
package com.selterel.library.gallery.view;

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

import core.media.gallery.module.R;

/**
 * 面板顶部的标题栏
 */
public class PanelTitleView extends LinearLayout {

    private ImageView backImage;
    private ImageView clearImage;
    private ImageView dismissImage;

    private TextView titleText;
    private ViewGroup titleLayout;

    public PanelTitleView(Context context) {
        // The cast picks the AttributeSet constructor. Both shorter constructors end in the
        // three-argument one, which runs initView exactly once.
        this(context, (AttributeSet) null);
    }

    public PanelTitleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PanelTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Inflating with this view as root attaches the children directly, so the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(R.layout.panel_title, this);
        setOrientation(HORIZONTAL);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PanelTitleView);
        clearImage = findViewById(R.id.image_clear);
        titleText = findViewById(R.id.text_title);
        // getString returns null when the attribute is absent, which leaves the title empty.
        String title = typedArray.getString(R.styleable.PanelTitleView_title_text);
        titleText.setText(title);
        // A dimension attribute read in pixels and passed to setTextSize as pixels; -1 marks
        // a missing attribute and keeps the layout's size.
        float textDimension = typedArray.getDimensionPixelSize(R.styleable.PanelTitleView_title_size, -1);
        if (textDimension > 0) {
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textDimension);
        }
        // Every read from typedArray must happen before recycle; the lookups after it don't use
        // the array.
        typedArray.recycle();
        dismissImage = findViewById(R.id.image_dismiss);
        titleLayout = findViewById(R.id.layout_title);
        backImage = findViewById(R.id.image_back);
    }

    public void setBackOnClickListener(OnClickListener onClickListener) {
        backImage.setOnClickListener(onClickListener);
    }

    public void setBackVisibility(boolean visibility) {
        // The show animation starts after the icon is made visible. Hiding uses GONE, so the icon
        // stops taking space in the row.
        if (visibility) {
            backImage.setVisibility(VISIBLE);
            backImage.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.icon_show));
        } else {
            backImage.setVisibility(GONE);
            backImage.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.icon_dismiss));
        }
    }

    public void setImageClearVisibility(boolean visibility) {
        // INVISIBLE rather than GONE keeps the clear icon's space in the row when it is hidden.
        clearImage.setVisibility(visibility ? VISIBLE : INVISIBLE);
    }

    public void setOnClearClickListener(OnClickListener clickListener) {
        clearImage.setOnClickListener(clickListener);
    }

    public void setOnDismissClickListener(OnClickListener clickListener) {
        dismissImage.setOnClickListener(clickListener);
    }

    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    public void setTitleView(@NonNull View view) {
        // Everything in the title area is removed before view is added, so repeated calls replace
        // the content rather than stacking it.
        titleLayout.removeAllViews();
        titleLayout.addView(view);
    }

}
