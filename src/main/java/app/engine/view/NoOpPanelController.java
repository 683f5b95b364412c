/*
 * PanelController whose every method has an empty body, for places that need a controller but no
 * panel; bindPlayer keeps no reference to the player, and release frees nothing.
 */
package app.engine.view;

import android.view.View;

public class NoOpPanelController implements PanelController{

    @Override
    public void setPanelState(boolean show, int editMode) {

    }

    @Override
    public void setSelectedIndex(int index, boolean scroll) {

    }

    @Override
    public void setTitleRes(int res) {

    }

    @Override
    public void setVisible(boolean visible) {

    }

    @Override
    public void bindPlayer(PlayerControl player) {

    }

    @Override
    public void setClickListener(View.OnClickListener listener) {

    }

    @Override
    public void release() {

    }
}
