/*
 * Read-only record of a status video file: its id, name, path, thumbnail path, size, length and
 * last-modified time, exposed through getters only.
 */
package com.selterel.garvotia.module.service.whatsapp.entity;

/**
 * A WhatsApp status video found on the device.
 */
public class WhatsAppStatus {
    private int id;
    private String fileName;
    private String path;
    /**
     * duration and lastModify are longs, while width and height are ints.
     */
    private long duration;
    private int width;
    private int height;
    private long lastModify;
    private String thumbnailPath;

    public int getId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getLastModify() {
        return lastModify;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }
}
