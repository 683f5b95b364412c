/*
 * Contract for tap-to-focus, zoom and exposure control, with a callback reporting the tapped focus
 * point and a request supplying the manager and Android Context.
 */
package camera.focus;

import android.content.Context;

import app.camera.CameraCallback;
import app.camera.CameraMgr;

/**
 * 1、点击对焦
 * 2、放大预览
 *
 */
public interface FocusController extends CameraCallback {

    void setZoom(int zoom);

    void resetExposure();

    void focusAt(float x, float y);

    void setFocusListener(FocusCallback listener);

    void setExposure(int keyProgress);

    /**
     * Adds a focus-point report to the generic result callbacks.
     */
    interface FocusCallback<Object> extends CameraCallback.ResultListener {
        void onFocus(float x, float y);
    }

    interface FocusRequest extends CameraContext {
        CameraMgr getManager();

        Context getContext();
    }

}
