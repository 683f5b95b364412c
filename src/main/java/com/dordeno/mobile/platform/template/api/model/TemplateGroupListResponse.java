/*
 * Response model for template groups. Gson fills dataList from the JSON key "data" and count from
 * "count", and each group's extend text is itself JSON to be parsed separately.
 */
package com.dordeno.mobile.platform.template.api.model;

import com.dordeno.mobile.platform.httpcore.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The template groups (home feed tabs) the server offers, with their count.
 */
public class TemplateGroupListResponse extends BaseResponse {

    /**
     * The Java name differs from the JSON key, so the annotation is what binds them; without it
     * Gson would leave the list null.
     */
    @SerializedName("data")
    public List<Data> dataList;

    @SerializedName("count")
    public int count;

    public static class Data {
        public String groupCode;
        public String title;
        public String intro;
        public String icon;
        public String banner;
        public int orderNo;
        public String lang;
        public String event;
        public int size;
        public int newcount;
        public long expiretime;
        /** JSON text; "packageModifyTime" in it is the group's last change. */
        public String extend;
        public String model;
        public String channel;
        public int platform;
        public long publishTime;
        public String publishType;
        public int showEditFlag;
        public int state;
        /**
         * Version bounds are strings, not numbers.
         */
        public String appmincode;
        public String appmaxcode;
    }
}
