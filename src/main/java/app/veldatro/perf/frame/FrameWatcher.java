/*
 * Measures the time between Choreographer frames and reports each interval, with an estimate of
 * dropped frames, to a FrameListener. onStart sets running and posts the callback. Each doFrame
 * reposts itself while running, so watching continues until onStop removes the callback and clears
 * running.
 */
package app.veldatro.perf.frame;

import android.view.Choreographer;

import androidx.annotation.MainThread;

public class FrameWatcher implements Choreographer.FrameCallback, FrameLifecycle {
    private FrameListener callback;
    private boolean running = false;
    /**
     * A value of -1 means no frame has been seen since start, so the next frame only records a
     * baseline.
     */
    private long lastFrameTimeNanos = -1;
    private int frameIntervalMs = 16;

    private static final String TAG = "FrameWatcher";

    public interface FrameListener{
        void onFrame(int frameCostMs, int droppedFrame);
    }

    public FrameWatcher(FrameListener frameWatcherCallback) {
        callback = frameWatcherCallback;
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    @MainThread
    public void onStop() {
        stopWatching();
    }

    @Override
    @MainThread
    public void onStart() {
        running = true;
        lastFrameTimeNanos = -1;
        postFrameCallback2();
    }

    @MainThread
    public void postFrameCallback2() {
        if(isRunning()){
            // Removes any pending callback first while keeping running set, so at most one
            // callback of this watcher is queued.
            stopFrameCallback(false);
            Choreographer.getInstance().postFrameCallback(this);
        }
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        postFrameCallback2();
        if(lastFrameTimeNanos == -1){
            lastFrameTimeNanos = frameTimeNanos;
        } else {
            long frameTimeSpan = (frameTimeNanos - lastFrameTimeNanos) / 1000000;
            // Uses integer division against the assumed 16 ms interval. A 50 ms span gives 3
            // intervals, reported as 2 dropped, and any span under 32 ms reports 0.
            int dropedFrames = (int) (frameTimeSpan / frameIntervalMs);
            int droppedCount = Math.max(dropedFrames - 1, 0);
            FrameListener listener = callback;
            if(listener != null) listener.onFrame((int) frameTimeSpan, droppedCount);
            lastFrameTimeNanos = frameTimeNanos;
        }

    }

    @MainThread
    public void stopWatching(){
        stopFrameCallback(true);
    }

    @MainThread
    public void stopFrameCallback(boolean stopRunning){
        Choreographer.getInstance().removeFrameCallback(this);
        if(stopRunning){
            running = false;
        }
    }

}
