/*
 * Maps export error codes, as string keys, to display entries with a code, title, description,
 * image and action. Test builds get a fixed sample map, other builds the remote map or an empty
 * one, and handleErrorConfig looks a code up in whichever map was returned.
 */
package com.dordeno.dorritro.config;

import app.remoteconfig.RemoteConfigManager;

import app.utils.BuildConfig;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

public class ExportErrorConfig extends HashMap<String, ExportErrorConfig.ConfigBean> implements Serializable {
    public static long mockErrCode = 0;

    public static ExportErrorConfig defaultValue() {
        return new ExportErrorConfig() ;
    }

    /**
     * The TEST_MODE check runs before the key choice, so test builds never reach remote config
     * here.
     */
    public static ExportErrorConfig getRemoteValue() {
        if(BuildConfig.TEST_MODE){
            return testInstance();
        }
        String key = BuildConfig.DEBUG_MODE || BuildConfig.TEST_MODE ? "debug_export_error_v1_1_3" : "RELEASE_EXPORT_ERROR_V1_1_3";
        ExportErrorConfig configBean = RemoteConfigManager.getInstance().getObject(key, ExportErrorConfig.class);
        return configBean == null ? defaultValue() : configBean;
    }

    /**
     * Plain map lookup: an unknown code yields null, and the entry's own code field plays no part
     * in finding it.
     */
    public ConfigBean handleErrorConfig(String errCode) {
        return get(errCode);
    }


    /**
     * Fields are public and carry serialized names, so remote JSON fills them by those names.
     */
    public static final class ConfigBean implements Serializable {
        @SerializedName("code")
        public String code;
        @SerializedName("title")
        public String title;
        @SerializedName("des")
        public String des;
        @SerializedName("image")
        public String image;
        @SerializedName("action")
        public String action;

        public String getAction() {
            return action;
        }

        public String getCode() {
            return code;
        }

        public String getDes() {
            return des;
        }

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public ConfigBean(String code, String title, String des, String image, String action) {
            this.code = code;
            this.title = title;
            this.des = des;
            this.image = image;
            this.action = action;
        }
    }

    /**
     * Three sample entries under keys 10902007, 10902008 and 11; all carry code 0000 and the same
     * text and image, differing in title and in action, quit for the first and reselect for the
     * other two.
     */
    public static ExportErrorConfig testInstance(){
        ExportErrorConfig config = new ExportErrorConfig();
        ExportErrorConfig.ConfigBean bean1 = new ExportErrorConfig.ConfigBean("0000" ,"错1" ,"Do you know what's wrong with it ?" ,"https://images.example/sample/error_image.webp","quit");
        ExportErrorConfig.ConfigBean bean2 = new ExportErrorConfig.ConfigBean("0000" ,"错2" ,"Do you know what's wrong with it ?" ,"https://images.example/sample/error_image.webp","reselect");
        ExportErrorConfig.ConfigBean bea3 = new ExportErrorConfig.ConfigBean("0000" ,"错3" ,"Do you know what's wrong with it ?" ,"https://images.example/sample/error_image.webp","reselect");
        config.put("10902007" ,bean1);
        config.put("10902008" ,bean2);
        config.put("11" ,bea3);
        return  config;
    }
}
