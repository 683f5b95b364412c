/*
 * Wraps a native camera engine (mCamEngine) behind the BaseMediaRecorder API so the app can
 * connect a camera, show a processed preview on a SurfaceView and record video. The expected
 * sequence is: construct, then setPreviewDisplay, set2 and setPreviewSize, then connect,
 * startPreview, start/pause/resume/stop recording, stopPreview, disconnect and finally release.
 * The display and export parameter builders turn device orientation, mirror flags and the chosen
 * aspect ratio into pick rectangles in which 10000 spans the whole frame. Engine events pass
 * through EngineHandler, which refreshes camera orientation info and then relays each message to
 * the app's event handler. The lifecycle methods from connect through release are synchronized and
 * share the connected, previewing and recording flags inherited from the base class.
 */
package com.selterel.moblle.camera.api;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;

import app.asset.AudioConfig;
import app.asset.KeyValueStore;
import app.utils.AspectRatioUtils;
import app.editor.media.AppEnvironment;
import app.editor.media.CameraUtils;
import app.editor.media.EngineManager;
import app.log.Logger;

import com.privatra.jallarix.common.CpuFeatures;
import com.privatra.jallarix.common.MSize;
import com.mediarecorder.engine.QBaseCamEngine;
import com.mediarecorder.engine.QCameraConnectParam;
import com.mediarecorder.engine.QCameraDisplayParam;
import com.mediarecorder.engine.QCameraExportParam;
import com.mediarecorder.engine.QCameraUtils;
import com.mediarecorder.engine.QRecorderStatus;
import com.lorlavia.mobile.tools.service.camera.BaseMediaRecorder;
import com.selterel.moblle.camera.api.preview.CameraFrameSize;

import java.lang.ref.WeakReference;

import jallarix.engine.base.IQFontFinder;
import jallarix.engine.base.IQTemplateAdapter;
import jallarix.utils.LogUtils;
import jallarix.utils.QRect;
import jallarix.utils.QSize;

/**
 * Also registered as a MediaRecorder error listener; onError reports the error through the event
 * handler and then stops recording.
 */
public final class MediaRecorderEngine extends BaseMediaRecorder implements MediaRecorder.OnErrorListener {

    private String TAG = "MediaRecorderEngine";
    private static final int DEFAULT_PREVIEW_SIZE_WIDTH = 640;
    private static final int DEFAULT_PREVIEW_SIZE_HEIGHT = 480;

    private Context mContext;
    private EngineManager mAppContext;
    /**
     * -1 means no orientation has been applied yet. setDeviceOrientation skips the rebuild only
     * when the new value equals this one, so stopPreview and disconnect reset it to force the next
     * call to rebuild the display parameters.
     */
    private int mLastDeviceOrientation = -1;
    private int screenWidth;
    private int screenHeight;


    public static final String BENCHMARK_CAM_CONNECT = "CAM_CONNECT";
    public static final String BENCHMARK_CAM_DISCONNECT = "CAM_DISCONNECT";
    public static final String BENCHMARK_PREVIEW_START = "PREVIEW_START";
    public static final String BENCHMARK_CAM_REC_START = "CAM_REC_START";
    public static final String BENCHMARK_CAM_REC_STOP = "CAM_REC_STOP";
    public static final String BENCHMARK_PREVIEW_STOP = "PREVIEW_STOP";
    public static final String BENCHMARK_PREVIEW_CB = "PREVIEW_CB";
    public static final String BENCHMARK_CAM_PIC_CAPTURE = "CAM_PIC_CAPTURE";
    public static final String BENCHMARK_CAM_DATA_PROCESS = "CAM_DATA_PROCESS";

    /** Engine event codes. */
    public static final class MessageCodes {

        public static final int MSG_CODE_1 = 0x20000001;

        public static final int CAMERA_OEM_INFO = 0x20000002;

        public static final int MSG_CODE_3 = 0x21000000;

        public static final int MSG_CODE_4 = 0x21000001;

        public static final int MSG_CODE_5 = 0x21000002;

        public static final int MSG_CODE_6 = 0x21000003;

        public static final int MSG_CODE_7 = 0x21001001;

        public static final int MSG_CODE_8 = 0x21001000;

        public static final int MSG_CODE_9 = 0x20003009;

        public static final int MSG_CODE_10 = 0x2000300A;

        public static final int ERROR = 0x21002000;

        public static final int MSG_CODE_12 = 0x20003001;

        public static final int MSG_CODE_13 = 0x20003002;

        public static final int MSG_CODE_14 = 0x20003003;

        public static final int MSG_CODE_15 = 0x20003005;

    }

    public static final class ConfigIds {

        public static final int CONFIG_ID_1 = 1;

        public static final int CONFIG_ID_2 = 2;

        public static final int CONFIG_ID_3 = 3;

        public static final int CONFIG_ID_4 = 4;

        public static final int CONFIG_ID_5 = 5;

        public static final int CONFIG_ID_6 = 6;

        public static final int CONFIG_ID_7 = 7;

        public static final int CONFIG_ID_8 = 8;

        public static final int CONFIG_ID_14 = 14;

        public static final int CONFIG_ID_9 = 9;

        public static final int CONFIG_ID_10 = 10;

        public static final int CONFIG_ID_15 = 15;

