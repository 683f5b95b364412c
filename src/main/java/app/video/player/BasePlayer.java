/*
 * Declares the contract a concrete video player fills. The host binds it to a display view, gives
 * it a source URL and the two listeners, then drives playback and seeking. The player pushes its
 * state changes to PlayerStateCallback: prepare, buffering, seek, completion, error and release.
 * It reports progress and end of play to PlayerEventListener.
 */
package app.video.player;

import android.media.MediaPlayer;
import android.view.View;

/**
 * A video player bound to a display view (VideoPlayerManager); the view that shows it takes the
 * player's state and event callbacks (XYVideoView).
 */
public abstract class BasePlayer {

    /** Player state, as the display view follows it. */
    public interface PlayerStateCallback {
        void onStart();

        void onStop();

        void onRelease();

        void onPause();

        void onSeekTo(int position);

        void onPrepared();

        void onBufferingStart();

        /**
         * The only callback that hands over the underlying android.media.MediaPlayer, so the
         * receiver can work with that player object directly once it is ready.
         */
        void onPlayerReady(MediaPlayer mp);

        void onSeekComplete();

        void onBufferingChanged(boolean isLooping);

        void onCompletion();

        void onError();
    }

    /** Player events for the host. */
    public interface PlayerEventListener {
        void onProgress(int progress);

        /**
         * Lets the host answer whether playback may go ahead, rather than the player deciding on
         * its own.
         */
        boolean canPlay();

        void onPlayEnd();
    }

    public abstract boolean isPlaying();

    public abstract void setSeekable(boolean seekable);

    public abstract void setListener(PlayerEventListener listener);

    public abstract void setPlayerCallback(PlayerStateCallback playerCallback);

    public abstract void setVideoSize(int wid, int hgt);

    public abstract void setLooping(boolean looping);

    public abstract void seekAndPlay(int pos);

    public abstract void restart();

    public abstract void bindView(View view);

    public abstract void reset2();

    public abstract void release();

    public abstract void pause2();

    public abstract void start2();

    public abstract void setVideoUrl(String videoUrl);

    public abstract void setFullScreenVisible2(boolean visible);
}
