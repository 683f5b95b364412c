/*
 * Contract for the trim and crop tab. createView needs only a context and the tab control, and the
 * engine object of type T comes later through onLoad.
 */
package com.lorlavia.mobile.tools.service.tool.editor.tabservice;

import android.content.Context;
import android.view.View;

import com.lorlavia.mobile.tools.service.tool.editor.EditorBaseToolBar;
import com.lorlavia.mobile.tools.service.tool.editor.EditorNormalTabControl;

/**
 * The editor's trim and crop tab.
 */
public interface ITrimEditorTab<T> extends EditorBaseToolBar {

    View createView(Context context, EditorNormalTabControl tabControl);

    void onLoad(T engine);
}
