/*
 * Holds one generated template video plus its cloud export state, and carries it between Android
 * components as a Parcelable. Fields are filled through setters after the no-arg constructor, or
 * restored from a Parcel. makeFlag holds one of the CLOUD_EXPORT_MAKE_FLAG_* codes, and the static
 * helpers group those codes into failed and playable states. The isCloud-style checks compare
 * subType with a TemplateListType subtcid rendered as a string.
 */
package com.dordeno.dorritro.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lorlavia.mobile.tools.service.template.TemplateListType;

/**
 * 模板合集视频的模型
 */
public class TemplateAlbumVideoModel implements Parcelable {
    /**
     * Export state codes 0 to 5 for makeFlag. EXPORTING (1) and DOWNLOADING (3) count as neither
     * failed nor playable in the static helpers.
     */
    public static final int CLOUD_EXPORT_MAKE_FLAG_SUCCESS          = 0 ; //导出成功
    public static final int CLOUD_EXPORT_MAKE_FLAG_EXPORTING        = 1 ; //导出中
    public static final int CLOUD_EXPORT_MAKE_FLAG_FAIL             = 2 ; //导出失败
    public static final int CLOUD_EXPORT_MAKE_FLAG_DOWNLOADING      = 3 ; //下载中
    public static final int CLOUD_EXPORT_MAKE_FLAG_DOWNLOAD_FAIL    = 4 ; //下载失败
    public static final int CLOUD_EXPORT_MAKE_FLAG_SUCCESS_CLICK    = 5 ; //点击下载导出成功
    private long id;
    private int type;               //视频类型
    /**
     * The long and String template ids are stored independently, and nothing in this class
     * converts one into the other.
     */
    private long templateLongId;    //模板ID
    private String templateId;      //模板ID
    private String templateTitle;   //模板标题
    private String templateIcon;    //模板图标
    private String projectUrl;      //模板路径
    private String subType;         //子类型
    private String tcid;            //模板所属组ID
    private String thumbPath;       //缩略图
    private String videoPath;       //视频路径
    private String videoNoWaterMarkPath; //无水印视频路径
    private String videoType;       //视频类型
    private String timeTitle;       //时间标题
    private int width;
    private int height;
    private long makeTime;          //视频生成时间
    private String musicId;
    private long duration;
    private String categoryId; //分类ID

    /**
     * 导出状态，取值见 CLOUD_EXPORT_MAKE_FLAG_*
     */
    private int makeFlag;


    /**
     * fileId, taskId and businessId are plain strings set by callers, with no validation here.
     */
    private String fileId; // 导出的文件ID
    private String taskId; // 导出的taskid
    private String businessId; // 导出的businessid

    private String failMsg;// 导出的错误信息
    private int failType; // 导出的错误信息状态

    /**
     * Leaves numbers at 0 and strings null. Because SUCCESS is 0, a fresh model's makeFlag already
     * counts as playable in isVideoCanPlay.
     */
    public TemplateAlbumVideoModel() {

    }