        public static final int CONFIG_ID_11 = 11;

        public static final int CONFIG_ID_12 = 12;

    }

    private Object mTemplateAdapter = null;

    private Object mFontFinder = null;

    private QRect mCDPSourcePickRect;

    /**
     * Chooses the branches in initQCameraDisplayParam and getOutVideoSize; it is changed after
     * construction only through updatePreviewSize.
     */
    private CameraFrameSize mCurrentRatio = CameraFrameSize.p9_16_Full;

    private MSize mPreviewSize;

    /**
     * Holds the last parameters built by setDeviceOrientation, startPreview or updatePreviewSize.
     * It can be null when the engine could not compute a work rectangle.
     */
    private QCameraDisplayParam mQCameraDisplayParam;

    /**
     * Null if creation failed in init or after release. Most methods then return -1, or 0 or null
     * for queries.
     */
    private QBaseCamEngine mCamEngine = null;

    private boolean mbEngineReleased = false;

    /**
     * Stays -1 until connect stores the requested ID. It is used by the mirror rule and by the OEM
     * info refresh.
     */
    private int mCameraID = -1;

    /**
     * In/out holder for CameraDirectionCallback.adjustDirection. negotiateCameraOEMInfo fills it
     * with the current values, the callback may change them, and the changed values are copied
     * back.
     */
    public static class DirectionAdjust {
        public int displayPPDirection;
        public int inputPPDirection;
        public int captureDirectionAdjust;
    }

    public interface CameraDirectionCallback {
        void adjustCameraInfo(Camera.CameraInfo cameraInfo);
        void adjustDirection(DirectionAdjust direction, Camera.CameraInfo cameraInfo);
    }

    /**
     * Filled by negotiateCameraOEMInfo. Until then it is a freshly constructed CameraInfo. Its
     * facing and orientation override the preview rotation for front cameras in
     * initQCameraDisplayParam.
     */
    private Camera.CameraInfo m_CameraInfoWithAdjust = new Camera.CameraInfo();
    public CameraDirectionCallback mCameraDirectionCustom = null;
    private int mInputPPDirection = 0;
    private int mDisplayPPDirection = 0;
    /**
     * Set only from the callback's captureDirectionAdjust, and reset to 0 when no callback is
     * installed; read by getRecordingRealRotationDegrees.
     */
    private int mCaptureDirectionAdjust = 0;

    public void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    /**
     * Receives engine events on the Looper of the thread that built the engine. The implicit
     * Handler() constructor binds to that thread's Looper, so the engine must be constructed on a
     * thread that has one.
     */
    public static class EngineHandler extends Handler {
        public final WeakReference<MediaRecorderEngine> engineRef;

        public EngineHandler(MediaRecorderEngine engine) {
            engineRef = new WeakReference<>(engine);
        }

        @Override
        public void handleMessage(Message msg) {
            // The engine is held weakly so that queued engine messages do not keep it reachable.
            // Once it has been collected, messages are dropped.
            MediaRecorderEngine engine = engineRef.get();
            if (engine == null) {
                return;
            }
            if (msg.what == MessageCodes.CAMERA_OEM_INFO) {
                // Only arg2 == 0 with arg1 == 1 refreshes the camera info for the current camera.
                // Every message, this one included, is then relayed below.
                if (msg.arg2 == 0 && msg.arg1 == 1) {
                    engine.negotiateCameraOEMInfo(engine.mCameraID);
                } else {
                    int arg1 = msg.arg1;
                }
            }

            Handler handler = engine.mEventHandler;
            if (handler == null) {
                return;
            }
            // A copy is sent instead of msg itself, because Android recycles msg after
            // handleMessage returns and refuses to send a message that is still in use.
            handler.sendMessage(handler.obtainMessage(msg.what, msg.arg1, msg.arg2, msg.obj));
        }
    }

    private EngineHandler mMainHandler = null;

    /**
     * For the front camera the effective mirror is the inverse of the configured horizontal
     * mirror; for any other camera ID it is passed through unchanged.
     */
    private boolean getDisplayRealMirror() {
        if (mCameraID == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return !getDisplayHorzMirror();
        } else {
            return getDisplayHorzMirror();
        }
    }

    /**
     * Sums the inherited display offset and layout orientation modulo 360; for example, 270 + 180
     * = 450 gives 90.
     */
    private int getDisplayRealRotationDegrees() {
        if (m_CameraInfoWithAdjust == null)
            return 0;
        return (mDisplayOffsetDegrees + mLayoutOrientation) % 360;
    }

    public MediaRecorderEngine(EngineManager warpper, Context mContext, CameraFrameSize mCurrentRatio) {
        this.mContext = mContext;
        this.mAppContext = warpper;
        this.mCurrentRatio = mCurrentRatio;
        init();
    }


    /**
     * Runs once from the constructor. If CreateCamEngine throws, the stack trace is printed and
     * mCamEngine stays null, but mMainHandler is still created, so every engine call later returns
     * -1.
     */
    private synchronized void init() {
        if (mCamEngine == null) {
            try {
                mCamEngine = QCameraUtils.CreateCamEngine(3, "assets_android://jallarix/ini/license.txt");
            } catch (Exception e) {
                e.printStackTrace();
            }
            mMainHandler = new EngineHandler(this);
        }
    }

