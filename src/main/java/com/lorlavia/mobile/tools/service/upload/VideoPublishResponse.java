/*
 * Read-only view of the publish answer. The four strings have getters but no setters or
 * constructor here, so a plain new instance returns null from every getter.
 */
package com.lorlavia.mobile.tools.service.upload;

/**
 * The server's answer to publishing a video: its id and addresses.
 */
public class VideoPublishResponse {

    private String id;
    private String url;
    private String fileUrl;
    private String thumbUrl;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }
}
