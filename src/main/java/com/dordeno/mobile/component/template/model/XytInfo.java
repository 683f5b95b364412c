/*
 * Models one row of the xyt_info_v2 table, recording where a template file sits locally along with
 * its identifiers, type, layout, stream size and download state. XytInfoDao builds instances
 * through the full constructor when reading rows and reads them through the getters when binding
 * inserts and updates. After an insert it writes the generated row id back through setId. Fields
 * are public and also exposed by getters and setters, so callers may use either, but the DAO
 * depends on the accessor names.
 */
package com.dordeno.mobile.component.template.model;

import androidx.annotation.Keep;

import app.db.annotation.TableField;

/**
 * 记录xyt的本地路径及模板信息
 */
@Keep
@TableField(tableName = "xyt_info_v2")
public class XytInfo {
    /**
     * Boxed so that null can mean not yet stored. The DAO leaves a null id unbound so the
     * AUTOINCREMENT column assigns one, and hasKey treats null as no key.
     */
    @TableField(columnName = "id" , primaryKey = true) public Long      id; //表主键
    /**
     * The field name differs from its column, xytZipId. XytInfoDao's property 1 maps this field
     * name to that column, so renaming either side means updating the DAO too.
     */
    @TableField(columnName = "xytZipId") public String  xytZipttId; //xyt.zip 的id
    @TableField(columnName = "ttidLong") public long    ttidLong;
    @TableField(columnName = "ttidHexStr") public String  ttidHexStr;
    /**
     * Primitive ints and longs here map to NOT NULL columns in XytInfoDao.createTable, so an unset
     * one is stored as 0 rather than NULL.
     */
    @TableField(columnName = "templateType") public int     templateType;
    @TableField(columnName = "filePath") public String  filePath;         //模板路径
    @TableField(columnName = "fileName") public String  fileName;         //模板名
    @TableField(columnName = "extraInfo") public String  extraInfo;        //模板拓展信息
    @TableField(columnName = "title") public String  title;
    @TableField(columnName = "fromType") public int     fromType;
    @TableField(columnName = "catagoryID") public int     catagoryID;
    @TableField(columnName = "version") public int     version;        //模板版本
    @TableField(columnName = "layoutFlag") public int     layoutFlag;     //模板布局标记
    @TableField(columnName = "streamWidth") public int     streamWidth;
    @TableField(columnName = "streamHeight") public int     streamHeight;
    @TableField(columnName = "createTime") public long    createTime;
    @TableField(columnName = "subPasterId") public String  subPasterId;
    /**
     * The DAO stores this as the integer 1 or 0 and reads any non-zero value back as true.
     */
    @TableField(columnName = "needDownload") public boolean   needDownload;
    @TableField(columnName = "configureCount") public int     configureCount;

    /**
     * Parameters follow the column order 0 to 18 that XytInfoDao.readEntity passes in. Many
     * neighbours share a type; catagoryID, version, layoutFlag, streamWidth and streamHeight are
     * all int. Reordering them here without updating the DAO would still compile but put values in
     * the wrong fields.
     */
    public XytInfo(Long id, String xytZipttId, long ttidLong, String ttidHexStr, int templateType,
                   String filePath, String fileName, String extraInfo, String title, int fromType,
                   int catagoryID, int version, int layoutFlag, int streamWidth, int streamHeight,
                   long createTime, String subPasterId, boolean needDownload, int configureCount) {
        this.id = id;
        this.xytZipttId = xytZipttId;
        this.ttidLong = ttidLong;
        this.ttidHexStr = ttidHexStr;
        this.templateType = templateType;
        this.filePath = filePath;
        this.fileName = fileName;
        this.extraInfo = extraInfo;
        this.title = title;
        this.fromType = fromType;
        this.catagoryID = catagoryID;
        this.version = version;
        this.layoutFlag = layoutFlag;
        this.streamWidth = streamWidth;
        this.streamHeight = streamHeight;
        this.createTime = createTime;
        this.subPasterId = subPasterId;
        this.needDownload = needDownload;
        this.configureCount = configureCount;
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

    public String getExtraInfo() {
        return this.extraInfo;
    }

    public String getFileName() {
        return this.fileName;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public int getFromType() {
        return this.fromType;
    }

    public Long getId() {
        return this.id;
    }

    public int getLayoutFlag() {
        return this.layoutFlag;
    }

    /**
     * Named getNeedDownload rather than isNeedDownload, and XytInfoDao calls it by this name when
     * binding.
     */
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

    public String getXytZipttId() {
        return this.xytZipttId;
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

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    /**
     * XytInfoDao.updateKeyAfterInsert calls this with the SQLite row id after an insert, so the
     * entity then holds its key.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setLayoutFlag(int layoutFlag) {
        this.layoutFlag = layoutFlag;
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

    public void setXytZipttId(String xytZipttId) {
        this.xytZipttId = xytZipttId;
    }

    /**
     * Leaves id and every String null and the primitives at 0 or false. XytInfoDao's
     * readEntity(Cursor, XytInfo, int) can fill such an instance through the setters.
     */
    public XytInfo() {
    }

}
