/*
 * Pairs an editor tab's service object with the view it produced; both fields are public and set
 * by whoever fills the entry.
 */
package com.selterel.garvotia.module.tool.editor.misc.presenter.impl.tab;

import android.view.View;

import com.lorlavia.mobile.tools.service.tool.editor.EditorBaseToolBar;

/**
 * One editor tab: the tab service and the view it created.
 */
public class TabEntry {
    public EditorBaseToolBar tab;
    public View view;
}