    @Override
    public synchronized int release() {
        LogUtils.e(TAG, "############destroy <<<-------------------------");
        // Makes release idempotent: a second call returns 0 without touching anything.
        if (mCamEngine == null) {
            return 0;
        }
        mbEngineReleased = true;
        if (mCamEngine != null) {
            mCamEngine.release();
            mCamEngine = null;
        }
        // After this, engine events are no longer relayed and queued app events are discarded. The
        // engine is not recreated, so the object cannot be reused.
        mMainHandler = null;
        if (mEventHandler != null) {
            mEventHandler.removeCallbacksAndMessages(null);
            mEventHandler = null;
        }
        LogUtils.e(TAG, "############destroy ------------------------->>>");
        return 0;
    }

    @Override
    public int setPreviewDisplay(Object surfaceView1, Object surfaceView2) {
        // The first view's holder is handed to the engine at connect time, and the second becomes
        // the effect preview target. Both are cast to SurfaceView later, so any other type fails
        // only when connect or startPreview runs.
        mOriginalPreview = surfaceView1;
        mEffectPreview = surfaceView2;
        return 0;
    }

    @Override
    public synchronized int setDeviceOrientation(int nDegrees) {
        return setDeviceOrientation(nDegrees,false);
    }

    /**
     * The base class always records the new orientation. The engine display parameters are rebuilt
     * only when the orientation changed or needUpdateDiaplay forces it; for example, two calls
     * with 90 and no force rebuild only once.
     */
    public synchronized int setDeviceOrientation(int nDegrees,boolean needUpdateDiaplay) {
        super.setDeviceOrientation(nDegrees);
        if (mLastDeviceOrientation == nDegrees && !needUpdateDiaplay) {
            return 0;
        }
        mLastDeviceOrientation = nDegrees;

        QCameraDisplayParam cdp = initQCameraDisplayParam();
        mQCameraDisplayParam = cdp;
        if (mCamEngine != null) {
            int result = mCamEngine.updateDisplayParam(cdp, null);
        }
        return 0;
    }

    @Override
    public void setDisplayHorzMirror(boolean bMirror) {
        super.setDisplayHorzMirror(bMirror);
    }

    @Override
    public int setDisplayOffsetOrientation(int nOffsetDegrees) {
        // Java's remainder keeps the sign, so 450 becomes 90 but -90 stays -90.
        super.setDisplayOffsetOrientation(nOffsetDegrees % 360);
        return 0;
    }

    @Override
    public synchronized int connect(int nCameraId) {
        if (mCamEngine == null)
            return -1;

        // The ID is stored before the connect parameters are checked, so even a failed connect
        // changes which camera later mirror and OEM info logic refer to.
        mCameraID = nCameraId;
        QCameraConnectParam ccp = getQCameraConnectParam(nCameraId);

        if (ccp == null) {
            Logger.error("QCameraConnectParam==null");
            return -1;
        }
        // An existing connection is closed first, which also clears the preview and recording
        // flags in disconnect.
        if (isConnected)
            disconnect();

        isConnected = true;
        return mCamEngine.connect(ccp);
    }

    @Override
    public synchronized int startPreview(boolean bSync) {
        if (mCamEngine == null)
            return -1;
        // Returns 1, not -1, when no camera is connected, so callers can tell this case apart from
        // a missing engine.
        if (!isConnected)
            return 1;
        // A running preview is stopped and restarted so the display parameters are rebuilt from
        // the current view size and orientation.
        if (isPreviewing)
            stopPreview(true);

        isPreviewing = true;
        QCameraDisplayParam cdp = initQCameraDisplayParam();
        mQCameraDisplayParam = cdp;

        if (bSync) {
            mCamEngine.setConfig(12320, true);
        }
        return mCamEngine.startPreview(bSync, cdp);
    }

    @Override
    public synchronized int startRecording(boolean bSync) {
        if (mCamEngine == null)
            return -1;
        if (isRecordStarted)
            stopRecording(true);

        QCameraExportParam cep = getQCameraExportParam();

        if (cep == null) {
            Logger.warn(TAG, "getQCameraExportParam()==null");
            return -1;
        }
        // The flags are set before the engine call and rolled back on a nonzero result, so a
        // failed start leaves this object idle.
        isRecordStarted = true;
        isRecordRunning = true;
        int result = mCamEngine.startRecording(bSync, cep, null);
        if (result != 0) {
            isRecordStarted = false;
            isRecordRunning = false;
            return result;
        }
        return 0;
    }

    @Override
    public synchronized int pauseRecording(boolean bSync) {
        LogUtils.i(TAG, "pauseRecording <<<-------------------------");
        if (mCamEngine == null)
            return -1;

        // Pausing while already paused returns 0 without calling the engine. isRecordStarted stays
        // true, so stop and resume still apply.
        if (!isRecordRunning)
            return 0;
        isRecordRunning = false;
        int result = mCamEngine.pauseRecording(bSync, null);
        LogUtils.i(TAG, "pauseRecording ------------------------->>>");
        return result;
    }

