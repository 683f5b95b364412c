/*
 * Gives the rating prompt's title, text and day step, read from remote config under a build-mode
 * key, with a new default instance when nothing is stored.
 */
package com.dordeno.dorritro.config;

import androidx.annotation.NonNull;

import app.remoteconfig.RemoteConfigManager;

import app.utils.BuildConfig;

import java.io.Serializable;

public class RatingConfig implements Serializable {

    /**
     * A fallback instance shows the default title and text and a dayStep of 1.
     */
    public int dayStep = 1;
    public String rateTitle = "Rate your experience";
    public String rateText = "Show your love by giving us 5 stars";

    public static RatingConfig defaultValue() {
        return new RatingConfig();
    }

    @NonNull
    public static RatingConfig getRemoteValue() {
        RatingConfig ratingConfig = RemoteConfigManager
                .getInstance()
                .getObject(getKey(), RatingConfig.class);
        return ratingConfig == null ? defaultValue() : ratingConfig;
    }

    public int getDayStep() {
        return dayStep;
    }

    public String getRateText() {
        return rateText;
    }

    private static String getKey() {
        return BuildConfig.DEBUG_MODE || BuildConfig.TEST_MODE ? "debug_rating_config_v_4_2_2" : "RELEASE_RATING_CONFIG_V_4_2_2";
    }

    public String getRateTitle() {
        return rateTitle;
    }
}
