/*
 * Keeps one shared manager that holds a weak reference to an already opened Camera and forwards
 * focus, orientation and parameter calls to it. setCamera stores the camera and, for a non-null
 * one, caches a CameraInfo for every camera index the system reports. Each forwarding method first
 * resolves the weak reference and returns quietly, or returns null, once the camera is cleared or
 * collected. Most of them catch exceptions from the camera instead of passing them on.
 */
package app.camera2;

import android.hardware.Camera;

import app.log.Logger;

import java.lang.ref.WeakReference;

public class CameraManager {
    private static final String TAG = "CameraMgr";
    /**
     * Created lazily by getInstance.
     */
    private static CameraManager instance = null;
    /**
     * Weak, so this manager does not keep the camera alive; null until setCamera is first called.
     */
    private WeakReference<Camera> cameraRef = null;

    private int cameraCount = 0;
    /**
     * One entry per index up to Camera.getNumberOfCameras(); stays null until setCamera gets a
     * non-null camera.
     */
    private Camera.CameraInfo[] cameraInfos = null;

    private CameraManager() {
    }

    /**
     * Creates the instance on the first call; later calls return that same object.
     */
    public static CameraManager getInstance() {
        if (instance == null) {
            instance = new CameraManager();
        }

        return instance;
    }

    public void autoFocus(Camera.AutoFocusCallback cb) {
        Camera camera = this.cameraRef.get();
        if (camera == null) {
            return;
        }

        try {
            camera.autoFocus(cb);
        } catch (Exception e) {
        }
    }

    public void cancelAutoFocus() {
        Logger.d(TAG, "cancelAutoFocus");
        Camera camera = this.cameraRef.get();
        if (camera == null) {
            return;
        }

        try {
            camera.cancelAutoFocus();
        } catch (Exception e) {
        }
    }

    public Camera getCamera() {
        return this.cameraRef.get();
    }

    /**
     * Returns the cached array itself, so every caller sees any change made to it.
     */
    public Camera.CameraInfo[] getCameraInfos() {
        return this.cameraInfos;
    }

    /**
     * Returns null when no camera is held or when getParameters throws.
     */
    public Camera.Parameters getParameters() {
        Camera camera = this.cameraRef.get();
        if (camera == null) {
            return null;
        }

        try {
            return camera.getParameters();
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Passing null drops the camera but keeps the count and infos from the last non-null call.
     */
    public void setCamera(Camera camera) {
        this.cameraRef = new WeakReference<>(camera);
        if (camera != null) {
            this.cameraCount = Camera.getNumberOfCameras();
            this.cameraInfos = new Camera.CameraInfo[this.cameraCount];

            for (int i = 0; i < this.cameraCount; i++) {
                // Each slot gets a fresh CameraInfo before it is filled, so a failed lookup leaves
                // a default-valued entry rather than null.
                this.cameraInfos[i] = new Camera.CameraInfo();

                try {
                    Camera.getCameraInfo(i, this.cameraInfos[i]);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Unlike the other forwarders, exceptions from setDisplayOrientation reach the caller.
     */
    public void setDisplayOrientation(int degrees) {
        Camera camera = this.cameraRef.get();
        if (camera == null) {
            return;
        }

        camera.setDisplayOrientation(degrees);
    }

    /**
     * Null parameters are ignored before any camera lookup; failures are logged rather than
     * thrown.
     */
    public void setParameters(Camera.Parameters parameters) {
        if (parameters == null) {
            return;
        }

        if (this.cameraRef == null) {
            return;
        }

        Camera camera = this.cameraRef.get();
        if (camera == null) {
            return;
        }

        try {
            camera.setParameters(parameters);
        } catch (Exception e) {
            Logger.e(TAG, "Exception:" + e.getMessage());
        }
    }
}
