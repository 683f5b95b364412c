/*
 * Contract for the template editor's theme tab. Unlike the other tabs, its engine object of type T
 * goes straight into createView, together with a long activityTheme value and a listener. It has
 * no separate onLoad step.
 */
package com.lorlavia.mobile.tools.service.tool.editor.tabservice;

import android.content.Context;
import android.view.View;
import com.lorlavia.mobile.tools.service.theme.listener.ITemplateThemeTabListener;
import com.lorlavia.mobile.tools.service.tool.editor.EditorBaseToolBar;

/**
 * The template editor's theme tab.
 */
public interface ITemplateThemeEditorTab<T> extends EditorBaseToolBar {

    void animSelectFilter(long ttidLong);

    void animSelectTheme(long ttidLong);

    View createView(Context context, T enginePro, long activityTheme, ITemplateThemeTabListener templateThemeTabListener);

    void applyLastThemeObject();
}
