/*
 * Runs engine preview playback of the current project storyboard on a SurfaceView and exposes it
 * through IPlayerApi. onCreateView reads the mode and hooks the surface callbacks. The first
 * surfaceChanged starts a worker thread and polls every 100 ms until the storyboard is ready, then
 * builds the display context, session stream, player and seek thread on that worker
 * (init1CreatePlayer). Later surface changes or onPlayerActiveStream rebuild only the stream on
 * the existing player (init2CreatePlayer), seek back to the last reported progress and resume
 * play. Status messages reach a main-looper PlaybackHandler and are filtered by the seek-blocking
 * state before reaching the status listener.
 */
package com.selterel.mobile.engineapi.player;

import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.asset.KeyValueStore;
import app.utils.AspectRatioUtils;
import app.editor.common.EditorConstants;
import app.editor.media.AppEnvironment;
import app.editor.media.EngineManager;
import audio.bgm.ClipUtil;
import audio.bgm.ExportSettings;
import audio.bgm.FrameExtractor;
import audio.bgm.ProjectData;
import base.tools.media.player.R;
import app.mobile.engine.api.player.SeekThread;
import base.tools.media.player.task.AsyncWork;
import app.mobile.engine.api.queue.TaskExecutor;

import com.privatra.jallarix.common.MSize;
import com.privatra.jallarix.common.model.Range;
import com.lorlavia.mobile.tools.service.engine.EditPlayerStatusListener;
import com.lorlavia.mobile.tools.service.engine.EditPlayerViewSizeListener;
import com.selterel.mobile.engineapi.api.IPlayerApi;
import com.selterel.mobile.engineapi.view.PlayerProgressLayout;

import io.reactivex.Observable;

import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import jallarix.engine.QEngine;
import jallarix.engine.base.QDisplayContext;
import jallarix.engine.base.QSessionStream;
import jallarix.engine.base.QSessionStreamOpenParam;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.QRect;
import jallarix.utils.QSize;

/**
 * Instance is retained across configuration changes (see onCreate), so the player, streams and
 * worker thread outlive activity recreation; the control objects returned by the getters are
 * created once and cached.
 */
