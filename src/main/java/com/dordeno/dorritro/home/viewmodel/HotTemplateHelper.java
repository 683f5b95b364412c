/*
 * Lazily loads a remotely configured template ordering config and answers queries about it: two
 * integer values, per-group placement settings, whether a group counts as hot, and a new-user plan
 * flag. Every query calls initConfig first, so the lookup happens on first use and is retried on
 * later calls while the result is still null. If nothing loads, each query falls back to 0, false
 * or the default PlaceConfig.
 */
package com.dordeno.dorritro.home.viewmodel;

import android.text.TextUtils;

import lib.build.core.app.flags.BuildConfig;
import app.remoteconfig.RemoteConfigManager;

import com.dordeno.dorritro.config.TemplateOrderConfig;

public enum  HotTemplateHelper {
   INSTANCE;
    public TemplateOrderConfig config;

    /**
     * The build flag chooses the debug or release key. The test value is used only when the remote
     * lookup returned null and the test flag is set.
     */
    private void initConfig(){
        if(config == null) {
            config = RemoteConfigManager.getInstance().
                    getObject(BuildConfig.useDebugConfig ? "debug_template_topn_v_4_2_0" : "RELEASE_TEMPLATE_TOPN_V_4_2_0", TemplateOrderConfig.class);
        }
        if(config == null && BuildConfig.useTestConfig){
            config = TemplateOrderConfig.testValue();
        }
    }

    public int getN1(){
        initConfig();
        return config == null ? 0 : config.getN1();
    }

    public int getN2(){
        initConfig();
        return config == null ? 0 : config.getN2();
    }

    public TemplateOrderConfig.PlaceConfig getTopNConfig(String groupId){
        // An empty or null id returns the default without touching the config.
        if(TextUtils.isEmpty(groupId)) return TemplateOrderConfig.PlaceConfig.defaultValue();
        initConfig();
        if(config == null) return TemplateOrderConfig.PlaceConfig.defaultValue();
        TemplateOrderConfig.PlaceConfig placeConfig = config.getHotTemplates().get(groupId);
        return placeConfig == null ? TemplateOrderConfig.PlaceConfig.defaultValue() : placeConfig;
    }

    public boolean isHotGroup(String groupId) {
        if(TextUtils.isEmpty(groupId)) return false;
        initConfig();
        if (config == null) return false;
        // A group counts as hot only while the config is open, even if the map contains its id.
        if(!config.isOpen()) return false;
        return config.getHotTemplates().containsKey(groupId);
    }

    //用户是否进入到新用户方案C
    public boolean isOpenNewUserPlanC(){
        initConfig();
        return config != null && config.isOpenNewUserPlanC();
    }
}
