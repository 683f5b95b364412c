/*
 * Contract for driving an edit panel: showing it for an edit mode, selecting an index with
 * optional scrolling, title, visibility, player binding, clicks and release.
 */
package app.engine.view;

import android.view.View;

public interface PanelController {

    void setPanelState(boolean show, int editMode);

    void setSelectedIndex(int index, boolean scroll);

    void setTitleRes(int res);

    void setVisible(boolean visible);

    void bindPlayer(PlayerControl player);

    void setClickListener(View.OnClickListener listener);

    void release();

}
