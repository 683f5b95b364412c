/*
 * Exposes recording controls over the camera manager held by a RecordRequest and relays the
 * manager's recording events to RecordEventListener objects. The constructor registers an
 * ICameraCallback that forwards record start, resume, pause, stop, time and effect events to every
 * listener in the output. Connect, preview and face-detection events are ignored. Control methods
 * check the manager's RecordState before acting, so resume applies only from Pausing and pause
 * only from Ing. startRecording first derives bitrate and frame values for the engine, then
 * records to a new timestamped file under the root path.
 */
package com.selterel.moblle.camera.api.record;

import app.camera.BaseStickerAPI;
import app.camera.CameraMgr;
import app.module.camera.engine.api.record.RecordApi;
import camera.clips.ClipInfo;
import app.editor.media.AppEnvironment;
import app.editor.media.CameraUtils;
import app.util.PathUtils;
import app.log.Logger;

import com.privatra.jallarix.common.MSize;
import com.mediarecorder.engine.PerfBenchmark;
import com.lorlavia.mobile.tools.service.camera.BaseMediaRecorder;
import com.lorlavia.mobile.tools.service.camera.listener.ICameraCallback;
import com.selterel.mobile.engine.Output;
import com.selterel.moblle.camera.api.ICameraMgr;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import jallarix.engine.base.QUtils;

public class RecordAPIImpl extends BaseStickerAPI implements RecordApi {

    private static final String TAG = "RecordAPIImpl";

    public RecordAPIImpl(RecordRequest request) {
        this.request = request;
        // Registering in the constructor works because the listeners field initializer runs before
        // this body, so callbacks never find a null output.
        request.getCameraManager().setCameraCallback(new ICameraCallback() {
            @Override
            public void onConnectCallback() {
            }

            @Override
            public void onDisconnectCallback() {
            }

            @Override
            public void onFaceDetectedCallback(boolean isDetected) {

            }

            @Override
            public void onStartPreviewCallback() {

            }

            @Override
            public void onStopPreviewCallback() {

            }

            @Override
            public void onStartRecordCallback() {
                Iterator<RecordEventListener> iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    iterator.next().onRecordStart();
                }
            }

            @Override
            public void onResumeRecordCallback() {
                Iterator<RecordEventListener> iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    iterator.next().onRecordResume();
                }
            }

            @Override
            public void onPauseRecordCallback() {
                Iterator<RecordEventListener> iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    iterator.next().onRecordPause();
                }
            }

