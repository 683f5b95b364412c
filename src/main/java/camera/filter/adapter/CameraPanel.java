/*
 * Panel visibility: set plainly, queried, or animated with an end callback.
 */
package camera.filter.adapter;

public interface CameraPanel {
    void setVisibleAnimated(boolean isVisible, Runnable endAction);

    boolean isVisible();

    void setVisible(boolean isVisible);
}
