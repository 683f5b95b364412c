/*
 * Exports a slideshow session's storyboard to a video, GIF or WebP file through the engine's
 * QProducer, and reports progress and the outcome to a TaskListener on the main thread. export
 * duplicates the storyboard, checks the parameters, fixes the frame size, then startProducer sets
 * up a producer that encodes a QSessionStream into a temp file. The engine reports back through
 * onSessionStatus, which forwards READY and progress and, on the final status, calls handleStop to
 * move the temp file to the output path and dispatch the result. cancel, pause, resume and the
 * foreground and background switches act on the live producer. handleStop acts once per run and
 * stays latched until resetStopped runs at the next export.
 */
package com.dordeno.mobile.component.localcompose.export;

import android.os.Build;
import android.text.TextUtils;

import app.compose.ComposeContext;
import compose.thread.TaskDispatcher;
import com.sdk.compose.base.core.export.ExportController;
import app.video.util.ExportSizeUtil;
import app.video.util.FileUtils;
import app.video.util.StoragePaths;
import app.video.util.StoryboardUtil;

import com.dordeno.mobile.component.localcompose.CLogger;
import com.dordeno.mobile.component.localcompose.ComposeParams;
import com.dordeno.mobile.component.localcompose.entity._LocalSize;

import jallarix.engine.base.IQSessionStateListener;
import jallarix.engine.base.QDisplayContext;
import jallarix.engine.base.QRange;
import jallarix.engine.base.QSessionState;
import jallarix.engine.base.QSessionStream;
import jallarix.engine.base.QSessionStreamOpenParam;
import jallarix.engine.base.QUtils;
import jallarix.engine.base.QVideoInfo;
import jallarix.engine.producer.QProducer;
import jallarix.engine.producer.QProducerProperty;
import jallarix.engine.slideshowsession.QSlideShowSession;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.QRect;
import task.callback.TaskListener;

/**
 * The public operations are synchronized on this instance, as are destroy, dispatchEvent and
 * handleStop; onSessionStatus is not, so the fields it shares with them are volatile.
 */
public class ComposeExportManager implements IQSessionStateListener, ExportController {


    /**
     * Events passed to dispatchEvent, where each one is mapped to exactly one TaskListener method
     * by the switch.
     */
    public enum ExportEvent {
        READY,
        RUNNING,
        SUCCESS,
        FAILED,
        CANCEL,
        RELEASED
    }


    /**
     * Read on the main thread when each posted event runs, so a null listener simply drops events.
     */
    private volatile TaskListener callback;

    private static final String TAG = "_BaseExportManager";
    private static final int GIF_FPS = 15;
    private static final int DEFAULT_FPS = 30;
    private static final int MAX_PROGRESS = 100;

    private ComposeParams params;
    /**
     * Duplicate of the session's storyboard made by export; this class owns it and uninitialises
     * it in destroy.
     */
    private volatile QStoryboard storyboard = null;
    private volatile QProducer producer = null;
    private volatile QSessionStream sessionStream = null;

    /**
     * outputPath is the caller's destination; tempPath is where the engine writes until handleStop
     * moves the file.
     */
    private volatile String outputPath = null;
    private volatile String tempPath = null;
    private volatile int lastPercent = 0;

    /**
     * stopHandled latches handleStop for one run; pendingErrorCode keeps an error seen at status 2
     * until status 4; stopCode is what onSessionStatus returns, 0 normally and 9428996 after
     * cancel.
     */
    private volatile boolean stopHandled = false;
    private volatile int pendingErrorCode = 0;
    private volatile int stopCode = 0;

    public ComposeExportManager(TaskListener callback) {
        this.callback = callback;
    }

