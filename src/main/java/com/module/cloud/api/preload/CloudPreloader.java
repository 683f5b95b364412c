/*
 * Eager singleton with one action, preload. It asks the shared TemplateNextAd instance whether its
 * ad is loaded and starts a load only when it is not.
 */
package com.module.cloud.api.preload;

import app.ad.TemplateNextAd;

/**
 * Gets the cloud template flow ready before media is picked: the interstitial shown after the
 * cloud preview opens is loaded in advance.
 */
public final class CloudPreloader {
    private static final CloudPreloader INSTANCE = new CloudPreloader();

    private CloudPreloader() {
    }

    public static CloudPreloader getInstance() {
        return INSTANCE;
    }

    /**
     * Repeated calls do not restart a load that already finished, and null is passed to loadAd.
     */
    public void preload() {
        if (!TemplateNextAd.getInstance().isAdLoaded()) {
            TemplateNextAd.getInstance().loadAd(null);
        }
    }
}
