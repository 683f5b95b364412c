/*
 * Entity for one project row, with a primitive long id and a mix of int and string columns. The
 * full constructor assigns every column in declaration order, while the empty one leaves numbers
 * at 0 and strings null. Flags such as isDeleted and isModified are ints rather than booleans, and
 * times are strings, so nothing here validates or converts them.
 */
package com.dordeno.wecycle.module.db.entity;

/**
 * Row of the PROJECT table (see its DAO).
 */
public class Project {

    /**
     * A primitive long, unlike the Long ids of the other entities, so an unset Project id reads 0
     * rather than null.
     */
    private long id;
    private String title;
    private String url;
    private String exportUrl;
    private int clipCount;
    private int duration;
    private String thumbnail;
    private String version;
    /**
     * Times are strings whose format nothing here checks; comparing them with compareTo orders
     * text, not instants.
     */
    private String createTime;
    private String modifyTime;
    /**
     * Stored as an int flag; any value is accepted, not just 0 and 1.
     */
    private int isDeleted;
    /**
     * The field and its accessors spell it Witth; renaming it means changing getStreamWitth and
     * setStreamWitth together with any mapping that reads them by name.
     */
    private int streamWitth;
    private int streamHeight;
    private int editCode;
    private String videoDesc;
    private String extras;
    private int isModified;
    /**
     * musicInfo and musicPath are separate strings; setting one never updates the other.
     */
    private String musicInfo;
    private int coverTime;
    private String musicPath;
    /**
     * templates, cameraTemplates, functions and cameraFunctions are four separate strings; nothing
     * here ties the edit and camera variants together.
     */
    private String templates;
    private String cameraTemplates;
    private String functions;
    private String cameraFunctions;

    public Project() {
    }

    /**
     * The twenty-four parameters follow field order exactly. Several neighbours share a type, such
     * as url and exportUrl or templates and cameraTemplates, so swapped arguments still compile.
     */
    public Project(long id, String title, String url, String exportUrl, int clipCount, int duration, String thumbnail, String version, String createTime, String modifyTime, int isDeleted, int streamWitth, int streamHeight, int editCode, String videoDesc, String extras, int isModified, String musicInfo, int coverTime, String musicPath, String templates, String cameraTemplates, String functions, String cameraFunctions) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.exportUrl = exportUrl;
        // clipCount is stored as passed, not derived from any clip rows.
        this.clipCount = clipCount;
        this.duration = duration;
        this.thumbnail = thumbnail;
        this.version = version;
        this.createTime = createTime;
        this.modifyTime = modifyTime;
        this.isDeleted = isDeleted;
        this.streamWitth = streamWitth;
        this.streamHeight = streamHeight;
        this.editCode = editCode;
        this.videoDesc = videoDesc;
        this.extras = extras;
        this.isModified = isModified;
        this.musicInfo = musicInfo;
        this.coverTime = coverTime;
        this.musicPath = musicPath;
        this.templates = templates;
        this.cameraTemplates = cameraTemplates;
        this.functions = functions;
        this.cameraFunctions = cameraFunctions;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getExportUrl() {
        return exportUrl;
    }

    public void setExportUrl(String exportUrl) {
        this.exportUrl = exportUrl;
    }

    public int getClipCount() {
        return clipCount;
    }

    /**
     * Setters store values without checks, so a negative clipCount or duration is kept as given.
     */
    public void setClipCount(int clipCount) {
        this.clipCount = clipCount;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    /**
     * Changing this flag does not remove anything; only the stored number changes.
     */
    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public int getStreamWitth() {
        return streamWitth;
    }

    public void setStreamWitth(int streamWitth) {
        this.streamWitth = streamWitth;
    }

    public int getStreamHeight() {
        return streamHeight;
    }

    public void setStreamHeight(int streamHeight) {
        this.streamHeight = streamHeight;
    }

    public int getEditCode() {
        return editCode;
    }

    public void setEditCode(int editCode) {
        this.editCode = editCode;
    }

    public String getVideoDesc() {
        return videoDesc;
    }

    public void setVideoDesc(String videoDesc) {
        this.videoDesc = videoDesc;
    }

    public String getExtras() {
        return extras;
    }

    /**
     * extras is free text; nothing here parses it.
     */
    public void setExtras(String extras) {
        this.extras = extras;
    }

    public int getIsModified() {
        return isModified;
    }

    /**
     * isModified, like isDeleted, is an int flag kept as given.
     */
    public void setIsModified(int isModified) {
        this.isModified = isModified;
    }

    public String getMusicInfo() {
        return musicInfo;
    }

    public void setMusicInfo(String musicInfo) {
        this.musicInfo = musicInfo;
    }

    public int getCoverTime() {
        return coverTime;
    }

    /**
     * coverTime is an int with no unit stated here; duration is also an int.
     */
    public void setCoverTime(int coverTime) {
        this.coverTime = coverTime;
    }

    public String getMusicPath() {
        return musicPath;
    }

    public void setMusicPath(String musicPath) {
        this.musicPath = musicPath;
    }

    public String getTemplates() {
        return templates;
    }

    public void setTemplates(String templates) {
        this.templates = templates;
    }

    public String getCameraTemplates() {
        return cameraTemplates;
    }

    public void setCameraTemplates(String cameraTemplates) {
        this.cameraTemplates = cameraTemplates;
    }

    public String getFunctions() {
        return functions;
    }

    public void setFunctions(String functions) {
        this.functions = functions;
    }

    public String getCameraFunctions() {
        return cameraFunctions;
    }

    public void setCameraFunctions(String cameraFunctions) {
        this.cameraFunctions = cameraFunctions;
    }
}
