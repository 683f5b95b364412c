/*
 * Reads the app key from the current network config and wraps it in an immutable AppInfo.
 */
package sdk.media.core.app.config;

import app.http.ApiClient;
import app.http.NetworkConfig;

/** The app's identity for link building, read from the network configuration. */
public final class AppConfig {
    private AppConfig() {
    }

    public static AppInfo getAppInfo() {
        NetworkConfig config = ApiClient.getConfig();
        // Returns null until ApiClient has a config, so callers must check the result before
        // calling getAppKey.
        return config == null ? null : new AppInfo(config.appKey);
    }

    public static final class AppInfo {
        private final String appKey;

        AppInfo(String appKey) {
            this.appKey = appKey;
        }

        public String getAppKey() {
            return appKey;
        }
    }
}
