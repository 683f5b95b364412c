/*
 * A horizontal title bar that inflates its own layout into itself and fills its title text from
 * the title_text and title_size XML attributes. setTitle replaces the text later, and setTitleView
 * swaps in custom content.
 */
package com.selterel.library.widget.component.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.library.widget.res.R;

public class PanelTitleView extends LinearLayout {
    private TextView titleText;
    private ViewGroup titleContainer;

    public PanelTitleView(Context context) {
        // Both shorter constructors chain to the three-argument one, so init runs once per
        // instance.
        this(context, null);
    }

    public PanelTitleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PanelTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflating with this as the parent attaches the layout's children directly to this view,
        // so the findViewById calls below can find them only after this call.
        LayoutInflater.from(context).inflate(R.layout.library_widget_panel_title, this);
        setOrientation(HORIZONTAL);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PanelTitleView);
        titleText = findViewById(R.id.text_title);
        String titleStr = typedArray.getString(R.styleable.PanelTitleView_title_text);
        titleText.setText(titleStr);

        // The pixel size is passed to setTextSize in px units, so the text matches the attribute
        // value on every density; -1 marks a missing attribute and
        // keeps the layout's size.
        float titleSize = typedArray.getDimensionPixelSize(R.styleable.PanelTitleView_title_size, -1);
        if (titleSize > 0) {
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        }
        typedArray.recycle();
        titleContainer = findViewById(R.id.layout_title);
    }

    public void setTitle(CharSequence title) {
        titleText.setText(title);

    }

    /**
     * Removes all existing children of the title container before adding view, so repeated calls
     * keep only the latest view.
     */
    public void setTitleView(@NonNull View view) {
        titleContainer.removeAllViews();
        titleContainer.addView(view);
    }
}
