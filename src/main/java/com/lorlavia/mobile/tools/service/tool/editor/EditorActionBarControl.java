/*
 * Three calls: choose the bar Type, then feed current and total progress as ints.
 */
package com.lorlavia.mobile.tools.service.tool.editor;

/**
 * The editor's action bar: with or without a progress display, or hidden.
 */
public interface EditorActionBarControl {

    enum Type {
        HasProgress, NoProgress, Gone
    }

    void setType(Type type);

    void setProgress(int progress);

    void setTotalProgress(int total);
}
