/*
 * Declares the recording controller: click routing, countdown query, finish and cancel, maximum
 * and pause durations, clip marking and deletion, and recording state queries. RecordCallbacks
 * gives it the activity, preview view, camera, material info, panel contract, tool parameters and
 * music helper.
 */
package app.camera.present;

import android.app.Activity;

import com.lorlavia.mobile.tools.service.MaterialInfo;
import com.lorlavia.mobile.tools.service.tool.launcher.ToolActivitiesParams;
import com.selterel.moblle.camera.api.ICameraPro;
import com.selterel.garvotia.module.tool.camera.record2.present.IMusicPresentHelper;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewView;

public interface RecordControl {

    interface RecordCallbacks {
        Activity getActivity();
        ICameraPreviewView getPreviewView();
        ICameraPro getCameraPro();
        MaterialInfo getMaterialInfo();
        CameraPreviewContract getCountDown();
        ToolActivitiesParams getToolParams();
        IMusicPresentHelper getMusicHelper();
    }

    void onClickTarget(ICameraPreviewView.ClickTarget target, Object from, Object to);

    void reportMaterials();

    long getCountdownMillis();

    void finishCountdown();

    /**
     * Durations are set as int and read back as long through getMaxDuration and getPauseDuration.
     */
    void setMaxDuration(int time);

    long getMaxDuration();

    void setPauseDuration(int time);

    void cancelCountdown();

    long getPauseDuration();

    /**
     * Pauses the recorder and marks the current clip as tapped (true) or held (false).
     */
    void setClipPressed(boolean isClick);

    void startRecording();

    void toggleDelete();

    boolean isCountingDown();

    boolean isRecording();

    void stop();
}