    /**
     * Computes the video bitrate from the encoding setup and the frame size.
     */
    private static long calcBitrate(int fps, int nEncodeType, int nEncoderType, int nBitrateEncScale, int rawFrameWidth, int rawFrameHeight) {

        // Encode type 512 gives level 1 and any other type gives level 2; both values then go to
        // the engine's bitrate formula.
        int scale = getBitrateLevel(nEncodeType);
        return QUtils.caculateVideoBitrate(ComposeContext.getEngine(), nEncoderType, fps, rawFrameWidth, rawFrameHeight, scale, nEncodeType, nBitrateEncScale);
    }

    /**
     * Only the output's file name is kept; the directory comes from the export dir, not the
     * output's own folder, which is why handleStop must move or copy the result afterwards.
     */
    private String buildTempPath(String outputFile) {
        String outputFileName = FileUtils.toLocalPath(outputFile);
        String dir = StoragePaths.getExportDir(ComposeContext.getContext());
        String fileExt = FileUtils.getExtension(outputFileName);
        return dir + "temp_engine_" + FileUtils.getFileNameWithoutExt(outputFileName) + fileExt;
    }

    /**
     * The producer is detached from the stream, stopped and uninitialised before the stream it
     * reads is closed, and the storyboard the stream was opened on goes last. Each reference is
     * nulled, so a repeat call skips it; a leftover temp file is deleted.
     */
    private synchronized void destroy() {
        CLogger.logNormal(TAG, "destroy");

        if (producer != null) {
            producer.deactiveStream();
            producer.stop();
            producer.unInit();
            producer = null;
        }

        if (sessionStream != null) {
            sessionStream.close();
            sessionStream = null;
        }

        if (storyboard != null) {
            storyboard.unInit();
            storyboard = null;
        }

        if (FileUtils.fileExists(tempPath)) {
            FileUtils.deleteFile(tempPath);
        }
    }


    /**
     * Returns 4 unless params is missing, a software codec is requested, or the SDK is below 16;
     * each of those cases gives 2.
     */
    private int getDecoderType() {
        if (params != null && !params.isSoftwareCodec && Build.VERSION.SDK_INT >= 16) {
            return 4;
        }
        return 2;
    }

    /**
     * A non-positive width or height returns null, which initSourceStream turns into error 1.
     * Otherwise screen and area share one rect at the origin, e.g. 1280x720 gives (0, 0, 1280,
     * 720).
     */
    private static QDisplayContext createDisplayContext(int areaWidth, int areaHeight, int rotation) {
        QRect screenRect = null;
        QRect areaRect = null;
        QDisplayContext displayContext;
        if (areaWidth > 0 && areaHeight > 0) {
            areaRect = new QRect(0, 0, areaWidth, areaHeight);
            screenRect = areaRect;
            displayContext = new QDisplayContext(screenRect, areaRect, 0, 0, 0, 65537, rotation);
        } else {
            displayContext = null;
        }
        return displayContext;
    }

    /**
     * Gives 1024 when a hardware codec is allowed on SDK 18 or higher, or when isH265First is set;
     * otherwise 512. For example, a software codec with isH265First false gives 512.
     */
    private int getEncodeType() {
        if (params != null && !params.isSoftwareCodec) {
            if (Build.VERSION.SDK_INT >= 18) {
                return 1024;
            }
        }
        if (params != null && params.isH265First) {
            return 1024;
        }
        return 512;
    }

    /**
     * ORs the three error fields so that any non-zero one makes the result non-zero; used only
     * when no other error code is available.
     */
    private int getStateError(QSessionState state) {
        int exportError = state.aPrcErr | state.vDecErr;
        exportError |= state.vPrcErr;
        return exportError;
    }