            @Override
            public void onStopRecordCallback() {
                Iterator<RecordEventListener> iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    iterator.next().onRecordStop();
                }
            }

            @Override
            public void onTimeCallback(int duration) {
                // On each time tick every listener receives the manager's clip info, which is
                // looked up again for each listener, so listeners read progress from the clips.
                Iterator<RecordEventListener> iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    RecordEventListener listener = iterator.next();
                    CameraMgr mCameraMgr = RecordAPIImpl.this.request.getCameraManager();
                    listener.onClipChanged(mCameraMgr.getClipManager());
                }
            }

            @Override
            public void onEffectSet() {
                Iterator<RecordEventListener> iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    iterator.next().onEffectSet();
                }
            }
        });
    }

    @Override
    public void resumeRecording() {
        CameraMgr cameraMgr = request.getCameraManager();
        if (cameraMgr.getRecordState() == ICameraMgr.RecordState.Pausing) {
            cameraMgr.resumeRecording(false);
        }
    }

    @Override
    public void startRecording() {
        CameraMgr cameraMgr = request.getCameraManager();
        if (cameraMgr.getEngine() != null) {
            // Bitrate and FPS are written into this parameters object; width and height are read
            // through separate getRecordingParameters2 calls below.
            BaseMediaRecorder.RecordingParameters2 recParamsEx = cameraMgr.getEngine().getRecordingParameters2();
            // Render type is 1 when the encode buffer size is 512 and 2 for any other size.
            int renderType = CameraUtils.getEncodeBufferSize() == 512 ? 1 : 2;
            float perf = PerfBenchmark.getPerf("PREVIEW_CB");
            int previewMaxFrameTimeInUs;
            // A benchmark score of zero falls back to 3333. Otherwise 100000 is divided by the
            // score, so a score of 50 gives 2000 and a score of 30 gives 3333.
            if (perf != 0) {
                previewMaxFrameTimeInUs = (int) (100000.0F / perf);
            } else {
                previewMaxFrameTimeInUs = 3333;
            }

            MSize sizeEncode = new MSize();
            sizeEncode.width = cameraMgr.getEngine().getRecordingParameters2().outVideoWidth;
            sizeEncode.height = cameraMgr.getEngine().getRecordingParameters2().outVideoHeight;
            // The frame value enters the bitrate calculation divided by 100 with integer
            // truncation, so 3333 becomes 33. The calculation also receives the output width and
            // height, the render type and the raw encode buffer size.
            recParamsEx.videoBitrates = QUtils.caculateVideoBitrate(AppEnvironment.getInstance().getSettings().getEngine(), 4,
                    previewMaxFrameTimeInUs / 100, sizeEncode.width, sizeEncode.height,
                    renderType, CameraUtils.getEncodeBufferSize(),
                    3);
            // Multiplied by 10, so a frame value of 3333 sets 33330 here.
            recParamsEx.videoFPS = previewMaxFrameTimeInUs * 10;
        }

        // With no engine, the parameter block above is skipped, and the method logs and returns
        // before any output file is set or recording starts.
        if (cameraMgr.getEngine() == null) {
            Logger.error(TAG, "mCameraMgr.getMediaRecorderEngine() == null");
            return;
        }
        cameraMgr.setOutputFile(buildOutputPath());
        cameraMgr.startRecording(false);
    }

    private Output<RecordEventListener> listeners = new Output<>();

    @Override
    public Output<RecordEventListener> getOutput() {
        return listeners;
    }

    private RecordRequest request;

    /**
     * The name is "Video_" followed by year, month, day, an underscore, then hour, minute and
     * second in the default time zone, so two starts within the same second produce the same name.
     */
    private static String buildVideoName(long dateTaken) {
        Date date = new Date(dateTaken);
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyyMMdd_HHmmss");
        return "Video_" + dateFormat.format(date);
    }

    private static String buildOutputPath() {
        // The root path is joined to the name with no separator inserted, and the timestamp is
        // taken at the moment recording starts.
        return PathUtils.getRootPath() + buildVideoName(System.currentTimeMillis()) + ".mp4";
    }


    public void cancelRecording() {
        CameraMgr cameraMgr = request.getCameraManager();
        // Unlike pause and resume, this makes no RecordState check and calls the manager directly.
        cameraMgr.cancelRecording(false);
    }

    @Override
    public void setSpeed(float speed) {
        CameraMgr cameraMgr = request.getCameraManager();
        cameraMgr.setSpeed(speed);
    }

    @Override
    public ClipInfo getClipManager() {
        CameraMgr cameraMgr = request.getCameraManager();
        return cameraMgr.getClipManager();
    }

    @Override
    public void pauseRecording() {
        CameraMgr cameraMgr = request.getCameraManager();
        // Pausing is requested only while actively recording; in any other state the call does
        // nothing.
        if (cameraMgr.getRecordState() == ICameraMgr.RecordState.Ing) {
            cameraMgr.pauseRecording(false);
        }
    }

    @Override
    public float getSpeed() {
        CameraMgr cameraMgr = request.getCameraManager();
        return cameraMgr.getSpeed();
    }

    @Override
    public MSize getRecordSize() {
        // A new MSize is filled on every call from the engine's output video width and height, the
        // same encode size startRecording reads.
        MSize sizeEncode = new MSize();
        CameraMgr cameraMgr = request.getCameraManager();
        sizeEncode.width = cameraMgr.getEngine().getRecordingParameters2().outVideoWidth;
        sizeEncode.height = cameraMgr.getEngine().getRecordingParameters2().outVideoHeight;
        return sizeEncode;
    }

    @Override
    public ICameraMgr.RecordState getRecordState() {
        CameraMgr cameraMgr = request.getCameraManager();
        return cameraMgr.getRecordState();
    }

    public synchronized void toggleRecording() {
        CameraMgr cameraMgr = request.getCameraManager();
        ICameraMgr.RecordState state = cameraMgr.getRecordState();
        // Every listener gets onRecordReset before the state is acted on, even when recording is
        // already in progress and nothing else happens.
        Iterator<RecordEventListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onRecordReset();
        }
        // The state was read before the listeners ran, so the branch follows the state at entry:
        // Pausing resumes, None starts, and Ing is left alone.
        switch (state) {
            case Ing:
                break;
            case Pausing:
                resumeRecording();
                break;
            case None:
                startRecording();
                break;
        }
    }

    public void discardRecording() {
        CameraMgr cameraMgr = request.getCameraManager();
        // A discard is ignored while recording; in any other state all clips are cleared and a
        // preview reset is requested.
        if (cameraMgr.getRecordState() != ICameraMgr.RecordState.Ing) {
            request.getCameraManager().getClipManager().clear();
            cameraMgr.requestPreviewReset();
        }
    }

    @Override
    public void setAudioEnabled(boolean enabled) {
        CameraMgr cameraMgr = request.getCameraManager();
        cameraMgr.setAudioEnabled(enabled);
    }
    public void cancelIfEmpty() {
        CameraMgr cameraMgr = request.getCameraManager();
        if (cameraMgr.getRecordState() != ICameraMgr.RecordState.Ing) {
            ClipInfo effects = request.getCameraManager().getClipManager();
            // The preview resets only when no clips remain.
            if (effects.getClips().size() == 0) {
                cameraMgr.requestPreviewReset();
            }
        }
    }

    @Override
    public void stopRecording() {
        CameraMgr cameraMgr = request.getCameraManager();
        cameraMgr.stopRecording(false);
    }

    @Override
    public void undoLastClip() {
        // Removes the most recent clip without checking the record state.
        request.getCameraManager().getClipManager().removeLastClip();
    }
}
