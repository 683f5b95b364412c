/*
 * A lazily created process-wide singleton that uses double-checked locking. Its fields are public
 * and volatile, so a value set on one thread is seen by others, and they stay null and 0 until
 * set.
 */
package app.sdk.core.base.face;

/**
 * Process-wide face engine settings read by EngineFace: the model path and the shared native
 * context handle.
 */
public class FaceEngineContext {
    private static volatile FaceEngineContext instance;

    public volatile String modelPath;
    public volatile long shareContext;

    private FaceEngineContext() {
    }

    public static FaceEngineContext getInstance() {
        if (instance == null) {
            synchronized (FaceEngineContext.class) {
                if (instance == null) {
                    instance = new FaceEngineContext();
                }
            }
        }
        return instance;
    }
}
