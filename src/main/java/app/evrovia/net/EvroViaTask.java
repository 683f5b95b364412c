package app.evrovia.net;

/**
 * A diagnostic task that can be stopped; EvroViaCallback takes a single string result.
 */
public interface EvroViaTask {
    public interface EvroViaCallback {
        public void onResult(String result);
    }

    public void stop();

}