    @Override
    public synchronized int resumeRecording(boolean bSync) {
        LogUtils.i(TAG, "resumeRecording <<<-------------------------");
        if (mCamEngine == null) {
            Logger.warn(TAG, "mCamEngine==null");
            return -1;
        }

        // The export parameters are rebuilt only to pass exportUnitCount. If they cannot be built,
        // -1 is returned and isRecordRunning is left unchanged.
        QCameraExportParam cep = getQCameraExportParam();

        if (cep == null) {
            Logger.warn(TAG, "getQCameraExportParam()==null");
            return -1;
        }
        isRecordRunning = true;
        int result = mCamEngine.resumeRecording(bSync, cep.exportUnitCount, null);
        LogUtils.i(TAG, "resumeRecording ------------------------->>>");
        return result;
    }

    @Override
    public synchronized int getRecordDuration() {
        if (mCamEngine == null)
            return 0;
        return mCamEngine.getRecordDuration();
    }

    @Override
    public synchronized int stopRecording(boolean bSync) {
        LogUtils.e(TAG, "############stopRecording <<<-------------------------");
        if (mCamEngine == null)
            return -1;

        // The flags are cleared before the engine call, so this object treats recording as stopped
        // even if the engine reports an error.
        isRecordRunning = false;
        isRecordStarted = false;
        int result = mCamEngine.stopRecording(bSync);
        LogUtils.e(TAG, "###########stopRecording ------------------------->>>");
        return result;
    }

    public synchronized int cancelRecording(boolean bSync) {
        LogUtils.i(TAG, "###############cancelRecording <<<-------------------------");
        if (mCamEngine == null)
            return -1;

        // Clears the same flags as stopRecording but asks the engine to cancel rather than stop.
        isRecordRunning = false;
        isRecordStarted = false;
        int result = mCamEngine.cancelRecording(bSync);
        LogUtils.i(TAG, "###############cancelRecording ------------------------->>>");
        return result;
    }

    @Override
    public synchronized int stopPreview(boolean bSync) {
        if (mCamEngine == null)
            return -1;

        final String does = "stopPreview";
        // Stopping without a connection or without a running preview returns -1 and changes no
        // state.
        if (!isConnected) {
            String logMsg = does + " failed isConnected" + isConnected;
            return -1;
        }
        if (!isPreviewing) {
            String logMsg = does + " failed isPreviewing" + isPreviewing;
            return -1;
        }

        isPreviewing = false;
        int result;

        result = mCamEngine.stopPreview(bSync);


        // Forces the next setDeviceOrientation to rebuild the display parameters, even with an
        // unchanged angle.
        mLastDeviceOrientation = -1;
        return result;
    }

    @Override
    public synchronized int disconnect() {
        LogUtils.e(TAG, "############disconnect <<<-------------------------");
        // Every state flag is cleared even when the engine is gone, so a later connect starts from
        // a clean state.
        isConnected = false;
        isRecordStarted = false;
        isRecordRunning = false;
        isPreviewing = false;
        if (mCamEngine == null)
            return 0;
        mLastDeviceOrientation = -1;
        int result = mCamEngine.disconnect();
        LogUtils.e(TAG, "############disconnect <<<-------------------------");
        return result;
    }

    @Override
    public synchronized int getConfig(int nConfigID) {
        if (mCamEngine == null)
            return -1;
        return mCamEngine.getConfig(nConfigID);
    }

    @Override
    public synchronized int prepare() {
        return 0;
    }

    @Override
    public int setTemplateAdapter(Object adapterObject) {
        mTemplateAdapter = adapterObject;
        return 0;
    }

    @Override
    public int setFontFinder(Object adapterObject) {
        mFontFinder = adapterObject;
        return 0;
    }

    /**
     * Builds the connect request from the first preview view set by setPreviewDisplay; returns
     * null, which makes connect fail with -1, when that view or its holder is missing.
     */
    private QCameraConnectParam getQCameraConnectParam(int nCameraID) {
        if (mOriginalPreview == null || ((SurfaceView) mOriginalPreview).getHolder() == null) {
            Logger.error("mOriginalPreview==null || mOriginalPreview.getHolder()  == null");
            return null;
        }
        QCameraConnectParam ccp = new QCameraConnectParam();
        ccp.iCameraID = nCameraID;
        ccp.sh_only_for_connect = ((SurfaceView) mOriginalPreview).getHolder();
        // Null adapters pass through the casts unchanged. Objects of any other type throw
        // ClassCastException here, during connect.
        ccp.templateAdapter = (IQTemplateAdapter) mTemplateAdapter;
        ccp.fontFindingAdapter = (IQFontFinder) mFontFinder;
        ccp.FDMode = 1;
        ccp.FDDataFile = AudioConfig.getFdDataFile();
        ccp.appCtx = mContext;
        ccp.FDInterval = 1;

        return ccp;
    }

