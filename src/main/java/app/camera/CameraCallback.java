/*
 * Contract for components that follow the camera lifecycle: they are started and stopped, and told
 * when the camera opens, closes or changes preview size. Nested types give asynchronous result
 * callbacks and the shared engine, settings and handler context.
 */
package app.camera;

import android.hardware.Camera;
import android.os.Handler;

import app.editor.media.EngineManager;

import com.mediarecorder.engine.QBaseCamEngine;

import java.util.List;

public interface CameraCallback {

    void start();

    void stop();

    void onCameraReady(Camera camera);

    void onCameraClosed();

    void onPreviewSizeUpdate();

    interface ResultListener<T> {
        void onSuccess(T data);

        void onFailed(String msg);

        void onStart();
    }

    interface CameraContext {
        EngineManager getSettings();
        QBaseCamEngine getCamEngine();
        Handler getHandler();
        List<CameraCallback> getCallbacks();
    }
}
