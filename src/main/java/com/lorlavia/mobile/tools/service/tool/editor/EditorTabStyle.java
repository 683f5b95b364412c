/*
 * Four layout constants with no fields; Guide is first, at ordinal zero.
 */
package com.lorlavia.mobile.tools.service.tool.editor;

/**
 * How the editor lays out its tabs.
 */
public enum EditorTabStyle {
    Guide, Detail, Detail_Above, FullScreen
}
