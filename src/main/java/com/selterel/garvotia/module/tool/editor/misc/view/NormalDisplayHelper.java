/*
 * Implemented by the normal editor page and driven by its tab presenter. The presenter reads the
 * bars' top margins, sets their translations and margins, shows and hides the yes/no row, adds
 * tool views and asks for the cover to be refreshed. The page also takes the player bar calls
 * inherited from PlayerView.
 */
package com.selterel.garvotia.module.tool.editor.misc.view;

import android.view.View;

/**
 * Layout of the normal editor page that the tab presenter moves: the action bar above the
 * player, the tool bar below it, the yes/no row and the tool view container.
 */
public interface NormalDisplayHelper extends PlayerView {

    void setActionBarTranslation(int topMargin);

    int getActionBarTopMargin();

    void setToolBarTranslation(int topMargin);

    void setActionBarTopMargin(int topMargin);

    void dismissYesNo();

    void setToolBarTopMargin(int topMargin);

    int getToolBarTopMargin();

    void onFullScreenChanged(boolean fullscreen);

    void addToolView(View view);

    void refreshCover();

    void showYesNo();
}
