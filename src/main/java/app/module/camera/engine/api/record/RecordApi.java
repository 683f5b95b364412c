/*
 * Declares the recording controls a camera module exposes: start, pause, resume, stop, speed,
 * audio and undo of the last clip, plus access to the clip list, output size and state. Progress
 * reaches RecordEventListener instances through the Output returned by getOutput. An
 * implementation obtains its CameraMgr from a RecordRequest.
 */
package app.module.camera.engine.api.record;

import app.camera.CameraCallback;
import app.camera.CameraMgr;
import camera.clips.ClipInfo;

import com.privatra.jallarix.common.MSize;
import com.selterel.mobile.engine.Output;
import com.selterel.moblle.camera.api.ICameraMgr;

public interface RecordApi extends CameraCallback {

    /**
     * 开始录像
     */
    void startRecording();

    /**
     * 设置录像速度
     */
    void setSpeed(float s);

    /**
     * 获取录像切片信息
     */
    ClipInfo getClipManager();

    /**
     * 暂停录像
     */
    void pauseRecording();

    /**
     * 获取当前录像速度
     */
    float getSpeed();

    /**
     * 获取录像尺寸
     */
    MSize getRecordSize();

    /**
     * 获取当前录像状态
     */
    ICameraMgr.RecordState getRecordState();

    /**
     * 停止录像
     */
    void stopRecording();

    /**
     * 继续录像
     */
    void resumeRecording();

    /**
     * 设置录像时声音的开关
     */
    void setAudioEnabled(boolean enabled);

    /**
     * 移除最后一段录像
     */
    void undoLastClip();

    /**
     * Receives recording lifecycle changes; onClipChanged carries the updated ClipInfo.
     */
    interface RecordEventListener {
        void onRecordStart();

        void onRecordPause();

        void onRecordResume();

        void onRecordStop();

        void onClipChanged(ClipInfo clipInfo);

        void onRecordReset();

        void onEffectSet();
    }

    /**
     * 事件出口
     */
    Output<RecordEventListener> getOutput();

    interface RecordRequest extends CameraContext {
        CameraMgr getCameraManager();
    }
}
