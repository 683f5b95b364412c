/*
 * Wraps one engine QPlayer for the editor. init creates and initialises the player with this
 * object as its session listener, then activates the stream at a start time. The owner must call
 * setPrepared(true) before play, pause, seek or refresh do anything, and unbind or release clears
 * that flag again. onSessionStatus turns engine status codes into messages on the handler given to
 * init. After release, every call does nothing or returns a default.
 */
package com.selterel.mobile.engineapi.player;

import android.os.Handler;

import com.privatra.jallarix.common.model.Range;

import jallarix.engine.QEngine;
import jallarix.engine.base.IQSessionStateListener;
import jallarix.engine.base.QDisplayContext;
import jallarix.engine.base.QRange;
import jallarix.engine.base.QSessionState;
import jallarix.engine.base.QSessionStream;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.player.QPlayer;
import jallarix.engine.player.QPlayerState;
import jallarix.utils.QRect;

/**
 * The editor's player over the engine's QPlayer. Engine status reaches the handler as messages:
 * 4097 ready (arg1 duration, arg2 time), 4098 stopped, 4099 playing, 4100 paused (arg1 time).
 * Play, pause and seeks act only once the player is prepared.
 */
public class XYMediaPlayer implements IQSessionStateListener {
    /**
     * The property id under which QPlayer reads and writes the playback range, used by getRange
     * and setRange.
     */
    private static final int PROP_RANGE = 32769;

    public enum Direction {
        NEXT_KEYFRAME, PREV_KEYFRAME
    }

    private QPlayer player;
    private Handler handler;
    private QDisplayContext displayContext;
    private QRect displayRect;
    /**
     * volatile so a value set on one thread is seen by the threads that call play, pause, seek or
     * refresh.
     */
    private volatile boolean prepared;

    public void init(QSessionStream stream, Handler handler, int startTime, QEngine engine, QDisplayContext displayContext) {
        this.handler = handler;
        this.displayContext = displayContext;
        player = new QPlayer();
        player.init(engine, this);
        player.activeStream(stream, startTime, false);
    }

    public void setPrepared(boolean prepared) {
        this.prepared = prepared;
    }

    public void setDisplayContext(QDisplayContext displayContext) {
        this.displayContext = displayContext;
    }

    public void setDisplayRect(QRect rect) {
        this.displayRect = rect;
        refresh();
    }

    public void setStream(QSessionStream stream, int startTime) {
        if (player != null) {
            player.activeStream(stream, startTime, false);
        }
    }

    public void unbind() {
        // The flag is cleared before the stream is deactivated, so no play or seek reaches the
        // player in between. A later setStream needs setPrepared(true) again.
        prepared = false;
        if (player != null) {
            player.deactiveStream();
        }
    }

    public void refresh() {
        if (player != null && prepared) {
            player.displayRefresh();
        }
    }

    public void resetDisplay() {
        refresh();
    }

    public void releaseSurface() {
        displayContext = null;
    }

    public void release() {
        prepared = false;
        if (player != null) {
            player.unInit();
            player = null;
        }
        // Dropping the handler makes any later onSessionStatus return without posting anything.
        handler = null;
    }

    public boolean isPlaying() {
        if (player == null) {
            return false;
        }
        QPlayerState state = (QPlayerState) player.getState();
        // Index 0 of the player state is compared with 2, the status counted here as playing;
        // getCurrentPosition reads index 1.
        return state != null && state.get(0) == 2;
    }

    public void play() {
        if (player != null && prepared) {
            player.play();
        }
    }

    public void pause() {
        if (player != null && prepared) {
            player.pause();
        }
    }

    public boolean seekTo(int time) {
        // True only when a player exists, it is prepared and the engine returns 0; any other
        // engine result counts as a failed seek.
        return player != null && prepared && player.seekTo(time) == 0;
    }

    /**
     * The engine here keeps no key frames apart, so a key-frame seek lands on the time itself.
     */
    public boolean seekToKeyFrame(int time, Direction direction) {
        return seekTo(time);
    }

    public boolean seekFromLast(int time, int lastTime) {
        // lastTime is not used, and the seek goes straight to time.
        return seekTo(time);
    }

    public int getCurrentPosition() {
        if (player == null) {
            return 0;
        }
        QPlayerState state = (QPlayerState) player.getState();
        return state == null ? 0 : state.get(1);
    }

    public boolean applyEffect(QClip clip, int opCode, QEffect effect) {
        // Unlike play and seek, this does not wait for the prepared flag.
        return player != null && player.refreshStream(clip, opCode, effect) == 0;
    }

    public Range getRange() {
        QRange range = player == null ? null : (QRange) player.getProperty(PROP_RANGE);
        // Without a player or a range, an empty Range comes back rather than null. Index 0 is read
        // as the start and index 1 as the length, in the same order setRange writes them.
        return range == null ? new Range() : new Range(range.get(0), range.get(1));
    }

    public void setRange(Range range) {
        if (player != null && range != null) {
            player.setProperty(PROP_RANGE, new QRange(range.getmPosition(), range.getmTimeLength()));
        }
    }

    /**
     * Limits playback to the trimmed part from start to end.
     */
    public void setSegment(int start, int end) {
        // Range takes a start and a length, so end is turned into a length; for example, start
        // 2000 and end 5000 give Range(2000, 3000).
        setRange(new Range(start, end - start));
    }

    @Override
    public int onSessionStatus(QSessionState state) {
        // The handler is read once into a local, so a concurrent release cannot null it between
        // the check and the sends.
        Handler h = handler;
        if (h == null) {
            return 0;
        }
        switch (state.getStatus()) {
            case 1:
                h.sendMessage(h.obtainMessage(4097, state.getDuration(), state.getCurrentTime()));
                break;
            case 2:
                // Pending playing messages are removed first, so only the latest playing time is
                // left in the queue.
                h.removeMessages(4099);
                h.sendMessage(h.obtainMessage(4099, state.getCurrentTime(), 0));
                break;
            case 3:
                h.sendMessage(h.obtainMessage(4100, state.getCurrentTime(), 0));
                break;
            case 4:
                h.sendMessage(h.obtainMessage(4098, state.getCurrentTime(), 0));
                break;
            default:
                break;
        }
        // The engine gets 0 back for every status, including unknown ones.
        return 0;
    }
}
