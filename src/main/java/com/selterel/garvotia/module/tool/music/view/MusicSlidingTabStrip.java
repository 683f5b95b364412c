/*
 * Builds one text tab per tag in a horizontal row inside the scroll view and tracks which tab is
 * selected. setTabData rebuilds the row and clears the selection. Each tab's click handler
 * compares its own index with position to decide between select and reselect, then calls
 * setTabPosition and tells the listener. setTabPosition only restyles and scrolls, so code that
 * selects a tab itself gets no callback.
 */
package com.selterel.garvotia.module.tool.music.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlavia.mobile.tools.service.music.MusicTagBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal strip of music tag tabs; one tab is selected at a time.
 */
public class MusicSlidingTabStrip extends HorizontalScrollView {

    public interface OnTabSelectedListener {
        void onTabSelected(int position);

        void onTabReselected(int position);
    }

    /**
     * The scroll view's only child; it holds the tabs in tabData order, so a child's index is also
     * its tab position.
     */
    private final LinearLayout container;
    private List<MusicTagBean> tabData = new ArrayList<>();
    private OnTabSelectedListener listener;
    /**
     * Index of the selected tab, or -1 for none; setTabPosition stores any index it is given, even
     * one outside the tabs.
     */
    private int position = -1;

    public MusicSlidingTabStrip(Context context) {
        this(context, null);
    }

    public MusicSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public List<MusicTagBean> getTabData() {
        return tabData;
    }

    public void setTabData(List<MusicTagBean> tags) {
        // A null list becomes an empty one, which leaves the strip with no tabs; a list that is
        // given is kept as it is, not copied.
        tabData = tags == null ? new ArrayList<>() : tags;
        container.removeAllViews();
        // Side padding of 12 dp converted to pixels; at density 2.0 it is 24 px.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < tabData.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, 0, pad, 0);
            tab.setText(tabData.get(i).getDescription());
            tab.setOnClickListener(v -> {
                // Read before setTabPosition overwrites position: a click on the already selected
                // tab gives onTabReselected, and a click on any other tab gives onTabSelected.
                boolean reselected = index == position;
                setTabPosition(index);
                if (listener != null) {
                    if (reselected) {
                        listener.onTabReselected(index);
                    } else {
                        listener.onTabSelected(index);
                    }
                }
            });
            container.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Rebuilt tabs start unselected, so the first click on any tab counts as a new selection.
        position = -1;
    }

    /** Marks the tab at index as selected and scrolls it into view; it does not call the listener. */
    public void setTabPosition(int index) {
        position = index;
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView tab = (TextView) container.getChildAt(i);
            tab.setSelected(i == index);
            tab.setTypeface(null, i == index ? Typeface.BOLD : Typeface.NORMAL);
        }
        // An index out of range, such as -1, still clears every tab's style in the loop above but
        // skips the scroll.
        if (index >= 0 && index < container.getChildCount()) {
            smoothScrollTo(container.getChildAt(index).getLeft(), 0);
        }
    }
}
