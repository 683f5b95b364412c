/*
 * Immutable value: every field is final and set once in the constructor, and getters only return
 * them. Nothing is validated, so nulls or zeros pass through unchanged.
 */
package com.lorlavia.mobile.tools.service.editor;

/**
 * Result of a finished export: the video file, its cover and project, the publish text, size
 * and length (duration in ms, videoSize in KB), and how long the export took (s).
 */
public class ExportResultBean {

    private final String exportUrl;
    private final String strCoverURL;
    private final String prjUrl;
    private final String videoName;
    private final String desc;
    private final String hashTag;
    /**
     * Milliseconds; a 15 second clip is 15000.
     */
    private final long duration;
    private final int width;
    private final int height;
    private final int editType;
    /**
     * Seconds the export took, not the video's length; a 15 second clip exported in 4 seconds
     * stores 4 here.
     */
    private final int exportTime;
    /**
     * Kilobytes as an int; a 2 MB file stores about 2048.
     */
    private final int videoSize;

    /**
     * Argument order differs from field order: prjUrl comes before strCoverURL, so swapping them
     * compiles but mixes up the project and cover paths.
     */
    public ExportResultBean(String exportUrl, String prjUrl, String strCoverURL, String videoName,
                            String desc, String hashTag, long duration, int width, int height,
                            int editType, int exportTime, int videoSize) {
        this.exportUrl = exportUrl;
        this.strCoverURL = strCoverURL;
        this.prjUrl = prjUrl;
        this.videoName = videoName;
        this.desc = desc;
        this.hashTag = hashTag;
        this.duration = duration;
        this.width = width;
        this.height = height;
        this.editType = editType;
        this.exportTime = exportTime;
        this.videoSize = videoSize;
    }

    public String getExportUrl() {
        return exportUrl;
    }

    public String getStrCoverURL() {
        return strCoverURL;
    }

    public String getPrjUrl() {
        return prjUrl;
    }

    public String getHashTag() {
        return hashTag;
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

    public int getExportTime() {
        return exportTime;
    }

    public int getVideoSize() {
        return videoSize;
    }
}
