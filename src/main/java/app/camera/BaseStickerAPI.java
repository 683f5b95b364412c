/*
 * Base for camera effect components: start and stop toggle the public running flag, and the camera
 * lifecycle callbacks are empty for subclasses to override.
 */
package app.camera;

import android.hardware.Camera;

public abstract class BaseStickerAPI implements CameraCallback{
    public boolean running;

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public void onCameraReady(Camera camera) {

    }

    @Override
    public void onCameraClosed() {

    }

    @Override
    public void start() {
        running = true;
    }

    @Override
    public void onPreviewSizeUpdate() {

    }
}
