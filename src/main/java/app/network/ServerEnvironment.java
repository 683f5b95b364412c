/*
 * Holds either a debug environment number together with the QA base URL, or a base URL that was
 * given, with environment 0.
 */
package app.network;

import app.network.config2.NetRemoteConfig;

/**
 * A server to send requests to: either a base URL, or one of the debug environments chosen in the
 * debug settings (1 QA abroad, 2 QA, 3 pre-production, 4 QA Singapore), all served by the QA host.
 */
public class ServerEnvironment {
    private final int env;
    private final String baseUrl;

    public ServerEnvironment(int env) {
        this.env = env;
        // Every debug environment number gets the same QA URL; the number itself is only returned
        // by getEnv.
        this.baseUrl = NetRemoteConfig.qaUrl;
    }

    public ServerEnvironment(String baseUrl) {
        // Environment 0 marks a server that was given by its URL.
        this.env = 0;
        this.baseUrl = baseUrl;
    }

    public int getEnv() {
        return env;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
