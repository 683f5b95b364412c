/*
 * Minimal playback contract: play, pause, seek, and read the current time and the total duration.
 */
package app.engine.view;

public interface PlayerControl {

    void play();

    void pause();

    void seekTo(int position, boolean mustAvailable);

    int getPlayerCurrentTime();

    int getDuration();
}
