/*
 * Grid layout manager whose scrolling can be turned off at run time: while the flag is set, it
 * reports the grid's normal scroll direction, and while it is cleared, it reports that neither
 * axis can scroll.
 */
package com.selterel.garvotia.module.tool.camera.record2.other;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid layout manager whose scrolling can be switched off.
 */
public class CustomGridLayoutManager extends GridLayoutManager {
    /**
     * Starts true, so a new manager scrolls like a plain GridLayoutManager until
     * setScrollEnabled(false) is called.
     */
    private boolean scrollEnabled = true;

    public CustomGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollHorizontally() {
        // Both conditions must hold, so a vertical grid still never scrolls horizontally when
        // enabled, and disabling blocks both axes.
        return scrollEnabled && super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
