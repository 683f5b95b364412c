package app.camera.present;

import com.selterel.moblle.camera.api.ICameraPro;
import com.selterel.garvotia.module.tool.camera.record2.present.IMusicPresentHelper;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewView;

/**
 * Control surface for the preview panel, plus saving and restoring its state.
 */
public interface CameraPreviewContract {

    /**
     * Dependencies for the countdown, including the beauty presenter.
     */
    interface CountDownCallbacks {
        BeautyPresent getBeautyHost();
        ICameraPreviewView getPreview();
        ICameraPro getCamera();
        IMusicPresentHelper getMusicHelper();
    }

    void showPanel();

    void hidePanel();

    void enable();

    void disable();

    /**
     * BeautyPresentImpl calls this when the beauty icon is clicked.
     */
    void reset();

    boolean isShowing();

    void refresh();

    void applyBeauty();

    void saveState();

    void restoreState();

    void onDestroy();
}
