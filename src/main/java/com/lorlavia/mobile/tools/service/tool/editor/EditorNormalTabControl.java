/*
 * Binds EditorBaseTabControl to eight tab types; the lyric editor has its own three.
 */
package com.lorlavia.mobile.tools.service.tool.editor;

/**
 * Switches the tabs of the normal editor.
 */
public interface EditorNormalTabControl extends EditorBaseTabControl<EditorNormalTabControl.TabType> {

    enum TabType {
        Close, Theme, Filter, Music, Sticker, SubtitleControl, TrimCrop, Cover
    }
}
