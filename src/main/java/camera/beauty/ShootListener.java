/*
 * Notified with the path of a saved photo after a capture.
 */
package camera.beauty;

public interface ShootListener {
    void onPictureSaved(String path);
}
