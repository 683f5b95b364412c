/*
 * Coalesces seek requests for an XYMediaPlayer onto an executor. requestSeek records only the
 * latest target and queues the shared seek task unless it is already waiting, so a burst of
 * requests can collapse into one seek to the newest time. performSeek reads that target under the
 * object lock and seeks either exactly or by key frame, as the constructor flag decides.
 * requestCount and doneCount only feed a debug log.
 */
package app.mobile.engine.api.player;

import app.log.Logger;

import com.selterel.mobile.engineapi.player.XYMediaPlayer;

import java.util.concurrent.ThreadPoolExecutor;

public class SeekThread {
    private static final String TAG = "PlayerSeekThread";
    private ThreadPoolExecutor executor;
    private volatile XYMediaPlayer player;
    /**
     * When true in key-frame mode, the seek goes to the next key frame and falls back to the
     * previous one if that fails.
     */
    private volatile boolean nextKeyFrame = false;
    private boolean keyFrameSeek = false;
    private volatile int seekTime = -1;
    private volatile int requestCount = 0;
    private volatile int doneCount = 0;
    private Runnable seekTask = new Runnable() {
        @Override
        public void run() {
            runSeek(SeekThread.this);
        }
    };
    /**
     * Target of the previous seek, passed to seekFromLast; -1 before the first seek.
     */
    private volatile int lastSeekTime = -1;

    public static void runSeek(SeekThread seekThread) {
        seekThread.performSeek();
    }

    public SeekThread(XYMediaPlayer player, ThreadPoolExecutor threadPoolExecutor, boolean isKeyFrameSeek) {
        this.executor = threadPoolExecutor;
        this.player = player;
        this.keyFrameSeek = isKeyFrameSeek;
    }

    private void performSeek() {
        int seekResultTime;
        boolean seekResult1;
        boolean seekResult;
        if (this.player == null) {
            return;
        }
        synchronized (this) {
            seekResultTime = this.seekTime;
        }
        Logger.info(TAG, " nTrickPlaySeekTime:" + seekResultTime);
        long currentTimeMillis = System.currentTimeMillis();
        if (!this.keyFrameSeek) {
            synchronized (this) {
                if (this.player != null) {
                    seekResult1 = this.player.seekTo(seekResultTime);
                    Logger.info(TAG, " SeekBar seekResult1:" + seekResult1 + ";seekResultTime=" + seekResultTime + ";time consume:" + (System.currentTimeMillis() - currentTimeMillis));
                }
            }
        } else {
            synchronized (this) {
                if (this.player != null) {
                    if (this.nextKeyFrame) {
                        seekResult = this.player.seekToKeyFrame(seekResultTime, XYMediaPlayer.Direction.NEXT_KEYFRAME);
                        seekResult1 = !seekResult ? this.player.seekToKeyFrame(seekResultTime, XYMediaPlayer.Direction.PREV_KEYFRAME) : seekResult;
                        Logger.info(TAG, "seekResult2:" + seekResult1 + ";seekResultTime=" + this.player.getCurrentPosition() + ";time consume:" + (System.currentTimeMillis() - currentTimeMillis));
                    } else {
                        boolean seekResult2 = this.player.seekFromLast(seekResultTime, this.lastSeekTime);
                        Logger.info(TAG, "seekResult3:" + seekResult2 + ";seekResultTime=" + this.player.getCurrentPosition() + ";nTrickPlaySeekTime=" + seekResultTime + ";time consume:" + (System.currentTimeMillis() - currentTimeMillis));
                    }
                }
            }
        }
        // Updated even when the player became null inside the lock and no seek ran.
        this.lastSeekTime = seekResultTime;
        this.doneCount++;
        Logger.debug("supertest", "in:" + this.requestCount + " /out:" + this.doneCount);
    }

    public boolean isPlayerPlaying() {
        return this.player != null && this.player.isPlaying();
    }

    /**
     * Later calls overwrite seekTime before the task runs, so requests for 1000, 2000 and 3000
     * behind one waiting task seek only to 3000. The contains check sees only a task still in the
     * queue, so once the task has started, a new request queues it again.
     */
    public void requestSeek(int timePos) {
        this.seekTime = timePos;
        this.requestCount++;
        if (!this.executor.getQueue().contains(this.seekTask)) {
            this.executor.execute(this.seekTask);
        }
    }
}
