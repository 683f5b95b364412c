/*
 * Themes are keyed by a long id; export takes no argument, leaving the listener to know what to
 * export.
 */
package com.lorlavia.mobile.tools.service.theme.listener;

/**
 * Lyric theme tab callbacks: the material reports and the export request.
 */
public interface ILyricThemeListener {

    void onLyricThemeClick(long themeId);

    void onLyricThemePreview(long themeId);

    void onLyricThemeExposure(long themeId);

    void export();
}
