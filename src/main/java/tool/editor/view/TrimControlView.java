/*
 * Adds duration and position queries and rotation, speed, volume and zoom setters to ProgressView.
 */
package tool.editor.view;

public interface TrimControlView extends ProgressView {
    int getDuration();

    int getPosition();

    void setRotation(int rotation);

    void setSpeed(int speed);

    void setVolume(int volume);

    void setZoom(int zoom);
}
