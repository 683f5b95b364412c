/*
 * Holds a list of tab tips read from remote config, each with a group id, date and number kept as
 * strings. A missing remote object gives an instance with a null list, which getHomeTabNewTips
 * turns into an empty list.
 */
package com.dordeno.dorritro.config;

import app.remoteconfig.RemoteConfigManager;

import app.utils.BuildConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeTabNewTipConfig  implements Serializable {
    public List<TabNewTip> homeTabNewTips;

    public static HomeTabNewTipConfig defaultValue() {
        return new HomeTabNewTipConfig();
    }

    public static HomeTabNewTipConfig getRemoteValue() {
        HomeTabNewTipConfig homeTabNewTipConfig = RemoteConfigManager
                                                    .getInstance()
                                                    .getObject(getKey(), HomeTabNewTipConfig.class);
        return homeTabNewTipConfig == null ? defaultValue() : homeTabNewTipConfig;
    }

    /**
     * The empty list is new on each call and not stored, so items added to it are lost.
     */
    public List<TabNewTip> getHomeTabNewTips() {
        return homeTabNewTips == null ? new ArrayList<>() : homeTabNewTips;
    }

    private static String getKey(){
        return BuildConfig.DEBUG_MODE || BuildConfig.TEST_MODE ? "debug_tab_new_tip_v_1_2_2" : "RELEASE_TAB_NEW_TIP_V_1_2_2";
    }

    /**
     * Getters replace a null group id or date with an empty string and a null number with the text
     * 0.
     */
    public static class TabNewTip {
        private String groupId;
        private String date;
        private String number;

        public void setDate(String date) {
            this.date = date;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public void setNumber(String number) {
            this.number = number;
        }


        public String getGroupId() {
            return groupId == null ? "" : groupId;
        }

        public String getDate() {
            return date == null ? "" : date;
        }

        public String getNumber() {
            return number == null ? "0" : number;
        }
    }

}
