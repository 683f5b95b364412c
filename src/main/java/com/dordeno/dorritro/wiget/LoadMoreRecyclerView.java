/*
 * Watches downward scrolls and calls onLoadMore when the last visible position comes within
 * PRELOAD_OFFSET items of the end and loading is false. The view never sets loading itself. The
 * caller must set it true when a request starts and false when it ends, or every further scroll
 * event near the end requests again.
 */
package com.dordeno.dorritro.wiget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import core.shared.feature.widget.LoadMoreListener;

/**
 * A list that asks its listener for the next page when it is scrolled near its last item. While
 * loading is set, no further request is made.
 */
public class LoadMoreRecyclerView extends RecyclerView {

    /** How many items before the end the next page is requested. */
    private static final int PRELOAD_OFFSET = 4;

    private LoadMoreListener loadMoreListener;
    private boolean loading;

    public LoadMoreRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 ignores upward scrolls and the zero-delta callbacks that follow a layout.
                if (dy > 0) {
                    checkLoadMore();
                }
            }
        });
    }

    public void setOnLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }

    private void checkLoadMore() {
        // No listener or no adapter means nothing to ask and nothing to count.
        if (loading || loadMoreListener == null || getAdapter() == null) {
            return;
        }
        int total = getAdapter().getItemCount();
        // With 20 items the threshold is 20 - 1 - 4 = 15, so a request fires once position 15 is
        // visible. With four items or fewer the threshold drops below zero, so even NO_POSITION
        // (-1) passes.
        if (total > 0 && getLastVisiblePosition() >= total - 1 - PRELOAD_OFFSET) {
            loadMoreListener.onLoadMore();
        }
    }

    private int getLastVisiblePosition() {
        LayoutManager manager = getLayoutManager();
        if (manager instanceof StaggeredGridLayoutManager) {
            // One last position per span; the largest is taken as the list's last visible item.
            int[] last = ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null);
            int max = NO_POSITION;
            for (int position : last) {
                max = Math.max(max, position);
            }
            return max;
        }
        // GridLayoutManager extends LinearLayoutManager, so this cast holds for both. Any other
        // manager gives NO_POSITION.
        if (manager instanceof GridLayoutManager || manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        return NO_POSITION;
    }
}
