/*
 * Contract for the editor's subtitle tab, built on the shared toolbar contract. The view comes
 * from createView and the engine object of type T arrives through onLoad, as in the sticker tab.
 */
package com.lorlavia.mobile.tools.service.tool.editor.tabservice;

import android.content.Context;
import android.view.View;
import com.lorlavia.mobile.tools.service.sticker.SubtitleEditorTabListener;
import com.lorlavia.mobile.tools.service.tool.editor.EditorBaseToolBar;
import com.lorlavia.mobile.tools.service.tool.editor.EditorNormalTabControl;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService.OpenType;

/**
 * The editor's subtitle tab.
 */
public interface ISubtitleControlEditorTab<T, F> extends EditorBaseToolBar {

    void revertTitle();

    /**
     * Unlike the sticker tab, this takes no FragmentActivity, and it passes the layer object
     * before the tab control.
     */
    View createView(Context context, EditorType editorType, OpenType openType,F iFakeLayerApi, EditorNormalTabControl mTabControl, SubtitleEditorTabListener callback);

    void onLoad(T engineApi);
}
