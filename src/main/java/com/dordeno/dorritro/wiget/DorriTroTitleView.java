/*
 * Builds a title bar by inflating a layout into this FrameLayout, reading XML attributes into the
 * public fields and then pushing those fields onto the child views through the private update
 * methods. Each public setter changes a field and calls the matching update method, so the fields
 * hold the state and the update methods apply it to the views. Left icon two can come from a
 * drawable resource or from a URL loaded through ImageLoader with a circle crop. When the title is
 * centred, updatePadding sets the title's padding after the icons have been measured.
 */
package com.dordeno.dorritro.wiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import app.utils.DensityUtils;
import app.image.ImageLoaderOptions;
import app.image.ImageLoader;
import app.base.ui.PermissionResources;
import c.s.f.ui.ThrottledClickListener;

import jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation;

/**
 * control by xml or set method
 */
public class DorriTroTitleView extends FrameLayout {

    /**
     * These values are the defaults when an XML attribute is absent, because the constructor
     * passes each current value as the fallback to getBoolean.
     */
    public boolean showLeftIcon1 = true, showLeftIcon2 = false, roundAsCircleLeftIcon1 = false, roundAsCircleLeftIcon2 = true,
            showRightIcon = false, showRightView = false, showTitle = true, useDefaultBackground = true,
            titleTextCenter = true, showBottomDivider = true;

    /**
     * The src setters clear the matching URL to an empty string, and the URL setters reset the
     * matching resource id to 0, so each left icon has one active source.
     */
    public String title, leftIconUrl1, leftIconUrl2;
    public View bottomLine;
    public TextView titleView;
    public FrameLayout rightContentView;
    public View titleRootView;
    @ColorInt
    public int titleColor = Color.BLACK;
    @ColorInt
    public int barBackground = Color.WHITE;
    /**
     * A value of 0 means no resource; getResourceId returns 0 when the attribute is missing, and
     * the update methods then skip setImageResource.
     */
    public @DrawableRes
    int leftIconSrc1, leftIconSrc2, rightIconSrc;
    public ImageView rightIconView, leftIconView1, leftIconView2;
    public TextView rightTextView;
    /**
     * Pixel values, applied equally to all four sides of the icon view.
     */
    public int leftIconPadding1, leftIconPadding2, rightIconPadding;
    /**
     * A value of 0 or less keeps the layout's text size; a positive value goes to
     * TextView.setTextSize(float), which treats it as scaled pixels (sp).
     */
    public int titleTextSize;

    public DorriTroTitleView(Context context) {
        this(context, null);
    }

