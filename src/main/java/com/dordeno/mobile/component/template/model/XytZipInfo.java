/*
 * Holds one row of template data for the xyt_zip table: identifiers, type, an extracted directory
 * and main xyt file path, a thumbnail flag, layout, stream size and download state. Fields are
 * public and each one has a getter and a setter. Many fields share names and types with XytInfo.
 * This type has dirPath, mainXytPath and hasThumbnailInXyt, where XytInfo has filePath, fileName,
 * fromType and xytZipttId.
 */
package com.dordeno.mobile.component.template.model;

import androidx.annotation.Keep;

import app.db.annotation.TableField;

/**
 * xyt.zip 解析之后的模板信息
 */
@Keep
@TableField(tableName = "xyt_zip")
public class XytZipInfo {
    /**
     * Boxed Long, unlike the primitive fields, so it can be null while the others default to 0 or
     * false.
     */
    @TableField(columnName = "id" , primaryKey = true) public Long      id; //表id
    @TableField(columnName = "ttidLong") public long    ttidLong;
    @TableField(columnName = "ttidHexStr") public String  ttidHexStr;
    @TableField(columnName = "templateType") public int     templateType;
    /**
     * Primitive boolean, so an instance that never had it set reads false rather than unknown.
     */
    @TableField(columnName = "hasThumbnailInXyt") public boolean   hasThumbnailInXyt;
    /**
     * dirPath and mainXytPath are separate strings, one a directory and one a file path, and
     * nothing here checks that one lies inside the other.
     */
    @TableField(columnName = "dirPath") public String  dirPath;
    @TableField(columnName = "mainXytPath") public String  mainXytPath;
    @TableField(columnName = "extraInfo") public String  extraInfo;
    @TableField(columnName = "title") public String  title;
    @TableField(columnName = "catagoryID") public int     catagoryID;
    @TableField(columnName = "version") public int     version;
    @TableField(columnName = "layoutFlag") public int     layoutFlag;
    @TableField(columnName = "subPasterId") public String  subPasterId;
    @TableField(columnName = "streamWidth") public int     streamWidth;
    @TableField(columnName = "streamHeight") public int     streamHeight;
    @TableField(columnName = "needDownload") public boolean   needDownload;
    @TableField(columnName = "configureCount") public int     configureCount;
    @TableField(columnName = "createTime") public long    createTime;

    /**
     * Parameter order differs from XytInfo's constructor. Here subPasterId comes before
     * streamWidth and streamHeight and createTime is last, while XytInfo puts createTime before
     * subPasterId. When building one from the other, match arguments by name, since adjacent ints
     * such as catagoryID, version and layoutFlag would still compile if swapped.
     */
    public XytZipInfo(Long id, long ttidLong, String ttidHexStr, int templateType,
                      boolean hasThumbnailInXyt, String dirPath, String mainXytPath,
                      String extraInfo, String title, int catagoryID, int version, int layoutFlag,
                      String subPasterId, int streamWidth, int streamHeight, boolean needDownload,
                      int configureCount, long createTime) {
        this.id = id;
        this.ttidLong = ttidLong;
        this.ttidHexStr = ttidHexStr;
        this.templateType = templateType;
        this.hasThumbnailInXyt = hasThumbnailInXyt;
        this.dirPath = dirPath;
        this.mainXytPath = mainXytPath;
        this.extraInfo = extraInfo;
        this.title = title;
        this.catagoryID = catagoryID;
        this.version = version;
        this.layoutFlag = layoutFlag;
        this.subPasterId = subPasterId;
        this.streamWidth = streamWidth;
        this.streamHeight = streamHeight;
        this.needDownload = needDownload;
        this.configureCount = configureCount;
        this.createTime = createTime;
    }

    public int getCatagoryID() {
        return this.catagoryID;
    }

    public int getConfigureCount() {
        return this.configureCount;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public String getDirPath() {
        return this.dirPath;
    }

    public String getExtraInfo() {
        return this.extraInfo;
    }

    /**
     * Uses a get prefix rather than is, the same style as getNeedDownload.
     */
    public boolean getHasThumbnailInXyt() {
        return this.hasThumbnailInXyt;
    }

    public Long getId() {
        return this.id;
    }

    public int getLayoutFlag() {
        return this.layoutFlag;
    }

    public String getMainXytPath() {
        return this.mainXytPath;
    }

    public boolean getNeedDownload() {
        return this.needDownload;
    }

    public int getStreamHeight() {
        return this.streamHeight;
    }

    public int getStreamWidth() {
        return this.streamWidth;
    }

    public String getSubPasterId() {
        return this.subPasterId;
    }

    public int getTemplateType() {
        return this.templateType;
    }

    public String getTitle() {
        return this.title;
    }

    public String getTtidHexStr() {
        return this.ttidHexStr;
    }

    public long getTtidLong() {
        return this.ttidLong;
    }

    public int getVersion() {
        return this.version;
    }

    public void setCatagoryID(int catagoryID) {
        this.catagoryID = catagoryID;
    }

    public void setConfigureCount(int configureCount) {
        this.configureCount = configureCount;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setHasThumbnailInXyt(boolean hasThumbnailInXyt) {
        this.hasThumbnailInXyt = hasThumbnailInXyt;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLayoutFlag(int layoutFlag) {
        this.layoutFlag = layoutFlag;
    }

    public void setMainXytPath(String mainXytPath) {
        this.mainXytPath = mainXytPath;
    }

    public void setNeedDownload(boolean needDownload) {
        this.needDownload = needDownload;
    }

    public void setStreamHeight(int streamHeight) {
        this.streamHeight = streamHeight;
    }

    public void setStreamWidth(int streamWidth) {
        this.streamWidth = streamWidth;
    }

    public void setSubPasterId(String subPasterId) {
        this.subPasterId = subPasterId;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTtidHexStr(String ttidHexStr) {
        this.ttidHexStr = ttidHexStr;
    }

    public void setTtidLong(long ttidLong) {
        this.ttidLong = ttidLong;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Leaves id and every String null and the primitives at 0 or false, ready to be filled field
     * by field.
     */
    public XytZipInfo() {
    }

}
