/*
 * Models the tag catalog as a list of VideoTagGroup, each pairing one TagBean with its child
 * TagBeans. Every nested class is Serializable, so the whole tree can travel as one Serializable
 * object.
 */
package com.selterel.garvotia.module.service.multivideo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The video tag catalog: groups of first-level tags, each with its second-level tags.
 */
public class VideoTagResponse implements Serializable {

    /**
     * Starts as an empty list, but setRecords stores whatever it is given, null included.
     */
    private List<VideoTagGroup> records = new ArrayList<>();

    public void setRecords(List<VideoTagGroup> records) {
        this.records = records;
    }

    @Override
    public String toString() {
        return "VideoTagResponse{records=" + records + "}";
    }

    /** One tag: its id, name and optional image. */
    public static class TagBean implements Serializable {
        private int tagId;
        private String name;
        private String showImg;

        /**
         * Every call gives a new TagBean with id 0 and a null name and image, so placeholders are
         * never shared.
         */
        public static TagBean emptyInstance() {
            return new TagBean();
        }

        public void setTagId(int tagId) {
            this.tagId = tagId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getShowImg() {
            return showImg;
        }

        @Override
        public String toString() {
            // showImg is left out of the text.
            return "TagBean{tagId=" + tagId + ", name='" + name + "'}";
        }
    }

    /** A first-level tag and its child tags. */
    public static class VideoTagGroup implements Serializable {
        /**
         * Null until setTag is called.
         */
        private TagBean tag;
        /**
         * Created empty so addChild works without any earlier set-up.
         */
        private List<TagBean> children = new ArrayList<>();

        public void setTag(TagBean tag) {
            this.tag = tag;
        }

        public void addChild(TagBean child) {
            children.add(child);
        }

        @Override
        public String toString() {
            return "VideoTagGroup{tag=" + tag + ", children=" + children + "}";
        }
    }
}
