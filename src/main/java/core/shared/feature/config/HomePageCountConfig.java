/*
 * Reads the page size from remote config, and falls back to a default object when the value is
 * missing or not positive.
 */
package core.shared.feature.config;

import app.remoteconfig.RemoteConfigManager;

import java.io.Serializable;

/**
 * Remote setting for how many templates one page of the home feed asks for (50 by default).
 */
public class HomePageCountConfig implements Serializable {

    private static final String KEY = "RELEASE_HOME_PAGE_COUNT_CONFIG";

    private long pageCount = 50;

    public static HomePageCountConfig getRemoteValue() {
        HomePageCountConfig config = RemoteConfigManager.getInstance().getObject(KEY, HomePageCountConfig.class);
        // Example: a stored pageCount of 0 or -5 returns a new object that holds 50.
        return config == null || config.pageCount <= 0 ? new HomePageCountConfig() : config;
    }

    public long getPageCount() {
        return pageCount;
    }
}
