/*
 * Subclasses GridLayoutManager only to guard its layout pass: an IndexOutOfBoundsException thrown
 * there is logged under TAG instead of crashing, and all other grid behaviour is inherited
 * unchanged.
 */
package com.selterel.library.gallery.widget;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A grid that logs, instead of crashing on, the inconsistency errors RecyclerView throws when its
 * data changes during a layout pass.
 */
public class SafeGridLayoutManager extends GridLayoutManager {

    private static final String TAG = "SafeGridLayoutManager";

    public SafeGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.w(TAG, "onLayoutChildren: " + e.getMessage());
        }
    }
}