    public String getBusinessId() {
        return businessId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public long getDuration() {
        return duration;
    }

    public String getFailMsg() {
        return failMsg;
    }

    public int getFailType() {
        return failType;
    }

    public String getFileId() {
        return fileId;
    }

    public int getHeight() {
        return height;
    }

    public long getId() {
        return id;
    }

    public int getMakeFlag() {
        return makeFlag;
    }

    public long getMakeTime() {
        return makeTime;
    }

    public String getMusicId() {
        return musicId;
    }

    public String getProjectUrl() {
        return projectUrl;
    }

    public String getSubType() {
        return subType;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTcid() {
        return tcid;
    }

    public String getTemplateIcon() {
        return templateIcon;
    }

    public String getTemplateId() {
        return templateId;
    }

    public long getTemplateLongId() {
        return templateLongId;
    }

    public String getTemplateTitle() {
        return templateTitle;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public String getTimeTitle() {
        return timeTitle;
    }

    public int getType() {
        return type;
    }

    public String getVideoNoWaterMarkPath() {
        return videoNoWaterMarkPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getVideoType() {
        return videoType;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Comparison is by string, so a null subType matches none of these four checks. String.valueOf
     * never yields null, so two nulls are never compared.
     */
    public boolean isCloud() {
        return TextUtils.equals(subType, String.valueOf(TemplateListType.CloudTemplate.subtcid));
    }

    public boolean isCloudText() {
        return TextUtils.equals(subType, String.valueOf(TemplateListType.CloudTextTemplate.subtcid));
    }

    public boolean isLyric() {
        return TextUtils.equals(subType, String.valueOf(TemplateListType.LyricTheme.subtcid));
    }

    public boolean isMast() {
        return TextUtils.equals(subType, String.valueOf(TemplateListType.mAst.subtcid));
    }

    /**
     * Example: makeFlag 2 or 4 gives true, and 0, 1, 3 or 5 gives false.
     */
    public static boolean isVideoMakeFail(int makeFlag) {
        return makeFlag == CLOUD_EXPORT_MAKE_FLAG_FAIL || makeFlag == CLOUD_EXPORT_MAKE_FLAG_DOWNLOAD_FAIL;
    }

    /**
     * True only for 0 and 5. A model that is exporting or downloading is neither playable nor
     * failed.
     */
    public static boolean isVideoCanPlay(int makeFlag) {
        return makeFlag == CLOUD_EXPORT_MAKE_FLAG_SUCCESS || makeFlag == CLOUD_EXPORT_MAKE_FLAG_SUCCESS_CLICK;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFailMsg(String failMsg) {
        this.failMsg = failMsg;
    }

    public void setFailType(int failType) {
        this.failType = failType;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Accepts any int. A value outside 0 to 5 makes both static state checks return false.
     */
    public void setMakeFlag(int makeFlag) {
        this.makeFlag = makeFlag;
    }

    public void setMakeTime(long makeTime) {
        this.makeTime = makeTime;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public void setProjectUrl(String projectUrl) {
        this.projectUrl = projectUrl;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTcid(String tcid) {
        this.tcid = tcid;
    }

    public void setTemplateIcon(String templateIcon) {
        this.templateIcon = templateIcon;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setTemplateLongId(long templateLongId) {
        this.templateLongId = templateLongId;
    }

    public void setTemplateTitle(String templateTitle) {
        this.templateTitle = templateTitle;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public void setTimeTitle(String timeTitle) {
        this.timeTitle = timeTitle;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideoNoWaterMarkPath(String videoNoWaterMarkPath) {
        this.videoNoWaterMarkPath = videoNoWaterMarkPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel stores no field names, so this write order must match the Parcel constructor
        // field for field. A field added in one place but not at the same position in the other
        // shifts every later read.
        dest.writeLong(this.id);
        dest.writeInt(this.type);
        dest.writeLong(this.templateLongId);
        dest.writeString(this.templateId);
        dest.writeString(this.templateTitle);
        dest.writeString(this.templateIcon);
        dest.writeString(this.projectUrl);
        dest.writeString(this.subType);
        dest.writeString(this.tcid);
        dest.writeString(this.thumbPath);
        dest.writeString(this.videoPath);
        dest.writeString(this.videoNoWaterMarkPath);
        dest.writeString(this.videoType);
        dest.writeString(this.timeTitle);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeLong(this.makeTime);
        dest.writeString(this.musicId);
        dest.writeLong(this.duration);
        dest.writeString(this.categoryId);
        // makeFlag and the export fields come last, after categoryId. The reader must keep them in
        // this same position.
        dest.writeInt(this.makeFlag);
        dest.writeString(this.fileId);
        dest.writeString(this.taskId);
        dest.writeString(this.businessId);
        dest.writeString(this.failMsg);
        dest.writeInt(this.failType);
    }

    /**
     * Reads in the exact order writeToParcel wrote. writeString accepts null, so any string field
     * may come back null.
     */
    public TemplateAlbumVideoModel(Parcel in) {
        this.id = in.readLong();
        this.type = in.readInt();
        this.templateLongId = in.readLong();
        this.templateId = in.readString();
        this.templateTitle = in.readString();
        this.templateIcon = in.readString();
        this.projectUrl = in.readString();
        this.subType = in.readString();
        this.tcid = in.readString();
        this.thumbPath = in.readString();
        this.videoPath = in.readString();
        this.videoNoWaterMarkPath = in.readString();
        this.videoType = in.readString();
        this.timeTitle = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.makeTime = in.readLong();
        this.musicId = in.readString();
        this.duration = in.readLong();
        this.categoryId = in.readString();
        this.makeFlag = in.readInt();
        this.fileId = in.readString();
        this.taskId = in.readString();
        this.businessId = in.readString();
        this.failMsg = in.readString();
        this.failType = in.readInt();
    }

    /**
     * Static CREATOR that Android uses to rebuild single instances through the Parcel constructor
     * and to allocate arrays for Parcelable lists.
     */
    public static final Creator<TemplateAlbumVideoModel> CREATOR = new Creator<TemplateAlbumVideoModel>() {
        @Override
        public TemplateAlbumVideoModel createFromParcel(Parcel source) {
            return new TemplateAlbumVideoModel(source);
        }

        @Override
        public TemplateAlbumVideoModel[] newArray(int size) {
            return new TemplateAlbumVideoModel[size];
        }
    };
}
