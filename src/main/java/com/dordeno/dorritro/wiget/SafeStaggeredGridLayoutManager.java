/*
 * Runs the normal staggered layout but catches an IndexOutOfBoundsException thrown during a layout
 * pass. It logs the message at warning level and returns, so that pass ends early instead of
 * crashing.
 */
package com.dordeno.dorritro.wiget;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * A staggered grid that logs, instead of crashing on, the inconsistency errors RecyclerView throws
 * when its data changes during a layout pass.
 */
public class SafeStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    private static final String TAG = "SafeStaggeredGrid";

    public SafeStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // Only IndexOutOfBoundsException is caught; any other exception from the layout still
            // propagates.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.w(TAG, "onLayoutChildren: " + e.getMessage());
        }
    }
}
