/*
 * Gson-mapped holder for a list of ModelConfig read from the JSON key "640002", or from "640001",
 * "640003" or "660" when one of those appears instead.
 */
package com.dordeno.dorritro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AppModelConfig implements Serializable {
    @SerializedName(alternate = {"640001", "640003", "660"}, value = "640002")
    private List<ModelConfig> toolsConfig;

    public List<ModelConfig> getToolsConfig() {
        return toolsConfig;
    }
}
