/*
 * Only the calls are declared here. The page that implements them decides how progress, total
 * length and play state are drawn.
 */
package com.selterel.garvotia.module.tool.editor.misc.view;

/**
 * The editor's player bar: progress, total length, play state and the visibility of the bar and
 * its seek bar.
 */
public interface PlayerView {

    void setProgress(int progress);

    void setTotalProgress(int total);

    void setActionBarVisibility(int visibility);

    void setSeekBarVisibility(int visibility);

    void setPlaying(boolean playing);
}
