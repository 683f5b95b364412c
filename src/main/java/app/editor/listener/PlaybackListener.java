/*
 * Observer told of play-state changes and of playback stopping.
 */
package app.editor.listener;

public interface PlaybackListener extends EditorObserver {

    void onPlayingChanged(boolean isPlaying);

    void onPlaybackStopped();
}
