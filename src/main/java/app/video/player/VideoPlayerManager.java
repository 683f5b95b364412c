/*
 * Drives one Android MediaPlayer that renders onto a Surface supplied by a CustomVideoView, and
 * keeps that view's play state, time labels, buffer bar and texture size in step with it. Each
 * prepare, start, pause, seek and progress step is posted as a message to PlayerHandler. The
 * handler re-posts a prepare, start or seek every 50 ms until the player state and surface allow
 * it, so callers may ask for playback before preparation finishes. The MediaPlayer listeners move
 * the integer playState and call PlayerStateCallback and PlayerEventListener, while the view calls
 * back through VideoViewListener and a fine-seek listener. The usual order is bindView, surface
 * arrival, openSource, then start; a destroyed surface stops the player and saves position and
 * state for the next surface to restore.
 */
package app.video.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.os.Handler;
import android.os.Message;
import android.view.Surface;
import android.view.View;

import com.dordeno.videoplayer.CustomVideoView;
import com.dordeno.jallarix.common.LogUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * Suppresses lint's API-level check for the whole class, so newer-API calls here are not flagged
 * against the module's minimum SDK level.
 */
@SuppressLint("NewApi")
public class VideoPlayerManager extends BasePlayer implements CustomVideoView.VideoViewListener {
    private static final String TAG = "VideoMgrEx ";

    private static final int MSG_UNUSED_101 = 101;
    /**
     * Message codes handled by PlayerHandler: PREPARE, START and SEEK re-post themselves while
     * their preconditions fail, and PROGRESS and START_CHECK are self-repeating polls.
     */
    private static final int MSG_PREPARE = 102;
    private static final int MSG_START = 103;
    private static final int MSG_PAUSE = 104;
    private static final int MSG_SEEK = 105;
    private static final int MSG_PROGRESS = 106;
    private static final int MSG_START_CHECK = 107;

    /**
     * Play states kept in playState; every check compares against sets of these values by
     * equality, never by order, and STOPPED is only entered when the surface is destroyed.
     */
    public static final int STATE_IDLE = 1;
    public static final int STATE_INITIALIZED = 2;
    public static final int STATE_PREPARING = 3;
    public static final int STATE_PREPARED = 4;
    public static final int STATE_PLAYING = 5;
    public static final int STATE_PAUSED = 6;
    public static final int STATE_STOPPED = 7;
    public static final int STATE_COMPLETED = 8;

    /**
     * Codes passed to PlayerEventListener.onProgress: PROGRESS once per second while playing,
     * PAUSE after a pause has taken effect.
     */
    public static final int LISTENER_EVENT_PROGRESS = 1;
    public static final int LISTENER_EVENT_PAUSE = 2;

    /**
     * Interval between retries of a prepare, start or seek whose preconditions are not yet met.
     */
    private static final int RETRY_DELAY_MS = 50;
    /**
     * Buffering that ends more than this long after prepareAsync was issued sets bufferPaused and
     * turns off further measurement; see the BUFFERING_END branch of infoListener.
     */
    private static final int BUFFER_PAUSE_THRESHOLD_MS = 2000;

    /**
     * View size given to openSource or setVideoSize; onPrepared fits the video into it only when
     * both values are above zero.
     */
    private int viewWidth = 0;
    private int viewHeight = 0;
    /**
     * Held weakly so the manager does not keep the activity alive; once it is collected, handler
     * messages and reset2 do nothing.
     */
    private WeakReference<Activity> activityRef = null;
    private MediaPlayer mediaPlayer = null;
    /**
     * Written from the handler, the MediaPlayer listeners and the surface callbacks, and read by
     * every readiness check.
     */
    private int playState = STATE_IDLE;
    /**
     * Set by playFromPosition so that the next completed seek starts playback; cleared when that
     * happens or when MSG_START succeeds.
     */
    private volatile boolean playOnSeek = false;
    /**
     * Set once the first frame is known to show, from either the rendering-start info event or the
     * START_CHECK poll; only reset2 and release clear it, so later starts do not report again.
     */
    private boolean renderingStarted = false;
    private boolean looping = false;
    private boolean seekable = false;
    private CustomVideoView videoView = null;
    private String currentFilePath = null;
    private PlayerStateCallback playerCallback = null;
    private Surface surface = null;
    /**
     * Position and state captured by onSurfaceDestroyed or pause2 and replayed by
     * restoreSavedState when a surface returns; savedState starts as IDLE, so the first surface
     * restores nothing.
     */
    private int savedPosition = 0;
    private int savedState = STATE_IDLE;
    /**
     * bufferPaused is only ever set true, by a slow BUFFERING_END, and then suppresses the
     * pause-time check in MSG_PAUSE; bufferPauseEnabled is cleared at the same moment, so the slow
     * case is acted on at most once unless setBufferPauseEnabled turns it back on.
     */
    private boolean bufferPaused = false;
    private boolean bufferPauseEnabled = true;
    /**
     * Time of the last prepareAsync request, the reference for all slow-buffer checks.
     */
    private long bufferStartTime;
    private long prepareRequestTime = 0;
    private PlayerEventListener listener;
    /**
     * The handler is created on the constructing thread, so that thread needs a Looper, and every
     * message, and with it every MediaPlayer call the handler makes, runs there.
     */
    private PlayerHandler handler = new PlayerHandler(this);

