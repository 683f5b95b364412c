/*
 * Declares the preview presenter's start, preview size query, lens swap and teardown;
 * PreviewCallbacks links it to the filter presenter, preview view and camera.
 */
package app.camera.present;

import com.selterel.moblle.camera.api.ICameraPro;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewView;

public interface PreviewPresent {

    interface PreviewCallbacks {
        FilterPresent getFilter();
        ICameraPreviewView getPreviewView();
        ICameraPro getCameraPro();
    }

    void start();

    int getPreviewSize();

    void swapCamera();

    void onDestroy();

}
