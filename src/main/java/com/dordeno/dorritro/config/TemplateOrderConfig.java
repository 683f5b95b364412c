package com.dordeno.dorritro.config;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Remote setting for hot templates: per group code, how many hot templates to fetch (topN) and at
 * which list places to put them; n1 and n2 are passed on with every template page request.
 */
public class TemplateOrderConfig implements Serializable {

    @SerializedName("switch")
    private String openSwitch = "close";
    @SerializedName("n1")
    private int n1;
    @SerializedName("n2")
    private int n2;
    @SerializedName("newUserPlanC")
    private boolean openNewUserPlanC;
    @SerializedName("hotTemplates")
    private Map<String, PlaceConfig> hotTemplates = new HashMap<>();

    public static TemplateOrderConfig testValue() {
        TemplateOrderConfig config = new TemplateOrderConfig();
        config.openSwitch = "open";
        PlaceConfig placeConfig = new PlaceConfig();
        placeConfig.topN = 3;
        placeConfig.places = new ArrayList<>(Arrays.asList(2, 5));
        config.hotTemplates.put("202003041457216518", placeConfig);
        return config;
    }

    public boolean isOpen() {
        return "open".equalsIgnoreCase(openSwitch);
    }

    public int getN1() {
        return n1;
    }

    public int getN2() {
        return n2;
    }

    public boolean isOpenNewUserPlanC() {
        return openNewUserPlanC;
    }

    public Map<String, PlaceConfig> getHotTemplates() {
        return hotTemplates == null ? new HashMap<String, PlaceConfig>() : hotTemplates;
    }

    /** For one group: how many hot templates, and the list places they go to. */
    public static class PlaceConfig implements Serializable {
        @SerializedName("topN")
        private int topN;
        @SerializedName("places")
        private List<Integer> places = new ArrayList<>();

        public static PlaceConfig defaultValue() {
            return new PlaceConfig();
        }

        public int getTopN() {
            return topN;
        }

        public List<Integer> getPlaces() {
            return places;
        }
    }
}
