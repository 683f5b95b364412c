/*
 * Holds a song search answer as a list of song records with ids, names, urls, lyric text, size and
 * integer flags. The records are mostly plain getter and setter pairs; nickname, newflag,
 * hasCollect and audioType have getters only, and nothing in the class sets them.
 */
package com.dordeno.dorritro.lyric;

import java.io.Serializable;
import java.util.List;

/**
 * Search answer: songs whose name, author or album match a keyword.
 */
public class LyricAudioEntity implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }
    public void setData(List<DataBean> data) { this.data = data; }

    /**
     * Song record of the search. Its url fields are audioUrl and coverUrl, which differ in case
     * from the audiourl and coverurl of LyricInfoEntity's song bean.
     */
    public static class DataBean implements Serializable {
        /**
         * A numeric id, held apart from the string auid.
         */
        private int id;
        private String auid;
        private String name;
        private String auther;
        private String album;
        private String audioUrl;
        private String avatarurl;
        private String coverUrl;
        /**
         * Duration is kept as text, whichever setter fills it.
         */
        private String duration;
        private String lrc;
        private String nickname;
        /**
         * Size is a long; LyricInfoEntity's song bean has no size field.
         */
        private long size;
        private int state;
        private int newflag;
        private int hasCollect;
        private int audioType;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public String getAuid() { return auid; }
        public void setAuid(String auid) { this.auid = auid; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getAuther() { return auther; }
        public void setAuther(String auther) { this.auther = auther; }
        public String getAlbum() { return album; }
        public void setAlbum(String album) { this.album = album; }
        public String getAudioUrl() { return audioUrl; }
        public void setAudioUrl(String audioUrl) { this.audioUrl = audioUrl; }
        public String getAvatarurl() { return avatarurl; }
        public void setAvatarurl(String avatarurl) { this.avatarurl = avatarurl; }
        public String getCoverUrl() { return coverUrl; }
        public void setCoverUrl(String coverUrl) { this.coverUrl = coverUrl; }
        public String getDuration() { return duration; }
        public void setDuration(String duration) { this.duration = duration; }
        /**
         * Stores the number as decimal text, so 215 becomes "215".
         */
        public void setDuration(int duration) { this.duration = String.valueOf(duration); }
        public String getLrc() { return lrc; }
        public void setLrc(String lrc) { this.lrc = lrc; }
        public String getNickname() { return nickname; }
        public long getSize() { return size; }
        public void setSize(long size) { this.size = size; }
        public int getState() { return state; }
        public void setState(int state) { this.state = state; }
        public int getNewflag() { return newflag; }
        public int getHasCollect() { return hasCollect; }
        public int getAudioType() { return audioType; }
    }
}