    /**
     * Requires the effect view set by setPreviewDisplay and recording parameters set by set2;
     * otherwise the first dereference throws. Returns null when the engine cannot compute rtWork.
     */
    private QCameraDisplayParam initQCameraDisplayParam() {
        SurfaceView effectVideoView = (SurfaceView) mEffectPreview;

        int nViewHeight = effectVideoView.getHeight();
        int nViewWidth = effectVideoView.getWidth();
        int nSurfaceVinGLW;
        int nSurfaceVinGLH;
        QSize surfaceSize = new QSize();
        surfaceSize.mHeight = nViewHeight;
        surfaceSize.mWidth = nViewWidth;

        // Derives the render size from the view. For a 1080x1920 view, p3_4 gives 1080x1440,
        // p9_16_Full gives 1080x1920 and p1_2 gives 540x1080.
        switch (mCurrentRatio) {
            case p1_1:
                nSurfaceVinGLW = surfaceSize.mWidth;
                nSurfaceVinGLH = surfaceSize.mWidth * 1 / 1;
                break;
            case p3_4:
                nSurfaceVinGLW = surfaceSize.mWidth;
                nSurfaceVinGLH = surfaceSize.mWidth * 4 / 3;
                break;
            case p9_16:
                nSurfaceVinGLW = surfaceSize.mWidth;
                nSurfaceVinGLH = surfaceSize.mWidth * 16 / 9;
                break;
            case p9_16_Full:
                nSurfaceVinGLW = surfaceSize.mHeight * 9 / 16;
                nSurfaceVinGLH = surfaceSize.mHeight;
                break;
            case p1_2:
                nSurfaceVinGLW = surfaceSize.mWidth / 2;
                nSurfaceVinGLH = surfaceSize.mWidth;
                break;
            default:
                nSurfaceVinGLW = surfaceSize.mWidth;
                nSurfaceVinGLH = surfaceSize.mHeight;
                break;
        }
        Logger.info(TAG, "RenderWidth:" + nSurfaceVinGLW
                + "RenderHeight:" + nSurfaceVinGLH);
        Logger.info(TAG, "SurfaceWidth:" + surfaceSize.mWidth
                + "SurfaceHeight:" + surfaceSize.mHeight);


        int nFrameWidth = mRecordingParams2.mDeviceFrameW;
        int nFrameHeight = mRecordingParams2.mDeviceFrameH;
        QCameraDisplayParam cdp = new QCameraDisplayParam();

        // Adds the record offset to the device orientation before mapping; for example, 270 + 180
        // gives 90, which maps to code 1.
        cdp.iDeviceOrientation = mapRecDegree2DO((mDeviceOrientation + mRecordOffsetDegrees) % 360);
        cdp.iDeviceVFrameW = nFrameWidth;
        cdp.iDeviceVFrameH = nFrameHeight;
        cdp.rtDspDstRender = new QRect(0, 0, 10000, 10000);

        int iDVFRotationToViewRevised = getDisplayRealRotationDegrees();
        // For a front-facing camera the rotation comes from the sensor orientation instead. For
        // example, 270 gives 90, and the outer modulo turns orientation 0 into 0 rather than 360.
        if (Camera.CameraInfo.CAMERA_FACING_FRONT == m_CameraInfoWithAdjust.facing) {
            iDVFRotationToViewRevised = (360 - m_CameraInfoWithAdjust.orientation % 360) % 360;
        }

        String logMsg = "m_CameraInfoWithAdjust.orientation=" + m_CameraInfoWithAdjust.orientation
                + " mDisplayOffsetDegrees=" + mDisplayOffsetDegrees
                + " mLayoutOrientation=" + mLayoutOrientation;

        int nOutWidth = mRecordingParams2.outVideoWidth;
        int nOutHeight = mRecordingParams2.outVideoHeight;

        Logger.info(TAG, "nFrameWidth:" + nFrameWidth + " nFrameHeight:" + nFrameHeight);
        Logger.info(TAG, "outVideoWidth:" + nOutWidth + " outVideoHeight:" + nOutHeight);
        Logger.info(TAG, "mCurrentRatio:" + mCurrentRatio);

        // The rotation passed is the view rotation plus transDeviceRotation of the device angle;
        // for example, view rotation 90 with device angle 0 gives 90 + (-90) = 0.
        cdp.rtWork = QBaseCamEngine.calculatePickRect(nFrameWidth,
                nFrameHeight, nOutWidth, nOutHeight,
                0x00010002, iDVFRotationToViewRevised + transDeviceRotation(mDeviceOrientation), 1);


        if (cdp.rtWork == null)
            return null;

        Logger.info(TAG, "rtWork.left:" + cdp.rtWork.left + " rtWork.top:" + cdp.rtWork.top
                + " rtWork.right:" + cdp.rtWork.right + " rtWork.bottom:" + cdp.rtWork.bottom);

        cdp.exportFrameW = nOutWidth;
        cdp.exportFrameH = nOutHeight;

        // rtWork is in 1/10000 units of the frame, so a 1280-wide frame with a work width of 7500
        // gives 1280 * 7500 / 10000 = 960 pixels.
        int currRecordOutFrameW = nFrameWidth * (cdp.rtWork.right - cdp.rtWork.left) / 10000;
        int currRecordOutFrameH = nFrameHeight * (cdp.rtWork.bottom - cdp.rtWork.top) / 10000;

        cdp.rtDspSrcPick = new QRect(0, 0, 10000, 10000);


        Logger.info(TAG, "rtDspSrcPick.left:" + cdp.rtDspSrcPick.left + " rtDspSrcPick.top:" + cdp.rtDspSrcPick.top
                + " rtDspSrcPick.right:" + cdp.rtDspSrcPick.right + " rtDspSrcPick.bottom:" + cdp.rtDspSrcPick.bottom);

        // p1_1 falls through to the p1_2 branch. For a 1080x1920 view that gives a square of side
        // 1080 from top 360 ((1920 - 1080) / 2 - 60) to bottom 1440.
        switch (mCurrentRatio) {
            case p1_1:

            case p1_2:
                cdp.viewPort = new QRect(0, (nViewHeight - nViewWidth) / 2 - 60, nViewWidth, (nViewHeight + nViewWidth) / 2 - 60);
                break;
            case p3_4:
                cdp.viewPort = new QRect(0, 0, nViewWidth, nViewWidth * 4 / 3);
                break;
            case p9_16:
                cdp.viewPort = new QRect(0, (nViewHeight - nViewWidth * 16 / 9) / 2, nViewWidth, (nViewHeight + nViewWidth * 16 / 9) / 2);
                break;
            case p9_16_Full:
                // Centers a 9:16 column horizontally; for a 1200x1920 view, the width is 1920 * 9
                // / 16 = 1080, giving left 60 and right 1140.
                cdp.viewPort = new QRect((surfaceSize.mWidth - surfaceSize.mHeight * 9 / 16) / 2, 0, (surfaceSize.mWidth + surfaceSize.mHeight * 9 / 16) / 2, surfaceSize.mHeight);
                break;
            default:
                cdp.viewPort = new QRect(0, 0, nViewWidth, nViewHeight);
                break;
        }
        Logger.info(TAG, "转换前 viewPort.left:" + cdp.viewPort.left + " viewPort.top:" + cdp.viewPort.top
                + " viewPort.right:" + cdp.viewPort.right + " rtDsviewPortpSrcPick.bottom:" + cdp.viewPort.bottom);
        // The rectangle is flipped in both axes. For a 1080x1920 view with p3_4, (0, 0, 1080,
        // 1440) becomes (0, 480, 1080, 1920). It can become null if the view has zero area.
        cdp.viewPort = transSurfaceRectToOpenGLRect2(cdp.viewPort, surfaceSize);
        if (cdp.viewPort != null)
            Logger.info(TAG, "转换后 viewPort.left:" + cdp.viewPort.left + " viewPort.top:" + cdp.viewPort.top
                    + " viewPort.right:" + cdp.viewPort.right + " rtDsviewPortpSrcPick.bottom:" + cdp.viewPort.bottom);

        cdp.iDVFRotationToView = iDVFRotationToViewRevised;
        cdp.sh_only_for_preview = ((SurfaceView) mEffectPreview).getHolder();
        return cdp;
    }

