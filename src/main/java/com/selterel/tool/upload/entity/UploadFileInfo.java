/*
 * Gathers one file's upload fields through setters and writes them out as a JSON object whose keys
 * match the field names.
 */
package com.selterel.tool.upload.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One file of a video upload request: its type (3 video, 4 thumb), name, format, MD5, size and
 * the video's width and height.
 */
public class UploadFileInfo {

    private int type;
    private String name;
    private String format;
    private String md5;
    private long size;
    private int width;
    private int height;

    /**
     * Returns an instance whose fields are all zero or null until the setters fill them.
     */
    public static UploadFileInfo newInstance() {
        return new UploadFileInfo();
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * org.json removes a key whose value is null, so a name, format or md5 left unset is absent
     * from the output rather than written as null.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type).put("name", name).put("format", format).put("md5", md5)
                    .put("size", size).put("width", width).put("height", height);
        } catch (JSONException e) {
            // The checked JSONException is rethrown unchecked, so callers of toJson have no
            // exception to handle.
            throw new IllegalStateException(e);
        }
        return json;
    }
}
