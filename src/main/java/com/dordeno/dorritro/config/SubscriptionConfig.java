/*
 * Holds subscription switches, dialog actions, counts and product ids, read from remote config
 * under a build-mode key. A missing remote object falls back to defaultValue, the only code here
 * that fills in the default product ids. Each switch counts as on only when it reads open, in any
 * case; anything else, null included, is off.
 */
package com.dordeno.dorritro.config;

import app.remoteconfig.RemoteConfigManager;

import app.utils.BuildConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SubscriptionConfig implements Serializable {
    private String proIconSwitch = "close";

    private String tempIconAction = ACTION_DIALOG;
    private String waterMarkAction = ACTION_DIALOG;

    public static final String ACTION_DIALOG = "dialog";
    public static final String ACTION_SUBS = "subs";

    private String templateSwitch = "close";
    private String watermarkSwitch = "close";
    private String adSwitch = "close";
    // 新用户是否开启广告投放策略
    private String newAdUserSwitch = "close";
    private int adCount = 2;
    private String removeAdsDialog = "close";
    private String detainDialog = "close";
    private int homeJumpCount = 3;
    private int newUserHomeNotJumpCount = 3;
    /**
     * Start as empty lists; only defaultValue supplies product ids.
     */
    private List<String> subItems = new ArrayList<>();
    private List<String> inAppItems = new ArrayList<>();

    /**
     * Private, reached only through getRemoteValue; apart from the product id lists it sets the
     * same values as the field initializers.
     */
    private static SubscriptionConfig defaultValue() {
        SubscriptionConfig subscriptionConfig = new SubscriptionConfig();
        subscriptionConfig.templateSwitch = "close";
        subscriptionConfig.watermarkSwitch = "close";
        subscriptionConfig.adSwitch = "close";
        subscriptionConfig.adCount = 2;
        subscriptionConfig.homeJumpCount = 3;
        subscriptionConfig.newUserHomeNotJumpCount = 3;
        subscriptionConfig.subItems = Arrays.asList("subscribe_ta_monthly_rs_99", "subscribe_ta_weekly_rs_29", "subscribe_ta_yearly_rs_999");
        subscriptionConfig.inAppItems = Arrays.asList("subscribe_ta_permanent");
        return subscriptionConfig;
    }

    /**
     * Returns the configured count only while the ad switch is open; for example adCount 2 with
     * the switch closed yields 2147483647, Integer.MAX_VALUE.
     */
    public int getAdCount() {
        return isAdOpen() ? adCount : Integer.MAX_VALUE;
    }

    /**
     * A null list falls back to the single permanent item, while a null subItems falls back to an
     * empty list in getSubItems.
     */
    public List<String> getInAppItems() {
        return inAppItems == null ? Arrays.asList("subscribe_ta_permanent") : inAppItems ;
    }

    public int getNewUserHomeNotJumpCount() {
        return newUserHomeNotJumpCount;
    }

    public static SubscriptionConfig getRemoteValue() {
        SubscriptionConfig subscriptionConfig = RemoteConfigManager
                .getInstance()
                .getObject(getKey(), SubscriptionConfig.class);
        return subscriptionConfig == null ? defaultValue() : subscriptionConfig;
    }

    private static String getKey() {
        return BuildConfig.DEBUG_MODE || BuildConfig.TEST_MODE ? "debug_subscription_v_115" : "RELEASE_SUBSCRIPTION_V_115";
    }

    public List<String> getSubItems() {
        return subItems == null ? Collections.emptyList() : subItems ;
    }

    /**
     * Returns the stored action unchanged, dialog by default; nothing here limits it to the two
     * constants.
     */
    public String getTemplateProIconAction() {
        return tempIconAction;
    }

    public String getWaterMarkAction() {
        return waterMarkAction;
    }

    public boolean isAdOpen() {
        return "open".equalsIgnoreCase(adSwitch);
    }

    public boolean isDetainDialogOpen() {
        return "open".equalsIgnoreCase(detainDialog);
    }

    public boolean isNewAdUserOpen() {
        return "open".equalsIgnoreCase(newAdUserSwitch);
    }

    public boolean isProIconOpen() {
        return "open".equalsIgnoreCase(proIconSwitch);
    }

    public boolean isRemoveAdsDialogOpen() {
        return "open".equalsIgnoreCase(removeAdsDialog);
    }

    public boolean isTemplateOpen() {
        return "open".equalsIgnoreCase(templateSwitch);
    }

    public boolean isWatermarkOpen() {
        return "open".equalsIgnoreCase(watermarkSwitch);
    }
}
