/*
 * Plays one media file through the engine and reports its state to a single PlayerListener on the
 * main thread. The constructor builds a clip whose trim range spans the file's real video
 * duration, opens a session stream over it and activates that stream on a QPlayer that reports
 * back to this object. onSessionStatus turns engine callbacks into MSG_READY to MSG_PAUSE
 * messages, and EventHandler forwards them to the listener. Controls act only while the player
 * exists, and release tears down the player, stream and clip.
 */
package app.mobile.engine.api.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.editor.media.AppEnvironment;
import app.editor.media.EngineManager;
import audio.bgm.FrameExtractor;

import com.privatra.jallarix.common.model.Range;

import java.lang.ref.WeakReference;

import jallarix.engine.QEngine;
import jallarix.engine.base.IQSessionStateListener;
import jallarix.engine.base.QRange;
import jallarix.engine.base.QSessionState;
import jallarix.engine.base.QSessionStream;
import jallarix.engine.base.QSessionStreamOpenParam;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QMediaSource;
import jallarix.engine.player.QPlayer;
import jallarix.engine.player.QPlayerState;

public class EnginePlayer implements IQSessionStateListener {

    private static final String TAG = "EngineMusicPlayer";
    /**
     * While the status stays playing, a new playing update is posted only after the session time
     * has moved this far.
     */
    private static final int SEEK_INTERVAL = 100;

    /**
     * The four message codes are MSG_BASE+1 to MSG_BASE+4, that is 4097 to 4100, the literal
     * values that onSessionStatus posts.
     */
    private static final int MSG_BASE = 0x1000;

    /**
     * 就绪, arg1-时长, arg2-当前播放时间
     */
    public static final int MSG_READY = MSG_BASE + 1;

    /**
     * 播放停止, arg1-当前进度
     */
    public static final int MSG_STOP = MSG_BASE + 2;

    /**
     * 播放中, arg1-当前进度
     */
    public static final int MSG_PLAYING = MSG_BASE + 3;

    /**
     * 暂停播放, arg1-当前进度
     */
    public static final int MSG_PAUSE = MSG_BASE + 4;

    private QPlayer player;
    private QClip clip;
    private QSessionStream stream;
    private boolean ready = false;
    private volatile int streamState = 0;
    private PlayerListener listener;
    /**
     * Posts to the main looper so listener callbacks run on the UI thread. release sets it to
     * null, and onSessionStatus checks for that.
     */
    private Handler handler = new EventHandler(Looper.getMainLooper(), this);
    private int lastStatus = 0;
    private int lastTime = 0;
    /**
     * True only while the stream is activated on the player; isPlaying and seekTo do nothing when
     * it is false.
     */
    private volatile boolean active = false;

    public EnginePlayer(String path) {
        EngineManager engineSettings = AppEnvironment.getInstance().getSettings();
        player = new QPlayer();
        QClip clip = new QClip();
        this.clip = clip;
        QEngine engine = engineSettings.getEngine();
        // A nonzero init result is acted on only after the stream is opened, and then the stream
        // reference is dropped.
        int ret = clip.init(engine, new QMediaSource(0, false, path));
        QRange range = (QRange) clip.getProperty(12292);
        // Without a trim range the constructor stops here, before stream or player setup, so
        // player is non-null but not initialised.
        if (range == null) {
            return;
        }
        // Resets the trim range to start at 0 and span the real duration, for example (0, 90000)
        // for a 90000 duration.
        range.set(0, 0);
        range.set(1, clip.getRealVideoDuration());
        clip.setProperty(12292, range);
        QSessionStream stream = new QSessionStream();
        QSessionStreamOpenParam streamParam = new QSessionStreamOpenParam();
        streamParam.mDecoderUsageType = 1;
        streamParam.mFrameSize.mWidth = 0;
        streamParam.mFrameSize.mHeight = 0;
        streamParam.mRenderTargetSize.mWidth = 0;
        streamParam.mRenderTargetSize.mHeight = 0;
        stream.open(2, clip, streamParam);
        // the stream is dropped when the clip failed to initialise
        if (ret != 0) {
            stream = null;
        }
        this.stream = stream;
        // If init fails, active stays false, so isPlaying and seekTo return false.
        ret = player.init(engine, this);
        if (ret != 0) {
            return;
        }
        // If activation fails, the player is uninitialised and set to null, so every control
        // method takes its no-player branch.
        ret = player.activeStream(stream, 0, false);
        if (ret != 0) {
            player.unInit();
            player = null;
            return;
        }
        active = true;
        QPlayerState state = (QPlayerState) player.getState();
        streamState = state.get(3);
    }

    /**
     * Static accessor used by EventHandler, which holds the player only weakly.
     */
    public static PlayerListener getListener(EnginePlayer player) {
        return player.listener;
    }

