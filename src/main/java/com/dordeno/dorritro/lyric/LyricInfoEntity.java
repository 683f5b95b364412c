/*
 * Holds one page of songs plus a tag object of type T, which setObject attaches and getObject
 * hands back. Songs can sit in two lists: the top-level audiolist, which has a getter only, and
 * data's audiolist. Both use the AudiolistBean song record, which also works out the file name a
 * song is saved under from its id and url.
 */
package com.dordeno.dorritro.lyric;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer for a page of songs (with lyrics) of one tab or class; object tags the page with
 * the class it belongs to.
 */
public class LyricInfoEntity<T> implements Serializable {
    private T object;
    private DataBean data;
    /**
     * Held apart from data's list; nothing here copies one into the other.
     */
    private List<AudiolistBean> audiolist;

    public T getObject() { return object; }
    public void setObject(T object) { this.object = object; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }
    public List<AudiolistBean> getAudiolist() { return audiolist; }

    public static class DataBean implements Serializable {
        private List<AudiolistBean> audiolist;

        /**
         * The accessors carry an X suffix, but they read and write the same audiolist field.
         */
        public List<AudiolistBean> getAudiolistX() { return audiolist; }
        public void setAudiolistX(List<AudiolistBean> audiolist) { this.audiolist = audiolist; }
    }

    /** One song of the server's list. */
    public static class AudiolistBean implements Serializable {
        private String audioid;
        private String name;
        private String auther;
        private String album;
        private String audiourl;
        private String auid;
        private String avatarurl;
        private String coverurl;
        private String duration;
        private String lrc;
        private String nickname;
        private int newflag;
        private int hasCollect;
        private int audioType;
        /**
         * Has a getter only; nothing in the class sets it.
         */
        private String liyrcName;

        public String getAudioid() { return audioid; }
        public void setAudioid(String audioid) { this.audioid = audioid; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getAuther() { return auther; }
        public void setAuther(String auther) { this.auther = auther; }
        public String getAlbum() { return album; }
        public void setAlbum(String album) { this.album = album; }
        public String getAudiourl() { return audiourl; }
        public void setAudiourl(String audiourl) { this.audiourl = audiourl; }
        public String getAuid() { return auid; }
        public void setAuid(String auid) { this.auid = auid; }
        public String getAvatarurl() { return avatarurl; }
        public void setAvatarurl(String avatarurl) { this.avatarurl = avatarurl; }
        public String getCoverurl() { return coverurl; }
        public void setCoverurl(String coverurl) { this.coverurl = coverurl; }
        public String getDuration() { return duration; }
        public void setDuration(String duration) { this.duration = duration; }
        public String getLrc() { return lrc; }
        public void setLrc(String lrc) { this.lrc = lrc; }
        public String getNickname() { return nickname; }
        public void setNickname(String nickname) { this.nickname = nickname; }
        public int getNewflag() { return newflag; }
        public void setNewflag(int newflag) { this.newflag = newflag; }
        public int getHasCollect() { return hasCollect; }
        public void setHasCollect(int hasCollect) { this.hasCollect = hasCollect; }
        public int getAudioType() { return audioType; }
        public void setAudioType(int audioType) { this.audioType = audioType; }

        /** File name the song is saved under: its id and the extension of its url. */
        public String getDownloadName() {
            // Fallback used when the url is null or has no short extension in its last path
            // segment.
            String ext = ".mp3";
            if (audiourl != null) {
                int dot = audiourl.lastIndexOf('.');
                int slash = audiourl.lastIndexOf('/');
                // The dot must come after the last slash, and the extension with its dot may be at
                // most 5 characters. So ".../song.m4a" gives ".m4a", while ".../a.b/track" and
                // ".../x.mp3?t=12" fall back to ".mp3".
                if (dot > slash && audiourl.length() - dot <= 5) {
                    ext = audiourl.substring(dot);
                }
            }
            // A null audioid gives the text "null" followed by the extension.
            return audioid + ext;
        }

        /** File name the song's lyric is saved under. */
        public String getLiyrcName() { return liyrcName; }
    }
}
