/*
 * Filters are identified by a long tid; only the click also passes a title.
 */
package com.lorlavia.mobile.tools.service.filter.listener;

/**
 * Filter tab callbacks: a filter previewed, clicked or shown.
 */
public interface IFilterTabListener {
    void onFilterPreview(long tid);

    void onFilterClick(long tid, String title);

    void onFilterExposure(long tid);
}