    /**
     * Static with a weak reference, so queued delayed messages do not keep the manager alive; it
     * reaches private state through the static accessors further down.
     */
    public static class PlayerHandler extends Handler {

        private WeakReference<VideoPlayerManager> videoMgrRef = null;

        public PlayerHandler(VideoPlayerManager videoMgr) {
            videoMgrRef = new WeakReference<VideoPlayerManager>(videoMgr);
        }

        @Override
        public void handleMessage(Message msg) {
            // A collected manager or activity drops the message, which also ends any retry or
            // polling chain it belonged to.
            VideoPlayerManager videoMgr = videoMgrRef.get();
            if (videoMgr == null) {
                return;
            }

            Activity act = videoMgr.activityRef.get();
            if (act == null) {
                return;
            }

            switch (msg.what) {
            case MSG_PREPARE:
                // Prepare runs only once a data source is set (INITIALIZED) and the view has a
                // surface; otherwise it retries every 50 ms for as long as either is missing.
                if (canPrepareMedia(videoMgr)) {
                    LogUtils.i(TAG, "player prepareAsync");
                    // The surface is set again right before prepareAsync so the player renders
                    // onto the one the view currently holds.
                    getMediaPlayer(videoMgr).setSurface(getSurface2(videoMgr));
                    try {
                        // Preparation is asynchronous and preparedListener moves the state to
                        // PREPARED; a failure here is only logged, and the state below still
                        // becomes PREPARING.
                        getMediaPlayer(videoMgr).prepareAsync();
                    }
                    catch (IllegalStateException e) {
                        LogUtils.i(TAG, "player prepareAsync failed");
                    }

                    getVideoView(videoMgr).setPlayState(false);
                    setState(videoMgr, STATE_PREPARING);
                    // Starts the clock used by the slow-buffer checks in MSG_PAUSE, pause2 and
                    // infoListener.
                    setBufferStartTime(videoMgr, System.currentTimeMillis());

                }
                else {
                    sendEmptyMessageDelayed(MSG_PREPARE, RETRY_DELAY_MS);
                }
                break;

            case MSG_START:
                // Start accepts PREPARED, PAUSED or COMPLETED with a surface present, so a request
                // made while still preparing retries every 50 ms until onPrepared has run.
                if (canStartPlayback(videoMgr)) {
                    LogUtils.i(TAG, "player start");
                    getMediaPlayer(videoMgr).start();
                    setState(videoMgr, STATE_PLAYING);
                    setPlayOnSeek(videoMgr, false);
                    getVideoView(videoMgr).setPlayState(true);
                    getVideoView(videoMgr).scheduleHide(0);
                    // Removing before sending keeps a single one-second progress loop even when
                    // start runs twice.
                    removeMessages(MSG_PROGRESS);
                    sendEmptyMessage(MSG_PROGRESS);
                    // Begins polling for the first frame alongside the rendering-start info event
                    // in infoListener; whichever comes first sets renderingStarted.
                    sendEmptyMessage(MSG_START_CHECK);

                }
                else {
                    sendEmptyMessageDelayed(MSG_START, RETRY_DELAY_MS);
                }
                break;

            case MSG_PAUSE:
                // A pause is ignored unless the state is PLAYING and is not retried, so a pause
                // posted before a start has taken effect is lost.
                if (isPlayingStatic(videoMgr)) {
                    LogUtils.i(TAG, "player pause");
                    getMediaPlayer(videoMgr).pause();
                    getVideoView(videoMgr).setPlayState(false);
                    setState(videoMgr, STATE_PAUSED);

                    getVideoView(videoMgr).setPlayPauseBtnState(false);
                    if (!isBufferPaused(videoMgr) && isBufferPauseEnabled(videoMgr) && System.currentTimeMillis() - getBufferStartTime(videoMgr) > BUFFER_PAUSE_THRESHOLD_MS) {
                        String logStr = "pause media before buffer end : " + (System.currentTimeMillis() - getBufferStartTime(videoMgr));

                    }
                    // The listener hears the pause only after the player has actually paused.
                    if (getListener(videoMgr) != null) {
                        getListener(videoMgr).onProgress(LISTENER_EVENT_PAUSE);
                    }
                }
                break;

            case MSG_SEEK:
                // Seeks need a prepared player and a surface; otherwise scheduleSeek retries in 50
                // ms, replacing any other pending seek.
                if (isVideoReady(videoMgr)) {
                    LogUtils.i(TAG, "player seekto : " + msg.arg1);
                    getMediaPlayer(videoMgr).seekTo(msg.arg1);

                    // Labels are set to the target right away, before onSeekComplete, so the view
                    // shows the requested time while the seek runs.
                    getVideoView(videoMgr).setTotalTime(
                            getMediaPlayer(videoMgr).getDuration());
                    getVideoView(videoMgr).setCurrentTime(msg.arg1);
                }
                else {
                    scheduleSeek(videoMgr, msg.arg1, RETRY_DELAY_MS);
                }
                break;

            case MSG_PROGRESS:
                // The loop lives only while PLAYING: after a pause or completion, the next tick
                // ends it without re-posting.
                if (isPlayingStatic(videoMgr)) {
                    if (getVideoView(videoMgr).isInfoVisible()) {
                        int playPos = getMediaPlayer(videoMgr)
                                .getCurrentPosition();
                        getVideoView(videoMgr).setCurrentTime(playPos);
                    }
                    sendEmptyMessageDelayed(MSG_PROGRESS, 1000);
                    if (getListener(videoMgr) != null) {
                        getListener(videoMgr).onProgress(LISTENER_EVENT_PROGRESS);
                    }
                    // PLAYING is not a start-ready state, so a queued MSG_START would keep
                    // re-posting every 50 ms; removing it on each tick ends that chain.
                    removeMessages(MSG_START);
                }
                break;

            case MSG_START_CHECK:
                // Polls until the playback position advances, then reports rendering start.
                int playPos = getMediaPlayer(videoMgr).getCurrentPosition();
                // A position above 1 ms counts as progress. With no callback set this branch never
                // fires, so polling continues with zero delay until infoListener sets
                // renderingStarted.
                if (!isRendering(videoMgr) && playPos > 1 && getPlayerCallback(videoMgr) != null) {
                    getPlayerCallback(videoMgr).onSeekComplete();
                    setRendering(videoMgr, true);
                }
                else if (!isRendering(videoMgr)) {
                    sendEmptyMessageDelayed(MSG_START_CHECK, 0);
                }
                break;

            default:
                break;
            }
        }
    }

