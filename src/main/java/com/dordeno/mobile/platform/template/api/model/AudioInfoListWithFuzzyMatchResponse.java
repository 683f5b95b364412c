/*
 * Response model listing matched tracks, each with ids, display text, file and cover URLs, lyrics
 * text, and size and state numbers.
 */
package com.dordeno.mobile.platform.template.api.model;

import com.dordeno.mobile.platform.httpcore.BaseResponse;

import java.util.List;

/**
 * Audio tracks whose name, author or album match a keyword.
 */
public class AudioInfoListWithFuzzyMatchResponse extends BaseResponse {

    public List<Data> data;

    public static class Data {
        /**
         * Each track has two ids, audioInfoId and auid, both kept as strings.
         */
        public String audioInfoId;
        public String auid;
        public String name;
        public String author;
        public String album;
        public String audioUrl;
        public String coverUrl;
        public int duration;
        public String lrc;
        public long size;
        public int state;
    }
}
