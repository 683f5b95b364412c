/*
 * Wraps the recommended tag list and reuses VideoTagResponse.TagBean for each entry.
 */
package com.selterel.garvotia.module.service.multivideo;

import java.io.Serializable;
import java.util.List;

/**
 * The recommended (trending) tags for search and upload.
 */
public class VideoTagRecommendEntity implements Serializable {

    private List<VideoTagResponse.TagBean> tags;

    /**
     * Nothing here assigns tags, so the result is null unless it was filled from outside.
     */
    public List<VideoTagResponse.TagBean> getTags() {
        return tags;
    }

    @Override
    public String toString() {
        return "VideoTagRecommendEntity{tags=" + tags + "}";
    }
}
