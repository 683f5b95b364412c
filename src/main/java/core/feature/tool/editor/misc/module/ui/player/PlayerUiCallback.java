/*
 * Declares the calls the template editor's player code makes on its page: margins, visibility of
 * the controls and seek bar, progress, translation, full screen, play state and dismissing the
 * yes/no bar. getCurrentPosition and getPanelHeight read values back.
 */
package core.feature.tool.editor.misc.module.ui.player;

import android.view.View;

/**
 * The page-layout calls of the template editor, implemented by its fragment's NormalViewHolder.
 */
public interface PlayerUiCallback {
    void setPanelTopMargin(int topMargin);
    void setControlVisibility(int visibility);
    void setSeekBarVisibility(int visibility);
    void setProgress(int value);
    void setTopMargin(int topMargin);
    int getCurrentPosition();
    void setTotalProgress(int totalProgress);
    void onVerticalTranslate(int value);
    void onHorizontalTranslate(int value);
    int getPanelHeight();
    void dismissYesNo();
    void setFullScreen(boolean isFull);
    void addCustomView(View view);
    void show();
    void onPlayStateChanged(boolean isPlaying);
    void hide();
}
