/*
 * Takes no arguments, so the listener decides what capturing does.
 */
package lib.module.gallery.core.listener;

/**
 * Called when the gallery's capture cell is tapped.
 */
public interface CaptureListener {
    void onCapture();
}
