/*
 * Adds title bar calls and margin and translation control for the yes/no row, in the same style as
 * the action bar and tool bar calls.
 */
package com.selterel.garvotia.module.tool.editor.misc.view;

/**
 * Layout of the lyric editor page: the normal layout plus the title bar and a movable yes/no row.
 */
public interface PlayerDisplayHelper extends NormalDisplayHelper {

    void hideTitleBar();

    void showTitleBar();

    void setYesNoTranslation(int topMargin);

    void setYesNoTopMargin(int topMargin);

    int getYesNoTopMargin();
}
