/*
 * Start and stop hooks, both annotated to run on the main thread.
 */
package app.veldatro.perf.frame;

import androidx.annotation.MainThread;

public interface FrameLifecycle {

    @MainThread
    void onStop();

    @MainThread
    void onStart();

}
