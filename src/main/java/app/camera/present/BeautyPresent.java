/*
 * Declares the beauty panel presenter: click routing, slider setters for smoothing, slimming and
 * whitening, showing, saving and teardown. BeautyCallbacks gives it the activity, preview view,
 * camera, material info, record control and tool parameters.
 */
package app.camera.present;

import androidx.fragment.app.FragmentActivity;

import com.lorlavia.mobile.tools.service.MaterialInfo;
import com.lorlavia.mobile.tools.service.tool.launcher.ToolActivitiesParams;
import com.selterel.moblle.camera.api.ICameraPro;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewView;

public interface BeautyPresent {

    interface BeautyCallbacks {
        FragmentActivity getActivity();
        ICameraPreviewView getPreview();
        ICameraPro getCamera();
        MaterialInfo getMaterialInfo();
        CameraPreviewContract getRecordControl();
        ToolActivitiesParams getToolParams();
    }

    void onClick(ICameraPreviewView.ClickTarget clickTarget, Object data, Object extra);

    /**
     * In BeautyPresentImpl the isEnd flag is not read.
     */
    void setSmooth(int smooth, boolean isEnd);

    void setSlim(int slim, boolean isEnd);

    void setWhite(int white, boolean isEnd);

    void onShow();

    void saveSettings();

    void onDestroy();

}
