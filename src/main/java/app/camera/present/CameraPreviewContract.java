package app.camera.present;

import com.selterel.moblle.camera.api.ICameraPro;
import com.selterel.garvotia.module.tool.camera.record2.present.IMusicPresentHelper;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewView;

/**
 * Control surface for the preview panels: which tool panel is open and which bottom buttons show.
 */
public interface CameraPreviewContract {

    /**
     * Dependencies for the countdown, including the beauty presenter.
     */
    interface CountDownCallbacks {
        BeautyPresent getBeauty();
        ICameraPreviewView getPreviewView();
        ICameraPro getCameraPro();
        IMusicPresentHelper getMusicHelper();
    }

    void refreshClipState();

    void showClipButtons();

    void showSpeedTool();

    /**
     * Closes every panel before recording starts.
     */
    void prepareRecord();

    void showBeauty();

    boolean onBackPressed();

    void toggleFilter();

    void updateBottomButtons();

    void showCountdown();

    void showSticker();

    void onDestroy();
}
