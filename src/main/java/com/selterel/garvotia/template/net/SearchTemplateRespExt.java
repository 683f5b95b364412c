/*
 * Holds the search reply in public fields filled from JSON; the list comes from the "data" key
 * through SerializedName.
 */
package com.selterel.garvotia.template.net;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The server's search reply: the templates found for a keyword.
 */
public class SearchTemplateRespExt implements Serializable {

    /**
     * The JSON key is "data" while the field is dataList, so renaming the field keeps the mapping
     * but changing the annotation breaks it.
     */
    @SerializedName("data")
    public List<Data> dataList;

    /** One found template. */
    public static class Data implements Serializable {
        public String templateCode;
        public String titleFromTemplate;
        public String iconFromTemplate;
        public String tcid;
        public String subTcid;
        public String author;
        public String downUrl;
        public String duration;
        public String eventFromTemplateInfo;
        public String templateExtend;
        /**
         * A primitive, so a scene code that is missing reads as 0.
         */
        public int sceneCode;
    }
}