    public DorriTroTitleView(final Context context, AttributeSet attr) {
        super(context, attr);
        // The layout is attached to this view, so the findViewById calls below search inside it
        // and must run after this inflation.
        LayoutInflater.from(context).inflate(PermissionResources.LayoutRes2.dorritro_base_titile_view, this, true);
        titleRootView = findViewById(PermissionResources.IdRes.title_view_root);
        titleView = findViewById(PermissionResources.IdRes.title_view_title);
        rightIconView = findViewById(PermissionResources.IdRes.title_view_right_icon);
        leftIconView1 = findViewById(PermissionResources.IdRes.title_view_left_icon_1);
        leftIconView2 = findViewById(PermissionResources.IdRes.title_view_left_icon_2);
        rightTextView = findViewById(PermissionResources.IdRes.title_view_right_follow);
        bottomLine = findViewById(PermissionResources.IdRes.title_view_bottom_line);
        rightContentView = findViewById(PermissionResources.IdRes.title_view_right_content_view);

        // Every read falls back to the current field value or 0, and the TypedArray is recycled in
        // finally even if a read throws.
        TypedArray array = context.obtainStyledAttributes(attr, PermissionResources.StyleableRes.DorriTroTitleView, 0, 0);
        try {
            showLeftIcon1 = array.getBoolean(PermissionResources.StyleableRes.DorriTroTitleView_showLeftIcon1, showLeftIcon1);
            showLeftIcon2 = array.getBoolean(PermissionResources.StyleableRes.DorriTroTitleView_showLeftIcon2, showLeftIcon2);
            roundAsCircleLeftIcon1 = array.getBoolean(PermissionResources.StyleableRes.DorriTroTitleView_roundAsCircleLeftIcon1, roundAsCircleLeftIcon1);
            roundAsCircleLeftIcon2 = array.getBoolean(PermissionResources.StyleableRes.DorriTroTitleView_roundAsCircleLeftIcon2, roundAsCircleLeftIcon2);
            showRightIcon = array.getBoolean(PermissionResources.StyleableRes.DorriTroTitleView_showRightIcon, showRightIcon);
            showRightView = array.getBoolean(PermissionResources.StyleableRes.DorriTroTitleView_isShowRightView, showRightView);
            showBottomDivider = array.getBoolean(PermissionResources.StyleableRes.DorriTroTitleView_isShowBottomDivider, showBottomDivider);
            showTitle = array.getBoolean(PermissionResources.StyleableRes.DorriTroTitleView_showTitle, showTitle);
            title = array.getString(PermissionResources.StyleableRes.DorriTroTitleView_title);
            leftIconSrc1 = array.getResourceId(PermissionResources.StyleableRes.DorriTroTitleView_leftIconSrc1, 0);
            leftIconSrc2 = array.getResourceId(PermissionResources.StyleableRes.DorriTroTitleView_leftIconSrc2, 0);
            rightIconSrc = array.getResourceId(PermissionResources.StyleableRes.DorriTroTitleView_rightIconSrc, 0);
            titleTextCenter = array.getBoolean(PermissionResources.StyleableRes.DorriTroTitleView_titleTextCenter, titleTextCenter);
            titleColor = array.getColor(PermissionResources.StyleableRes.DorriTroTitleView_titleColor, titleColor);
            barBackground = array.getColor(PermissionResources.StyleableRes.DorriTroTitleView_barBackground, barBackground);
            titleTextSize = array.getInt(PermissionResources.StyleableRes.DorriTroTitleView_titleTextSize, 0);
            useDefaultBackground = array.getBoolean(PermissionResources.StyleableRes.DorriTroTitleView_useDefaultBackground, useDefaultBackground);
        } finally {
            array.recycle();
        }
        // Applies the parsed state to the views; updatePadding posts its work, so it reads icon
        // widths later on the UI thread rather than during construction.
        updateBackground();
        updateLeftIcon1();
        updateLeftIcon2();
        updateRightIcon();
        updateRightView();
        updateTitle();
        updateBottomLine();
        updatePadding();
    }

