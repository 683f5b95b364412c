/*
 * Declares the player contract used by the engine service: stream sizing and rebuild, three
 * control groups for playback, display and engine work, and setters for status and view-size
 * listeners.
 */
package com.selterel.mobile.engineapi.api;

import android.graphics.Rect;

import com.privatra.jallarix.common.MSize;
import com.privatra.jallarix.common.model.Range;
import com.lorlavia.mobile.tools.service.engine.EditPlayerStatusListener;
import com.lorlavia.mobile.tools.service.engine.EditPlayerViewSizeListener;

import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;

public interface IPlayerApi {
    public static final int STREAM_COUNT = 4;
    public enum Mode {
        Project, File, SlidePrj
    }
    MSize getStreamMSize();

    void releaseStream();

    void resetPlayer();
    /**
     * rebuildPlayer takes a stream size and reports its outcome as a boolean, while resetPlayer
     * and releaseStream take no arguments.
     */
    boolean rebuildPlayer(int streamSize);

    public interface DisplayControl {
        public void clearDisplay();

        public void setDisplayRect(Rect displayRect);

        public void setRotation(int rotate);

        public void postDisplayRect(Rect rect);

        public void setEffectAt(int index,QEffect effect);
    }

    public interface PlayerControl {
        public void togglePlay();

        public void setPlayRange(Range range);

        public void seekTo(int pos);

        public int getPosition();

        public boolean isPlaying();

        public void setTrimRange(int start,int end);

        public void pause();

        public void play();

        /**
         * Unlike seekTo(int), this call takes an explicit flag for the callback behaviour.
         */
        public void seekTo(int srcPos, boolean isBlockCallBack);

        Range getRange();
    }
    public interface EngineWork {
        public void refresh();

        public boolean applyEffect(QClip clip, int target,QEffect effect);
    }

    /**
     * Playback, display and engine calls are reached through these getters; EngineProImpl uses
     * getPlayerControl to seek back to 0 after a stop.
     */
    PlayerControl getPlayerControl();

    DisplayControl getDisplayControl();

    EngineWork getEngineWork();

    void setPlayerViewSizeListener(EditPlayerViewSizeListener playerViewSizeListener);

    /**
     * EngineProImpl registers a listener here that copies each reported position and the playing
     * state into its data API.
     */
    void setPlayerStatusListener(EditPlayerStatusListener playerStatusListener);
}
