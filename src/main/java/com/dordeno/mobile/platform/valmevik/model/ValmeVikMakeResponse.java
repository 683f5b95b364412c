/*
 * Response model marked @Keep, along with its nested Data, so code shrinking keeps the class and
 * field names that Gson matches against the JSON keys data, businessId and taskId.
 */
package com.dordeno.mobile.platform.valmevik.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.dordeno.mobile.platform.httpcore.BaseResponse;

/**
 * The answer to a make request: the ids the result is polled with.
 */
@Keep
public class ValmeVikMakeResponse extends BaseResponse {
    @Keep
    public class Data {
        @SerializedName("businessId")
        public String businessId;
        @SerializedName("taskId")
        public String taskId;
    }

    @SerializedName("data")
    public Data data;
}
