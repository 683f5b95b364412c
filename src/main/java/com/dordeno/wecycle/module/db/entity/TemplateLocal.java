/*
 * Plain mutable holder with no logic: the six-argument constructor fills every field at once,
 * while the no-argument one leaves them at Java defaults (0, null, false) for filling through the
 * setters one by one.
 */
package com.dordeno.wecycle.module.db.entity;

/**
 * Row of the TEMPLATE_LOCAL table (TemplateLocalDao).
 */
public class TemplateLocal {

    /**
     * ttidLong and ttid are separate fields, and nothing here derives one from the other, so a
     * caller that changes one must update the other itself to keep them in step.
     */
    private long ttidLong;
    private String ttid;
    private String filePath;
    private String dirPath;
    private String extraInfo;
    /**
     * Read through getHasThumbnailInXyt rather than an is-prefixed getter, so bean tools that
     * expect isX for booleans will not find it by that name.
     */
    private boolean hasThumbnailInXyt;

    public TemplateLocal(long ttidLong, String ttid, String filePath, String dirPath, String extraInfo, boolean hasThumbnailInXyt) {
        this.ttidLong = ttidLong;
        this.ttid = ttid;
        this.filePath = filePath;
        this.dirPath = dirPath;
        this.extraInfo = extraInfo;
        this.hasThumbnailInXyt = hasThumbnailInXyt;
    }

    public TemplateLocal() {
    }

    public long getTtidLong() {
        return ttidLong;
    }

    public void setTtidLong(long ttidLong) {
        this.ttidLong = ttidLong;
    }

    public String getTtid() {
        return ttid;
    }

    public void setTtid(String ttid) {
        this.ttid = ttid;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getDirPath() {
        return dirPath;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public boolean getHasThumbnailInXyt() {
        return hasThumbnailInXyt;
    }

    public void setHasThumbnailInXyt(boolean hasThumbnailInXyt) {
        this.hasThumbnailInXyt = hasThumbnailInXyt;
    }
}
