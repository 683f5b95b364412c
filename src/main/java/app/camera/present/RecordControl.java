package app.camera.present;

import android.app.Activity;

import com.lorlavia.mobile.tools.service.MaterialInfo;
import com.lorlavia.mobile.tools.service.tool.launcher.ToolActivitiesParams;
import com.selterel.moblle.camera.api.ICameraPro;
import com.selterel.garvotia.module.tool.camera.record2.present.IMusicPresentHelper;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewView;

/**
 * Controls recording and music playback while recording.
 */
public interface RecordControl {

    /**
     * Unlike the beauty and filter callbacks, these also supply the music helper.
     */
    interface RecordCallbacks {
        Activity getActivity();
        ICameraPreviewView getPreview();
        ICameraPro getCamera();
        MaterialInfo getMaterialInfo();
        CameraPreviewContract getRecordControl();
        ToolActivitiesParams getToolParams();
        IMusicPresentHelper getMusicHelper();
    }

    void onClick(ICameraPreviewView.ClickTarget what, Object data, Object extra);

    void pause();

    long getCurrentTime();

    void resume();

    /**
     * The position is given in milliseconds as an int, while the time getters return long.
     */
    void seekTo(int ms);

    long getTotalTime();

    void setVolume(int i);

    void startRecording();

    long getRemainingTime();

    void setMuted(boolean muted);

    void cancel();

    void finish();

    boolean isRecording();

    void stop();
}
