/*
 * Two constants, passed to EditorBaseToolBar.onResume when a tab opens.
 */
package com.lorlavia.mobile.tools.service.tool.editor;

/**
 * What opened an editor tab: a button of the bar, or an activity (campaign) entry.
 */
public enum EditorTabAction {
    BarButton, Activities
}
