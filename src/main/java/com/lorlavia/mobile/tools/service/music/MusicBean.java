/*
 * Plain mutable settings for one piece of music: audio and lyric file paths and a lyric template
 * id. It also holds start and length in two pairs, startPos/destLen and srcStartPos/srcDestLen,
 * plus a mix value and an auto-confirm flag.
 */
package com.lorlavia.mobile.tools.service.music;

public class MusicBean {
    private String filePath;
    private String lrcFilePath;
    private long lrcTemplateId;
    /**
     * Positions and lengths are plain ints with no checks here, so the setters store negative
     * values as given.
     */
    private int startPos;
    private int destLen;
    private int srcStartPos;
    private int srcDestLen;
    private boolean isReadBean;
    /**
     * Starts at 50, and nothing here clamps it, so setMixPresent stores any int.
     */
    private int mixPresent = 50;
    /**
     * The field is public and also has accessors, so writing it directly and calling
     * setAutoConfirm change the same value.
     */
    public boolean isAutoConfirm = false;

    public int getDestLen() {
        return destLen;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getLrcFilePath() {
        return lrcFilePath;
    }

    public long getLrcTemplateId() {
        return lrcTemplateId;
    }

    public int getMixPresent() {
        return mixPresent;
    }

    public int getSrcDestLen() {
        return srcDestLen;
    }

    public int getSrcStartPos() {
        return srcStartPos;
    }

    public int getStartPos() {
        return startPos;
    }

    public boolean isAutoConfirm() {
        return isAutoConfirm;
    }

    public boolean isReadBean() {
        return isReadBean;
    }

    public void setAutoConfirm(boolean autoConfirm) {
        this.isAutoConfirm = autoConfirm;
    }

    public void setDestLen(int destLen) {
        this.destLen = destLen;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setLrcFilePath(String lrcFilePath) {
        this.lrcFilePath = lrcFilePath;
    }

    public void setLrcTemplateId(long lrcTemplateId) {
        this.lrcTemplateId = lrcTemplateId;
    }

    public void setMixPresent(int mixPresent) {
        this.mixPresent = mixPresent;
    }

    public void setSrcDestLen(int srcDestLen) {
        this.srcDestLen = srcDestLen;
    }

    public void setSrcStartPos(int srcStartPos) {
        this.srcStartPos = srcStartPos;
    }

    public void setStartPos(int startPos) {
        this.startPos = startPos;
    }
}
