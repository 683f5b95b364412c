/*
 * Mutable holder with a nullable Long id and seven more fields, set either all at once by the
 * eight-argument constructor or through the setters; there is no logic or validation.
 */
package com.dordeno.wecycle.module.db.entity;

/**
 * Row of the TOP_MUSIC table (see its DAO).
 */
public class TopMusic {

    /**
     * A boxed Long, so null can mark a record whose id was never set, while duration and date are
     * primitives that read as 0 when unset.
     */
    private Long id;
    private String path;
    private String title;
    /**
     * Neither duration nor date carries a unit in this class; callers must agree on units
     * themselves, and 0 cannot be told apart from a missing value.
     */
    private long duration;
    private long date;
    private String artist;
    /**
     * A path string stored as given and never checked, so it may be null or point at a file that
     * does not exist.
     */
    private String lrcPath;
    private String coverUrl;

    public TopMusic() {
    }

    public TopMusic(Long id, String path, String title, long duration, long date, String artist, String lrcPath, String coverUrl) {
        this.id = id;
        this.path = path;
        this.title = title;
        this.duration = duration;
        this.date = date;
        this.artist = artist;
        this.lrcPath = lrcPath;
        this.coverUrl = coverUrl;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getLrcPath() {
        return lrcPath;
    }

    public void setLrcPath(String lrcPath) {
        this.lrcPath = lrcPath;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
}
