/*
 * Lyric theme tab built with engine T, a long theme value and an ILyricThemeListener for reports;
 * animSelectTheme moves the selection to another theme value.
 */
package com.lorlavia.mobile.tools.service.tool.editor.tabservice;

import android.content.Context;
import android.view.View;
import com.lorlavia.mobile.tools.service.theme.listener.ILyricThemeListener;
import com.lorlavia.mobile.tools.service.tool.editor.EditorBaseToolBar;

/**
 * The lyric editor's theme tab.
 */
public interface ILyricsThemeEditorTab<T> extends EditorBaseToolBar {

    void animSelectTheme(long activityTheme);

    View createView(Context context, T engine, long activityTheme, ILyricThemeListener lyricThemeListener);
}
