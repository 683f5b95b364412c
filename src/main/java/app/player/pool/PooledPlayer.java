/*
 * Wraps one ExoPlayer with an in-use flag that PlayerPool.obtain sets; recycle pauses playback,
 * clears the flag and hands the wrapper back to the pool's idle list.
 */
package app.player.pool;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class PooledPlayer {

    private SimpleExoPlayer player;
    private boolean inUse;

    public PooledPlayer(SimpleExoPlayer player) {
        this.player = player;
        this.inUse = false;
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public boolean isInUse() {
        return inUse;
    }

    public void markInUse() {
        this.inUse = true;
    }

    public void recycle() {
        player.setPlayWhenReady(false);
        inUse = false;
        PlayerPool.getInstance().release(this);
    }
}
