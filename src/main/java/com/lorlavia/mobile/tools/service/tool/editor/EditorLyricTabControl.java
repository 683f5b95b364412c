/*
 * Binds EditorBaseTabControl to this editor's three tab types, with Close first at ordinal zero.
 */
package com.lorlavia.mobile.tools.service.tool.editor;

/**
 * Switches the tabs of the lyric editor. TabType.Cover shares its name with the editor's click
 * target of the same name.
 */
public interface EditorLyricTabControl extends EditorBaseTabControl<EditorLyricTabControl.TabType> {

    enum TabType {
        Close, LyricTheme, Cover
    }
}
