/*
 * Supplies the recommended group id and a topN count (default 10) for template search, loaded from
 * remote config under a key chosen by build mode.
 */
package com.dordeno.dorritro.config;

import app.utils.BuildConfig;
import app.remoteconfig.RemoteConfigManager;

import java.io.Serializable;

public class TemplateSearchConfig implements Serializable {

    private String recommendGroup = "2020090217202271659";

    private int topN = 10;

    private static TemplateSearchConfig defaultValue() {
        return new TemplateSearchConfig();
    }

    public static TemplateSearchConfig getRemoteValue() {
        TemplateSearchConfig config = RemoteConfigManager.getInstance().getObject((BuildConfig.debugMode || BuildConfig.testMode) ? "debug_template_search_v_4_3_5" : "RELEASE_TEMPLATE_SEARCH_V_4_3_5", TemplateSearchConfig.class);
        // A null result falls back to defaults in every build mode, so callers never get null
        // here.
        if (config == null) {
            return defaultValue();
        }
        return config;
    }

    public String getRecommendGroup() {
        return recommendGroup;
    }

    public int getTopN() {
        return topN;
    }
}
