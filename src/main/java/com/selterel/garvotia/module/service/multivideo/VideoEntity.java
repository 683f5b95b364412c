/*
 * Collects a video's file, share and thumbnail addresses, size, length and creation time through
 * setters only; nothing in the class reads the values back.
 */
package com.selterel.garvotia.module.service.multivideo;

/**
 * A video for the status player: its file and share addresses, thumbnail, size, length (ms)
 * and creation time.
 */
public class VideoEntity {

    private String fileUrl;
    private String fileShareUrl;
    private String thumbUrl;
    /**
     * An int of milliseconds holds at most 2147483647, about 24.8 days.
     */
    private int duration;
    private int width;
    private int height;
    /**
     * Unlike the int fields, the creation time is a long.
     */
    private long createTime;

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setFileShareUrl(String fileShareUrl) {
        this.fileShareUrl = fileShareUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
