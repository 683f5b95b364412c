package com.dordeno.dorritro.db.entity;

/**
 * One made template video in the template database (table TEMPLATE_ENTITY, see TemplateEntityDao):
 * its template, project, video and cover files, size, make time and make state (makeFlag).
 */
public class TemplateEntity {

    private Long id;
    private long templateLongId;
    private String templateId;
    private String templateTitle;
    private String templateIcon;
    private String projectUrl;
    private String subtype;
    private String tcid;
    private String thumbPath;
    private String videoPath;
    private String videoNoWaterMarkPath;
    private String videoType;
    private String categoryId;
    private long duration;
    private String musicId;
    private int width;
    private int height;
    private long makeTime;
    private int makeFlag;
    private String fileId;
    private String taskId;
    private String businessId;
    private String failMsg;
    private int failType;

    public TemplateEntity() {
    }

    public TemplateEntity(Long id, long templateLongId, String templateId, String templateTitle, String templateIcon, String projectUrl, String subtype, String tcid, String thumbPath, String videoPath, String videoNoWaterMarkPath, String videoType, String categoryId, long duration, String musicId, int width, int height, long makeTime, int makeFlag, String fileId, String taskId, String businessId, String failMsg, int failType) {
        this.id = id;
        this.templateLongId = templateLongId;
        this.templateId = templateId;
        this.templateTitle = templateTitle;
        this.templateIcon = templateIcon;
        this.projectUrl = projectUrl;
        this.subtype = subtype;
        this.tcid = tcid;
        this.thumbPath = thumbPath;
        this.videoPath = videoPath;
        this.videoNoWaterMarkPath = videoNoWaterMarkPath;
        this.videoType = videoType;
        this.categoryId = categoryId;
        this.duration = duration;
        this.musicId = musicId;
        this.width = width;
        this.height = height;
        this.makeTime = makeTime;
        this.makeFlag = makeFlag;
        this.fileId = fileId;
        this.taskId = taskId;
        this.businessId = businessId;
        this.failMsg = failMsg;
        this.failType = failType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getTemplateLongId() {
        return templateLongId;
    }

    public void setTemplateLongId(long templateLongId) {
        this.templateLongId = templateLongId;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getTemplateTitle() {
        return templateTitle;
    }

    public void setTemplateTitle(String templateTitle) {
        this.templateTitle = templateTitle;
    }

    public String getTemplateIcon() {
        return templateIcon;
    }

    public void setTemplateIcon(String templateIcon) {
        this.templateIcon = templateIcon;
    }

    public String getProjectUrl() {
        return projectUrl;
    }

    public void setProjectUrl(String projectUrl) {
        this.projectUrl = projectUrl;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public String getTcid() {
        return tcid;
    }

    public void setTcid(String tcid) {
        this.tcid = tcid;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoNoWaterMarkPath() {
        return videoNoWaterMarkPath;
    }

    public void setVideoNoWaterMarkPath(String videoNoWaterMarkPath) {
        this.videoNoWaterMarkPath = videoNoWaterMarkPath;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getMakeTime() {
        return makeTime;
    }

    public void setMakeTime(long makeTime) {
        this.makeTime = makeTime;
    }

    public int getMakeFlag() {
        return makeFlag;
    }

    public void setMakeFlag(int makeFlag) {
        this.makeFlag = makeFlag;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getFailMsg() {
        return failMsg;
    }

    public void setFailMsg(String failMsg) {
        this.failMsg = failMsg;
    }

    public int getFailType() {
        return failType;
    }

    public void setFailType(int failType) {
        this.failType = failType;
    }
}
