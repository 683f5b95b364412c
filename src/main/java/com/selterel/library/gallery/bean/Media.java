/*
 * Holds one gallery item's metadata: its media type, its modification time, its duration, its
 * pixel size, a thumbnail path and face and bad-file flags, on top of the id, name and path kept
 * in BaseFile. The modification time is also stored split into year, month and a seconds count
 * within the month, because compareTo orders items by those three fields, newest first. Those
 * parts are filled by setModifiedTime (used by the eight-argument constructor), copied by the copy
 * constructor, or partly given by the seven-argument constructor. Equality and hashing use the id
 * alone.
 */
package com.selterel.library.gallery.bean;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import app.log.Logger;

import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;

public class Media extends BaseFile implements Comparable<Media> {
    /**
     * Compared against MediaStore type codes: isImage treats 1 as an image.
     */
    public int mediaType;
    public long modified;
    public int modifiedYear;
    public int modifiedMonth;
    /**
     * Day of month times 86400 plus the seconds into that day; it is the last tie-breaker in
     * compareTo.
     */
    public long modifiedOther;
    public long duration;
    public int width;
    public int height;
    public String thumbnailPath;
    /**
     * Starts true; only setHaveFace changes it.
     */
    private boolean isHaveFace = true;
    private boolean isBadFile;

    /**
     * Parses the string as a Uri, reads the duration metadata the retriever reports in
     * milliseconds, and converts it with Long.parseLong.
     */
    public static long getMediaDuration(Context context, String file) throws IOException {
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        retr.setDataSource(context, Uri.parse(file));
        String time = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        long timeInMillisec = Long.parseLong(time);
        retr.release();
        return timeInMillisec;
    }

    /**
     * Sets year and month directly but leaves modifiedOther at 0, so items built here tie within a
     * month in compareTo.
     */
    public Media(int id, String name, String path, int mediaType, long modified, int modifiedYear, int modifiedMonth) {
        super(id, name, path);
        this.mediaType = mediaType;
        this.modified = modified;
        this.modifiedYear = modifiedYear;
        this.modifiedMonth = modifiedMonth;
    }

    public Media(int id, String name, String path, int mediaType) {
        super(id, name, path);
        this.mediaType = mediaType;
    }

    /**
     * Copies type and all time fields but not duration, size, thumbnail or flags, which keep their
     * defaults.
     */
    public Media(Media copy, String newPath) {
        super(copy.getId(), copy.getName(), newPath);
        this.mediaType = copy.mediaType;
        this.modified = copy.modified;
        this.modifiedYear = copy.modifiedYear;
        this.modifiedMonth = copy.modifiedMonth;
        this.modifiedOther = copy.modifiedOther;
    }

    /**
     * Routes the timestamp through setModifiedTime so that the year, month and modifiedOther used
     * for sorting are derived from it.
     */
    public Media(int id, String name, String path, long duration, int mediaType, int width, int height, long modified) {
        super(id, name, path);
        this.mediaType = mediaType;
        this.width = width;
        this.height = height;
        this.duration = duration;
        this.setModifiedTime(modified);
    }

    public long getDuration() {
        return duration;
    }

    public int getHeight() {
        return height;
    }

    public int getMediaType() {
        return mediaType;
    }

    /** MediaStore type 1 is an image. */
    public boolean isImage() {
        return mediaType == 1;
    }

    @Override
    public String getPath() {
        return path;
    }

    public long getModify() {
        return modified;
    }

    @Override
    public int getId() {
        return id;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public String getName() {
        return name;
    }

    public int getWidth() {
        return width;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public Media setHeight(int height) {
        this.height = height;
        return this;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * Formats the millisecond timestamp in the default time zone and splits it on dashes. For
     * example, day 5 at 14:30:10 gives modifiedOther = 5*86400 + 14*3600 + 30*60 + 10 = 484210. If
     * parsing throws, the error is only logged and the derived fields keep their previous values.
     */
    public void setModifiedTime(long modified) {
        this.modified = modified;
        try{
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
            String date= formatter.format(new Date(this.modified));
            String[] d = date.split("-");
            this.modifiedYear = Integer.parseInt(d[0]);
            this.modifiedMonth = Integer.parseInt(d[1]);
            this.modifiedOther = Integer.parseInt(d[2]) * 24 * 60 * 60 + Integer.parseInt(d[3])* 60 * 60 + Integer.parseInt(d[4]) * 60 + Integer.parseInt(d[5]);
        }catch (Exception err) {
            Logger.log("Media", "modified: 转化异常");
        }
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setPath(String path) {
        this.path = path;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public Media setWidth(int width) {
        this.width = width;
        return this;
    }

    @Override
    public String toString() {
        return "Media{" +
                "mediaType=" + mediaType +
                ", duration=" + duration +
                ", width=" + width +
                ", height=" + height +
                ", thumbnailPath='" + thumbnailPath + '\'' +
                ", id=" + id +
                ", name='" + name + '\'' +
                ", path='" + path + '\'' +
                '}';
    }

    @Override
    public int compareTo(Media o) {
        if (o == null) {
            return 1;
        }
        if (this.modifiedYear < o.modifiedYear) {
            return 1;
        }
        if (this.modifiedYear > o.modifiedYear) {
            return -1;
        }

        if (this.modifiedMonth < o.modifiedMonth) {
            return 1;
        }
        if (this.modifiedMonth > o.modifiedMonth) {
            return -1;
        }

        if (this.modifiedOther < o.modifiedOther) {
            return 1;
        }
        if (this.modifiedOther > o.modifiedOther) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Media)) {
            return false;
        }
        final Media that = (Media) o;
        // Matches hashCode: two items with the same id are equal even if their paths differ.
        return this.getId() == that.getId();
    }

    @Override
    public int hashCode()
    {
        return this.getId();
    }


    public boolean isBadFile() {
        return isBadFile;
    }

    public void setBadFile(boolean badFile) {
        isBadFile = badFile;
    }

    public boolean isHaveFace() {
        return isHaveFace;
    }

    public void setHaveFace(boolean haveFace) {
        isHaveFace = haveFace;
    }
}
