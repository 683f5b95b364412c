/*
 * Wraps one MediaPlayer that is prepared in the constructor. play starts playback and posts a
 * main-thread runnable that polls the position every 50 ms; the runnable reports the position or
 * pauses at the range end. The completion listener stops polling when the file ends. If preparing
 * fails, the player stays null and every method does nothing, and release leaves the object in
 * that same state.
 */
package app.media.audio.core.player;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Handler;
import android.os.Looper;

/**
 * Plays one audio file within a range (start ms, length ms; a negative length plays to the end)
 * and reports the position to its listener while playing.
 */
public class MusicPlayer {

    public interface PlayerListener {
        void onPlayerReady(int duration);

        void onPlayerPlaying(int durationMs);

        void onPlayerPause(int durationMs);

        void onPlayerStop(int durationMs);
    }

    /**
     * Bound to the main looper, so the position callbacks from polling run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private PlayerListener listener;
    private int rangeStart;
    /**
     * -1, or any negative value, means the range has no end.
     */
    private int rangeLength = -1;
    private float speed = 1f;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            // Stops polling once the player is gone or paused; play posts the runnable again.
            if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
                return;
            }
            int pos = mediaPlayer.getCurrentPosition();
            // With start 2,000 and length 5,000, playback pauses at the first poll at or after
            // 7,000 ms, so the stop can come up to one poll interval late.
            if (rangeLength >= 0 && pos >= rangeStart + rangeLength) {
                mediaPlayer.pause();
                if (listener != null) {
                    listener.onPlayerStop(pos);
                }
                return;
            }
            if (listener != null) {
                listener.onPlayerPlaying(pos);
            }
            handler.postDelayed(this, 50);
        }
    };

    public MusicPlayer(String path) {
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            // prepare is synchronous, so the constructor blocks until the file is ready to play.
            mediaPlayer.prepare();
        } catch (Exception e) {
            // On failure the player is freed and null marks it unusable; no completion listener is
            // set.
            mediaPlayer.release();
            mediaPlayer = null;
            return;
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Reaching the end of the file also ends polling, and onPlayerStop reports the
                // final position.
                handler.removeCallbacks(progress);
                if (listener != null) {
                    listener.onPlayerStop(mp.getCurrentPosition());
                }
            }
        });
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
        // A listener set after a successful prepare receives onPlayerReady at once, with the
        // duration in ms.
        if (listener != null && mediaPlayer != null) {
            listener.onPlayerReady(mediaPlayer.getDuration());
        }
    }

    public void setRange(int start, int length) {
        // Only stored here; play doesn't seek to start, so callers call seekTo first.
        rangeStart = start;
        rangeLength = length;
    }

    public void setSpeed(float speed) {
        // Takes effect at the next play, not on playback already running.
        this.speed = speed;
    }

    public void seekTo(int ms) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(ms);
        }
    }

    public void play() {
        if (mediaPlayer == null) {
            return;
        }
        try {
            // Applies the stored speed each time playback starts; if the call throws, playback
            // continues at the current speed.
            mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        } catch (Exception ignored) {
            // speed change unsupported by the decoder: play at normal speed
        }
        mediaPlayer.start();
        // Removing the runnable before posting keeps a single polling loop when play is called
        // while already playing.
        handler.removeCallbacks(progress);
        handler.post(progress);
    }

    public void pause() {
        if (mediaPlayer == null) {
            return;
        }
        handler.removeCallbacks(progress);
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        // Reports the position even when the player was not playing.
        if (listener != null) {
            listener.onPlayerPause(mediaPlayer.getCurrentPosition());
        }
    }

    public void release() {
        // Stopping the poll first keeps the runnable from touching a released player.
        handler.removeCallbacks(progress);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
