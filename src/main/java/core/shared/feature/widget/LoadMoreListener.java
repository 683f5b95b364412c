/*
 * Single-method callback the list fires to request its next page.
 */
package core.shared.feature.widget;

/**
 * Called by a list when its end is reached and the next page should load.
 */
public interface LoadMoreListener {
    void onLoadMore();
}
