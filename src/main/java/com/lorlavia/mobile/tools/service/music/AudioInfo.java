/*
 * Serializable record of one audio track: id, URLs, name, author, type, lyric text and a collect
 * flag, plus auid and nickname. Only auid, hasCollect and nickname have setters, so the other
 * fields are read-only through this class.
 */
package com.lorlavia.mobile.tools.service.music;

import java.io.Serializable;

public class AudioInfo implements Serializable {
    private long audioId;
    private String audioUrl;
    private String coverUrl;
    private String name;
    private long authorId;
    private String author;
    private int audioType;
    private String lrc;
    private int hasCollect;
    private String auid;
    private String nickname;

    public long getAudioId() {
        return audioId;
    }

    public int getAudioType() {
        return audioType;
    }

    /**
     * Maps the numeric type to a label: audioType 1 gives "user_music", and any other value, such
     * as 0 or 2, gives "online_music".
     */
    public String getAudioTypeBehavior() {
        return audioType == 1 ? "user_music" : "online_music";
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getAuid() {
        return auid;
    }

    public String getAuthor() {
        return author;
    }

    public long getAuthorId() {
        return authorId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getHasCollect() {
        return hasCollect;
    }

    public String getLrc() {
        return lrc;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickname;
    }

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public void setHasCollect(int hasCollect) {
        this.hasCollect = hasCollect;
    }

    public void setNickName(String nickName) {
        this.nickname = nickName;
    }

    @Override // java.lang.Object
    public String toString() {
        return "AudioInfo{audioId=" + this.audioId + ", audioUrl='" + this.audioUrl + "', coverUrl='" + this.coverUrl + "', name='" + this.name + "', authorId=" + this.authorId + ", author='" + this.author + "', audioType=" + this.audioType + ", lrc='" + this.lrc + "', hasCollect=" + this.hasCollect + ", auid='" + this.auid + "', nickname='" + this.nickname + "'}";
    }
}
