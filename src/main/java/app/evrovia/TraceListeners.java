/*
 * Namespace for the trace callbacks. The private constructor keeps it from being instantiated.
 */
package app.evrovia;

/**
 * Listeners of the network diagnosis tasks.
 */
public final class TraceListeners {

    private TraceListeners() {
    }

    /** Gets each output line of a trace as it comes. */
    public interface LineListener {
        void onLine(String line);
    }
}
