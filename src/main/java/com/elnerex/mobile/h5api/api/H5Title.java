/*
 * Builds the default title bar in code, without a layout file: a vertical LinearLayout holding a
 * 48dp bar and a 1px divider. The bar is a FrameLayout with a square back icon at the start. The
 * title spans the full width, inset by one bar height on each side, so it stays centered and never
 * runs under the icon.
 */
package com.elnerex.mobile.h5api.api;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnerex.mobile.h5api.view.H5TitleView;

/**
 * The default title bar: a back icon, the title and a divider (hidden by default) below.
 */
public class H5Title implements H5TitleView {
    /** Back on the title bar steps back through the page history before closing. */
    protected boolean isScrollBack;
    protected LinearLayout contentView;
    protected ImageView tvBack;
    protected TextView tvTitle;
    protected View titleDivide;

    public H5Title(Context context) {
        int height = dp(context, 48);
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        FrameLayout bar = new FrameLayout(context);
        tvBack = new ImageView(context);
        tvBack.setScaleType(ImageView.ScaleType.CENTER);
        // The icon is as wide as the bar is high, which gives a square touch area.
        bar.addView(tvBack, new FrameLayout.LayoutParams(height, height, Gravity.START | Gravity.CENTER_VERTICAL));
        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setSingleLine(true);
        tvTitle.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        // Equal margins on both sides keep the title centered on the bar, even though only the
        // start side has an icon.
        titleParams.leftMargin = titleParams.rightMargin = height;
        bar.addView(tvTitle, titleParams);
        contentView.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        titleDivide = new View(context);
        titleDivide.setBackgroundColor(Color.LTGRAY);
        // GONE rather than INVISIBLE, so the bar takes only 48dp until the divider is made
        // visible.
        titleDivide.setVisibility(View.GONE);
        contentView.addView(titleDivide, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * Rounds to the nearest pixel. At density 2.625, 48dp gives 126.0 + 0.5, which truncates to
     * 126px.
     */
    private static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    @Override
    public void setOnBackListener(View.OnClickListener listener) {
        // Only the icon reacts to taps; the title area has no listener.
        tvBack.setOnClickListener(listener);
    }
}