    private void clearMessages() {
        if (handler != null) {
            for (int i = MSG_BASE; i <= MSG_PAUSE; i++) {
                handler.removeMessages(i);
            }
        }
    }

    /**
     * Tears down in dependency order: deactivate, uninit the player, close the stream, uninit the
     * clip. Each step checks for null, so a second call is harmless. Clearing and then nulling the
     * handler drops queued events and makes later onSessionStatus calls return 0 without posting.
     */
    public void release() {
        if (player != null) {
            if (active) {
                player.deactiveStream();
                active = false;
            }
            player.unInit();
            player = null;
        }
        if (stream != null) {
            stream.close();
            stream = null;
        }
        if (clip != null) {
            clip.unInit();
            clip = null;
        }
        this.clearMessages();
        this.handler = null;
        this.lastStatus = 0;
        this.lastTime = 0;
    }

    public int getState() {
        if (player == null) {
            return -1;
        }
        QPlayerState state = (QPlayerState) player.getState();
        if (state == null) {
            return -1;
        }
        return state.get(1);
    }

    public Range getRange() {
        if (player == null) {
            return null;
        }
        QRange range = (QRange) player.getProperty(32769);
        if (range != null) {
            return FrameExtractor.toRange(range);
        }
        return null;
    }

    /**
     * Counts as playing only when state field 0 equals 2 and the stream is active.
     */
    public boolean isPlaying() {
        if (player == null || !this.active) {
            return false;
        }
        QPlayerState state = (QPlayerState) player.getState();
        return state != null && state.get(0) == 2;
    }

    public boolean isLoaded() {
        return player != null;
    }