public class EditPlayerFragment extends Fragment implements SurfaceHolder.Callback,
        IPlayerApi {

    public static final String TAG = "EditPlayerFragment";

    private PlayerProgressLayout mPreviewLayout;       // Container of Progress Layout in Preview layout
    /**
     * Built from projectData.clipInfo trimStart/trimEnd as width/height; null until
     * init1CreatePlayer or createProjectStream assigns it, and read by getAspect and
     * isUseKeyFrameSeek.
     */
    private MSize mStreamSize;
    private volatile SurfaceHolder mSurfaceHolder;
    private ExportSettings mProjectMgr;
    /**
     * Overwritten in onCreateView with the "pref_encode" preference.
     */
    public volatile boolean bHDSupported = EditorConstants.ENABLE_FLAG_C;
    public volatile int mDecoderType;
    /**
     * Rotation in degrees; setRotation stores rotate % 360, so 450 becomes 90.
     */
    private int mRotate = 0;
    /**
     * Chosen in onCreateView from the fragment arguments, falling back to Project.
     */
    private IPlayerApi.Mode mode;
    /**
     * Volatile because it is assigned on the playerInit worker thread and read on the main thread
     * and the executor thread.
     */
    private volatile XYMediaPlayer mXYMediaPlayer = null;
    public PlaybackHandler mPlaybackHandler = null;
    private boolean isLooping = false;//is player looping
    private EditPlayerStatusListener playerStatusListener;
    private EditPlayerViewSizeListener playerViewSizeListener;
    /**
     * Last progress delivered by a status callback that was not blocked; init2CreatePlayer seeks
     * back to this value after rebuilding the stream.
     */
    private int playerStatusListenerProgress;
    private PlayerControl playerControl;
    /**
     * Handler on the "playerInit" HandlerThread created by the first surfaceChanged; all player
     * construction and rebuilds run here, and releasePlayer quits its looper.
     */
    private volatile Handler playerOperateHandler;
    /**
     * Set by PlayerControl.seekTo; while true, status callbacks are swallowed until one reports
     * exactly seekBlockProgress.
     */
    private boolean blockPlayerProgress;
    private boolean willPlayAfterSeek;
    private int seekBlockProgress;
    private EngineWork engineWork;
    private DisplayControl displayControl;
    private boolean isResume;
    /**
     * While true, init2CreatePlayer returns without rebuilding the stream.
     */
    private boolean isExporting;
    /**
     * Display rect requested through DisplayControl; when set, both init paths use it instead of
     * the full preview layout size.
     */
    private QRect postRect;

    /**
     * Returns true when a status callback must be swallowed. Example: after seekTo(5000, true), a
     * callback at 3000 is swallowed; one at 5000 clears the block, calls play and returns false so
     * that callback is delivered. The match is exact, so the block stays until that exact progress
     * is reported.
     */
    private boolean blockCheck(int playerStatusProgress) {
        if (blockPlayerProgress) {
            if (seekBlockProgress == playerStatusProgress) {
                blockPlayerProgress = false;
                if (willPlayAfterSeek) {
                    getPlayerControl().play();
                }
            }
        }
        return blockPlayerProgress;
    }

    /**
     * Requires onCreateView to have run, since mPreviewLayout is assigned there.
     */
    public void removeProgressView() {
        mPreviewLayout.removeProgressViews();
    }

    /**
     * update progress
     * @param progress progress
     */
    public void updateProgress(int progress) {
        mPreviewLayout.setProgress(progress);
    }

    /**
     * set url
     * @param url
     */
    public void setCoverUrl(String url) {
        mPreviewLayout.setCoverUrl(url);
    }

    /**
     * playback handler to get media player's notification
     */
    public static class PlaybackHandler extends Handler {
        /**
         * Weak reference so messages still queued on the main looper do not keep the fragment
         * alive.
         */
        private WeakReference<EditPlayerFragment> fragmentRef = null;

        /**
         * Creates the handler on the given looper.
         *
         * @param loop
         * @param editor
         */
        public PlaybackHandler(Looper loop, EditPlayerFragment editor) {
            super(loop);
            fragmentRef = new WeakReference<EditPlayerFragment>(editor);
        }

        @Override
        public void handleMessage(Message msg) {
            int playerStatusProgress;
            EditPlayerFragment fragment = fragmentRef.get();

            // Messages arriving after the fragment has left its activity are ignored.
            if (fragment.getActivity() == null) {
                return;
            }

            switch (msg.what) {
                // Marks the player prepared, refreshes it and reports ready; this code takes
                // progress from arg2, while the others read arg1.
                case 4097: {

                    // Read the volatile field once so the null check and the calls use the same
                    // instance.
                    XYMediaPlayer mediaPlayer = fragment.mXYMediaPlayer;

                    if (mediaPlayer != null) {
                        playerStatusProgress = msg.arg2;
                        mediaPlayer.setPrepared(true);
                        mediaPlayer.refresh();
                        fragment.onPlayerReady(playerStatusProgress);
                    }

                    break;
                }
                case 4098: {
                    fragment.onPlayerStop(msg.arg1);
                    break;
                }
                case 4099: {
                    fragment.onPlayerPlaying(msg.arg1);
                    break;
                }
                case 4100: {
                    fragment.onPlayerPause(msg.arg1);
                    break;
                }
                default:
                    break;
            }
        }
    }

    private final LinkedBlockingQueue<Runnable> runnableLinkedBlockingQueue = new LinkedBlockingQueue<>();

    /**
     * Shared by displayRectRefreshWork and the SeekThread created in init1CreatePlayer, so both
     * schedule through this one queue.
     */
    private final TaskExecutor threadPoolExecutor = new TaskExecutor(0,
            1, 0L, TimeUnit.SECONDS, runnableLinkedBlockingQueue);
    /**
     * setDisplayRect updates the pending rect and submits; process applies it to the player only
     * if one exists.
     */
    private final AsyncWork<QRect> displayRectRefreshWork = new AsyncWork<QRect>(threadPoolExecutor) {
        @Override
        public void process(QRect qRect) {
            if (mXYMediaPlayer != null) {
                mXYMediaPlayer.setDisplayRect(qRect);
            }
        }
    };
    private EngineManager mAppContext = null;
    /**
     * Set by the caller; the polling started in surfaceChanged waits for it before the first init.
     */
    private volatile boolean isStoryBoardReady = false;
    /**
     * When true, getStoryboard hands out a private copy instead of the project's live storyboard.
     */
    private volatile boolean bNeedDuplicate = false;
    /**
     * Notified each time createProjectStream opens a new session stream.
     */
    private StreamRecreateListener streamRecreateListener;

    public interface StreamRecreateListener {
        void onStreamRecreate();
    }

    public void setStreamRecreateListener(StreamRecreateListener streamRecreateListener) {
        this.streamRecreateListener = streamRecreateListener;
    }

    /**
     * set if need duplicate storyboard
     * @param bNeedDuplicate need duplicate or not
     */
    public void setbNeedDuplicate(boolean bNeedDuplicate) {
        this.bNeedDuplicate = bNeedDuplicate;
    }


    /**
     * set storyboard ready
     * @param storyBoardReady storyboard ready or not
     */
    public void setStoryBoardReady(boolean storyBoardReady) {
        isStoryBoardReady = storyBoardReady;
    }

    @Override
    @Deprecated
    public void setPlayerStatusListener(EditPlayerStatusListener playerStatusListener) {
        this.playerStatusListener = playerStatusListener;
    }

    @Override
    public void setPlayerViewSizeListener(EditPlayerViewSizeListener playerViewSizeListener) {
        this.playerViewSizeListener = playerViewSizeListener;
    }

    /**
     * set looping or not
     * @param looping looping or not
     */
    public void setLooping(boolean looping) {
        isLooping = looping;
    }

    /**
     * Cached copy owned by this fragment; releasePlayer calls unInit on it and clears it.
     */
    private QStoryboard playStoryBoard;

    // Storyboard for the current mode; a duplicate is kept and reused when duplication is requested
    private QStoryboard getStoryboard() {

        // The cached copy is returned without re-reading project data; only releasePlayer clears
        // it.
        if (playStoryBoard != null && bNeedDuplicate) {
            return playStoryBoard;
        }

        // No project data yields null, which is then passed on to sessionStream.open.
        ProjectData projectData = mProjectMgr.getProjectData();
        if (projectData == null) {
            return null;
        }

        QStoryboard 	result = null;

        switch (mode) {
            case Project: {
                result = projectData.storyboard;
                break;
            }
            // Slide-show mode takes its storyboard from the session; with duplication the copy is
            // made once and cached by the first check.
            case SlidePrj: {
                if (projectData.slideShowSession == null) {
                    return null;
                }
                if (bNeedDuplicate) {
                    playStoryBoard = projectData.slideShowSession.DuplicateStoryboard();
                    return playStoryBoard;
                } else {
                    return projectData.slideShowSession.GetStoryboard();
                }
            }
            default: {
                result = projectData.storyboard;
                break;
            }
        }

        // Project and default modes return the live storyboard unless duplication is requested.
        if (!bNeedDuplicate) {
            return result;
        }

        // The copy is made only once, into a new QStoryboard through duplicate.
        if (playStoryBoard == null && result != null) {
            playStoryBoard = new QStoryboard();
            result.duplicate(playStoryBoard);
        }
        return playStoryBoard;
    }


    /**
     * Created in init1CreatePlayer, replaced by setRotation and reused by init2CreatePlayer.
     */
    private QDisplayContext displayContext = null;
    private QSessionStream 	sessionStream = null;
    /**
     * Created in init1CreatePlayer; seekTo skips the seek request while it is null.
     */
    private SeekThread seekThread;

    /**
     * Runs on the worker once the storyboard is ready. For Project and SlidePrj it builds the
     * display context and opens the session stream; for other modes both stay null, yet the player
     * is still initialised with them.
     */
    private void init1CreatePlayer() {

        System.currentTimeMillis();

        mXYMediaPlayer = new XYMediaPlayer();
        // Kept unprepared while construction runs; it is marked prepared after init, and message
        // 4097 sets the flag again.
        mXYMediaPlayer.setPrepared(false);
        mPlaybackHandler = new PlaybackHandler(Looper.getMainLooper(), EditPlayerFragment.this);

        switch (mode) {
            case Project:
            case SlidePrj:
                ProjectData projectData;
                projectData = mProjectMgr.getProjectData();

                if (projectData != null) {
                    if (projectData.clipInfo != null) {
                        mStreamSize = new MSize(projectData.clipInfo.trimStart, projectData.clipInfo.trimEnd);
                        EditPlayerViewSizeListener viewSizeListener = this.playerViewSizeListener;
                        if (viewSizeListener!=null){
                            viewSizeListener.onStreamSizeInit(mStreamSize.width,mStreamSize.height);
                        }

                    }
                    QStoryboard storyboard = projectData.storyboard;
                    // Only the project storyboard is prepared here, whatever storyboard
                    // getStoryboard later returns.
                    ClipUtil.prepareStoryboard(storyboard);
                }
                QRect postRect;
                // A new QRect is built because setDisplayRect keeps mutating the object it stores
                // in postRect.
                if (this.postRect != null) {
                    postRect = new QRect(this.postRect);
                } else {
                    // Without a requested rect, the display covers the whole preview layout from
                    // its origin.
                    postRect = new QRect(0,0,mPreviewLayout.getWidth(),mPreviewLayout.getHeight());
                }
                // The same rect serves as screen and clip rect.
                displayContext = new QDisplayContext(postRect,
                        postRect, 0, mRotate, 0, 0x10001,
                        1);
                displayContext.setSurfaceHolder(mSurfaceHolder);

                sessionStream = new QSessionStream();

                QSessionStreamOpenParam param = new QSessionStreamOpenParam();
                param.mDecoderUsageType = FrameExtractor.getDecoderMode();
                param.mFrameSize.mWidth = 0;
                param.mFrameSize.mHeight = 0;
                // Render target follows the preview layout size; frame size is left at zero.
                param.mRenderTargetSize.mWidth = mPreviewLayout.getWidth();
                param.mRenderTargetSize.mHeight = mPreviewLayout.getHeight();
                param.mResampleMode = displayContext.getResampleMode();
                param.mRotation = displayContext.getRotation();

                // High-frame-rate projects open at 50 fps; others keep the default from the param
                // object.
                if(projectData!=null&&projectData.highFrameRate){
                    param.mFps = 50;
                }
                // getStoryboard may return a duplicate or slide-show storyboard rather than the
                // one prepared above.
                sessionStream.open(1, getStoryboard(), param);

                break;
            default:
                break;
        }

        QEngine engine = mAppContext.getEngine();

        // Re-read because releasePlayer on the main thread may clear the field while this runs.
        if (mXYMediaPlayer != null) {

            // The seek thread drives this player and uses the shared single-queue executor.
            seekThread = new SeekThread(mXYMediaPlayer, threadPoolExecutor, false);
            mXYMediaPlayer.init(sessionStream, mPlaybackHandler, 0, engine, displayContext);
            mXYMediaPlayer.setPrepared(true);
        }

        if (playerViewSizeListener!=null){
            playerViewSizeListener.onFirstInitSuccess();
        }
    }

    /**
     * Rebuilds the session stream on the existing player after a surface change or reactivation;
     * skipped while paused or exporting. Relies on init1CreatePlayer having created the player and
     * displayContext.
     */
    private void init2CreatePlayer() {

        if (!isResume) {
            return;
        }
        if (isExporting){
            return;
        }

        System.currentTimeMillis();

        switch (mode) {
            case Project:
            case SlidePrj: {
                createProjectStream();
                break;
            }
            default:
                break;
        }

        // The current surface holder is bound before the player is rebound.
        displayContext.setSurfaceHolder(mSurfaceHolder);

        if (postRect != null) {
            displayContext.setScreenRect(postRect);
            displayContext.setClipRect(postRect);
        }

        // The old stream is unbound before the new context and stream are attached at position 0,
        // then the player is refreshed.
        mXYMediaPlayer.unbind();
        mXYMediaPlayer.setDisplayContext(displayContext);
        mXYMediaPlayer.setStream(sessionStream, 0);
        mXYMediaPlayer.setPrepared(true);
        mXYMediaPlayer.refresh();

        // Captured now because status callbacks from the rebuilt stream may overwrite the field
        // before the posted seek runs.
        final int resumeProgress = playerStatusListenerProgress;
        new Handler(Looper.getMainLooper()).post(() -> getPlayerControl().seekTo(resumeProgress));

        // PlayerControl.seekTo pauses with willPlayAfterSeek false, so this delayed direct play
        // call is what resumes playback after the rebuild.
        playerOperateHandler.postDelayed(() -> mXYMediaPlayer.play(), 300);

    }

    /**
     * Returns true when the stream's pixel area exceeds the limit. Example: an area of 300000
     * returns true without hardware encoding (limit 230400) and false with it (limit 921600).
     * Needs mStreamSize set.
     */
    private boolean isUseKeyFrameSeek() {
        // Small resolution video uses normal seek; the limit is higher with hardware encoding
        KeyValueStore eng = KeyValueStore.getInstance();
        boolean useHWENC = eng.getBoolean("pref_encode", false);

        boolean noseek = true;
        // The two branches are mutually exclusive, so exactly one limit applies.
        if (! useHWENC) {
            noseek = (mStreamSize.width * mStreamSize.height <= 230400) ? false
                    : true;
        }
        if (useHWENC) {
            noseek = (mStreamSize.width * mStreamSize.height <= 921600) ? false
                    : true;
        }
        return noseek;
    }

    /**
     * Reopens the stream only when project data and a display context exist; it opens with decoder
     * usage type 4, unlike init1CreatePlayer, which takes FrameExtractor.getDecoderMode(), then
     * notifies the recreate listener.
     */
    private void createProjectStream() {

        ProjectData projectData = mProjectMgr.getProjectData();
        if (projectData != null) {
            if (displayContext != null) {
                mStreamSize = new MSize(projectData.clipInfo.trimStart, projectData.clipInfo.trimEnd);

                ClipUtil.prepareStoryboard(projectData.storyboard);

                sessionStream = new QSessionStream();

                QSessionStreamOpenParam param = new QSessionStreamOpenParam();
                param.mDecoderUsageType = 4;
                param.mFrameSize.mWidth = 0;
                param.mFrameSize.mHeight = 0;
                param.mRenderTargetSize.mWidth = mPreviewLayout.getWidth();
                param.mRenderTargetSize.mHeight = mPreviewLayout.getHeight();
                param.mResampleMode = displayContext.getResampleMode();
                param.mRotation = displayContext.getRotation();
                sessionStream.open(1, getStoryboard(), param);
                if (streamRecreateListener !=null){
                    streamRecreateListener.onStreamRecreate();
                }
            }
        }
    }

    /**
     * Width over height, swapped for portrait rotations. Example: 1920x1080 gives 1.777, or 0.5625
     * when portrait. A zero dimension yields Infinity or NaN from float division rather than an
     * exception.
     */
    private float getAspect() {
        float aspect;
        if (FrameExtractor.isPortraitRotation(mRotate)) {
            aspect = mStreamSize.height * 1f / mStreamSize.width;
        } else {
            aspect = mStreamSize.width * 1f / mStreamSize.height;
        }
        return aspect;
    }

    /**
     * Stops polling, drops queued status messages, quits the worker (discarding pending init
     * tasks), then releases the player and the duplicate storyboard. Null checks let a second
     * call, from onStop and then onDestroy, do no further work on these resources.
     */
    private void releasePlayer() {
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
        if (mPlaybackHandler != null) {
            mPlaybackHandler.removeCallbacksAndMessages(null);
            mPlaybackHandler = null;
        }

        if (playerOperateHandler != null) {
            playerOperateHandler.removeCallbacksAndMessages(null);
            playerOperateHandler.getLooper().quit();
            playerOperateHandler = null;
        }

        if (mXYMediaPlayer != null) {
            mXYMediaPlayer.release();
            mXYMediaPlayer = null;
        }

        if (playStoryBoard != null) {
            playStoryBoard.unInit();
            playStoryBoard = null;
        }

        playerStatusListener = null;
        playerViewSizeListener = null;
    }

    public QStoryboard getPlayStoryBoard() {
        return playStoryBoard;
    }

    /**
     * Mode.valueOf throws for an unknown name; the null fallback covers only a missing argument.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the returned view becomes the fragment's view.
        View rootView = inflater.inflate(R.layout.lorlavia_tool_media_surface_fragment, null);

        if (getArguments() != null) {
            String projectMode = getArguments().getString(Mode.class.getName());
            mode = projectMode != null ? Mode.valueOf(projectMode) : null;
            if (mode == null) {
                mode = Mode.Project;
            }
        }else {
            mode = Mode.Project;
        }
        //response media status change
        mPreviewLayout = (PlayerProgressLayout) rootView.findViewById(R.id.previewLayoutBackground);

        //preview surface view
        SurfaceView surfaceView = (SurfaceView) rootView.findViewById(R.id.previewSurfaceView);
        surfaceView.setVisibility(View.VISIBLE);
        // The fragment receives surface callbacks for this holder, which drive player creation.
        mSurfaceHolder = surfaceView.getHolder();

        if (mSurfaceHolder != null) {
            mSurfaceHolder.addCallback(this);
            mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
            mSurfaceHolder.setFormat(PixelFormat.RGBA_8888);
        }

        mProjectMgr = ExportSettings.getInstance();
        mAppContext = AppEnvironment.getInstance().getSettings();

        KeyValueStore eng = KeyValueStore.getInstance();
        // Hardware-encoding preference, the same key isUseKeyFrameSeek reads.
        bHDSupported = eng.getBoolean("pref_encode", false);
        mDecoderType = FrameExtractor.getDecoderMode();
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the instance retained, onCreate and onDestroy are not called on configuration
        // changes, so the player survives them.
        setRetainInstance(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Clearing isResume stops init2CreatePlayer from rebuilding while paused; the stream is also
     * unbound from the player.
     */
    @Override
    public void onPause() {
        super.onPause();

        isResume = false;

        if (mXYMediaPlayer != null && mXYMediaPlayer.isPlaying()) {
            mXYMediaPlayer.pause();
        }
        onPlayerDeactiveStream();
    }

    /**
     * Cancels pending worker tasks and schedules a rebuild after 100 ms; does nothing before the
     * first surfaceChanged has created the worker.
     */
    public void onPlayerActiveStream() {
        if (playerOperateHandler != null) {
            playerOperateHandler.removeCallbacksAndMessages(null);
            playerOperateHandler.postDelayed(() -> init2CreatePlayer(), 100);
        }
    }

    /**
     * Only unbinds the stream; the player itself is kept.
     */
    public void onPlayerDeactiveStream() {
        if (mXYMediaPlayer != null) {
            mXYMediaPlayer.unbind();
        }
    }

    /**
     * The four status callbacks share one pattern: blockCheck, record the progress, then forward
     * to the listener.
     */
    public void onPlayerPause(int playerStatusProgress) {
        if (blockCheck(playerStatusProgress)) {
            return;
        }

        this.playerStatusListenerProgress = playerStatusProgress;
        if (playerStatusListener != null) {
            playerStatusListener.onPlayerPause(playerStatusProgress);
        }


    }

    public void onPlayerPlaying(int playerStatusProgress) {
        if (blockCheck(playerStatusProgress)) {
            return;
        }
        this.playerStatusListenerProgress = playerStatusProgress;
        if (playerStatusListener != null) {
            playerStatusListener.onPlayerPlaying(playerStatusProgress);
        }


    }

    public void onPlayerReady(int playerStatusProgress) {
        if (blockCheck(playerStatusProgress)) {
            return;
        }

        this.playerStatusListenerProgress = playerStatusProgress;
        if (playerStatusListener != null) {
            playerStatusListener.onPlayerReady(playerStatusProgress);
        }


    }

    public void onPlayerStop(int playerStatusProgress) {
        if (blockCheck(playerStatusProgress)) {
            return;
        }

        this.playerStatusListenerProgress = playerStatusProgress;
        if (playerStatusListener != null) {
            playerStatusListener.onPlayerStop(playerStatusProgress);
        }

        // Seeks to 0 with play true, so playback restarts once the player reports position 0.
        if (isLooping){
            getPlayerControl().seekTo(0,true);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Only re-enables rebuilds; the rebuild itself comes from surfaceChanged or
        // onPlayerActiveStream.
        isResume = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Released here only when the activity is finishing; otherwise the retained instance keeps
        // its player.
        if (getActivity() != null && getActivity().isFinishing()) {
            releasePlayer();
        }
    }

    /**
     * Creates the worker on first call. With no player yet it starts readiness polling; otherwise
     * it debounces rebuilds by 200 ms, cancelling any task still queued on the worker.
     */
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        if (playerOperateHandler == null) {
            HandlerThread handlerThread = new HandlerThread("playerInit");
            handlerThread.start();
            playerOperateHandler = new Handler(handlerThread.getLooper());
        }

        mSurfaceHolder = surfaceHolder;
        if (mXYMediaPlayer == null) {
            if (playerViewSizeListener!=null){
                playerViewSizeListener.onFrameSizeGet(mPreviewLayout.getWidth(),mPreviewLayout.getHeight());
            }
            // Disposes an earlier poll so only one runs when surfaceChanged repeats before init.
            if (mDisposable != null) {
                mDisposable.dispose();
            }
            // Ticks every 100 ms on the main thread; on the first tick that sees the storyboard
            // ready it stops itself and posts init1CreatePlayer. Example: ready at 350 ms is
            // picked up at the 400 ms tick.
            mDisposable = Observable.interval(100L, 100L, TimeUnit.MILLISECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(interval -> {
                        if (isStoryBoardReady) {
                            if (mDisposable != null) {
                                mDisposable.dispose();
                                mDisposable = null;
                            }
                            playerOperateHandler.post(() -> init1CreatePlayer());
                        }
                    });

        } else {
            // This also drops a queued init1CreatePlayer or the delayed play if they have not run
            // yet.
            playerOperateHandler.removeCallbacksAndMessages(null);
            playerOperateHandler.postDelayed(() -> init2CreatePlayer(), 200);
        }
    }

    @Override
    public void surfaceCreated(final SurfaceHolder surfaceHolder) {
        mSurfaceHolder = surfaceHolder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Pending worker tasks are cancelled so no rebuild runs against the destroyed surface.
        mSurfaceHolder = null;
        if (playerOperateHandler != null) {
            playerOperateHandler.removeCallbacksAndMessages(null);
        }

        //does not close the media player
    }

    @Override
    public MSize getStreamMSize() {
        return mStreamSize;
    }

    @Override
    public void releaseStream() {
        // Releases only the player's surface; the player is kept.
        if (mXYMediaPlayer != null) {
            mXYMediaPlayer.releaseSurface();
        }
    }

    @Override
    public DisplayControl getDisplayControl() {
        if (displayControl == null) {
            displayControl = new DisplayControl() {

                @Override
                public void clearDisplay() {
                    mXYMediaPlayer.resetDisplay();
                }

                @Override
                public void postDisplayRect(final Rect rect) {
                    // Only stored for the next init1CreatePlayer or init2CreatePlayer; the current
                    // display is not changed.
                    postRect = new QRect(rect.left,rect.top,rect.right,rect.bottom);
                }

                // One QRect reused by every setDisplayRect call, so postRect and the pending
                // AsyncWork value refer to the same object.
                QRect displayRect = new QRect();

                @Override
                public void setEffectAt(int effectIndex, QEffect effect) {
                    // Applies the effect to the data clip of the storyboard from getStoryboard.
                    mXYMediaPlayer.applyEffect(getStoryboard().getDataClip(), effectIndex, effect);
                }

                @Override
                public void setDisplayRect(Rect rect) {
                    displayRect.left = rect.left;
                    displayRect.top = rect.top;
                    displayRect.right = rect.right;
                    displayRect.bottom = rect.bottom;
                    postRect = displayRect;
                    displayRectRefreshWork.update(displayRect);
                    displayRectRefreshWork.submit();
                }

                @Override
                public void setRotation(int rotate) {
                    // Example: rotate 450 stores 90; the stream size is refitted inside the
                    // preview using the aspect for that rotation, and a new display context
                    // replaces the old one.
                    mRotate = rotate % 360;
                    MSize previewSize = new MSize(mPreviewLayout.getWidth(), mPreviewLayout.getHeight());
                    MSize streamSize = AspectRatioUtils.fitSize(previewSize,getAspect());
                    displayContext = FrameExtractor.createPreviewDisplayContext(previewSize, streamSize, mSurfaceHolder, mRotate);
                    mXYMediaPlayer.setDisplayContext(displayContext);
                    mXYMediaPlayer.refresh();
                }
            };
        }
        return displayControl;
    }

    @Override
    public EngineWork getEngineWork() {
        if (engineWork == null) {
            engineWork = new EngineWork() {
                @Override
                public void refresh() {

                    if (mXYMediaPlayer != null) {
                        mXYMediaPlayer.refresh();
                    }

                }

                @Override
                public boolean applyEffect(QClip srcClip, int flag, QEffect srcEffect) {
                    if (mXYMediaPlayer != null) {
                        return mXYMediaPlayer.applyEffect(srcClip, flag, srcEffect);
                    }
                    return false;
                }
            };
        }
        return engineWork;
    }

    @Override
    public void resetPlayer() {

    }

    @Override
    public boolean rebuildPlayer(int msTime) {
        return false;
    }

    @Override
    public PlayerControl getPlayerControl() {
        if (playerControl == null) {
            playerControl = new PlayerControl() {
                @Override
                public void pause() {
                    if (mXYMediaPlayer != null) {
                        if (mXYMediaPlayer.isPlaying()) {
                            mXYMediaPlayer.pause();
                        }
                    }
                }

                @Override
                public void play() {
                    if (mXYMediaPlayer != null) {
                        if (!mXYMediaPlayer.isPlaying()) {
                            mXYMediaPlayer.play();
                        }
                    }
                }

                @Override
                public boolean isPlaying() {
                    if (mXYMediaPlayer != null) {
                        return mXYMediaPlayer.isPlaying();
                    }
                    return false;
                }

                @Override
                public int getPosition() {
                    if (mXYMediaPlayer != null) {
                        return mXYMediaPlayer.getCurrentPosition();
                    }
                    return 0;
                }

                @Override
                public void seekTo(int playerStatusProgress) {
                    // Seeks without resuming playback afterwards.
                    seekTo(playerStatusProgress,false);

                }

                @Override
                public Range getRange() {
                    if (mXYMediaPlayer != null) {
                        return mXYMediaPlayer.getRange();
                    }
                    return new Range();
                }

                @Override
                public void togglePlay() {
                    if (mXYMediaPlayer != null) {
                        if (mXYMediaPlayer.isPlaying()) {
                            mXYMediaPlayer.pause();
                        } else {
                            mXYMediaPlayer.play();
                        }
                    }
                }

                @Override
                public void setTrimRange(int segStart, int segEnd) {
                    if (mXYMediaPlayer != null) {
                        mXYMediaPlayer.setSegment(segStart, segEnd);
                    }
                }

                @Override
                public void setPlayRange(Range range) {
                    if (mXYMediaPlayer != null) {
                        mXYMediaPlayer.setRange(range);
                    }
                }

                @Override
                public void seekTo(int playerStatusProgress, boolean willPlay) {
                    blockPlayerProgress = true;
                    seekBlockProgress = playerStatusProgress;
                    willPlayAfterSeek = willPlay;
                    pause();

                    if (seekThread != null) {
                        seekThread.requestSeek(playerStatusProgress);
                    }

                    if (playerStatusListener!=null){
                        playerStatusListener.onPlayerPause(playerStatusProgress);
                    }
                }
            };
        }
        return playerControl;
    }

    public void setMargin(float radio,float bottomMargin) {
        // Requires onCreateView to have run, since mPreviewLayout is assigned there.
        mPreviewLayout.setMargin(radio,bottomMargin);
    }

    public void setExporting(boolean exporting) {
        // Read by init2CreatePlayer, which skips rebuilding while this is true.
        isExporting = exporting;
    }
    /**
     * Handle of the readiness poll; disposed when the storyboard is ready, on a repeated
     * surfaceChanged, or in releasePlayer.
     */
    private io.reactivex.disposables.Disposable mDisposable;
}
