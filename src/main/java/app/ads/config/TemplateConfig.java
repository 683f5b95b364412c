/*
 * Loads the home page count from remote config. It picks a debug or release key from the build
 * flags and falls back to an empty instance when nothing comes back.
 */
package app.ads.config;

import androidx.annotation.NonNull;

import app.remoteconfig.RemoteConfigManager;
import app.utils.BuildConfig;

public class TemplateConfig {
    private String pageCount;

    public static TemplateConfig create() {
        return new TemplateConfig();
    }

    @NonNull
    public static TemplateConfig load() {
        String remoteKey = BuildConfig.qa || BuildConfig.debug ? "debug_home_page_count_v_1_2_2" : "RELEASE_HOME_PAGE_COUNT_V_1_2_2";
        TemplateConfig config = RemoteConfigManager.getInstance().getObject(remoteKey, TemplateConfig.class);
        return config != null ? config : create();
    }

    public String getPageCount() {
        // A null pageCount yields the string "50", so this getter never returns null.
        return pageCount == null ? "50" : pageCount;
    }

    public void setPageCount(String pageCount) {
        this.pageCount = pageCount;
    }
}
