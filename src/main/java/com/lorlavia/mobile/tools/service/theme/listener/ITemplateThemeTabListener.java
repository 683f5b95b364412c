/*
 * Adds filter reports keyed by tid to the inherited lyric theme callbacks; unlike
 * IFilterTabListener, its click passes no title.
 */
package com.lorlavia.mobile.tools.service.theme.listener;

/**
 * Template theme tab callbacks: the lyric theme reports and export, plus the filter reports.
 */
public interface ITemplateThemeTabListener extends ILyricThemeListener {

    void onFilterClick(long tid);

    void onFilterExposure(long tid);

    void onFilterPreview(long tid);
}