    /**
     * Multiplies by the display density and adds 0.5 before truncating, which rounds to the
     * nearest pixel; for example, 11dp at density 2.75 gives 30.25 + 0.5 = 30.75, truncated to 30.
     */
    private int dpToPx(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Replaces any existing children of the right container with the given view and does nothing
     * if the container was not found. This method does not change the container's visibility,
     * which is set from showRightView.
     */
    public void setRightView(View view) {
        if (rightContentView != null) {
            rightContentView.removeAllViews();
            rightContentView.addView(view);
        }
    }

    public View getBottomLine() {
        return bottomLine;
    }

    public ImageView getImageViewRightIcon() {
        return rightIconView;
    }

    public TextView getTextViewRight() {
        return rightTextView;
    }

    public TextView getTextViewTitle() {
        return titleView;
    }

    /**
     * Shows left icon one with the back drawable and 11dp padding on every side, then recomputes
     * the title padding because the visible icons changed. The listener is set directly, not
     * wrapped in a ThrottledClickListener the way setLeftIconClickListener1 wraps it.
     */
    public void setDefaultBackIcon(OnClickListener listener) {
        leftIconSrc1 = PermissionResources.DrawableResources.mast_general_back;
        leftIconPadding1 = dpToPx(11f);
        leftIconView1.setPadding(leftIconPadding1, leftIconPadding1, leftIconPadding1, leftIconPadding1);

        showLeftIcon1 = true;
        leftIconView1.setOnClickListener(listener);
        updateLeftIcon1();
        updatePadding();
    }

    /**
     * Takes pixels and stores the value in the field along with the rest of the state.
     */
    public void setLeftIcon1Padding(int leftIconPadding1) {
        this.leftIconPadding1 = leftIconPadding1;
        leftIconView1.setPadding(leftIconPadding1, leftIconPadding1, leftIconPadding1, leftIconPadding1);
        updateLeftIcon1();
    }

    public void setLeftIcon2Padding(int leftIconPadding2) {
        this.leftIconPadding2 = leftIconPadding2;
        leftIconView2.setPadding(leftIconPadding2, leftIconPadding2, leftIconPadding2, leftIconPadding2);
        updateLeftIcon2();
    }

    /**
     * Each click-listener setter wraps the given listener in a ThrottledClickListener and replaces
     * any earlier listener on that view.
     */
    public void setLeftIconClickListener1(OnClickListener listener1) {
        leftIconView1.setOnClickListener(new ThrottledClickListener(listener1));
    }

    public void setLeftIconClickListener2(OnClickListener listener2) {
        leftIconView2.setOnClickListener(new ThrottledClickListener(listener2));
    }

    /**
     * Clearing the URL leaves the resource id as the only source that updateLeftIcon1 uses.
     */
    public void setLeftIconSrc1(@DrawableRes int src_res) {
        this.leftIconSrc1 = src_res;
        leftIconUrl1 = "";
        updateLeftIcon1();
    }

    public void setLeftIconSrc2(@DrawableRes int src_res) {
        this.leftIconSrc2 = src_res;
        leftIconUrl2 = "";
        updateLeftIcon2();
    }

    /**
     * Resetting the resource id to 0 makes the update method skip setImageResource and take the
     * URL branch.
     */
    public void setLeftIconUrl1(String url) {
        this.leftIconSrc1 = 0;
        this.leftIconUrl1 = url;
        updateLeftIcon1();
    }

    public void setLeftIconUrl2(String url) {
        this.leftIconSrc2 = 0;
        this.leftIconUrl2 = url;
        updateLeftIcon2();
    }

    public void setLeftIconUrl2(String leftIconUrl2, @DrawableRes int default_res) {
        this.leftIconSrc2 = 0;
        this.leftIconUrl2 = leftIconUrl2;
        updateLeftIcon2();
    }

    public void setRightIconClickListener(OnClickListener listener) {
        rightIconView.setOnClickListener(new ThrottledClickListener(listener));
    }

    /**
     * Takes pixels, applied to all four sides.
     */
    public void setRightIconPadding(int px) {
        rightIconPadding = px;
        rightIconView.setPadding(rightIconPadding, rightIconPadding, rightIconPadding, rightIconPadding);
        updateRightIcon();
    }

    /**
     * A value of 0 leaves the current image in place, because updateRightIcon only calls
     * setImageResource for a nonzero id.
     */
    public void setRightIconSrc(@DrawableRes int src_res) {
        this.rightIconSrc = src_res;
        updateRightIcon();
    }

    public void setRightViewClickListener(OnClickListener listener) {
        rightContentView.setOnClickListener(new ThrottledClickListener(listener));
    }

    /**
     * Showing or hiding an icon changes the width taken up beside the title, so the title padding
     * is recomputed.
     */
    public void setShowLeftIcon1(boolean show) {
        this.showLeftIcon1 = show;
        updateLeftIcon1();
        updatePadding();
    }

    public void setShowLeftIcon2(boolean show) {
        this.showLeftIcon2 = show;
        updateLeftIcon2();
        updatePadding();
    }

    public void setShowRightIcon(boolean show) {
        this.showRightIcon = show;
        updateRightIcon();
        updatePadding();
    }

    public void setShowTitle(boolean show) {
        this.showTitle = show;
    }

    /**
     * A non-empty title also turns showTitle on. A null or empty title leaves showTitle as it is,
     * and updateTitle only calls setText for a non-empty title.
     */
    public void setTitle(String title) {
        this.title = title;
        if (!TextUtils.isEmpty(title))
            showTitle = true;
        updateTitle();
    }

    public void setTitleTextCenter(boolean center) {
        this.titleTextCenter = center;
        updateTitle();
    }

    /**
     * True selects the color_title_bg resource, and false selects barBackground, which defaults to
     * white.
     */
    public void setUseDefaultBackground(boolean modeLight) {
        this.useDefaultBackground = modeLight;
        updateBackground();
    }

    private void updateBottomLine() {
        bottomLine.setVisibility(showBottomDivider ? VISIBLE : GONE);
    }

    /**
     * GONE removes the icon from the row's width when hidden. A nonzero resource id is set as the
     * image.
     */
    private void updateLeftIcon1() {
        leftIconView1.setVisibility(showLeftIcon1 ? VISIBLE : GONE);
        if (showLeftIcon1) {
            if (leftIconSrc1 != 0) {
                leftIconView1.setImageResource(leftIconSrc1);
            } else if (!TextUtils.isEmpty(leftIconUrl1)) {
            }
        }
    }

    /**
     * A nonzero resource id takes priority. Otherwise the URL, or an empty string when the URL is
     * null or empty, goes to ImageLoader with a circle crop and a 1dp white border. The options
     * are built again on every call.
     */
    private void updateLeftIcon2() {
        leftIconView2.setVisibility(showLeftIcon2 ? VISIBLE : GONE);
        if (showLeftIcon2) {
            ImageLoaderOptions options = ImageLoaderOptions.create().setTransformation(new CropCircleWithBorderTransformation(DensityUtils.dpToPx(1.0f), ContextCompat.getColor(getContext(), PermissionResources.ColorRes.white)));
            if (leftIconSrc2 != 0) {
                leftIconView2.setImageResource(leftIconSrc2);
            } else {
                ImageLoader.loadWithOptionsSimple(leftIconView2, TextUtils.isEmpty(leftIconUrl2) ? "" : leftIconUrl2, options);
            }
        }
    }

    private void updateRightIcon() {
        rightIconView.setVisibility(showRightIcon ? VISIBLE : GONE);
        if (showRightIcon) {
            if (rightIconSrc != 0) {
                rightIconView.setImageResource(rightIconSrc);
            }
        }
    }

    private void updateRightView() {
        rightContentView.setVisibility(showRightView ? VISIBLE : GONE);
    }

    private void updateBackground() {
        if (!useDefaultBackground) {
            setBackgroundColor(android.graphics.Color.TRANSPARENT);
            setBackgroundColor(this.barBackground);
        } else {
            setBackgroundColor(getResources().getColor(PermissionResources.ColorRes.color_title_bg));
        }
    }

    /**
     * Color and size are reapplied on every call. A hidden title uses INVISIBLE rather than GONE,
     * so it keeps its space in the layout. Gravity is CENTER when titleTextCenter is set and LEFT
     * otherwise.
     */
    private void updateTitle() {
        titleView.setTextColor(this.titleColor);
        if (titleTextSize > 0) {
            titleView.setTextSize(titleTextSize);
        }
        titleView.setVisibility(showTitle ? VISIBLE : INVISIBLE);
        if (showTitle && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        titleView.setGravity(this.titleTextCenter ? Gravity.CENTER : Gravity.LEFT);
    }

    /**
     * Acts only when the title is centred. It adds the measured widths of the left icons that are
     * shown and subtracts the right icon's width. The title then gets 10dp of left padding and
     * 10dp plus that difference as right padding. For example, with 10dp = 30px, two left icons of
     * 120px each and a 120px right icon, the difference is 120 and the padding becomes 30 left and
     * 150 right.
     */
    private void updatePadding() {
        if (!titleTextCenter) {
            return;
        }

        // Posted so the widths are read later on the UI thread instead of during this call, when
        // they may still be 0; isShown also checks the visibility of ancestors.
        post(new Runnable() {
            @Override
            public void run() {
                int left = 0;
                if (leftIconView1.isShown()) {
                    left += leftIconView1.getMeasuredWidth();
                }
                if (leftIconView2.isShown()) {
                    left += leftIconView2.getMeasuredWidth();
                }
                int right = 0;
                if (rightIconView.isShown()) {
                    right += rightIconView.getMeasuredWidth();
                }
                int result = dpToPx(10f);
                titleView.setPadding(result, 0, result + (left - right), 0);
            }
        });
    }
}
