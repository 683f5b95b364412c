/*
 * Carries a template video's publish data as a Parcelable. The no-argument constructor leaves
 * everything empty, and callers fill it through public fields or setters. writeToParcel then
 * flattens all twenty-four fields in one fixed order, and CREATOR rebuilds the object with the
 * Parcel constructor, which reads that same order back. Several private fields have setters but no
 * getters, so inside this class their values are read only when the object is parcelled.
 */
package com.lorlavia.mobile.tools.service.upload;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a template video is published with: its files, size and length, the template and the materials used (for statistics), category, privacy and watermark.
 */
public class UploadTemplateParams implements Parcelable {

    public String videoPath;
    public String thumbPath;
    /**
     * Private with a setter only. The path is read only by writeToParcel, when the object is
     * parcelled.
     */
    private String picturePath;
    public String mHashTag;
    public String mVideoType;
    public int mVideoWidth;
    public int mVideoHeight;
    public long mVideoDuration;
    public int privateState;
    private String templateId;
    private String templateName;
    private String templateType;
    private String musicId;
    private String musicName;
    private String filterId;
    private String filterName;
    private String stickerId;
    private String stickerName;
    private String titleId;
    private String titleName;
    private String textEdited;
    private String categoryId;
    private String categoryName;
    /**
     * Kept as an int rather than a boolean and moved with writeInt and readInt. Any value set
     * through the setter is preserved as given, not reduced to 0 or 1.
     */
    private int isNeedWaterMark;

    /**
     * All strings start null and all numbers start at 0 until the setters or public fields are
     * used.
     */
    public UploadTemplateParams() {
    }

    /**
     * Reads the twenty-four fields in the exact order writeToParcel writes them, strings as
     * strings, ints as ints and the duration as a long. Any change here must be mirrored there.
     */
    protected UploadTemplateParams(Parcel in) {
        videoPath = in.readString();
        thumbPath = in.readString();
        picturePath = in.readString();
        mHashTag = in.readString();
        mVideoType = in.readString();
        mVideoWidth = in.readInt();
        mVideoHeight = in.readInt();
        mVideoDuration = in.readLong();
        privateState = in.readInt();
        templateId = in.readString();
        templateName = in.readString();
        templateType = in.readString();
        musicId = in.readString();
        musicName = in.readString();
        filterId = in.readString();
        filterName = in.readString();
        stickerId = in.readString();
        stickerName = in.readString();
        titleId = in.readString();
        titleName = in.readString();
        textEdited = in.readString();
        categoryId = in.readString();
        categoryName = in.readString();
        isNeedWaterMark = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order defines the wire layout. A new field must be added at the same position in
        // both this method and the Parcel constructor, or every later field is read from the wrong
        // slot.
        dest.writeString(videoPath);
        dest.writeString(thumbPath);
        dest.writeString(picturePath);
        dest.writeString(mHashTag);
        dest.writeString(mVideoType);
        dest.writeInt(mVideoWidth);
        dest.writeInt(mVideoHeight);
        // The duration is the only long. Writing it with writeInt instead would shift all
        // following reads by four bytes.
        dest.writeLong(mVideoDuration);
        dest.writeInt(privateState);
        dest.writeString(templateId);
        dest.writeString(templateName);
        dest.writeString(templateType);
        dest.writeString(musicId);
        dest.writeString(musicName);
        dest.writeString(filterId);
        dest.writeString(filterName);
        dest.writeString(stickerId);
        dest.writeString(stickerName);
        dest.writeString(titleId);
        dest.writeString(titleName);
        dest.writeString(textEdited);
        dest.writeString(categoryId);
        dest.writeString(categoryName);
        dest.writeInt(isNeedWaterMark);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UploadTemplateParams> CREATOR = new Creator<UploadTemplateParams>() {
        @Override
        public UploadTemplateParams createFromParcel(Parcel source) {
            return new UploadTemplateParams(source);
        }

        @Override
        public UploadTemplateParams[] newArray(int size) {
            return new UploadTemplateParams[size];
        }
    };

    /**
     * These accessors wrap fields that are also public, so direct field writes and setter calls
     * change the same value.
     */
    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    /**
     * The accessor names keep the field's m prefix, so callers use getmVideoType and not
     * getVideoType.
     */
    public String getmVideoType() {
        return mVideoType;
    }

    public void setmVideoType(String mVideoType) {
        this.mVideoType = mVideoType;
    }

    public int getmVideoWidth() {
        return mVideoWidth;
    }

    public void setmVideoWidth(int mVideoWidth) {
        this.mVideoWidth = mVideoWidth;
    }

    public int getmVideoHeight() {
        return mVideoHeight;
    }

    public void setmVideoHeight(int mVideoHeight) {
        this.mVideoHeight = mVideoHeight;
    }

    public long getmVideoDuration() {
        return mVideoDuration;
    }

    public void setmVideoDuration(long mVideoDuration) {
        this.mVideoDuration = mVideoDuration;
    }

    public void setPrivateState(int privateState) {
        this.privateState = privateState;
    }

    /**
     * The template, music, filter, sticker and title setters mostly lack getters; of these only
     * musicId is readable here. The other values leave the object only through writeToParcel.
     */
    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public void setFilterId(String filterId) {
        this.filterId = filterId;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public void setStickerId(String stickerId) {
        this.stickerId = stickerId;
    }

    public void setStickerName(String stickerName) {
        this.stickerName = stickerName;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getTextEdited() {
        return textEdited;
    }

    public void setTextEdited(String textEdited) {
        this.textEdited = textEdited;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * Returns the raw int as stored, with no mapping to true or false.
     */
    public int getIsNeedWaterMark() {
        return isNeedWaterMark;
    }

    public void setIsNeedWaterMark(int isNeedWaterMark) {
        this.isNeedWaterMark = isNeedWaterMark;
    }
}