    // Mirrors the rectangle within the surface (both axes flipped).
    public static QRect transSurfaceRectToOpenGLRect2(QRect rect, QSize surfaceSize) {
        // Returns null for a null rect or a zero-area surface. surfaceSize itself must not be
        // null. The result is the rectangle rotated 180 degrees inside the surface.
        if (rect == null || surfaceSize.mWidth * surfaceSize.mHeight == 0)
            return null;


        QRect ret = new QRect();
        ret.left = surfaceSize.mWidth - rect.right;
        ret.right = surfaceSize.mWidth - rect.left;
        ret.top = surfaceSize.mHeight - rect.bottom;
        ret.bottom = surfaceSize.mHeight - rect.top;
        return ret;
    }


    /**
     * Copies the codec, rate, size and limit settings from the recording parameters and always
     * enables effects. It then computes which part of the device frame feeds the output; null
     * means recording cannot start or resume.
     */
    private QCameraExportParam getQCameraExportParam() {
        QCameraExportParam cep = new QCameraExportParam();
        cep.videoCodecType = mRecordingParams2.videoCodecType;
        cep.audioCodecType = mRecordingParams2.audioCodecType;
        cep.videoFPS = mRecordingParams2.videoFPS;
        cep.videoBitrates = mRecordingParams2.videoBitrates;
        cep.fileType = mRecordingParams2.fileType;
        cep.maxDuration = mRecordingParams2.maxDuration;
        cep.maxFileSize = mRecordingParams2.maxFileSize;
        cep.audioChannel = mRecordingParams2.audioChannel;
        cep.audioBPS = mRecordingParams2.audioBitsPersample;
        cep.audioSamplingRate = mRecordingParams2.audioSamplingRate;
        cep.isUseHWEnc = mRecordingParams2.isUseHWEnc;
        cep.isWithEffect = true;
        cep.inputAudioFile = "";
        cep.exportFilePath = mOutputPath;

        int nSPPFrameW = mRecordingParams2.outVideoWidth;
        int nSPPFrameH = mRecordingParams2.outVideoHeight;

        boolean bMirror = getDisplayRealMirror();

        int iSourcePickRotation = getDisplayRealRotationDegrees();

        if (bMirror) {
            // When mirrored, the source pick is turned by a further 180 degrees; for example, 270
            // becomes 90.
            iSourcePickRotation = (iSourcePickRotation + 180) % 360;
        }

        // Combines the device angle and pick rotation minus 90, kept non-negative by the +360; for
        // example, device 0 with rotation 90 gives 0, and device 0 with rotation 0 gives 270.
        int transRD2ENGINEMainThread = (mDeviceOrientation + iSourcePickRotation - 90 + 360) % 360;
        int nDeviceFrameW = mRecordingParams2.mDeviceFrameW;
        int nDeviceFrameH = mRecordingParams2.mDeviceFrameH;
        cep.srcPickRect = QBaseCamEngine.calculatePickRect(
                nDeviceFrameW, nDeviceFrameH, nSPPFrameW,
                nSPPFrameH, 0x00010002, transRD2ENGINEMainThread, 1);

        // The null check comes before the zero-size fallback below, so an engine failure returns
        // null even when a dimension is zero.
        if (cep.srcPickRect == null) {
            Logger.info(TAG, "cep.srcPickRect==null: nDeviceFrameW:" + nDeviceFrameW + " nDeviceFrameH:" + nDeviceFrameH
                    + " nSPPFrameW:" + nSPPFrameW + " nSPPFrameH:" + nSPPFrameH
            );
            return null;
        }
        Logger.info(TAG, "srcPickRect.left:" + cep.srcPickRect.left + "srcPickRect.top:" + cep.srcPickRect.top
                + "srcPickRect.right:" + cep.srcPickRect.right + "srcPickRect.bottom:" + cep.srcPickRect.bottom);

        // For quarter-turn rotations (90 or 270) the local output width and height are exchanged.
        if (90 == transRD2ENGINEMainThread % 180) {
            int tmpExchange = nSPPFrameW;
            nSPPFrameW = nSPPFrameH;
            nSPPFrameH = tmpExchange;
        }

        // If any device or output dimension is zero, the pick rectangle falls back to the whole
        // frame.
        if (nDeviceFrameW == 0 || nDeviceFrameH == 0 || nSPPFrameW == 0 || nSPPFrameH == 0) {
            cep.srcPickRect = new QRect(0, 0, 10000, 10000);
        }
        return cep;
    }


