/*
 * Mutable holder with a nullable Long id and seven more fields, filled by the eight-argument
 * constructor or field by field through the setters; it holds no logic.
 */
package com.dordeno.wecycle.module.db.entity;

/**
 * Row of the USER_MUSIC table (UserMusicDao).
 */
public class UserMusic {

    /**
     * A boxed Long so that null can mean no id was assigned; the other numeric fields are
     * primitives that default to 0.
     */
    private Long id;
    private String name;
    private String author;
    /**
     * A primitive long kept apart from the author name string; nothing links the two, and 0 is
     * returned when it was never set.
     */
    private long authorId;
    /**
     * An int with no meaning given to its values here; interpreting it is left to the caller.
     */
    private int audioType;
    private String coverUrl;
    /**
     * localPath and remotePath are set independently, so either, both or neither may be null, and
     * callers must check the one they need before using it.
     */
    private String localPath;
    private String remotePath;

    public UserMusic(Long id, String name, String author, long authorId, int audioType, String coverUrl, String localPath, String remotePath) {
        this.id = id;
        this.name = name;
        this.author = author;
        this.authorId = authorId;
        this.audioType = audioType;
        this.coverUrl = coverUrl;
        this.localPath = localPath;
        this.remotePath = remotePath;
    }

    public UserMusic() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public long getAuthorId() {
        return authorId;
    }

    public void setAuthorId(long authorId) {
        this.authorId = authorId;
    }

    public int getAudioType() {
        return audioType;
    }

    public void setAudioType(int audioType) {
        this.audioType = audioType;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getRemotePath() {
        return remotePath;
    }

    public void setRemotePath(String remotePath) {
        this.remotePath = remotePath;
    }
}
