/*
 * Filter tab built with engine T and a starting filter value; animSelectFilter moves the selection
 * and resetFilter undoes it.
 */
package com.lorlavia.mobile.tools.service.tool.editor.tabservice;

import android.content.Context;
import android.view.View;
import com.lorlavia.mobile.tools.service.filter.listener.IFilterTabListener;
import com.lorlavia.mobile.tools.service.tool.editor.EditorBaseToolBar;

/**
 * The editor's filter tab.
 */
public interface IFilterEditorTab<T> extends EditorBaseToolBar {

    /**
     * eventValue is the long filter value selected first; animSelectFilter takes the same kind of
     * value.
     */
    View createView(Context context, T enginePro, long eventValue, IFilterTabListener listener);

    void animSelectFilter(long eventValue);

    void resetFilter();
}