    public int rewind(){

        return seekByOffset(0);
    }
    /**
     * Seeks relative to the range start, not the current position. An offset of zero or less goes
     * to the start, and a target past the end is pulled back to one before the end: with range
     * (1000, 5000), offset 8000 gives 9000, which becomes 5999. Returns 5 with no player, 1 on a
     * failed seek, and otherwise 0, including when no range is set.
     */
    public int seekByOffset(int offset) {
        if (player == null) {
            return 5;
        }
        QRange range = (QRange) player.getProperty(32769);
        if (range != null) {
            int minDuration = range.get(0);
            int rangeDuration = range.get(1);
            int seekTime = minDuration;
            if (offset > 0) {
                seekTime += offset;
            }
            if (seekTime > rangeDuration + minDuration) {
                seekTime = (minDuration + rangeDuration) - 1;
            }
            int ret = player.seekTo(seekTime);
            if (ret != 0) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Returns true whenever a player exists, whether or not it was playing.
     */
    public boolean pause() {
        if (player != null) {
            if (isPlaying()) {
                player.pause();
            }
            return true;
        }
        return false;
    }

    public boolean play() {
        if (this.player != null) {
            if (isPlaying()) {
                return false;
            }
        } else {
            return false;
        }
        int ret = this.player.play();
        if (ret != 0) {
            return false;
        }
        return true;
    }

    /**
     * 刷新画面
     */
    public int refreshDisplay() {
        if (player == null) {
            return 1;
        }
        int ret = player.displayRefresh();
        if (ret != 0) {
            return ret;
        }
        return 0;
    }

    /**
     * 更新效果
     *
     * @param clip   QClip
     * @param opCode opCode
     * @param effect QEffect
     * @return true成功,false失败
     */
    public boolean refreshStream(QClip clip, int opCode, QEffect effect) {
        boolean isSuccess = false;
        int ret = 0;

        if (clip != null && player != null) {
            ret = player.refreshStream(clip, opCode, effect);
        }
        if (ret == 0) {
            isSuccess = true;
        }

        return isSuccess;
    }

    /**
     * Drops any pending playing update before seeking. The target is clamped into the range: with
     * range (1000, 5000), 500 becomes 1001 and 7000 becomes 5999. The upper clamp is skipped when
     * the length is 0.
     */
    public boolean seekTo(int timeMs) {
        if (this.player == null || !this.active) {
            return false;
        }
        if (this.handler != null) {
            this.handler.removeMessages(MSG_PLAYING);
        }
        int newTime = timeMs;
        QRange range = (QRange) this.player.getProperty(32769);
        if (range != null) {
            int mPosition = range.get(0);
            if (newTime < mPosition) {
                newTime = mPosition + 1;
            }
            int mTimeLength = range.get(1);
            if (newTime > mPosition + mTimeLength && mTimeLength > 0) {
                newTime = (mPosition + mTimeLength) - 1;
            }
        }
        System.currentTimeMillis();
        int ret = this.player.seekTo(newTime);
        return ret == 0;
    }

    /**
     * 监听listener
     */
    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    /**
     * A nonzero error code with any status other than 4 returns 9428996 and posts nothing; status
     * 4 is reported even with an error. Unknown statuses return 1044484 and leave lastStatus
     * unchanged.
     */
    @Override
    public int onSessionStatus(QSessionState qSessionState) {
        int time = qSessionState.getCurrentTime();
        int ret = qSessionState.getErrorCode();
        if (qSessionState.getStatus() != 4 && ret != 0) {
            return 9428996;
        } else if (handler == null) {
            return 0;
        } else {
            switch (qSessionState.getStatus()) {
                // 就绪
                case 1:
                    // Ready resets throttling and posts MSG_READY with the duration in arg1 and
                    // the current time in arg2.
                    lastTime = 0;
                    lastStatus = 0;
                    Message message0 = handler.obtainMessage(4097, qSessionState.getDuration(), time);
                    handler.sendMessage(message0);
                    break;
                // 播放中
                case 2: {
                    int nInterval = lastTime >= time ? lastTime - time : time - lastTime;
                    // Posts a playing update when playing has just begun or the time has moved at
                    // least SEEK_INTERVAL. With lastTime 1000, a report at 1050 is skipped and one
                    // at 1100 is posted. Older queued playing messages are removed, so only the
                    // newest one waits.
                    if (lastStatus != qSessionState.getStatus() || nInterval >= SEEK_INTERVAL) {
                        Message message = handler.obtainMessage(4099, time, 0);
                        handler.removeMessages(4099);
                        handler.sendMessage(message);
                        lastTime = time;
                    }
                    break;
                }
                // 停止
                case 4: {
                    Message message = handler.obtainMessage(4098, time, 0);
                    handler.sendMessage(message);
                    break;
                }
                // 暂停
                case 3: {
                    Message message = handler.obtainMessage(4100, time, 0);
                    handler.sendMessage(message);
                    break;
                }
                default:
                    return 1044484;
            }
            // Recorded after each handled status so the next playing report can tell whether
            // playing just started.
            lastStatus = qSessionState.getStatus();
            return 0;
        }
    }

    /**
     * Returns 1 for a negative start, a missing player or any nonzero setProperty result; length
     * is not checked.
     */
    public int setPlayRange(int startTime, int length) {
        if (this.player == null || startTime < 0) {
            return 1;
        }
        QRange newRange = new QRange(startTime, length);
        if (this.player.setProperty(32769, newRange) != 0) {
            return 1;
        }
        return 0;
    }

    /**
     * Unlike setPlayRange, returns the raw setProperty result instead of mapping failures to 1.
     */
    public int setPlayRangeModel(Range range) {
        if (this.player == null || range == null) {
            return 1;
        }
        QRange qRange = new QRange(range.getmPosition(), range.getmTimeLength());
        return this.player.setProperty(32769, qRange);
    }

    /**
     * Writes the speed onto the clip and refreshes the stream with op code 11; does nothing once
     * release has set the clip to null.
     */
    public void setSpeed(float speed) {
        if (clip != null) {
            clip.setProperty(12293, speed);
            if (this.player != null) {
                this.player.refreshStream(this.clip, 11, null);
            }
        }
    }

    /**
     * Holds the player through a WeakReference so a pending message does not keep it alive.
     * Messages are dropped if the player has been collected or has no listener.
     */
    public static class EventHandler extends Handler {

        private WeakReference<EnginePlayer> playerRef = null;

        public EventHandler(Looper mainLooper, EnginePlayer player) {
            super(mainLooper);
            playerRef = new WeakReference<>(player);
        }

        @Override
        public void handleMessage(Message msg) {
            EnginePlayer player = playerRef.get();
            if (player == null || getListener(player) == null) {
                return;
            }
            switch (msg.what) {
                case EnginePlayer.MSG_READY: {
                    int mDuration = msg.arg1;
                    getListener(player).onPlayerReady(mDuration);
                    break;
                }
                case EnginePlayer.MSG_STOP:
                    int currentTime = msg.arg1;
                    getListener(player).onPlayerStop(currentTime);
                    break;
                case EnginePlayer.MSG_PLAYING: {
                    int nTime = msg.arg1;
                    getListener(player).onPlayerPlaying(nTime);
                    break;
                }
                case EnginePlayer.MSG_PAUSE: {
                    int nTime = msg.arg1;
                    getListener(player).onPlayerPause(nTime);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Callbacks run on the main thread; each timestamp is the session's current time when the
     * event was reported.
     */
    public interface PlayerListener {
        void onPlayerReady(int duration);

        void onPlayerStop(int timeStamp);

        void onPlayerPlaying(int timeStamp);

        void onPlayerPause(int timeStamp);
    }
}
