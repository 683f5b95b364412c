/*
 * Gson model for a single query result: BaseResponse fields plus one data object that, beside the
 * file, cover and title fields of the list item, carries businessId, taskId and templateCode.
 */
package com.dordeno.mobile.platform.valmevik.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.dordeno.mobile.platform.httpcore.BaseResponse;

@Keep
public class ValmeVikQueryResponse extends BaseResponse {
    @Keep
    public class Data {
        @SerializedName("businessId")
        public String businessId;
        @SerializedName("cartoonImageUrl")
        public String cartoonImageUrl;
        @SerializedName("coverGifUrl")
        public String coverGifUrl;
        @SerializedName("coverImageUrl")
        public String coverImageUrl;
        @SerializedName("duration")
        public String duration;
        @SerializedName("fileId")
        public String fileId;
        /**
         * Declared long like the request's fileType, so the same numeric value maps across both.
         */
        @SerializedName("fileType")
        public long fileType;
        @SerializedName("fileUrl")
        public String fileUrl;
        @SerializedName("taskId")
        public String taskId;
        @SerializedName("templateCode")
        public String templateCode;
        @SerializedName("title")
        public String title;
    }

    /**
     * Stays null when the body has no data key, so callers check it before reading fields.
     */
    @SerializedName("data")
    public Data data;
}
