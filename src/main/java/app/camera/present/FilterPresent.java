package app.camera.present;

import androidx.fragment.app.FragmentActivity;

import com.lorlavia.mobile.tools.service.MaterialInfo;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.launcher.ToolActivitiesParams;
import com.selterel.moblle.camera.api.ICameraPro;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewView;

import java.util.List;

/**
 * Presenter for filter templates shown in the camera preview.
 */
public interface FilterPresent {

    /**
     * Host-supplied dependencies. This is the same set as the beauty callbacks.
     */
    interface FilterCallbacks {
        FragmentActivity getActivity();
        ICameraPreviewView getPreviewView();
        ICameraPro getCameraPro();
        MaterialInfo getMaterialInfo();
        CameraPreviewContract getCountDown();
        ToolActivitiesParams getToolParams();
    }

    void init();

    void onClick(ICameraPreviewView.ClickTarget clickTarget, Object data, Object extra);

    /**
     * Templates shown in the filter strip; a swipe on the preview picks among them.
     */
    List<VidTemplate> getVisibleTemplates();

    /**
     * Selects the current filter again, e.g. after the lens changed.
     */
    void selectCurrentTemplate();
}
