/*
 * Plain settings object. ApiClient keeps one instance, and RequestSigner reads appKey and sourceId
 * from it.
 */
package app.http;

import net.jalvovia.monitor.EventListener;

/**
 * Settings of the platform HTTP client, given once to {@link ApiClient#init}.
 */
public class NetworkConfig {
    /** Product id sent with every request. */
    public int sourceId;
    public String appKey;
    /**
     * When true, HTTP bodies are logged, but only by clients built after the flag is set.
     */
    public boolean enableLog;
    /** Read by the HTTP monitor; false in this release build. */
    public boolean debug;
    /**
     * Passed to each new OkHttp client builder.
     */
    public EventListener listener;
}
