/*
 * Wraps a camera recording engine for one Android activity. connect() builds the engine on first
 * use and asks it to connect; the engine then reports back through PreviewHandler on the main
 * looper, and its connect-completion branch marks the manager ready and runs onConnected, which
 * picks a preview size and pushes the recording parameters. attachPreviewViews adds two
 * SurfaceViews, a 1x1 one and a full-size one, that are handed to the engine as its preview
 * display, and surface callbacks gate startPreviewIfReady. The record and preview state fields are
 * mostly set from engine events rather than by the start and stop calls themselves. Each
 * startRecording and resumeRecording opens a new clip in ClipInfo, and progress events fill in
 * that clip's duration.
 */
package app.camera;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.asset.AppLog;
import app.asset.AudioConfig;
import app.asset.CodecConfig;
import camera.beauty.ShootListener;
import camera.sticker.StickerItem;
import app.log.Logger;
import app.device.DeviceLevelProvider;
import app.editor.media.AppEnvironment;
import app.editor.media.CameraUtils;
import app.editor.media.EngineManager;
import camera.clips.ClipInfo;

import com.privatra.jallarix.common.MSize;
import com.mediarecorder.engine.QBaseCamEngine;
import com.mediarecorder.engine.QCameraDisplayParam;
import com.mediarecorder.engine.QRecorderStatus;
import com.mediarecorder.engine.basicdef.QExpressionPasterStatus;
import com.lorlavia.mobile.tools.service.camera.BaseMediaRecorder;
import com.lorlavia.mobile.tools.service.camera.bean.RecordClip;
import com.lorlavia.mobile.tools.service.camera.listener.ICameraCallback;
import com.lorlavia.mobile.tools.service.camera.listener.ICameraFaceExpressionListener;
import com.lorlavia.mobile.tools.service.camera.listener.ICameraPreviewCallback;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.moblle.camera.api.ICameraMgr;
import com.selterel.moblle.camera.api.MediaRecorderEngine;
import com.selterel.moblle.camera.api.preview.CameraFrameSize;

import java.lang.ref.WeakReference;
import java.util.List;

import jallarix.engine.base.QUtils;

/**
 * The activity is held only through a weak reference, so once it is gone connect,
 * configureRecording, attachPreviewViews and event handling all return early; setActivity must run
 * before any of them, because activityRef is dereferenced without a null check.
 */
public class CameraMgr implements ICameraMgr {

    /**
     * 日志Tag
     */
    private static final String TAG = "CameraMgr";

    //默认预览宽高 4:3
    public static final int DEFAULT_WIDTH = 640;
    /**
     * DEFAULT_WIDTH x DEFAULT_HEIGHT is the initial previewSize, the fallback when the camera
     * reports no preview size, and the area limit checked in applyCameraParameters.
     */
    public static final int DEFAULT_HEIGHT = 480;

    // 当前录制拍摄的窗体界面
    private WeakReference<Activity> activityRef;

    //Editor 层使用的API
    private  ApiProvider apiProvider;

    //相机录制引擎
    private MediaRecorderEngine engine;

    /**
     * Created once by connect on the main looper; restartPreview does nothing while this is still
     * null, that is, before the first connect.
     */
    private PreviewHandler handler;

    // Engine 初始化回调
    private ICameraCallback cameraCallback;
    /**
     * clearViews drops cameraCallback and previewCallback; faceExpressionListener and
     * shootListener stay set until replaced.
     */
    private ICameraPreviewCallback previewCallback;
    private ICameraFaceExpressionListener faceExpressionListener;
    private ShootListener shootListener;

    //当前布局下屏幕宽高
    private MSize screenSize = new MSize(800, 480);
    /**
     * Read only when connect creates the engine, so assigning it after that does not reach an
     * existing engine.
     */
    public MediaRecorderEngine.CameraDirectionCallback cameraDirectionCallback = null;
    private int connectState = 0;
    // 预览画面比例
    private CameraFrameSize frameSize = CameraFrameSize.p9_16_Full;

    /**
     * Written by PreviewHandler events and by cancelRecording, stopPreview and disconnect; connect
     * refuses to run while both states are not None.
     */
    private RecordState recordState = RecordState.None;
    private ICameraMgr.PreviewState previewState = ICameraMgr.PreviewState.None;

    /**
     * Taken from AppEnvironment settings in the constructor; its getEngine() feeds the bitrate
     * calculation and the hardware encoder query in configureRecording.
     */
    private EngineManager engineHolder = null;

    private ViewGroup previewLayout;
    //虚拟的surface view， 用来适配摄像机的地址，正常不做显示层面的交互，固定为1*1的大小显示
    private SurfaceView dummySurfaceView;
    //响应屏幕的交互预览，全屏显示，加载特效的surface view
    private SurfaceView previewSurface;

