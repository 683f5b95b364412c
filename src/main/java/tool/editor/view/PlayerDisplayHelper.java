/*
 * Adds playback controls to ProgressView: duration and position queries, play and stop, seeking,
 * clip index, rotation, speed, volume and zoom.
 */
package tool.editor.view;

public interface PlayerDisplayHelper extends ProgressView {
    int getCurrentIndex();

    int getDuration();

    int getPosition();

    void play();

    void seekTo(int position);

    void setIndex(int index);

    void setRotation(int rotation);

    void setSpeed(int speed);

    void setVolume(int volume);

    void setZoom(int zoom);

    void stop();
}
