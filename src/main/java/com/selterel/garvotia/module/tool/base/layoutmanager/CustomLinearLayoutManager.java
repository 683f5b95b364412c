/*
 * Lets a RecyclerView's scrolling be turned off and on without changing the list's orientation.
 */
package com.selterel.garvotia.module.tool.base.layoutmanager;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * LinearLayoutManager whose scrolling can be switched off.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {
    private boolean scrollEnabled = true;

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    @Override
    public boolean canScrollHorizontally() {
        // Both axes combine the flag with the parent's answer, so turning it off blocks both,
        // while turning it on keeps the orientation's rule; a vertical manager still refuses
        // horizontal scrolling.
        return scrollEnabled && super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
