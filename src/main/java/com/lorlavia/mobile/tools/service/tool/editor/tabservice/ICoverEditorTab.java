/*
 * Cover tab contract: createView builds the View from the editor type, open type, fake layer, tab
 * control and host listener, and onLoad passes the engine separately.
 */
package com.lorlavia.mobile.tools.service.tool.editor.tabservice;

import android.content.Context;
import android.view.View;

import com.lorlavia.mobile.tools.service.sticker.IEditorSubtitleControlListener;
import com.lorlavia.mobile.tools.service.tool.editor.EditorBaseTabControl;
import com.lorlavia.mobile.tools.service.tool.editor.EditorBaseToolBar;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService.OpenType;

/**
 * The editor's cover tab, shown in the normal and in the lyric editor; T is the engine and F the
 * fake layer drawn over the player.
 */
public interface ICoverEditorTab<T, F> extends EditorBaseToolBar {

    /**
     * tabControl is the raw EditorBaseTabControl, so it accepts both the normal and the lyric tab
     * control.
     */
    View createView(Context context, EditorType editorType, OpenType openType, F fakeLayer,
                    EditorBaseTabControl tabControl, IEditorSubtitleControlListener listener);

    void onLoad(T engine);
}
