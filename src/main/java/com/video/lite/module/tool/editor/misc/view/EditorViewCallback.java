/*
 * Declares the editor page's layout, progress and playback notifications. Only getHeight and
 * getOffset return values to the caller; all the other methods are one-way calls.
 */
package com.video.lite.module.tool.editor.misc.view;

import android.view.View;

/**
 * The page-layout calls of the mast template editor, implemented by its fragment's NormalViewHolder.
 */
public interface EditorViewCallback {
    void onTopMarginChanged(int topMargin);
    void onVisibilityChanged(int visible);
    void onFullScreenChanged(boolean showControlBar);
    int getHeight();
    void onViewAttached(View v);
    void onBarVisibilityChanged(int visible);
    void onTranslationChanged(int delta);
    void setProgress(int progress);
    void setTotalProgress(int totalProgress);
    void onReady();
    void onPlayingChanged(boolean playing);
    void onClose();
    int getOffset();
    void onBottomMarginChanged(int topMargin);
    void onSlide(int currentViewTop);
    void dismissYesNo();
}
