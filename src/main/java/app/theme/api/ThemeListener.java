/*
 * Callbacks through which TimelineProvider reports changes to player, total and cover progress,
 * play state, video window and frame size.
 */
package app.theme.api;

import android.graphics.Rect;

public interface ThemeListener {
    void onPlayProgress(int progress);

    void onTotalProgress(int progress);

    void onPlayingChanged(boolean playing);

    void onWindowChanged(Rect window);

    void onCoverProgress(int progress);

    void onFrameSizeChanged(int width, int height);
}
