/*
 * Combines host-page access from IEditorSubtitleControlListener with theme and filter reports, all
 * keyed by a long tid.
 */
package com.lorlavia.mobile.tools.service.theme.listener;

import com.lorlavia.mobile.tools.service.sticker.IEditorSubtitleControlListener;

/**
 * Theme and filter tab callbacks: the host page plus the material click, exposure and preview
 * reports.
 */
public interface ThemeEditorTabListener extends IEditorSubtitleControlListener {

    /**
     * Spelled onThemClick, without the e; implementers must match that name exactly.
     */
    void onThemClick(long tid);

    void onThemeExposure(long tid);

    void onThemePreview(long tid);

    void onFilterClick(long tid);

    void onFilterExposure(long tid);

    void onFilterPreview(long tid);
}
