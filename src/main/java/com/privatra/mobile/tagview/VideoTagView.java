/*
 * Displays one tag value of type T as an inflated chip with text, a check icon, a background image
 * and a foreground overlay. The static factories build anonymous subclasses whose getTagText
 * either applies a TagDialogFragment.TagMapper or returns the string unchanged, then call init.
 * init inflates the layout for the type code, caches the child views and writes the text. Child
 * views are cached only by init, so the setters rely on the view having come from a factory.
 */
package com.privatra.mobile.tagview;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import lib.core.ui.tagview.R;

public abstract class VideoTagView<T> extends LinearLayout {
    /**
     * Any type other than these three falls back to the in-group layout in getLayoutId.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_IN_GROUP = 1;
    public static final int TYPE_SPAN = 2;
    /**
     * Type codes match getLayoutId: 0 default, 1 in-group, 2 span.
     */
    public static final String SELECTED_PREFIX = "# ";

    /**
     * MEASURED_STATE_MASK is 0xFF000000, so the default colour is opaque black; setSelected
     * reapplies this field.
     */
    @ColorInt
    private int textColor = ViewCompat.MEASURED_STATE_MASK;
    private View foreView;
    private TextView textView;
    private FrameLayout textLayout;
    private boolean selected;
    private View iconCheck;
    private boolean disabled;
    private String text;
    private ImageView ivTagBg;
    private T vo;
    private View unusedView;

    public VideoTagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract String getTagText(T t);

    /**
     * The anonymous subclass delegates getTagText to the mapper, and init calls it once to produce
     * the text shown.
     */
    public static <S> VideoTagView<S> create(Context context, int type, S tag, @ColorInt int textColor, final TagDialogFragment.TagMapper<S> mapper) {
        VideoTagView<S> view = new VideoTagView<S>(context, null) {
            @Override
            public String getTagText(S vo) {
                return mapper.map(vo);
            }
        };
        view.init(type, tag, textColor);
        return view;
    }

    public static <S> VideoTagView<S> createDefault(Context context, S tag, final TagDialogFragment.TagMapper<S> mapper) {
        return create(context, TYPE_DEFAULT, tag, ViewCompat.MEASURED_STATE_MASK, mapper);
    }

    /**
     * Like create but fixed to the span layout and black text, with the string itself as the text,
     * so no mapper is needed.
     */
    public static VideoTagView<String> createString(Context context, String tag) {
        VideoTagView<String> view = new VideoTagView<String>(context, null) {
            @Override
            public String getTagText(String vo) {
                return vo;
            }
        };
        view.init(TYPE_SPAN, tag, ViewCompat.MEASURED_STATE_MASK);
        return view;
    }

    public static <S> VideoTagView<S> createInGroup(Context context, S tag, @ColorInt int textColor, final TagDialogFragment.TagMapper<S> mapper) {
        return create(context, TYPE_IN_GROUP, tag, textColor, mapper);
    }

    public static <S> VideoTagView<S> createSpan(Context context, S tag, @ColorInt int textColor, final TagDialogFragment.TagMapper<S> mapper) {
        return create(context, TYPE_SPAN, tag, textColor, mapper);
    }

    /**
     * Maps a type code to a layout resource; for example, type 5 matches none of the checks and
     * gets the in-group layout.
     */
    private int getLayoutId(int type) {
        if (type == TYPE_DEFAULT) {
            return R.layout.library_tagview_video_tag_view;
        }
        if (type == TYPE_IN_GROUP) {
            return R.layout.library_tagview_video_tag_view_in_group;
        }
        if (type == TYPE_SPAN) {
            return R.layout.library_tagview_video_tag_view_span;
        }
        return R.layout.library_tagview_video_tag_view_in_group;
    }

    /**
     * Inflating with attachToRoot true must come first, because the findViewById lookups below
     * search the children it adds to this view. selected is reset without touching iconCheck, so
     * the icon starts as the layout defines it.
     */
    private void init(int type, T tag, @ColorInt int textColor) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService("layout_inflater");
        inflater.inflate(getLayoutId(type), this, true);
        this.vo = tag;
        this.textColor = textColor;
        this.text = getTagText(tag);
        this.selected = false;
        this.textView = (TextView) findViewById(R.id.mTextViewTag);
        this.iconCheck = findViewById(R.id.iconCheck);
        this.ivTagBg = (ImageView) findViewById(R.id.ivTagBg);
        this.textLayout = (FrameLayout) findViewById(R.id.textLayout);
        this.foreView = findViewById(R.id.tagForeView);
        this.textView.setTextColor(textColor);
        setText(this.text);
    }

    public ImageView getIvTagBg() {
        return this.ivTagBg;
    }

    public T getVo() {
        return this.vo;
    }

    public boolean isDisabled() {
        return this.disabled;
    }

    public void setForeViewVisible(int visible) {
        this.foreView.setVisibility(visible);
    }

    @Override
    public boolean isSelected() {
        return this.selected;
    }

    @Override
    public void setSelected(boolean isSelected) {
        this.selected = isSelected;
        // In the layout editor no factory runs, so the cached child views are null and only the
        // field is updated.
        if (isInEditMode()) {
            return;
        }
        // 0 is View.VISIBLE and 8 is View.GONE.
        this.iconCheck.setVisibility(isSelected ? 0 : 8);
        // Reapplies the colour passed to init, overriding any colour set later through
        // setTextColor.
        this.textView.setTextColor(this.textColor);
    }

    public void setText(String text) {
        this.text = text;
        this.textView.setText(text);
    }

    public void setTextBold(boolean isBold) {
        if (isBold) {
            // Style 1 is Typeface.BOLD; style 0 below is Typeface.NORMAL.
            this.textView.setTypeface(Typeface.defaultFromStyle(1));
        } else {
            this.textView.setTypeface(Typeface.defaultFromStyle(0));
        }
    }

    /**
     * Changes only the TextView, not the textColor field, so the next setSelected call restores
     * the init colour.
     */
    public void setTextColor(int textColor) {
        this.textView.setTextColor(textColor);
    }

    /**
     * TextView.setTextSize(float) reads the value as scaled pixels (sp).
     */
    public void setTextSize(int size) {
        this.textView.setTextSize(size);
    }

    public void setTextViewBg(int drawable) {
        this.textView.setBackgroundResource(drawable);
    }

    public void setTextViewBgColor(int color) {
        this.textView.setBackgroundColor(color);
    }

    /**
     * Height is always applied to both the text container and the TextView, while width is applied
     * only when non-zero. So setWidthAndHeight(0, 48) sets both heights to 48 and leaves the
     * widths as they were.
     */
    public void setWidthAndHeight(int width, int height) {
        ViewGroup.LayoutParams layoutParams = this.textLayout.getLayoutParams();
        layoutParams.height = height;
        if (width != 0) {
            layoutParams.width = width;
        }
        // The cast relies on the TextView's parent being a FrameLayout, whose children carry
        // FrameLayout.LayoutParams.
        FrameLayout.LayoutParams layoutParams4 = (FrameLayout.LayoutParams) this.textView.getLayoutParams();
        layoutParams4.height = height;
        if (width != 0) {
            layoutParams4.width = width;
        }
        this.textLayout.setLayoutParams(layoutParams);
        this.textView.setLayoutParams(layoutParams4);
    }

    public void setTextViewBg(Drawable drawable) {
        this.textView.setBackground(drawable);
    }

    public VideoTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
