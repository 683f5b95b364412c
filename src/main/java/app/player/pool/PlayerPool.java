/*
 * Keeps one app-wide pool of ExoPlayer wrappers so players are reused. obtain takes the oldest
 * idle player, or builds a new one, and tracks it as active. PooledPlayer.recycle calls release,
 * which moves it back to idle. obtain and release are synchronized on the pool.
 */
package app.player.pool;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import app.core.base.context.AppContext;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlayerPool {
    private List<PooledPlayer> idlePlayers = new CopyOnWriteArrayList<>();

    private List<PooledPlayer> activePlayers = new CopyOnWriteArrayList<>();

    private static PlayerPool instance = new PlayerPool();

    private PlayerPool() {
    }

    public static PlayerPool getInstance() {
        return instance;
    }

    /**
     * Removing a player that is not in the active list does nothing, and duplicates are not
     * checked, so releasing a player twice leaves two idle entries.
     */
    public synchronized void release(PooledPlayer player) {
        activePlayers.remove(player);
        idlePlayers.add(player);
    }

    public PooledPlayer createPlayer() {
        // The buffer holds between a 50 s minimum and a 50 s maximum. Playback starts after 500 ms
        // is buffered, or after 3 s following a rebuffer.
        DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                .setBufferDurationsMs(
                        50_000,
                        50_000,
                        500,
                        3_000
                )
                .build();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(AppContext.getContext());
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(AppContext.getContext());
        SimpleExoPlayer exoPlayer = new SimpleExoPlayer.Builder(AppContext.getContext(), renderersFactory)
                .setTrackSelector(trackSelector)
                .setLoadControl(loadControl).build();
        return new PooledPlayer(exoPlayer);
    }

    public synchronized PooledPlayer obtain() {
        try {
            PooledPlayer player;
            if (idlePlayers.isEmpty()) {
                player = createPlayer();
            } else {
                player = idlePlayers.remove(0);
            }

            player.markInUse();
            activePlayers.add(player);

            return player;
        } catch (Exception e) {
            return createPlayer();
        }
    }
}
