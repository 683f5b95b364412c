/*
 * Empty PlaybackListener, so callers override only the callbacks they need.
 */
package app.editor.listener;

public class NoOpPlaybackListener implements PlaybackListener {

    @Override
    public void onPlayingChanged(boolean isPlaying) {

    }

    @Override
    public void onPlaybackStopped() {

    }
}