    // Maps a rotation in degrees to the engine's device orientation code.
    private int mapRecDegree2DO(int nRecDegree) {
        // Only exact right angles map to a code, and any other value, such as 45, gives 0. Callers
        // reduce modulo 360 first, so 360 arrives as 0.
        if (nRecDegree == 0) {
            return 3;
        } else if (nRecDegree == 90) {
            return 1;
        } else if (nRecDegree == 180) {
            return 4;
        } else if (nRecDegree == 270) {
            return 2;
        } else {
            return 0;
        }
    }


    /**
     * The display rotation already includes mLayoutOrientation, so subtracting it leaves offset +
     * capture adjustment modulo 360; for example, 90 + 0 gives 90.
     */
    private int getRecordingRealRotationDegrees() {
        int iDVFRotationToViewRevised = getDisplayRealRotationDegrees();
        return (iDVFRotationToViewRevised + mCaptureDirectionAdjust + 360 - mLayoutOrientation) % 360;
    }


    /**
     * Shifts each right angle back by 90 degrees (0 becomes -90, 270 becomes 180); any other value
     * gives 0.
     */
    private int transDeviceRotation(int deviceRotation) {
        switch (deviceRotation) {
            case 0:
                return -90;
            case 90:
                return 0;
            case 180:
                return 90;
            case 270:
                return 180;
        }

        return 0;
    }


    private boolean getTargetSize(Point ptTarget) {

        int nTargetWidth = mRecordingParams2.outVideoWidth;
        int nTargetHeight = mRecordingParams2.outVideoHeight;


        int nAlignment = 2;
        // Shifting right then left by 2 clears the low two bits, rounding down to a multiple of 4;
        // for example, 722 becomes 720.
        ptTarget.x = nTargetWidth >> (nAlignment) << (nAlignment);
        ptTarget.y = nTargetHeight >> (nAlignment) << (nAlignment);
        return true;
    }

    public int getCameraID() {
        return mCameraID;
    }


    /**
     * Runs on the handler thread when the engine sends the OEM info message. It re-reads the
     * Android camera info for the given ID and then lets the optional callback first edit that
     * info and then the direction values.
     */
    private void negotiateCameraOEMInfo(int nCameraID) {
        Camera.getCameraInfo(nCameraID, m_CameraInfoWithAdjust);


        if (mCameraDirectionCustom != null) {
            mCameraDirectionCustom.adjustCameraInfo(m_CameraInfoWithAdjust);
        }
        // Starts from 0 each time, so without a callback any earlier capture adjustment is
        // cleared.
        int iCaptureDirectionAdjust = 0;
        if (mCameraDirectionCustom != null) {
            DirectionAdjust RDA = new DirectionAdjust();
            RDA.displayPPDirection = mDisplayPPDirection;
            RDA.inputPPDirection = mInputPPDirection;
            RDA.captureDirectionAdjust = iCaptureDirectionAdjust;
            mCameraDirectionCustom.adjustDirection(RDA, m_CameraInfoWithAdjust);
            mDisplayPPDirection = RDA.displayPPDirection;
            mInputPPDirection = RDA.inputPPDirection;
            iCaptureDirectionAdjust = RDA.captureDirectionAdjust;
        }
        mCaptureDirectionAdjust = iCaptureDirectionAdjust;
    }


