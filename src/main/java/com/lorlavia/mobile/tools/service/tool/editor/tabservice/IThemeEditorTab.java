/*
 * Contract for the editor's theme and filter tab. It has a single type parameter T for the object
 * given to onLoad, and no layer object. Themes and filters are selected by long ids through the
 * two anim methods. onNoClicked and onYesClicked are the two answer callbacks the tab must accept.
 */
package com.lorlavia.mobile.tools.service.tool.editor.tabservice;

import android.content.Context;
import android.view.View;
import com.lorlavia.mobile.tools.service.theme.listener.ThemeEditorTabListener;
import com.lorlavia.mobile.tools.service.tool.editor.EditorBaseToolBar;
import com.lorlavia.mobile.tools.service.tool.editor.EditorNormalTabControl;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService.OpenType;

/**
 * The editor's theme and filter tab.
 */
public interface IThemeEditorTab<T> extends EditorBaseToolBar {

    void onLoad(T workspace);

    View createView(Context context, EditorType editorType, OpenType openType, EditorNormalTabControl normalTabControl, ThemeEditorTabListener listener);

    void onNoClicked();

    void onYesClicked();

    void animSelectTheme(long theme);

    void animSelectFilter(long filter);
}