    private void scheduleSeekDelayed(int pos, int interval) {
        // Only the newest seek target stays queued: seeking to 5000 and then to 9000 within the
        // delay leaves just the 9000 message.
        handler.removeMessages(MSG_SEEK);
        Message msg = new Message();
        msg.what = MSG_SEEK;
        msg.arg1 = pos;
        handler.sendMessageDelayed(msg, interval);
    }

    private boolean isInPlayingState() {
        return this.playState == STATE_PLAYING;
    }

    private boolean isPlayReady() {
        // PLAYING is excluded, so a start request made while already playing is re-posted rather
        // than run.
        return ((this.playState == STATE_PREPARED
                        || this.playState == STATE_PAUSED
                        || this.playState == STATE_COMPLETED)
                && videoView.isSurfaceAvailable());
    }

    private boolean isPlayingOrReady() {
        // True only in INITIALIZED with a surface, the precondition for prepareAsync in
        // MSG_PREPARE.
        return (this.playState == STATE_INITIALIZED)
                && (videoView.isSurfaceAvailable());
    }

    private boolean isVideoStateReady() {
        // The seek-ready and position-readable condition: any prepared state, PLAYING included,
        // with a surface.
        return (videoView.isSurfaceAvailable()
                && (this.playState == STATE_PREPARED
                        || this.playState == STATE_PLAYING
                        || this.playState == STATE_PAUSED
                        || this.playState == STATE_COMPLETED));
    }

    @Override
    public boolean isPlaying() {
        // Asks the MediaPlayer itself, while isPlayingStatic reads playState; this returns false
        // once release has nulled the player.
        if (mediaPlayer == null) {
            return false;
        }
        return mediaPlayer.isPlaying();
    }

