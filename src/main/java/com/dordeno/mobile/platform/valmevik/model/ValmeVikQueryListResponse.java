/*
 * Gson model for a list-query response: on top of the BaseResponse fields, a count and a list of
 * result items, each giving cover, cartoon and file URLs, file id, type, duration and title.
 */
package com.dordeno.mobile.platform.valmevik.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.dordeno.mobile.platform.httpcore.BaseResponse;

import java.util.List;

@Keep
public class ValmeVikQueryListResponse extends BaseResponse {
    @Keep
    public class Data {
        @SerializedName("cartoonImageUrl")
        public String cartoonImageUrl;
        @SerializedName("coverGifUrl")
        public String coverGifUrl;
        @SerializedName("coverImageUrl")
        public String coverImageUrl;
        /**
         * A string, not a number, so any parsing is left to the caller.
         */
        @SerializedName("duration")
        public String duration;
        @SerializedName("fileId")
        public String fileId;
        @SerializedName("fileType")
        public long fileType;
        @SerializedName("fileUrl")
        public String fileUrl;
        @SerializedName("title")
        public String title;
    }

    /**
     * Read as sent and not compared with data's size; absent keys leave count at 0 and data null.
     */
    @SerializedName("count")
    public int count;

    @SerializedName("data")
    public List<Data> data;
}
