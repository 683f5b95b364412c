/*
 * Eager singleton whose only question, isVip, is answered by GpPayClient.
 */
package com.module.framework.ads;

import app.galnezo.GpPayClient;

/**
 * Whether the user has the paid subscription.
 */
public final class VipManager {
    private static final VipManager INSTANCE = new VipManager();

    private VipManager() {
    }

    public static VipManager getInstance() {
        return INSTANCE;
    }

    /**
     * Asks GpPayClient on every call, with no caching, so a change in its isPro result shows at
     * once.
     */
    public boolean isVip() {
        return GpPayClient.getInstance().isPro();
    }
}
