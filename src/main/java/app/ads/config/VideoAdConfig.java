/*
 * Holds one integer ad layout type, read from adLayoutType, defaulting to 0.
 */
package app.ads.config;

import com.google.gson.annotations.SerializedName;

public class VideoAdConfig {

    @SerializedName("adLayoutType")
    private int adLayoutType = 0;

    public int getAdLayoutType() {
        return adLayoutType;
    }

}
