/*
 * The surface through which the player side drives the page. Every setter is a command to the page
 * about progress, life cycle, visibility, margins, translations or full screen. Only getTopHeight
 * and getBottomHeight pass values back to the caller.
 */
package app.tool.module.editor.template.local.misc.player;

import android.view.View;

/**
 * The page-layout calls of the local project editor, implemented by its fragment's NormalViewHolder.
 */
public interface PlayerCallback {
    void dismissYesNo();
    void setProgress(int progress);
    void setTotalProgress(int currentProgress);
    void onPlayerReleased();
    void onPlayerPrepared();
    void setProgressVisibility(int visibility);
    void setTopMargin(int topMargin);
    void setPlayerTopMargin(int topMargin);
    void setPanelTranslation(int translation);
    void setPlayerTranslation(int translation);
    void setControlVisibility(int visibility);
    void setPlaying(boolean isPlaying);
    void setFullScreen(boolean isFull);
    void setPlayerView(View view);
    int getTopHeight();
    int getBottomHeight();
}
