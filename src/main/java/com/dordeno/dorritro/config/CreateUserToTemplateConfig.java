/*
 * Reads a two-case template feature setup from remote config: two switches with their texts, a
 * template group id and a maximum count. Only debug and test builds substitute defaultValue when
 * the remote object is missing; in release builds getRemoteValue returns null then, so callers
 * must handle null.
 */
package com.dordeno.dorritro.config;

import app.remoteconfig.RemoteConfigManager;

import app.utils.BuildConfig;

import java.io.Serializable;

public class CreateUserToTemplateConfig implements Serializable {
    private String openA = "close";
    private String openB = "close";
    private String textA = "A case 的文字描述";
    private String textB = "B case 的文字描述";
    private String templateGroupId = "";
    private int maxTimes = 20;

    /**
     * Differs from the field initializers: both switches are open and a group id is set, while the
     * texts keep their placeholder defaults.
     */
    public static CreateUserToTemplateConfig defaultValue() {
        CreateUserToTemplateConfig config = new CreateUserToTemplateConfig();
        config.openA = "open";
        config.openB = "open";
        config.templateGroupId = "202001081932211507";
        config.maxTimes = 20;
        return config;
    }

    public static CreateUserToTemplateConfig getRemoteValue() {
        CreateUserToTemplateConfig result = RemoteConfigManager
                .getInstance()
                .getObject(getKey(), CreateUserToTemplateConfig.class);
        if ((BuildConfig.DEBUG_MODE || BuildConfig.TEST_MODE) && result == null) {
            result = defaultValue();
        }
        return result;
    }

    private static String getKey() {
        return BuildConfig.DEBUG_MODE || BuildConfig.TEST_MODE ? "debug_creator_to_template_v_4_2_1" : "RELEASE_CREATOR_TO_TEMPLATE_V_4_2_1";
    }

    public int getMaxTimes() {
        return maxTimes;
    }

    public String getTemplateGroupId() {
        return templateGroupId;
    }

    public String getTextA() {
        return textA;
    }

    public String getTextB() {
        return textB;
    }

    /**
     * The comparison ignores case, so open and OPEN both enable a case; null or any other text
     * disables it.
     */
    public boolean isOpenA() {
        return "OPEN".equalsIgnoreCase(openA);
    }

    public boolean isOpenB() {
        return "OPEN".equalsIgnoreCase(openB);
    }
}
