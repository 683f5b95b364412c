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
        ICameraPreviewView getPreview();
        ICameraPro getCamera();
        MaterialInfo getMaterialInfo();
        CameraPreviewContract getRecordControl();
        ToolActivitiesParams getToolParams();
        IMusicPresentHelper getMusicHelper();
    }

    void onClick(ICameraPreviewView.ClickTarget clickTarget, Object data, Object extra);

    void show();

    /**
     * Takes a path to the chosen music.
     */
    void selectMusic(String musicPath);

    PresentRequest getRequest();

    void onDestroy();

}
