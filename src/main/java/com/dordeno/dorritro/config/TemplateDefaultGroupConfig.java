/*
 * Carries two on/off switches and two default group ids, one pair for new users and one for old
 * users, and loads them from remote config. Each getter returns its id only while its switch reads
 * "open" in any letter case, and an empty string otherwise. Fields start closed with built-in ids,
 * so a fresh instance yields empty strings from both getters.
 */
package com.dordeno.dorritro.config;

import app.utils.BuildConfig;
import app.remoteconfig.RemoteConfigManager;

import java.io.Serializable;

public class TemplateDefaultGroupConfig implements Serializable {

    private String newUserSwitch  = "close";
    public boolean isOpenNew(){
        return "open".equalsIgnoreCase(newUserSwitch);
    }
    public String getNewUserDefaultGroupId(){
        return isOpenNew() ? newDefaultGroupId : "";
    }

    public void setNewUserSwitch(String newUserSwitch) {
        this.newUserSwitch = newUserSwitch;
    }

    private String oldUserSwitch = "close";
    public boolean isOpenOld(){
        return "open".equalsIgnoreCase(oldUserSwitch);
    }
    public String getOldUserDefaultGroupId(){
        return isOpenOld() ? oldDefaultGroupId : "";
    }

    /**
     * The parameter holds switch text such as "open" or "close", not a boolean, despite its name.
     */
    public void setOldUserSwitch(String isOpenOld) {
        this.oldUserSwitch = isOpenOld;
    }

    private String oldDefaultGroupId = "202003241530112957";


    public static TemplateDefaultGroupConfig defaultValue(){
        return new TemplateDefaultGroupConfig();
    }

    /**
     * Debug and test builds read a different key from release builds and fall back to defaultValue
     * when getObject returns null. A release build returns whatever getObject gives, so callers
     * must be ready for null there.
     */
    public static TemplateDefaultGroupConfig getRemoteValue() {
        TemplateDefaultGroupConfig config = RemoteConfigManager.getInstance().getObject((BuildConfig.debugMode || BuildConfig.testMode)?"debug_default_temp_group_v_4_2_1": "RELEASE_DEFAULT_TEMP_GROUP_V_4_2_1", TemplateDefaultGroupConfig.class);
        if((BuildConfig.debugMode || BuildConfig.testMode) && config ==null){
            return defaultValue();
        }
        return config;
    }

    public void setOldDefaultGroupId(String oldDefaultGroupId) {
        this.oldDefaultGroupId = oldDefaultGroupId;
    }

    public void setNewDefaultGroupId(String newDefaultGroupId) {
        this.newDefaultGroupId = newDefaultGroupId;
    }

    private String newDefaultGroupId = "202001081934571845";
}