    /**
     * Only the posting happens under the lock; the switch runs later on the main thread and reads
     * callback at that moment.
     */
    private synchronized void dispatchEvent(ExportEventInfo info) {
        ComposeContext.getTaskRunner()
                .runOnMainThread(new TaskDispatcher.Task() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        switch (info.event) {
                            case READY:
                                callback.onStart();
                                break;
                            case RUNNING:
                                callback.onProgress(info.progress);
                                break;
                            case SUCCESS:
                                callback.onImageSaved(info.path);
                                break;
                            case FAILED:
                                callback.onMaskSaved(info.errorCode, info.errorMsg);
                                break;
                            case CANCEL:
                                callback.onComplete();
                                break;
                            case RELEASED:
                                callback.onCancel();
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    private synchronized void handleStop(int errorCode, String errorMsg, boolean bAsync) {
        CLogger.logNormal(TAG, "handleStop");
        // Later calls are ignored until resetStopped, e.g. when a failed start is followed by the
        // engine's own final status.
        if (stopHandled) {
            return;
        }
        stopHandled = true;

        //dispatch cancel event
        if (stopCode == 9428996) {
            // A cancel requested through cancel wins over any error code the caller passes.
            CLogger.logNormal(TAG, "onExportCancel");
            dispatchEvent(new ExportEventInfo(ExportEvent.CANCEL));
        } else if (errorCode != 0) { //dispatch error event
            CLogger.logNormal(TAG, "onExportFailed fail:errCode=" + errorCode + ",errMsg" + errorMsg);
            dispatchEvent(new ExportEventInfo(ExportEvent.FAILED, errorCode, errorMsg));
        } else { //create output file here and dispatch success event
            // A content URI is written only by copying through scoped storage; a plain path first
            // tries a rename and then falls back to a copy.
            if (FileUtils.isContentUri(outputPath)) {
                if (FileUtils.copyViaScopedStorage(tempPath, outputPath)) {
                    FileUtils.deleteFile(tempPath);
                    // Progress 100 is sent before SUCCESS, so listeners see completion even if the
                    // last engine status reported less.
                    dispatchEvent(new ExportEventInfo(ExportEvent.RUNNING, MAX_PROGRESS));
                    dispatchEvent(new ExportEventInfo(ExportEvent.SUCCESS, outputPath));
                } else {
                    CLogger.logNormal(TAG, "_BaseExportManager onExportFailed");
                    dispatchEvent(new ExportEventInfo(ExportEvent.FAILED, 2, errorMsg));
                }

            } else {
                // Any existing file at the destination is removed first so the export replaces it.
                if (FileUtils.fileExists(outputPath)) {
                    FileUtils.deleteFile(outputPath);
                }
                if (FileUtils.renameFile(tempPath, outputPath)) {
                    dispatchEvent(new ExportEventInfo(ExportEvent.RUNNING, MAX_PROGRESS));
                    dispatchEvent(new ExportEventInfo(ExportEvent.SUCCESS, outputPath));

                } else {
                    if (FileUtils.copyFile(tempPath, outputPath)) {
                        //删除临时文件夹已经导出的数据,临时文件夹剩下的数据都不需要
                        FileUtils.deleteFile(tempPath);
                        dispatchEvent(new ExportEventInfo(ExportEvent.RUNNING, MAX_PROGRESS));
                        dispatchEvent(new ExportEventInfo(ExportEvent.SUCCESS, outputPath));
                    } else {
                        CLogger.logNormal(TAG, "_BaseExportManager onExportFailed");
                        dispatchEvent(new ExportEventInfo(ExportEvent.FAILED, 2, errorMsg));
                    }
                }

            }
        }

        // Only async stops release the engine objects and send RELEASED, in the background after
        // the result event has been posted; export's parameter failures pass false.
        if (bAsync) {
            ComposeContext.getTaskRunner()
                    .runInBackground(new TaskDispatcher.Task() {
                        @Override
                        public void run() {
                            destroy();
                            dispatchEvent(new ExportEventInfo(ExportEvent.RELEASED));
                        }
                    });
        }
    }

    /**
     * Opens a stream on the storyboard at the display size with rotation 2, replacing any earlier
     * stream. Returns 0 on success, 1 for a null display context, or the open call's error code.
     */
    private int initSourceStream(QStoryboard storyboard, _LocalSize displaySize) {
        CLogger.logNormal(TAG, "initSourceStream");
        int width = displaySize.width;
        int height = displaySize.height;
        QDisplayContext displayContext = createDisplayContext(width, height, 2);
        if (displayContext == null) {
            CLogger.logNormal(TAG, "initSourceStream fail: displayContext is null");
            return 1;
        }

        //openStream
        QSessionStream newStream = null;
        CLogger.logNormal(TAG, "createClipStream decoderType=" + getDecoderType());
        QSessionStreamOpenParam param = new QSessionStreamOpenParam();
        param.mDecoderUsageType = getDecoderType();
        param.mFrameSize.mWidth = width;
        param.mFrameSize.mHeight = height;
        QRect rectScreen = displayContext.getScreenRect();
        // The render target is the screen rect's size, which here equals the display size.
        param.mRenderTargetSize.mWidth = rectScreen.right - rectScreen.left;
        param.mRenderTargetSize.mHeight = rectScreen.bottom - rectScreen.top;
        param.mResampleMode = displayContext.getResampleMode();
        param.mRotation = displayContext.getRotation();

        // The previous stream is closed before opening a new one, so only one stream is held at a
        // time.
        if (sessionStream != null) {
            sessionStream.close();
            sessionStream = null;
        }

        QSessionStream outStream = new QSessionStream();
        int ret = outStream.open(1, storyboard, param);
        if (ret == 0) {
            newStream = outStream;
        } else {
            CLogger.logNormal(TAG, "initSourceStream fail,open stream error =" + ret + ",storyboard.getDuration =" + storyboard.getDuration());
            return ret;
        }

        this.sessionStream = newStream;
        return ret;
    }

    /**
     * Must run before a new start; otherwise handleStop stays latched from the last run and a
     * stale stopCode would go back to the engine.
     */
    private void resetStopped() {
        stopHandled = false;
        stopCode = 0;
        pendingErrorCode = 0;
    }

    /**
     * Returns 0 or the first non-zero code. On failure export calls handleStop with async set,
     * whose destroy releases whatever producer or stream was already created.
     */
    private int startProducer(String outputFile, _LocalSize displaySize) {
        CLogger.logNormal(TAG, "startProducer");
        //check parameters
        int res = FileUtils.checkWriteAccess(outputFile);
        if (res != 0) {
            CLogger.logNormal(TAG, "startProducer checkFile fail:" + res);
            return res;
        }

        //check space
        long lSpace = FileUtils.getFreeSpace(outputFile);
        // Free space at or below 20971520 fails with 22 before any engine object is created.
        if (lSpace <= 20971520) {
            CLogger.logNormal(TAG, "startProducer checkSpace fail:" + res);
            return 22;
        }

        // The engine writes into a temp file named after the output, e.g. "clip.mp4" gives
        // "<tempdir>temp_engine_clip" plus the extension that FileUtils returns; a stale copy is
        // deleted first.
        tempPath = buildTempPath(outputFile);
        if (FileUtils.fileExists(tempPath)) {
            FileUtils.deleteFile(tempPath);
        }

        //create producer
        producer = new QProducer();
        // Defaults are encoder 4 and frame format 4; encoder 12 is used when isH265First is set
        // and QueryHWEncCap accepts 12 at this size. The GIF and WebP branches below override the
        // encoder.
        int encoderType = 4;
        int nFrameFormat = 4;
        if (this.params.isH265First &&
                QUtils.QueryHWEncCap(ComposeContext.getEngine(), 12, displaySize.width, displaySize.height)) {
            encoderType = 12;
        }

        int muxerType;
        // GIF uses muxer 18, encoder 10 and frame format 1; WebP uses muxer 1 and encoder 2 and
        // keeps frame format 4; anything else uses muxer 2 and frame format 1. Each of the two
        // special types sets its own producer property first and fails if that is rejected.
        if (this.params.isGif) {
            muxerType = 18;
            res = producer.setProperty(24580, Boolean.TRUE);
            if (res != 0) {
                CLogger.logNormal(TAG, "startProducer setProperty GIF_ENCODER fail:" + res);
                return res;
            }

            encoderType = 10;
            nFrameFormat = 1;

        } else if (this.params.isWebp) {
            muxerType = 1;
            res = producer.setProperty(24585, Boolean.TRUE);
            if (res != 0) {
                CLogger.logNormal(TAG, "startProducer setProperty WEBP_ENCODER fail:" + res);
                return res;
            }
            encoderType = 2;
        } else {
            muxerType = 2;
            nFrameFormat = 1;
        }

        // this is passed as the state listener, so onSessionStatus receives engine states from
        // here on.
        res = producer.init(ComposeContext.getEngine(), this);
        if (res != 0) {
            CLogger.logNormal(TAG, "startProducer mProducer.init fail:" + res);
            return res;
        }

        //compute size, bitrate, fps
        int nRawWidth = displaySize.width;
        int nRawHeight = displaySize.height;
        // The same frame scale 3 goes to calcBitrate and to the producer property.
        int nFrameScale = 3; //frameScale
        int nEncodeType = getEncodeType();

        // A positive customFps turns on constant-rate mode at that fps; otherwise GIF uses 15 and
        // other types take the storyboard's fps, with 30 as the fallback.
        boolean bConstRateOpen;
        int nFps;
        if (params.customFps > 0) {
            nFps = params.customFps;
            bConstRateOpen = true;
        } else {
            bConstRateOpen = false;
            if (this.params.isGif) {
                nFps = GIF_FPS;
            } else {
                nFps = QUtils.calStoryboardFps(storyboard, DEFAULT_FPS);
            }
        }

        // Without a custom bitrate the computed value is scaled, e.g. 4000000 with
        // videoBitrateScales 1.5 gives 6000000; a positive customBitrate is used as given,
        // unscaled. The result is cast to int for the property.
        long lVideoBitrate = calcBitrate(nFps, nEncodeType, encoderType, nFrameScale, nRawWidth, nRawHeight);
        if (params.customBitrate > 0) {
            lVideoBitrate = params.customBitrate;
        } else {
            lVideoBitrate *= params.videoBitrateScales;
        }
        CLogger.logDebug(TAG, "calcVideoBitrate lVideoBitrate=" + lVideoBitrate + ";scale=" + params.videoBitrateScales + "; encodeType=" + nEncodeType);

        // keep 512000 bytes of the free space in reserve
        QProducerProperty prop = new QProducerProperty(
                muxerType,
                encoderType,
                nFrameFormat,
                nFps * 1000,
                (int) lVideoBitrate,
                lSpace - 512000,
                tempPath,
                nEncodeType,
                new QRange(0, storyboard.getDuration()),
                nFrameScale,
                40, null);

        // The property's fps is nFps * 1000, e.g. 30 becomes 30000. maxExpFps is the custom fps in
        // constant-rate mode, otherwise 15 for GIF or 30, even when the storyboard fps differs.
        prop.bConstRateOpen = bConstRateOpen;
        if (bConstRateOpen) {
            prop.maxExpFps = nFps;
        } else {
            prop.maxExpFps = this.params.isGif ? GIF_FPS : DEFAULT_FPS;
        }

        res = producer.setProperty(24577, prop);
        if (res != 0) {
            CLogger.logNormal(TAG, "startProducer setProperty PROP_PARAM fail:" + res);
            return res;
        }

        // The stream is opened only after the producer is configured, and is activated just below.
        res = initSourceStream(storyboard, displaySize);
        if (res != 0) {
            CLogger.logNormal(TAG, "startProducer create QSteam fail:" + res);
            return res;
        }

        // The WebP stream config is set before activeStream so that it applies when the producer
        // attaches the stream.
        if (params.isWebp) {
            sessionStream.setConfig(2147483734L, Boolean.TRUE);
        }
        res = producer.activeStream(sessionStream);
        if (res != 0) {
            CLogger.logNormal(TAG, "startProducer mProducer.activeStream fail:" + res);
            return res;
        }

        //再次检查可用空间
        long spaceCompute = (Integer) producer.getProperty(24579);
        // The producer's own figure is read back after activation; if free space is not larger,
        // the export fails with 22, as in the first check.
        if (lSpace <= spaceCompute) {
            return 22;
        }

        //start producer
        try {
            // A thrown exception is turned into error 1, so callers only ever see codes.
            res = producer.start();
            if (res != 0) {
                CLogger.logNormal(TAG, "startProducer mProducer.start fail:" + res);
                return res;
            }
        } catch (Exception e) {
            CLogger.logNormal(TAG, "startProducer exception:" + e.getMessage());
            e.printStackTrace();
            return 1;
        }

        return 0;
    }

    /**
     * Returns 0 once the producer has started, 1 for missing params or a missing output path, 2
     * for a GIF output path not ending in ".gif", or the code startProducer returns.
     */
    public synchronized int export(QSlideShowSession slideShowSession, ComposeParams exportParams) {
        // The storyboard is duplicated before any check, so even a rejected call replaces the
        // field.
        storyboard = slideShowSession.DuplicateStoryboard();

        CLogger.logNormal(TAG, "method export: params=" + exportParams);

        //--------------------------------------------check param
        if (exportParams == null || TextUtils.isEmpty(exportParams.outputPath)) {
            if (exportParams != null) {
                handleStop(1, "VideoExportParamsModel assignedPath is null", false);
            } else {
                handleStop(1, "VideoExportParamsModel is null", false);
            }
            return 1;
        }

        //onExportFailed:Force export output Gif must be end with .Gif
        String ext = FileUtils.toLocalPath(exportParams.outputPath);
        // The check is case-sensitive and runs on the path that FileUtils.toLocalPath returns.
        if (exportParams.isGif && !ext.endsWith(".gif")) {
            String msg = "exportProject gif only support .gif";
            handleStop(2, msg, false);
            return 2;
        }

        resetStopped();


        this.params = exportParams;


        // If the fitted size is invalid, fields 3 and 4 of the video info become width and height.
        // A size of 0x0 later makes createDisplayContext return null, and startProducer fails with
        // 1.
        _LocalSize displaySize = ExportSizeUtil.fitToExportType(exportParams, StoryboardUtil.getDisplaySize(storyboard));


        if (ExportSizeUtil.isInvalidSize(displaySize)) { //re-calc
            QVideoInfo info = StoryboardUtil.getVideoInfo(storyboard);
            if (info != null) {
                displaySize = new _LocalSize(info.get(3), info.get(4));
            }
            if (displaySize == null) {
                displaySize = new _LocalSize(0, 0);
            }
        }
        // The resolution is set on the duplicate before the producer reads the storyboard's
        // duration and fps.
        StoryboardUtil.setStoryboardResolution(storyboard, displaySize);

        //----------------------------------Init engine
        outputPath = this.params.outputPath;

        // A non-zero result goes to handleStop with async set, which dispatches FAILED and then
        // releases everything.
        int result = startProducer(outputPath, displaySize);
        if (result != 0) {
            handleStop(result, "projectExportUtils.startProducer fail", true);
        }
        return result;
    }

    @Override
    public synchronized int cancel() {
        CLogger.logNormal(TAG, "cancel");
        // Set synchronously, so the next onSessionStatus returns it and handleStop reports CANCEL
        // rather than an error; the engine calls themselves run in the background.
        stopCode = 9428996;

        ComposeContext.getTaskRunner()
                .runInBackground(new TaskDispatcher.Task() {
                    @Override
                    public void run() {
                        // Checked on the background thread, where destroy may already have cleared
                        // the producer.
                        if (producer != null) {
                            //do cancel on export thread
                            CLogger.logNormal(TAG, "m_Producer.cancel enter");
                            producer.cancel();
                            producer.deactiveStream();
                        }
                    }
                });
        return 0;
    }

    @Override
    public synchronized int pause() {
        CLogger.logNormal(TAG, "pause");
        // Without a producer this is a no-op that returns 0; the same holds for resume.
        if (producer != null) {
            return producer.pause();
        }
        return 0;
    }

    @Override
    public synchronized int resume() {
        CLogger.logNormal(TAG, "resume");
        int result = 0;
        if (producer != null) {
            result = producer.resume();
        }

        return result;
    }

    @Override
    public synchronized int change2Back() {
        CLogger.logNormal(TAG, "change2Back");
        if (producer != null) {
            // Background lowers the CPU overload level to 1; change2Fore raises it to 3 and also
            // resumes the producer.
            producer.setCPUOverloadLevel(1);
        }

        return 0;
    }

    @Override
    public synchronized int change2Fore() {
        CLogger.logNormal(TAG, "change2Fore");
        int result = 0;
        if (producer != null) {
            producer.setCPUOverloadLevel(3);
            result = producer.resume();
        }

        return result;
    }

    private static int getBitrateLevel(int nEncodeType) {
        if (nEncodeType == 512) {
            return 1;
        }
        return 2;
    }

    /**
     * Holds one event; only the fields set by the chosen constructor are meaningful, the rest stay
     * 0 or null.
     */
    public static class ExportEventInfo {

        public ExportEvent event;
        public int progress;
        public String path;
        public int errorCode;
        public String errorMsg;

        public ExportEventInfo(ExportEvent event) {
            this.event = event;
        }

        public ExportEventInfo(ExportEvent event, int progress) {
            this.event = event;
            this.progress = progress;
        }

        public ExportEventInfo(ExportEvent event, String path) {
            this.event = event;
            this.path = path;
        }

        public ExportEventInfo(ExportEvent event, int errorCode, String errorMsg) {
            this.event = event;
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }
    }

    @Override
    public int onSessionStatus(QSessionState state) {
        int errorCode = state.getErrorCode();
        // A zero duration leaves the percent at 0 and avoids dividing by zero; otherwise, e.g.,
        // 4500 of 9000 gives 4500 * 100 / 9000 = 50.
        int curPercent = 0;
        if (state.getDuration() != 0) {
            curPercent = state.getCurrentTime() * 100 / state.getDuration();
        }
        CLogger.logNormal(TAG, "export video onSessionStatus: state=" + state.getStatus() + ",errorCode" + errorCode + ";currPercent=" + curPercent);

        // Status 1 is reported as READY.
        if (state.getStatus() == 1) {
            dispatchEvent(new ExportEventInfo(ExportEvent.READY));

        } else if (state.getStatus() == 4) {
            // At status 4 the error is chosen in order: a pending error from status 2, then the
            // state's own code, then the OR of the state's error fields; 0 leads to the success
            // path in handleStop.
            lastPercent = curPercent;
            //handle export cancel
            if (pendingErrorCode != 0) {
                errorCode = pendingErrorCode;
            }
            if (errorCode == 0) {
                errorCode = getStateError(state);
            }
            String msg = "Error in engine export";
            handleStop(errorCode, msg, true);
        } else if (state.getStatus() == 2) {

            //handle export cancel
            boolean isCancel = errorCode != 0;
            // During status 2 a non-zero error is stored and 9428996 is returned in place of
            // stopCode; that error is reported when status 4 arrives.
            if (isCancel) {
                pendingErrorCode = errorCode;
                return 9428996;
            }

            if (state.getStatus() != 0 || curPercent > lastPercent) {
                lastPercent = curPercent;
                dispatchEvent(new ExportEventInfo(ExportEvent.RUNNING, curPercent));
            }

        } else {
            state.getStatus();
        }

        // 0 normally, or 9428996 once cancel has been called.
        return stopCode;
    }

}
