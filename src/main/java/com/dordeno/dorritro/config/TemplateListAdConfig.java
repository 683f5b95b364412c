/*
 * Holds an ad switch and a per-group list of ad positions for template lists, read through the
 * Gson field names given by SerializedName. isOpen requires the switch to read "open" in any
 * letter case and the inherited isPro to be false. A fresh instance, whose switch is "close",
 * therefore reports closed and has an empty list. testValue builds an open config with two groups,
 * for exercising the ad path without remote data.
 */
package com.dordeno.dorritro.config;

import app.ads.config.AdBaseConfig;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TemplateListAdConfig extends AdBaseConfig implements Serializable {


    public static TemplateListAdConfig testValue(){
        TemplateListAdConfig config = new TemplateListAdConfig();
        config.setAdSwitch("open");
        List<GroupAdConfig> list = new ArrayList<>();

        list.add(new GroupAdConfig(202003041457216518L, "0,1,3"));
        list.add(new GroupAdConfig(202001081934571845L, "1,3,5"));

        config.setGroupAdConfigList(list);
        return config;
    }


    @SerializedName(value = "adSwitch")
    private String adSwitch="close";

    @SerializedName(value = "groupAdConfigList")
    private List<GroupAdConfig> groupAdConfigList = new ArrayList<>();

    public boolean isOpen(){
        return "open".equalsIgnoreCase(adSwitch) && !isPro();
    }

    public List<GroupAdConfig> getGroupAdConfigList() {
        return groupAdConfigList;
    }

    public void setGroupAdConfigList(List<GroupAdConfig> groupAdConfigList) {
        this.groupAdConfigList = groupAdConfigList;
    }

    public void setAdSwitch(String adSwitch) {
        this.adSwitch = adSwitch;
    }

    /**
     * Each entry pairs a group id with its ad position string, kept as comma-separated text such
     * as "0,1,3"; nothing here parses it.
     */
    public static class GroupAdConfig implements Serializable {

        @SerializedName(value = "groupId")
        private long groupId;

        @SerializedName(value = "adPosition")
        private String adPosition;

        public GroupAdConfig(long groupId, String adPosition) {
            this.groupId = groupId;
            this.adPosition = adPosition;
        }

        public String getAdPosition() {
            return adPosition;
        }

        public long getGroupId() {
            return groupId;
        }

        public void setAdPosition(String adPosition) {
            this.adPosition = adPosition;
        }

        public void setGroupId(long groupId) {
            this.groupId = groupId;
        }
    }

}
