package app.camera.present;

import androidx.fragment.app.FragmentActivity;

import com.lorlavia.mobile.tools.service.MaterialInfo;
import com.lorlavia.mobile.tools.service.tool.launcher.ToolActivitiesParams;
import com.selterel.moblle.camera.api.ICameraPro;
import com.selterel.garvotia.module.tool.camera.record2.present.IMusicPresentHelper;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewView;

/**
 * Presenter for stickers and their music selection.
 */
public interface StickerPresent {

    /**
     * Dependency bundle shared with CameraPresent through its getRequest method.
     */
    interface PresentRequest {
        FragmentActivity getActivity();
        ICameraPreviewView getPreviewView();
        ICameraPro getCameraPro();
        MaterialInfo getMaterialInfo();
        CameraPreviewContract getCountDown();
        ToolActivitiesParams getToolParams();
        IMusicPresentHelper getMusicHelper();
    }

    void onClickTarget(ICameraPreviewView.ClickTarget clickTarget, Object data, Object extra);

    /**
     * Loads the sticker groups and registers with the sticker API.
     */
    void init();

    /**
     * Loads the stickers of one group; groupCode is the group id in decimal.
     */
    void loadGroupTemplates(String groupCode);

    PresentRequest getRequest();

    void onDestroy();

}