    /**
     * 是否正在连接
     */
    private boolean connected = false;

    /**
     * 相机是否已连接完成
     */
    private boolean ready;
    /**
     * Set by requestPreviewReset and consumed by the next updatePreviewSize, which cancels the
     * current recording before changing the ratio; disconnect clears it.
     */
    private boolean resetPending;

    private boolean recorded;

    //当前剪辑的管理器
    private ClipInfo clipManager = new ClipInfo();

    /**
     * Set only when the full-size preview surface changes, because surfaceChanged returns early
     * for the dummy holder; surfaceDestroyed clears it for either holder.
     */
    private boolean surfaceReady;
    private boolean enabled = true;
    private boolean previewFlag;

    //预览相关
    private SurfaceHolder surfaceHolder = null;

    //预览宽高相关
    private MSize previewSize = new MSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);

    /**
     * Refreshed from the camera in onConnected and again in applyCameraParameters, which edits
     * this object and writes it back.
     */
    private Camera.Parameters cameraParameters;

    //特效速率
    private float speed = 1.0f;

    /**
     * Chooses a target preview size from the device resolution tier (480 gives 720x480, 720 gives
     * 1280x720, 1080 gives 1920x1080, anything else 720x480). It applies that target only when the
     * camera lists it as supported, then reads back the size the camera really uses. That size is
     * turned to landscape and stored in previewSize, which configureRecording uses for the bitrate
     * and the device frame size. Example: tier 720 with 1280x720 supported gives previewSize
     * 1280x720; a camera that reports 480x640 gives 640x480.
     */
    public void applyCameraParameters() {
        Camera camera = (Camera) engine.getCamera();
        cameraParameters = camera.getParameters();
        if (cameraParameters == null) {
            return;
        }
        // Camera.Size is an inner class, so it needs a camera instance to construct it; 720x480 is
        // the value kept when the tier matches none of the branches.
        Camera.Size s = camera.new Size(720, 480);
        if (DeviceLevelProvider.getInstance().getResolution() == 480) {
            s = camera.new Size(720, 480);
        } else if (DeviceLevelProvider.getInstance().getResolution() == 720) {
            s = camera.new Size(1280, 720);
        } else if (DeviceLevelProvider.getInstance().getResolution() == 1080) {
            s = camera.new Size(1920, 1080);
        }

        List<Camera.Size> ls = cameraParameters.getSupportedPreviewSizes();
        boolean found = false;
        // The list lookup uses Camera.Size equality, which compares width and height, so the
        // freshly built object can match an entry in the list.
        if (ls.contains(s)) {
            found = true;
            cameraParameters.setPreviewSize(s.width, s.height);
        }

        // Reads back whatever preview size the parameters hold now, whether or not the target was
        // accepted.
        s = cameraParameters.getPreviewSize();
        MSize size;
        if (s == null) {
            size = new MSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
        } else {
            size = new MSize(s.width, s.height);
        }
        // Swaps the sides so width is never smaller than height, whatever orientation the camera
        // reports.
        if (size.width < size.height) {
            int tmp = size.width;
            size.width = size.height;
            size.height = tmp;
        }
        //设置实际的预览宽高
        if (previewSize.width != size.width || previewSize.height != size.height) {
            previewSize.width = size.width;
            previewSize.height = size.height;
        }

        AppLog.info(TAG, "Preview size is (" + size.width + "x" + size.height + ")");
        if (!found) {
            if (size.width * size.height > DEFAULT_WIDTH * DEFAULT_HEIGHT) {
                size.width = DEFAULT_WIDTH;
                size.height = DEFAULT_HEIGHT;
            }
        }

        // Writes the edited parameters back; without this the setPreviewSize above would never
        // reach the camera.
        camera.setParameters(cameraParameters);
    }

    /**
     * Runs from PreviewHandler after a successful connect event and returns false when the engine
     * or its camera is missing. cameraCallback hears of the connection before sizes and recording
     * parameters are set up; previewCallback gets the camera only after that setup. It is
     * synchronized on this manager.
     */
    private synchronized boolean onConnected() {
        AppLog.debug(TAG, "onConnected<---");
        if (engine == null) {
            return false;
        }
        Camera camera = (Camera) engine.getCamera();
        if (camera == null) {
            return false;
        }
        cameraParameters = camera.getParameters();
        if (cameraCallback != null) {
            cameraCallback.onConnectCallback();
        }
        // Clears the in-progress flag that connect checks, so a later connect is not rejected once
        // this connection has completed.
        connected = false;
        // The preview size must be settled first, because configureRecording reads previewSize for
        // the bitrate, the device frame size and the output size.
        applyCameraParameters();
        configureRecording();

        AppLog.debug(TAG, "onConnected--->");

        if (previewCallback != null) {
            previewCallback.onConnectCallback(camera);
        }
        return true;
    }

    /**
     * Called from the handler's display-size event so the outer view can re-layout.
     */
    private void notifyPreviewSizeChanged() {
        if (previewCallback != null) {
            previewCallback.onPreviewSizeUpdate();
        }
    }

    /**
     * Returns false when the full-size surface is not ready, preview is disabled or no preview
     * view exists. It returns true without starting anything when there is no engine or when the
     * state is already Ing; that state is set only by the handler's start-preview event, so a call
     * made before that event arrives starts the preview again.
     */
    private boolean startPreviewIfReady(boolean bSync) {
        if (!surfaceReady || !previewEnabled) {
            return false;
        }
        if (previewSurface == null) {
            return false;
        }
        if (engine == null) {
            return true;
        }
        if (getPreviewState() == PreviewState.Ing) {
            return true;
        }
        AppLog.debug(TAG, "startPreview<---");
        // Rebuilds and resends the recording parameters and surfaces, so the engine previews with
        // the current previewSize and frameSize.
        configureRecording();
        engine.startPreview(bSync);
        // 0xFF000000 is opaque black in ARGB.
        engine.setPreviewBackColor(0xFF000000);
        AppLog.debug(TAG, "startPreview--->");
        return true;
    }

    public CameraMgr(ApiProvider apiProvider) {
        this.apiProvider = apiProvider;
        // Only stores dependencies; no engine exists until connect.
        engineHolder = AppEnvironment.getInstance().getSettings();
    }

    public QCameraDisplayParam getDisplayParam() {
        return engine.getQCameraDisplayParam();
    }

    public RecordState getRecordState() {
        return recordState;
    }

    /**
     * Returns -1 when no engine exists, instead of an engine status.
     */
    public int getRecordStatus(QRecorderStatus status) {
        if(engine != null)  {
            return engine.getRecordStatus(status);
        }
        return -1;
    }

    public float getSpeed() {
        return speed;
    }

    /**
     * Adds each view at most once, appending it at the end of the layout, so the full-size view
     * sits after the 1x1 view in child order. The layout params are RelativeLayout params, so the
     * ALIGN_PARENT_TOP rule only takes effect when the parent is a RelativeLayout. Both holders
     * share surfaceCallback.
     */
    public void attachPreviewViews(ViewGroup viewLayout) {
        Activity activity = activityRef.get();
        if(activity == null) {
            return;
        }
        this.previewLayout = viewLayout;
        if (dummySurfaceView == null) {
            //虚拟的surface 界面
            dummySurfaceView = new SurfaceView(activity);
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(1, 1);
            params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            dummySurfaceView.setLayoutParams(params1);
            previewLayout.addView(dummySurfaceView, previewLayout.getChildCount());

            // surfaceHolder keeps the dummy view's holder; the push-buffers type is set on that
            // holder only.
            surfaceHolder = dummySurfaceView.getHolder();
            surfaceHolder.addCallback(surfaceCallback);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        }

        if (previewSurface == null) {

            //设置显示的surface 用户交互界面
            previewSurface = new SurfaceView(activity);
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            previewSurface.setLayoutParams(params2);
            previewLayout.addView(previewSurface, previewLayout.getChildCount());
            SurfaceHolder _surfaceHolder = previewSurface.getHolder();
            _surfaceHolder.addCallback(surfaceCallback);
            // The full-size surface uses a 32-bit RGBA pixel format.
            _surfaceHolder.setFormat(PixelFormat.RGBA_8888);
        }

    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Hides the views and drops the references, but does not remove the views from previewLayout;
     * because both fields become null, a later attachPreviewViews creates and adds fresh views.
     */
    public void clearViews() {
        if (dummySurfaceView != null) {
            dummySurfaceView.setVisibility(View.GONE);
            dummySurfaceView = null;
        }
        surfaceHolder = null;
        previewLayout = null;

        cameraCallback = null;
        previewCallback = null;

        if (previewSurface != null) {
            previewSurface.setVisibility(View.GONE);
            previewSurface = null;
        }
    }

    /**
     * 暂停录制
     *
     * @param bSync 是否同步
     */
    public void pauseRecording(boolean bSync) {
        // recordState changes only when the handler receives the pause event.
        if (engine != null) {
            engine.pauseRecording(bSync);
        }
    }

    /**
     * 恢复录制
     *
     * @param bSync 是否同步
     */
    public void resumeRecording(boolean bSync) {
        // Opens a new clip for each resume, with output path, camera id, speed, current filter and
        // sticker, but unlike startRecording it records no beauty id. Progress events always
        // update the last clip, so each resumed segment gets its own duration.
        if (engine != null) {
            clipManager.addClip(engine.getmOutputPath(), engine.getCameraID(), speed);

            VidTemplate vidTemplate = apiProvider.getFilterApi().getTemplate();
            if (vidTemplate != null) {
                clipManager.getCurrentClip().filters.add(vidTemplate.getTtidLong());
            }


            StickerItem item = apiProvider.getStickerApi().getCurrentSticker();
            if (item != null) {
                clipManager.getCurrentClip().faceStickers.add(item.getSticker());
            }
            engine.resumeRecording(bSync);
        }
    }

    /**
     * Screen size is sampled from the default display at call time and is only passed to the
     * engine when connect creates it.
     */
    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        screenSize.width = wm.getDefaultDisplay().getWidth();
        screenSize.height = wm.getDefaultDisplay().getHeight();
    }

    /**
     * 是否录制音频
     *
     * @param bOn
     */
    public void setAudioEnabled(boolean bOn) {
        // Changes only audioCodecType on the engine's current parameters. configureRecording
        // always sets 4 in the object it passes to set2, and it runs on each onConnected and
        // startPreviewIfReady, so this setting can be replaced afterwards.
        if (null == engine) {
            return;
        }
        BaseMediaRecorder.RecordingParameters2 params = engine.getRecordingParameters2();
        if (null == params) {
            return;
        }

        if (bOn) {
            params.audioCodecType = 4;
        } else {
            params.audioCodecType = 0;
        }
    }

    /**
     * 设置相机连接回调
     *
     * @param cameraCallback
     */
    public void setCameraCallback(ICameraCallback cameraCallback) {
        this.cameraCallback = cameraCallback;
    }

    public void setCameraDirectionCallback(MediaRecorderEngine.CameraDirectionCallback callback) {
        this.cameraDirectionCallback = callback;
    }

    /**
     * 设置相机预览回调
     *
     * @param previewCallback
     */
    public void setPreviewCallback(ICameraPreviewCallback previewCallback) {
        this.previewCallback = previewCallback;
    }

    /**
     * 设置相机方向
     *
     * @param rotation
     */
    public void setDeviceOrientation(int rotation) {
        if (null != engine) {
            engine.setDeviceOrientation(rotation);
        }
    }

    /**
     * Same as setDeviceOrientation, but also passes whether the engine should update the display.
     */
    public void setDeviceOrientationWithDisplay(int rotation, boolean needUpdateDiaplay) {
        if (null != engine) {
            engine.setDeviceOrientation(rotation, needUpdateDiaplay);
        }
    }

    /**
     * 设置预览是否镜像
     *
     * @param bMirror
     */
    public void setDisplayMirror(boolean bMirror) {
        if (null != engine) {
            engine.setDisplayHorzMirror(bMirror);
        }
    }

    public void setDisplayOffset(int nOffsetDegrees) {
        if (null != engine) {

            engine.setDisplayOffsetOrientation(nOffsetDegrees);
        }
    }

    public void setFaceExpressionListener(ICameraFaceExpressionListener faceExpressionListener) {
        this.faceExpressionListener = faceExpressionListener;
    }

    /**
     * 是否启用预览
     *
     * @param value
     */

    public void setPreviewEnabled(boolean value) {
        // previewEnabled gates startPreviewIfReady and starts out false, so preview never starts
        // until this is called with true.
        this.previewEnabled = value;
        if (value) {
            previewFlag = true;
        } else {
            previewFlag = false;
        }
    }

    /**
     * Builds a fresh parameter set from previewSize and frameSize and hands it to the engine.
     * Video codec 4 falls back to 2 when CodecConfig says HEVC is unsupported, and the bitrate is
     * derived from that codec and the preview dimensions. The output size comes from the engine
     * for the current frame ratio, and the hardware encoder flag is queried for that output size.
     * Both internal callers check that the engine exists before calling.
     */
    public void configureRecording() {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        BaseMediaRecorder.RecordingParameters2 params2 = new BaseMediaRecorder.RecordingParameters2();
        params2.audioCodecType = 4;
        params2.videoCodecType = 4;
        if(!CodecConfig.supportHevc) {
            params2.videoCodecType = 2;
        }
        params2.videoBitrates = QUtils.caculateVideoBitrate(engineHolder.getEngine(),
                params2.videoCodecType, 15, previewSize.width, previewSize.height,
                2, CameraUtils.getEncodeBufferSize(), 1);
        // The FPS value is written as 30 multiplied by 1000.
        params2.videoFPS = 30 * 1000;
        params2.mDeviceFrameW = this.previewSize.width;
        params2.mDeviceFrameH = this.previewSize.height;

        params2.maxDuration = 0;
        params2.maxFileSize = 0;

        params2.fileType = 2;
        params2.audioChannel = 1;
        params2.audioSamplingRate = AudioConfig.samplingRate;
        params2.audioBitsPersample = 16;

        MSize size = engine.getOutVideoSize(frameSize, previewSize);
        params2.outVideoWidth = size.width;
        params2.outVideoHeight = size.height;

        //查询编码能力
        params2.isUseHWEnc = QUtils.QueryHWEncCap(engineHolder.getEngine(), params2.videoCodecType, size.width, size.height);
        if (null != engine) {
            engine.set2(params2);

            // Resends both surfaces; if attachPreviewViews has not run yet, both arguments are
            // null.
            engine.setPreviewDisplay(dummySurfaceView, previewSurface);
        }
    }

    public void setOutputFile(String filePath) {
        if (engine != null) {
            engine.setOutputFile(filePath);
        }
    }

    /**
     * Only stored here; it reaches the engine at the next engine creation, configureRecording or
     * updatePreviewSize.
     */
    public void setFrameSize(CameraFrameSize size) {
        frameSize = size;
    }

    public void setPreviewState(PreviewState previewState) {
        this.previewState = previewState;
    }

    public void setRecordState(RecordState recordState) {
        this.recordState = recordState;
    }

    public void setShootListener(ShootListener shootListener) {
        this.shootListener = shootListener;
    }

    @Override
    public ICameraMgr.PreviewState getPreviewState() {
        return previewState;
    }

    public void onDestroy() {

    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /**
     * Needs the preview view, the handler from a first connect, and ready from the
     * connect-completion event; only then does it try a synchronous start.
     */
    public void restartPreview() {
        if (previewSurface == null || handler == null) {
            return;
        }
        if (!ready) {
            return;
        }
        startPreviewIfReady(true);
    }

    /**
     * 开始录制
     *
     * @param bSync
     */
    public void startRecording(boolean bSync) {
        // Opens a new clip with the output path, camera id and speed, then tags it with the
        // current filter id, sticker and beauty id before recording starts. recordState becomes
        // Ing only when the handler sees the start event or the first progress event.
        Logger.info(TAG, "startRecording bSync:" + bSync);
        if (engine != null) {
            clipManager.addClip(engine.getmOutputPath(), engine.getCameraID(), speed);

            VidTemplate vidTemplate = apiProvider.getFilterApi().getTemplate();
            if (vidTemplate != null) {
                clipManager.getCurrentClip().filters.add(vidTemplate.getTtidLong());
            }


            StickerItem item = apiProvider.getStickerApi().getCurrentSticker();
            if (item != null) {
                clipManager.getCurrentClip().faceStickers.add(item.getSticker());
            }
            clipManager.getCurrentClip().beauty = apiProvider.getBeautyApi().getBeautyId();

            engine.startRecording(bSync);
        }
    }

    public void stopPreview(boolean bSync) {
        if (engine != null) {
            int nRet = engine.stopPreview(bSync);
            // Only a synchronous stop that returns 0 resets the state here; an asynchronous stop
            // waits for the handler's stop-preview event.
            if (bSync && nRet == 0) {
                previewState = PreviewState.None;
            }
        }
    }

    /**
     * 停止录制
     *
     * @param bSync 是否同步
     */
    public void stopRecording(boolean bSync) {
        if (engine != null) {
            engine.stopRecording(bSync);
        }
    }

    public void updatePreviewSize(CameraFrameSize eRatio, boolean eSync) {
        if (engine == null) {
            return;
        }
        // A pending reset cancels the recording synchronously before the new ratio reaches the
        // engine, and is consumed so it fires only once.
        if (resetPending) {
            resetPending = false;
            cancelRecording(true);
        }
        frameSize = eRatio;
        engine.updatePreviewSize(eRatio, eSync);
    }

    public void cancelRecording(boolean bSync) {
        // The state is cleared at once, even when no engine exists.
        setRecordState(ICameraMgr.RecordState.None);
        if (engine != null) {
            engine.cancelRecording(bSync);
        }
    }

    /**
     * 请求在下次更新预览尺寸时取消当前录制
     */
    public void requestPreviewReset() {
        resetPending = true;
    }

    /**
     * 连接相机
     */
    public int connect(int nCameraID) {
        // Returns 0 when the engine accepts the connect request and -1 otherwise. Readiness comes
        // later through the handler, not from this return value.
        Logger.debug(TAG, "connect");
        Activity activity = activityRef.get();
        if (activity == null) {
            return -1;
        }
        // Rejects only when both states are not None; for example, with recording paused and
        // preview running it returns -1, while recording None with preview running is allowed.
        if (getRecordState() != RecordState.None && getPreviewState() != PreviewState.None) {
            return -1;
        }
        // connected stays true from a successful request until the handler's connect event or
        // disconnect clears it, so overlapping connects are rejected.
        if (connected) {
            return -1;
        }

        if (recorded) {
            recorded = false;
        }
        AppLog.debug(TAG, "connect<---");
        if (engine == null) {
            // The engine is built with the current frameSize and is reused by later connects until
            // disconnect releases it.
            engine = new MediaRecorderEngine(engineHolder, activity, frameSize);

            engine.setTemplateAdapter(AppEnvironment.getInstance().getSettings().templateAdapter);

            engine.setFontFinder(AppEnvironment.getInstance().getSettings().fontFinder);
            engine.setDisplayOffsetOrientation(0);
            engine.setDisplayHorzMirror(false);
            engine.setScreenSize(screenSize.width, screenSize.height);
            engine.setPreviewSize(previewSize);
            if (handler == null) {
                // Using the main looper makes engine events run on the UI thread, which the
                // handler needs for Toast and Activity.finish.
                handler = new PreviewHandler(this, Looper.getMainLooper());
            }
            engine.seEventHandler(handler);

            int orientation = activity.getResources().getConfiguration().orientation;
            // Portrait layout is reported to the engine as 90 degrees; landscape and any other
            // orientation as 0.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                engine.setLayoutOrientation(90);
            } else {
                engine.setLayoutOrientation(0);
            }
            //设置一下摄像部方向变化的回调
            engine.setCameraDirectionCustomCallback(cameraDirectionCallback);
            // The surfaces may still be null here; configureRecording sends them again later.
            engine.setPreviewDisplay(dummySurfaceView, previewSurface);
        }
        // Cleared before connecting; only the handler's successful connect event sets it back to
        // true.
        ready = false;
        int r = engine.connect(nCameraID);
        Logger.log("connect--->" + r);
        if (r == 0) {
            connected = true;
            return 0;
        }
        return -1;
    }

    public void disconnect() {
        AppLog.debug(TAG, "disConnected<---");
        // The flags are reset first, so the manager reads as disconnected even if the release
        // below fails.
        connected = false;
        ready = false;
        resetPending = false;

        if (null != engine) {
            // Any Throwable from release is caught so the rest of the teardown still runs, and the
            // engine is dropped in both cases; the next connect builds a new one.
            try {
                engine.release();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            engine = null;
        }
        try {
            //removing zoom listener
            Camera camera = (Camera) engine.getCamera();
            camera.setZoomChangeListener(null);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The states are reset directly rather than through a handler event.
        setRecordState(ICameraMgr.RecordState.None);
        setPreviewState(ICameraMgr.PreviewState.None);

        AppLog.debug(TAG, "disConnected--->");
    }

    public ClipInfo getClipManager() {
        return clipManager;
    }

    /**
     * With no engine, these getters report defaults: 0 for config and offset, false for mirror.
     */
    public int getConfig(int nConfigID) {
        return engine != null ? engine.getConfig(nConfigID) : 0;
    }

    public boolean isDisplayMirror() {
        return engine != null && engine.getDisplayHorzMirror();
    }

    public int getDisplayOffset() {
        return engine != null ? engine.getDisplayOffsetOrientation() : 0;
    }

    public BaseMediaRecorder getEngine() {
        return engine;
    }

    public SurfaceView getPreviewSurface() {
        return previewSurface;
    }

    public QBaseCamEngine getQBaseCamEngine() {
        return engine.getQBaseCamEngine();
    }

    /**
     * 是否启用预览
     */
    private boolean previewEnabled = false;


    /**
     * One callback shared by both holders. It only tracks whether the full-size surface is usable;
     * it never starts preview itself, so restartPreview or startPreviewIfReady must be called
     * after the surface is ready.
     */
    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {

        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format,
                                   int width, int height) {

            // A change that carries no surface is ignored and leaves surfaceReady unchanged.
            if (holder.getSurface() == null) {
                Logger.debug(TAG, "holder.getSurface() == null");
                return;
            }

            // The dummy surface's changes are ignored so that only the full-size surface controls
            // readiness.
            if (dummySurfaceView != null && dummySurfaceView.getHolder().equals(holder)) {
                return;
            }
            AppLog.debug(TAG, "surfaceChanged <--- width =" + width + ". height =" + height);
            // The instanceof test also rules out null. Media-overlay z-order places this surface
            // above other SurfaceViews in the window that do not use it.
            if (previewSurface instanceof SurfaceView) {
                previewSurface.setZOrderMediaOverlay(true);
            }

            surfaceReady = true;
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Fires for either holder, so destroying the dummy surface also marks the preview
            // surface as not ready.
            surfaceReady = false;
        }
    };

    /**
     * 预览事件的回调
     */
    public static class PreviewHandler extends Handler {
        /**
         * lastCallbackTime throttles progress callbacks, recordedTime holds the last progress
         * value, and pauseOffset is the recorded time already covered by earlier clips.
         */
        private long lastCallbackTime;
        private int recordedTime = 0;
        private int pauseOffset = 0;
        /**
         * Weak reference, so queued engine messages do not keep the manager alive; messages that
         * arrive after it has been collected are dropped.
         */
        private final WeakReference<CameraMgr> model;

        public PreviewHandler(CameraMgr model, Looper looper) {
            super(looper);
            this.model = new WeakReference<>(model);
        }

        /**
         * Dispatches engine events by msg.what and drops them once the manager or its activity is
         * gone. Operation-complete events carry the operation in arg1 and, for connect, a result
         * in arg2.
         */
        @Override
        public void handleMessage(Message msg) {
            AppLog.debug(TAG, "==== CameraAll 回调处理 Get MSG:" + msg.what);
            CameraMgr model = this.model.get();
            if (model == null) {
                return;
            }
            Activity currentHostActivity = model.activityRef.get();
            if (currentHostActivity == null) {
                return;
            }

            switch (msg.what) {
                case 536870913:
                    AppLog.debug(TAG, "===CameraEnginEvent 拍照完成");
                    break;
                case 536870914:
                    AppLog.debug(TAG, "===CameraEnginEvent 操作完成 msg.arg1 = " + msg.arg1);
                    switch (msg.arg1) {
                        case 1:
                            AppLog.debug(TAG, "===CameraEnginEvent 操作完成  连接");
                            // A non-zero result means the connect failed: the in-progress flag is
                            // cleared, a toast is shown and the host activity is finished.
                            if (msg.arg2 != 0) {
                                model.connected = false;
                                Toast.makeText(currentHostActivity, "attach camera failed", Toast.LENGTH_LONG).show();
                                AppLog.debug("tester", "TASK_TYPE_CONNECT=========msg.arg2: " + msg.arg2);
                                currentHostActivity.finish();
                                return;
                            }
                            // ready is set before onConnected, so callbacks fired from onConnected
                            // already see the manager as ready.
                            model.ready = true;

                            model.onConnected();
                            break;
                        case 2:
                            AppLog.debug(TAG, "=== CameraEnginEvent 操作完成  断开连接");
                            if (model.cameraCallback != null) {
                                model.cameraCallback.onDisconnectCallback();
                            }

                            if (model.previewCallback != null) {
                                model.previewCallback.onDisconnectCallback();
                            }

                            model.ready = false;

                            model.setRecordState(ICameraMgr.RecordState.None);
                            model.setPreviewState(PreviewState.None);
                            break;

                        case 3:
                            AppLog.debug(TAG, "===CameraEnginEvent 操作完成  开始预览");

                            if (model.cameraCallback != null) {
                                model.cameraCallback.onStartPreviewCallback();
                            }

                            if (model.previewCallback != null) {
                                model.previewCallback.onStartPreviewCallback();
                            }

                            // Starting preview resets the offset, so the next clip's duration
                            // starts from zero.
                            pauseOffset = 0;
                            model.setPreviewState(ICameraMgr.PreviewState.Ing);


                            break;
                        case 4:
                            AppLog.debug(TAG, "===CameraEnginEvent 操作完成  停止预览");

                            if (model.cameraCallback != null) {
                                model.cameraCallback.onStopPreviewCallback();
                            }

                            if (model.previewCallback != null) {
                                model.previewCallback.onStopPreviewCallback();
                            }

                            model.setPreviewState(PreviewState.None);
                            break;
                        case 5:
                            AppLog.debug(TAG, "===CameraEnginEvent 操作完成  开始录制");
                            if (model.cameraCallback != null) {
                                model.cameraCallback.onStartRecordCallback();
                            }
                            model.setRecordState(RecordState.Ing);

                            break;
                        case 6:
                            AppLog.debug(TAG, "===CameraEnginEvent 操作完成  停止录制");

                            if (model.cameraCallback != null) {
                                model.cameraCallback.onStopRecordCallback();
                            }
                            model.setRecordState(RecordState.None);
                            break;
                        case 7:
                            AppLog.debug(TAG, "===CameraEnginEvent 操作完成  暂停录制");
                            if (model.cameraCallback != null) {
                                model.cameraCallback.onPauseRecordCallback();
                            }
                            // Remembers the time recorded at the pause, so the next clip's
                            // duration is measured from this point.
                            pauseOffset = recordedTime;
                            model.setRecordState(RecordState.Pausing);

                            break;
                        case 8:
                            AppLog.debug(TAG, "===CameraEnginEvent 操作完成  恢复录制");
                            if (model.cameraCallback != null) {
                                model.cameraCallback.onResumeRecordCallback();
                            }
                            model.setRecordState(RecordState.Ing);

                            break;
                        case 14:
                            // This completion clears the offset and the record state without
                            // notifying any callback.
                            pauseOffset = 0;
                            model.setRecordState(RecordState.None);

                            break;
                        case 11:
                            AppLog.debug(TAG, "===CameraEnginEvent 操作完成  更新Display 宽高");
                            //更新外部显示的控件
                            model.notifyPreviewSizeChanged();
                            break;

                        case 15:
                            if (model.cameraCallback != null) {
                                model.cameraCallback.onEffectSet();
                            }
                            break;
                        default:
                            break;
                    }
                    break;

                case 536883210:
                    if (model.cameraCallback != null) {
                        model.cameraCallback.onFaceDetectedCallback(true);
                    }
                    break;
                case 536883209:
                    if (model.cameraCallback != null) {
                        model.cameraCallback.onFaceDetectedCallback(false);
                    }
                    break;
                case 536883211://表情变化
                    // The instanceof check already excludes null.
                    if (msg.obj != null && msg.obj instanceof QExpressionPasterStatus) {
                        QExpressionPasterStatus expressionStatus = (QExpressionPasterStatus) msg.obj;
                        AppLog.debug(TAG, "===CameraEnginEvent 表情触发" + expressionStatus.status);
                        if (model.faceExpressionListener != null) {
                            // Status 1 calls onGetExpression, 0 calls onLostExpression and 3 calls
                            // onSwitchExpression; any other status is ignored.
                            if (expressionStatus.status == 1) {
                                model.faceExpressionListener.onGetExpression();
                            } else if (expressionStatus.status == 0) {
                                model.faceExpressionListener.onLostExpression();
                            } else if (expressionStatus.status == 3) {
                                model.faceExpressionListener.onSwitchExpression();
                            }
                        }
                    }
                    break;

                case 536883212://拍照完成（新）
                    // Only an arg1 of 0 notifies the shoot listener, and it passes null rather
                    // than a picture.
                    if (msg.arg1 == 0) {
                        AppLog.debug(TAG, "===CameraEnginEvent 拍照完成（新）");
                        if (model.shootListener != null) {
                            model.shootListener.onPictureSaved(null);
                        }
                    }
                    break;

                case 553648129:
                    AppLog.debug(TAG, "===CameraEnginEvent 录制 ready");
                    break;
                case 553648130:
                    AppLog.debug(TAG, "===CameraEnginEvent 正在录制 " + msg.arg1);
                    model.recorded = true;
                    recordedTime = msg.arg1;
                    // Updates the newest clip, so startRecording or resumeRecording must already
                    // have added one. Example: a pause at arg1 3000 sets pauseOffset to 3000;
                    // after resume a progress value of 4500 gives the new clip 1500.
                    RecordClip clip = model.clipManager.getClips().getLast();
                    clip.realDuration = recordedTime - pauseOffset;
                    // Reports progress at most about once every 33 ms, always passing 0, while
                    // realDuration above is updated on every event.
                    if (System.currentTimeMillis() - lastCallbackTime > 33) {//约30fps频率回调进度
                        if (model.cameraCallback != null) {
                            model.cameraCallback.onTimeCallback(0);
                        }
                        lastCallbackTime = System.currentTimeMillis();
                    }
                    // Each progress event also re-asserts the Ing state, even if the start event
                    // was missed.
                    model.setRecordState(RecordState.Ing);
                    break;
                case 553648131:
                    AppLog.debug(TAG, "===CameraEnginEvent 录制暂停");
                    model.setRecordState(RecordState.Pausing);
                    break;
                case 536883201: //预览播放开始
                    AppLog.debug(TAG, "===CameraEnginEvent FRAME_STARTED");
                    break;
                case 536883203://预览播放停止
                    AppLog.debug(TAG, "===CameraEnginEvent FRAME_STOPPED");
                    break;
                case 553652224://录制超出文件大小
                    AppLog.debug(TAG, "===CameraEnginEvent 录制超出文件大小");
                    break;
                case 553652225://录制超出文件时长
                    AppLog.debug(TAG, "===CameraEnginEvent 录制超出文件时长");
                    break;
                case 536883202://预览停止
                    AppLog.debug(TAG, "===CameraEnginEvent 预览停止");
                    // This event resets the preview state without calling any preview callbacks.
                    model.setPreviewState(PreviewState.None);
                    break;

                default:
                    break;
            }
        }
    }

}
