/*
 * Collapses a stream of seek requests onto one background thread. setPosition stores the newest
 * target and queues the single shared seekTask only if it is not already waiting, so calls made
 * while a seek is queued just move its target. When doSeek runs, it reads the target at that
 * moment. It then calls seekTo, or seekFromLast with the previous seek position when accurate mode
 * was chosen at construction. The player is held through a weak reference that setPlayer replaces,
 * and reset drops the target together with any queued seek.
 */
package app.player.seek;

import com.dordeno.jallarix.common.LogUtils;
import com.selterel.mobile.engineapi.player.XYMediaPlayer;

import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PlayerSeeker {

    private static final String TAG = "PlayerSeekThread";

    private ThreadPoolExecutor executor;

    private volatile WeakReference<XYMediaPlayer> playerRef;
    /**
     * -1 means no target; reset restores it, so a later setPosition with any other value queues a
     * fresh seek.
     */
    private volatile int targetPosition = -1;
    /**
     * Target of the previous completed doSeek, passed to seekFromLast as its starting point; it is
     * -1 until the first seek.
     */
    private volatile int lastPosition = -1;
    private boolean accurateSeek;
    /**
     * One Runnable instance for every request, so the queue's contains check can detect an already
     * queued seek.
     */
    private Runnable seekTask = this::doSeek;

    public PlayerSeeker(boolean accurate) {
        executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS
                , new LinkedBlockingQueue<>());
        // With the one-second keep-alive, the idle worker thread exits and a new one is started on
        // the next execute.
        executor.allowCoreThreadTimeOut(true);
        this.accurateSeek = accurate;
    }


    private void doSeek() {

        if (playerRef == null || playerRef.get() == null) {
            return;
        }

        final int targetSeekPosition;
        synchronized (this) {
            targetSeekPosition = targetPosition;
        }
        LogUtils.i(TAG, " Wanna Seek position:" + targetSeekPosition);
        if (!accurateSeek) {
            synchronized (this) {
                XYMediaPlayer player = playerRef.get();
                if (player != null) {
                    long st = System.currentTimeMillis();
                    LogUtils.e(TAG, "----->Seek start");
                    player.seekTo(targetSeekPosition);
                    LogUtils.e(TAG, " Seek end ----> consume:" + (System.currentTimeMillis() - st));
                }
            }
        } else {
            synchronized (this) {
                XYMediaPlayer player = playerRef.get();
                if (player != null) {
                    player.seekFromLast(targetSeekPosition, lastPosition);
                }
            }
        }

        // Recorded even when the player was collected and no seek ran.
        lastPosition = targetSeekPosition;
    }

    public void reset() {
        targetPosition = -1;
        // Only queued work is removed; a seek already running still finishes.
        executor.getQueue().clear();
    }

    public int getPosition() {
        return targetPosition;
    }

    public boolean isPlayerAttached() {
        return playerRef != null && playerRef.get() != null;
    }

    public boolean isSeekPending() {
        return executor.getQueue().contains(seekTask);
    }

    public void setPosition(int targetPosition) {
        // For example, setPosition(500) twice in a row queues one seek; the second call returns
        // here.
        if (targetPosition == this.targetPosition) {
            return;
        }
        this.targetPosition = targetPosition;
        if (!executor.getQueue().contains(seekTask)) {
            executor.execute(seekTask);
        }
    }

    public void setPlayer(XYMediaPlayer player) {
        if (playerRef != null) {
            playerRef.clear();
        }
        playerRef = new WeakReference<>(player);
    }
}