    public void updatePreviewSize(CameraFrameSize ratio, boolean isNeedUpdate) {
        // Nothing happens when the ratio is unchanged, even if the display size changed since the
        // last build.
        if (mCurrentRatio == ratio)
            return;
        mCurrentRatio = ratio;
        // Requires setPreviewSize to have been called, because getOutVideoSize reads the preview
        // size's fields. The output size is written into the shared recording parameters, so later
        // recordings use the new size too.
        MSize outVideoSize = getOutVideoSize(ratio, mPreviewSize);
        mRecordingParams2.outVideoWidth = outVideoSize.width;
        mRecordingParams2.outVideoHeight = outVideoSize.height;
        QCameraDisplayParam cdp = initQCameraDisplayParam();
        mQCameraDisplayParam = cdp;
        if (mCamEngine != null) {
            int result = mCamEngine.updateDisplayParam(cdp, null);
            Logger.info(TAG, "updateDisplayParam res:" + result);
        }
    }


    /**
     * A nonzero rate saved in KeyValueStore wins. Otherwise 16000 is returned, and it is saved
     * only when queryHW is true, so later calls read it from the store.
     */
    public static int getValidAudioSampleRate(Context context, boolean queryHW) {
        KeyValueStore sp = KeyValueStore.getInstance();
        int audioSampleRate = sp.getInt("pref_record_samplerate", 0);
        if (audioSampleRate != 0) return audioSampleRate;

        int maxSampleRate = 16000;
        if (queryHW) {
            long start = System.currentTimeMillis();
            LogUtils.e("ModuleBase", "getValidAudioSampleRate:" + maxSampleRate + ", cost:" + (System.currentTimeMillis() - start));
            sp.setInt("pref_record_samplerate", maxSampleRate);
        }
        return 16000;
    }

    public void setPreviewSize(MSize previewSize) {
        this.mPreviewSize = previewSize;
    }

    public QCameraDisplayParam getQCameraDisplayParam() {
        return mQCameraDisplayParam;
    }

    public QBaseCamEngine getQBaseCamEngine() {
        return mCamEngine;
    }

    @Override
    public synchronized Object getCamera() {
        if (mCamEngine == null)
            return null;

        return mCamEngine.getCamera();
    }

    @Override
    public int getPreviewLayoutOrientation() {
        // Reduces the view rotation to 0 or 90 for right angles; for example, 270 gives 90.
        return (getDisplayRealRotationDegrees()) % 180;
    }

    public void setPreviewBackColor(Integer preview_background_color) {
        // mCamEngine is used without a null check, so this must not be called after release or
        // after creation failed.
        mCamEngine.setConfig(12316, preview_background_color);
    }

    public MSize getOutVideoSize(CameraFrameSize mCurrentRatio,MSize mPreviewSize) {
        // The base size comes from CameraUtils for the CPU feature level and app settings, and the
        // height is then set from the width by the ratio. For a width of 720: p1_1 gives 720, p3_4
        // gives 960, and p9_16 or p9_16_Full gives 1280.
        MSize outsize = CameraUtils.getPreviewSize(CpuFeatures.getFeatureLevel(), new MSize(mPreviewSize.width, mPreviewSize.height), true,
                AppEnvironment.getInstance().getSettings());

        switch (mCurrentRatio) {
            case p1_1:
                outsize.height = outsize.width;
                break;
            case p3_4:
                outsize.height = outsize.width * 4 / 3;
                break;
            case p9_16:
            case p9_16_Full:
                outsize.height = outsize.width * 16 / 9;
                break;
            case p1_2:
                outsize.height = outsize.width;
                // p1_2 sets the height to the old width and the width to half of it; for example,
                // 720 becomes 360x720.
                outsize.width = outsize.height / 2;
                break;
        }

        // Both sides are aligned to 16 through AspectRatioUtils after the ratio is applied.
        outsize.width = AspectRatioUtils.align(outsize.width,16);
        outsize.height = AspectRatioUtils.align(outsize.height,16);
        String logMsg = "getOutVideoSize: width:"+outsize.width+"/height:"+outsize.height;
        return outsize;
    }


    public synchronized void setCameraDirectionCustomCallback(CameraDirectionCallback cameraDirectionCustom) {
        mCameraDirectionCustom = cameraDirectionCustom;
    }


    public int getRecordStatus(QRecorderStatus status) {
        if (mCamEngine == null) {
            return -1;
        }

        return mCamEngine.getRecordStatus(status);
    }

    @Override
    public void onError(MediaRecorder recorder, int what, int extra) {
        LogUtils.d(TAG, "Recording onError, what=" + what);
        if (mEventHandler != null) {
            // Reports MessageCodes.ERROR with MediaRecorder's what and extra values as arg1 and
            // arg2 before stopping the recording.
            mEventHandler.sendMessage(mEventHandler.obtainMessage(MessageCodes.ERROR,what,extra));
        }
        stopRecording(true);
    }

    @Override
    public synchronized void seEventHandler(Handler handler) {
        // The base class stores the app handler that EngineHandler relays to.
        super.seEventHandler(handler);
        if (mCamEngine != null) {
            // The engine posts to mMainHandler, not to the app handler, so OEM info messages are
            // handled here before being relayed. Once released, neither handler is registered
            // again.
            mCamEngine.setEventHandler(mMainHandler);
        }
    }

    public void set2(RecordingParameters2 mRecordingParams2) {
        // Replaces the shared parameters read by the display and export builders and by
        // updatePreviewSize. It must be called before connect, preview or recording.
        this.mRecordingParams2 = mRecordingParams2;
    }
}
