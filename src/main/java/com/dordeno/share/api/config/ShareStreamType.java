/*
 * Maps each share stream kind to a MIME wildcard; Gson writes and reads the constants as "0", "1"
 * and "2".
 */
package com.dordeno.share.api.config;

import com.google.gson.annotations.SerializedName;

public enum ShareStreamType {
    @SerializedName(value = "0")
    VIDEO("video/*"),
    @SerializedName(value = "1")
    IMAGE("image/*"),
    @SerializedName(value = "2")
    FILE("*/*");

    private String value;

    ShareStreamType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