    // Re-applies the position and state saved when the surface was destroyed.
    private void restoreSavedState() {
        // Example: destroyed at 42000 ms while PLAYING gives playFromPosition(42000), whose seek
        // waits for the re-preparation queued in onSurfaceAvailable and then starts play;
        // destroyed while PAUSED only seeks. Any other saved state, IDLE included, does nothing.
        switch (this.savedState) {
        case STATE_PREPARED:
        case STATE_PAUSED:
        case STATE_COMPLETED:
            seekToPosition(savedPosition);
            break;
        case STATE_PLAYING:
            playFromPosition(savedPosition);
            break;
        }
    }

    private boolean isActiveState() {
        // Any state after a successful prepare; pause2 uses it to choose between pausing and
        // abandoning the load.
        return this.playState == STATE_PREPARED
                || this.playState == STATE_PLAYING
                || this.playState == STATE_PAUSED
                || this.playState == STATE_COMPLETED;
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not follow it with an
     * onCompletion call. The errored player is reset and the view told, as pause2 does when it
     * abandons preparation.
     */
    private OnErrorListener errorListener = new OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            LogUtils.e(TAG, "onError : " + what);
            reset2();
            if (playerCallback != null) {
                playerCallback.onStart();
            }
            return true;
        }
    };

    /**
     * The player is created and reset here, so it sits in MediaPlayer's Idle state, where
     * setDataSource is allowed; the view and surface arrive later.
     */
    public VideoPlayerManager(Activity activty, PlayerEventListener listener) {
        activityRef = new WeakReference<Activity>(activty);
        this.listener = listener;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.reset();
    }

    /**
     * Static bridges let PlayerHandler and the anonymous listeners reach private fields and
     * checks; each setter returns the value it stored.
     */
    public static boolean canPrepareMedia(VideoPlayerManager mgr) {
        return mgr.isPlayingOrReady();
    }

    public static void scheduleSeek(VideoPlayerManager mgr, int pos, int interval) {
        mgr.scheduleSeekDelayed(pos, interval);
    }

    public static CustomVideoView getVideoView(VideoPlayerManager videoMgr) {
        return videoMgr.videoView;
    }

    public static int setState(VideoPlayerManager videoMgr, int state) {
        videoMgr.playState = state;
        return state;
    }

    public static long getBufferStartTime(VideoPlayerManager videoMgr) {
        return videoMgr.bufferStartTime;
    }

    public static long setBufferStartTime(VideoPlayerManager videoMgr, long val) {
        videoMgr.bufferStartTime = val;
        return val;
    }

    public static WeakReference getActivityRef(VideoPlayerManager videoMgr) {
        return videoMgr.activityRef;
    }

    /**
     * Unlike scheduleSeek this posts without delay, but it still replaces any queued seek; the
     * seek itself runs on the handler's thread.
     */
    public void seekToPosition(int pos) {
        handler.removeMessages(MSG_SEEK);
        Message msg = new Message();
        msg.what = MSG_SEEK;
        msg.arg1 = pos;
        handler.sendMessage(msg);
    }

    public static boolean canStartPlayback(VideoPlayerManager videoMgr) {
        return videoMgr.isPlayReady();
    }

    public static boolean isPlayOnSeek(VideoPlayerManager videoMgr) {
        return videoMgr.playOnSeek;
    }

    public static boolean setPlayOnSeek(VideoPlayerManager videoMgr,
            boolean playOnSeek) {
        videoMgr.playOnSeek = playOnSeek;
        return playOnSeek;
    }

    public static MediaPlayer getMediaPlayer(VideoPlayerManager videoMgr) {
        return videoMgr.mediaPlayer;
    }

    public static boolean isVideoReady(VideoPlayerManager videoMgr) {
        return videoMgr.isVideoStateReady();
    }

    public static boolean isSeekable(VideoPlayerManager videoMgr) {
        return videoMgr.seekable;
    }

    public static Surface getSurface2(VideoPlayerManager videoMgr) {
        return videoMgr.surface;
    }

    public static PlayerHandler getHandler(VideoPlayerManager videoMgr) {
        return videoMgr.handler;
    }

    public static boolean isLooping(VideoPlayerManager videoMgr) {
        return videoMgr.looping;
    }

    public static int getViewWidth(VideoPlayerManager videoMgr) {
        return videoMgr.viewWidth;
    }

    public static int getViewHeight(VideoPlayerManager videoMgr) {
        return videoMgr.viewHeight;
    }

    public static PlayerStateCallback getPlayerCallback(VideoPlayerManager videoMgr) {
        return videoMgr.playerCallback;
    }

    public static boolean isRendering(VideoPlayerManager videoMgr) {
        return videoMgr.renderingStarted;
    }

    public static boolean setRendering(VideoPlayerManager videoMgr, boolean rendering) {
        videoMgr.renderingStarted = rendering;
        return rendering;
    }

    public static boolean isBufferPauseEnabled(VideoPlayerManager videoMgr) {
        return videoMgr.bufferPauseEnabled;
    }

    public static boolean setBufferPauseEnabled(VideoPlayerManager videoMgr, boolean isEnabled) {
        videoMgr.bufferPauseEnabled = isEnabled;
        return isEnabled;
    }

    public static boolean isBufferPaused(VideoPlayerManager videoMgr) {
        return videoMgr.bufferPaused;
    }

    public static boolean setBufferPaused(VideoPlayerManager videoMgr, boolean paused) {
        videoMgr.bufferPaused = paused;
        return paused;
    }

    public static PlayerEventListener getListener(VideoPlayerManager videoMgr) {
        return videoMgr.listener;
    }

    public static boolean isPlayingStatic(VideoPlayerManager videoMgr) {
        return videoMgr.isInPlayingState();
    }

    /**
     * Fires after prepareAsync; the state is set first so that onPlayerReady sees PREPARED and a
     * queued MSG_START can proceed.
     */
    private OnPreparedListener preparedListener = new OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            if (mp == null) {
                return;
            }

            LogUtils.i(TAG, "Media Player onPrepared ");
            setState(VideoPlayerManager.this, STATE_PREPARED);

            getVideoView(VideoPlayerManager.this).setTotalTime(mp.getDuration());
            getVideoView(VideoPlayerManager.this).updateTimeLabelWidth(mp.getDuration());

            if (getPlayerCallback(VideoPlayerManager.this) != null) {
                getPlayerCallback(VideoPlayerManager.this).onPlayerReady(mp);
            }

            // Fits the video into the view while keeping its aspect ratio, using integer math. A
            // landscape view of 1080x720 with a 1920x1080 video keeps width 1080 and gets height
            // 1080*1080/1920 = 607. A portrait view of 720x1280 keeps height 1280 and gets width
            // 1920*1280/1080 = 2275.
            if (getViewWidth(VideoPlayerManager.this) > 0 && getViewHeight(VideoPlayerManager.this) > 0) {
                int viewW = 0;
                int viewH = 0;
                int videoH = mp.getVideoHeight();
                int videoW = mp.getVideoWidth();
                // With no known video size, for example audio only, the texture simply fills the
                // view.
                if (videoH == 0 || videoW == 0) {
                    getVideoView(VideoPlayerManager.this).setTextureViewSize(
                            getViewWidth(VideoPlayerManager.this),
                            getViewHeight(VideoPlayerManager.this));
                    return;
                }
                if (getViewWidth(VideoPlayerManager.this) > getViewHeight(VideoPlayerManager.this)) {
                    viewW = getViewWidth(VideoPlayerManager.this);
                    viewH = getViewWidth(VideoPlayerManager.this)
                            * mp.getVideoHeight() / mp.getVideoWidth();
                }
                else {
                    viewW = mp.getVideoWidth()
                            * getViewHeight(VideoPlayerManager.this)
                            / mp.getVideoHeight();
                    viewH = getViewHeight(VideoPlayerManager.this);
                }
                getVideoView(VideoPlayerManager.this).setTextureViewSize(viewW, viewH);
            }
        }
    };

    public void clearFilePath() {
        this.currentFilePath = null;
    }

    /**
     * Debounced: a completion within 1000 ms of the previous accepted one is ignored;
     * lastCompletionTime starts at 0, so the first always passes.
     */
    private OnCompletionListener completionListener = new OnCompletionListener() {

        private long lastCompletionTime = 0;

        @Override
        public void onCompletion(MediaPlayer mp) {

            final Activity act = activityRef.get();
            long curTime = System.currentTimeMillis();
            if ((act == null) || (mp == null) || (curTime
                    - lastCompletionTime < 1000)) {
                return;
            }

            lastCompletionTime = curTime;
            if (getPlayerCallback(VideoPlayerManager.this) != null) {
                // The callback learns whether play will repeat, and the restart is only scheduled
                // when a callback is set. Its MSG_START waits 500 ms and is accepted because the
                // state below becomes COMPLETED.
                getPlayerCallback(VideoPlayerManager.this).onBufferingChanged(isLooping(VideoPlayerManager.this));
                if (isLooping(VideoPlayerManager.this)) {
                    startPlaybackDelayed(500);  // restart
                }
            }

            setState(VideoPlayerManager.this, STATE_COMPLETED);

            // Without looping, the view is reset and the player seeks back to 0, so the next start
            // plays from the beginning.
            if (!isLooping(VideoPlayerManager.this)) {
                getVideoView(VideoPlayerManager.this).setPlayState(false);
                getVideoView(VideoPlayerManager.this).scheduleHide(0);
                getVideoView(VideoPlayerManager.this).setPlayPauseBtnState(false);
                seekToPosition(0);
            }
        }
    };

    /**
     * Completes the seek-then-play pair begun by playFromPosition; plain seeks leave playOnSeek
     * false and do nothing here.
     */
    private OnSeekCompleteListener seekCompleteListener = new OnSeekCompleteListener() {

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            LogUtils.i(TAG, "onSeekComplete and play once : " + isPlayOnSeek(VideoPlayerManager.this));
            if (isPlayOnSeek(VideoPlayerManager.this)) {
                getHandler(VideoPlayerManager.this).sendEmptyMessage(MSG_START);
                setPlayOnSeek(VideoPlayerManager.this, false);
            }
        }
    };

    private OnBufferingUpdateListener bufferingUpdateListener = new OnBufferingUpdateListener() {

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            LogUtils.i(TAG, "buffer : " + percent);
            getVideoView(VideoPlayerManager.this).setBufferProgress(percent);
        }
    };

    private OnInfoListener infoListener = new OnInfoListener() {

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            LogUtils.i(TAG, "onInfo : " + what);
            // Returning true below marks every info event as handled. Rendering start makes the
            // same callback the START_CHECK poll would make, and setting renderingStarted ends
            // that poll.
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                if (getPlayerCallback(VideoPlayerManager.this) != null) {
                    getPlayerCallback(VideoPlayerManager.this).onSeekComplete();
                }
                setRendering(VideoPlayerManager.this, true);
            }
            else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                if (getPlayerCallback(VideoPlayerManager.this) != null) {
                    getPlayerCallback(VideoPlayerManager.this).onBufferingStart();
                }
            }
            else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                // A buffer end more than 2000 ms after prepareAsync sets bufferPaused and disables
                // this check for later events; in either case the callback then hears onStop.
                if (isBufferPauseEnabled(VideoPlayerManager.this) && System.currentTimeMillis() - getBufferStartTime(VideoPlayerManager.this) > BUFFER_PAUSE_THRESHOLD_MS) {
                    String logStr = "pause media after buffer end : " + (System.currentTimeMillis() - getBufferStartTime(VideoPlayerManager.this));

                    setBufferPaused(VideoPlayerManager.this, true);
                    setBufferPauseEnabled(VideoPlayerManager.this, false);
                }
                if (getPlayerCallback(VideoPlayerManager.this) != null) {
                    getPlayerCallback(VideoPlayerManager.this).onStop();
                }
            }
            return true;
        }
    };

    /**
     * Set only by release; it stops reset2 from calling reset on the released player.
     */
    private boolean released = false;

    public void openSource(String filePath, int wid, int hgt) {
        LogUtils.i(TAG, "filePath: " + filePath);
        // A surface must already exist, so this call has to follow onSurfaceAvailable; otherwise
        // it does nothing and no state changes.
        if (filePath == null || mediaPlayer == null || surface == null) {
            return;
        }

        viewWidth = wid;
        viewHeight = hgt;
        currentFilePath = filePath;

        try {
            // Listeners are registered on each open, and setDataSource then moves the player from
            // Idle to Initialized; it needs an Idle player, such as one fresh from the constructor
            // or reset2.
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
            mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
            mediaPlayer.setOnInfoListener(infoListener);
            mediaPlayer.setDataSource(filePath);
            setState(VideoPlayerManager.this, STATE_INITIALIZED);

            prepareRequestTime = System.currentTimeMillis();
        }
        catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        catch (SecurityException e) {
            e.printStackTrace();
        }
        catch (IllegalStateException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        handler.sendEmptyMessage(MSG_PREPARE);

    }

    /**
     * Seek-bar driver: toSeekOffset records the dragged target, onSeekStart resets it to 0, and
     * onSeekEnd seeks to it if the video is ready.
     */
    private CustomVideoView.FineSeekListener fineSeekListener = new CustomVideoView.FineSeekListener() {

        private int seekOffset = 0;

        @Override
        public int toSeekOffset(int progress) {
            seekOffset = progress;
            return progress;
        }

        @Override
        public int getCurrentPosition() {
            int currentPos = 0;
            // Reports 0 when there is no player or when it is not in a seek-ready state.
            if (getMediaPlayer(VideoPlayerManager.this) != null && isVideoReady(VideoPlayerManager.this)) {
                currentPos = getMediaPlayer(VideoPlayerManager.this).getCurrentPosition();
            }

            return currentPos;
        }

        @Override
        public int clampSeekTime(int time) {
            // Clamps to the range 0 to duration: with a 60000 ms video, 75000 gives 60000 and -300
            // gives 0.
            if (time > getMediaPlayer(VideoPlayerManager.this).getDuration()) {
                return getMediaPlayer(VideoPlayerManager.this).getDuration();
            }
            return time > 0 ? time : 0;
        }

        @Override
        public int getSeekSpanFor(int position) {
            if (getMediaPlayer(VideoPlayerManager.this) != null) {
                int duration = getMediaPlayer(VideoPlayerManager.this)
                        .getDuration();
                // Returns at least 30 percent of the duration: a 60000 ms video gives 18000, so a
                // position of 5000 becomes 18000 while 25000 stays.
                int stepDuration = duration * 3 / 10;

                LogUtils.i(TAG, "stepDuration : " + stepDuration);
                position = Math.max(position, stepDuration);
            }
            return position;
        }

        @Override
        public void onSeekStart() {
            seekOffset = 0;
        }

        @Override
        public boolean isSeekEnabled() {
            // Seeking needs setSeekable(true) as well as a ready player.
            return (isSeekable(VideoPlayerManager.this) && getMediaPlayer(VideoPlayerManager.this) != null && isVideoReady(VideoPlayerManager.this));
        }

        @Override
        public void onSeekEnd() {
            if (getMediaPlayer(VideoPlayerManager.this) != null && isVideoReady(VideoPlayerManager.this)) {
                seekToPosition(seekOffset);
            }
        }
    };

    public void bindVideoView(CustomVideoView videoView) {
        this.videoView = videoView;
        // The manager becomes the view's listener, so surface and touch events arrive in the
        // VideoViewListener methods below.
        this.videoView.setVideoViewListener(this);
        this.videoView.setVideoFineSeekListener(fineSeekListener);
    }

    public void startPlaybackDelayed(int delay) {
        handler.sendEmptyMessageDelayed(MSG_START, delay);
    }

    public void cancelPendingPause() {
        // Removes a pause that is still queued, for example one sent by pause2, before it runs.
        if (handler != null && handler.hasMessages(MSG_PAUSE)) {
            handler.removeMessages(MSG_PAUSE);
        }
    }

    public void playFromPosition(int pos) {
        LogUtils.i(TAG, "seek and play : " + pos);
        seekToPosition(pos);
        // When this is called on the handler's thread, the seek runs only after this method
        // returns, so onSeekComplete sees the flag.
        playOnSeek = true;
    }

    public void startPlayback() {
        handler.sendEmptyMessage(MSG_START);
    }

    public int getCurrentPosition2() {
        return mediaPlayer.getCurrentPosition();
    }

    public boolean isPausedOrPrepared() {
        // States in which a start would be accepted, but without the surface check of isPlayReady.
        return (this.playState == STATE_PAUSED
                || this.playState == STATE_COMPLETED
                || this.playState == STATE_PREPARED);
    }

    public void pausePlayback() {
        handler.sendEmptyMessage(MSG_PAUSE);
    }

    // //////////////////////// VideoViewListener /////////////////////////////

    @Override
    public void onPlayClicked() {
        // Start is only queued, so onPrepared is called before playback actually begins.
        handler.sendEmptyMessage(MSG_START);
        if (this.playerCallback != null) {
            this.playerCallback.onPrepared();
        }
    }

    @Override
    public void onPauseClicked() {
        handler.sendEmptyMessage(MSG_PAUSE);
    }

    @Override
    public void onSeekTo(int msec) {
        LogUtils.i(TAG, "seek to : " + msec);
        this.seekToPosition(msec);

    }

    @Override
    public void onFullScreenClicked() {
        // Pauses and then tells the listener that play has ended; no full-screen change is made
        // here.
        handler.sendEmptyMessage(MSG_PAUSE);
        if (this.listener != null) {
            this.listener.onPlayEnd();
        }
    }

    @Override
    public void onVideoTapped() {
        // Refreshes the time label on a tap, but only while playing; the progress loop updates it
        // only when the info area is visible.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            int currentPos = mediaPlayer.getCurrentPosition();
            videoView.setCurrentTime(currentPos);
        }
    }

    @Override
    public boolean onDoubleTap2() {
        boolean result = false;
        if (this.listener != null) {
            // The double tap counts as handled only when a listener exists and its canPlay returns
            // true.
            result = this.listener.canPlay();
        }
        return result;
    }

    @Override
    public void onSurfaceAvailable(Surface surface) {
        if (mediaPlayer == null) {
            return;
        }

        this.surface = surface;
        // A STOPPED player must be prepared again before it can play, so the state returns to
        // INITIALIZED and a prepare is queued; this happens only after onSurfaceDestroyed.
        mediaPlayer.setSurface(surface);

        if (this.playState == STATE_STOPPED) {
            this.playState = STATE_INITIALIZED;
            handler.sendEmptyMessage(MSG_PREPARE);
        }
        restoreSavedState();
    }

    @Override
    public void onSurfaceDestroyed(Surface surface) {
        if (mediaPlayer != null) {
            // Position and state are captured before stop, which moves the player into its Stopped
            // state.
            savedPosition = mediaPlayer.getCurrentPosition();
            savedState = this.playState;
            mediaPlayer.stop();
            this.playState = STATE_STOPPED;
        }
        if (this.playerCallback != null) {
            this.playerCallback.onCompletion();
        }
        // When a surface was held, every pending message, including retries and polls, is cleared
        // before that surface is released.
        if (this.surface != null) {
            handler.removeCallbacksAndMessages(null);
            this.surface.release();
        }
    }

    @Override
    public void setSeekable(boolean seekable) {
        this.seekable = seekable;
    }

    @Override
    public void setListener(PlayerEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void setPlayerCallback(PlayerStateCallback playerCallback) {
        this.playerCallback = playerCallback;
    }

    @Override
    public void setVideoSize(int wid, int hgt) {
        viewWidth = wid;
        viewHeight = hgt;

        // Unlike onPrepared, this sizes the texture to exactly these values without aspect
        // fitting.
        this.videoView.setTextureViewSize(wid, hgt);
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public void seekAndPlay(int pos) {
        playFromPosition(pos);
        // Also records pos as savedPosition, which pause2 and onSurfaceDestroyed later overwrite
        // with the live position.
        this.savedPosition = pos;
    }

    // -----------------------------------------
    // Player Interfaces.
    // -----------------------------------------

    @Override
    public void restart() {
        // Seeks to 0 and starts once that seek completes.
        playFromPosition(0);
    }

    @Override
    public void bindView(View view) {
        // The view must be a CustomVideoView; any other type fails the cast.
        bindVideoView((CustomVideoView) view);
    }

    @Override
    public void reset2() {
        // With the activity gone this returns at once, leaving messages and player state
        // untouched.
        Activity act = activityRef.get();
        if (act == null) {
            return;
        }

        LogUtils.i(TAG, "uninit");
        // Clearing the queue stops retries and the progress and start-check polls, so nothing acts
        // on the player after it returns to Idle.
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null && !released) {
            mediaPlayer.reset();
        }
        if (videoView != null) {
            videoView.setPlayState(false);
        }
        // IDLE means openSource is needed before any prepare; renderingStarted is cleared so that
        // the next first frame is reported again.
        playState = STATE_IDLE;
        renderingStarted = false;
    }

    @Override
    public void release() {
        LogUtils.i(TAG, "release : " + mediaPlayer);

        // Messages are removed before the player is released, so no queued step calls into a
        // released player.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (mediaPlayer != null) {
            // released keeps reset2 from resetting, and the null player makes openSource and
            // isPlaying return early; the manager cannot play again after this.
            released = true;
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (videoView != null) {
            videoView.setPlayState(false);
        }

        if (surface != null) {
            surface.release();
            surface = null;
        }

        playState = STATE_IDLE;
        renderingStarted = false;

        System.gc();
    }

    @Override
    public void pause2() {
        LogUtils.i(TAG, "pause");
        // Pauses once prepared, or whenever no callback is set; savedState PAUSED means a later
        // surface only seeks back instead of resuming.
        if (isActiveState()
                || this.playerCallback == null) {
            handler.sendEmptyMessage(MSG_PAUSE);

            if (mediaPlayer != null) {
                savedPosition = mediaPlayer.getCurrentPosition();
                savedState = STATE_PAUSED;
            }
        }
        else {
            if (this.bufferPauseEnabled && System.currentTimeMillis() - getBufferStartTime(this) > BUFFER_PAUSE_THRESHOLD_MS && currentFilePath != null) {
                String logStr = "buffer cost time : " + (System.currentTimeMillis() - getBufferStartTime(this));
            }
            // Before preparation completes, a pause abandons the load: the player goes back to
            // Idle, the callback hears onStart, and a new openSource is needed.
            reset2();
            this.playerCallback.onStart();
        }
    }

    @Override
    public void start2() {
        startPlayback();
    }

    @Override
    public void setVideoUrl(String videoUrl) {
        // Opens with the size last stored by openSource or setVideoSize; both stay 0 until one of
        // them sets it, and 0 skips aspect fitting in onPrepared.
        openSource(videoUrl, viewWidth, viewHeight);
    }

    @Override
    public void setFullScreenVisible2(boolean visible) {
        videoView.setFullScreenVisible(visible);
    }
}
