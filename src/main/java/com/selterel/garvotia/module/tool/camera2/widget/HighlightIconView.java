/*
 * Frame layout that inflates an icon image and a highlight point from panel_hightlight_icon_view.
 * The icon comes from the icon attribute, falling back to panel_beauty_none, and the selected
 * state shows or hides the point.
 */
package com.selterel.garvotia.module.tool.camera2.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tool.camera.panel.widget.res.R;

public class HighlightIconView extends FrameLayout {

    private View highlightPoint;

    public HighlightIconView(@NonNull Context context) {
        this(context, null);
    }

    public HighlightIconView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HighlightIconView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.panel_hightlight_icon_view, this);
        ImageView iconImage = findViewById(R.id.image_icon);
        highlightPoint = findViewById(R.id.view_highlight_point);

        // Without attributes, as when the view is built from code, the image keeps whatever the
        // inflated layout sets.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HighlightIconView);
            int resId = ta.getResourceId(R.styleable.HighlightIconView_icon, R.drawable.panel_beauty_none);
            iconImage.setImageResource(resId);
            ta.recycle();
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // INVISIBLE rather than GONE keeps the point's space, so the icon does not shift when
        // selection changes. Until the first call, the point's visibility comes from the layout.
        highlightPoint.setVisibility(selected ? VISIBLE : INVISIBLE);
    }
}
