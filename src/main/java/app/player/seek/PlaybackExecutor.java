/*
 * Holds one worker thread whose unbounded queue runs submitted tasks one at a time, in the order
 * they arrive.
 */
package app.player.seek;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PlaybackExecutor {

    private ThreadPoolExecutor executor;

    public PlaybackExecutor() {
        executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS
                , new LinkedBlockingQueue<>());
    }


}
