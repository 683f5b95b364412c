/*
 * Holds one template record in memory: identifiers and ordering numbers, display text, preview and
 * download locations, several int flags, times kept partly as Strings and partly as a long, and a
 * file path. The class only stores and returns values. The no-argument constructor leaves
 * reference fields null, numbers zero and needDownload false, while the full constructor sets all
 * 34 fields in declared order. No field is derived from another, so related values change only
 * when a caller sets each of them.
 */
package com.dordeno.wecycle.module.db.entity;

/**
 * Row of the TEMPLATE table (see its DAO).
 */
public class Template {

    /**
     * Boxed and null until assigned, which lets a fresh object be told apart from one carrying an
     * id.
     */
    private Long id;
    private String title;
    private int ver;
    private int orderno;
    /**
     * An int here, while TemplateCard, TemplateCategory and TemplateDownload keep their tcid as a
     * String. Matching a Template against those rows therefore needs a conversion such as
     * String.valueOf(tcid), and non-numeric text on the other side has no int equivalent.
     */
    private int tcid;
    private String icon;
    private String intro;
    private String lang;
    private String country;
    private String previewurl;
    private int previewtype;
    /**
     * publishtime and expiretime are kept as Strings, unlike the long updatetime below; this class
     * never parses them, so comparing them as times requires parsing them first.
     */
    private String publishtime;
    private String expiretime;
    /**
     * An int, so the largest value it can hold is 2,147,483,647; a long such as 3,000,000,000 cast
     * down to int would be stored as -1,294,967,296.
     */
    private int filesize;
    private String appminver;
    private String downurl;
    private String scene;
    private int scenecode;
    private String author;
    private int infoMark;
    /**
     * downFlag, delFlag and appFlag are plain ints with no checked range, so the setters accept
     * any value, including negatives.
     */
    private int downFlag;
    private int delFlag;
    private int appFlag;
    /**
     * A long, unlike the String publishtime and expiretime; no unit is fixed by this class, which
     * stores whatever number it is given.
     */
    private long updatetime;
    private String filePath;
    private int fromType;
    private int layoutFlag;
    private String extInfo;
    private int configureCount;
    /**
     * A primitive boolean, so it defaults to false and has no unset state.
     */
    private boolean needDownload;
    /**
     * The spelling catagoryID is used consistently by the field, constructor parameter, getter and
     * setter, so code reaching it by name must use that spelling.
     */
    private int catagoryID;
    private int state;
    private String event;
    private int businessType;

    public Template() {
    }

    /**
     * Parameters run in the same order as the fields, and there are 34 of them in long runs of
     * ints and Strings, for example downFlag, delFlag and appFlag side by side. An argument placed
     * one slot off still compiles and lands in the wrong field.
     */
    public Template(Long id, String title, int ver, int orderno, int tcid, String icon, String intro, String lang, String country, String previewurl, int previewtype, String publishtime, String expiretime, int filesize, String appminver, String downurl, String scene, int scenecode, String author, int infoMark, int downFlag, int delFlag, int appFlag, long updatetime, String filePath, int fromType, int layoutFlag, String extInfo, int configureCount, boolean needDownload, int catagoryID, int state, String event, int businessType) {
        this.id = id;
        this.title = title;
        this.ver = ver;
        this.orderno = orderno;
        this.tcid = tcid;
        this.icon = icon;
        this.intro = intro;
        this.lang = lang;
        this.country = country;
        this.previewurl = previewurl;
        this.previewtype = previewtype;
        this.publishtime = publishtime;
        this.expiretime = expiretime;
        this.filesize = filesize;
        this.appminver = appminver;
        this.downurl = downurl;
        this.scene = scene;
        this.scenecode = scenecode;
        this.author = author;
        this.infoMark = infoMark;
        this.downFlag = downFlag;
        this.delFlag = delFlag;
        this.appFlag = appFlag;
        this.updatetime = updatetime;
        this.filePath = filePath;
        this.fromType = fromType;
        this.layoutFlag = layoutFlag;
        this.extInfo = extInfo;
        this.configureCount = configureCount;
        this.needDownload = needDownload;
        this.catagoryID = catagoryID;
        this.state = state;
        this.event = event;
        this.businessType = businessType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getVer() {
        return ver;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    public int getOrderno() {
        return orderno;
    }

    public void setOrderno(int orderno) {
        this.orderno = orderno;
    }

    public int getTcid() {
        return tcid;
    }

    public void setTcid(int tcid) {
        this.tcid = tcid;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPreviewurl() {
        return previewurl;
    }

    public void setPreviewurl(String previewurl) {
        this.previewurl = previewurl;
    }

    public int getPreviewtype() {
        return previewtype;
    }

    public void setPreviewtype(int previewtype) {
        this.previewtype = previewtype;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public void setPublishtime(String publishtime) {
        this.publishtime = publishtime;
    }

    public String getExpiretime() {
        return expiretime;
    }

    public void setExpiretime(String expiretime) {
        this.expiretime = expiretime;
    }

    public int getFilesize() {
        return filesize;
    }

    public void setFilesize(int filesize) {
        this.filesize = filesize;
    }

    public String getAppminver() {
        return appminver;
    }

    public void setAppminver(String appminver) {
        this.appminver = appminver;
    }

    public String getDownurl() {
        return downurl;
    }

    public void setDownurl(String downurl) {
        this.downurl = downurl;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public int getScenecode() {
        return scenecode;
    }

    public void setScenecode(int scenecode) {
        this.scenecode = scenecode;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getInfoMark() {
        return infoMark;
    }

    public void setInfoMark(int infoMark) {
        this.infoMark = infoMark;
    }

    public int getDownFlag() {
        return downFlag;
    }

    public void setDownFlag(int downFlag) {
        this.downFlag = downFlag;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public int getAppFlag() {
        return appFlag;
    }

    public void setAppFlag(int appFlag) {
        this.appFlag = appFlag;
    }

    public long getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public int getLayoutFlag() {
        return layoutFlag;
    }

    public void setLayoutFlag(int layoutFlag) {
        this.layoutFlag = layoutFlag;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public int getConfigureCount() {
        return configureCount;
    }

    public void setConfigureCount(int configureCount) {
        this.configureCount = configureCount;
    }

    /**
     * Returns the primitive value directly, so it reports false both for an explicit false and for
     * an object never given a value.
     */
    public boolean getNeedDownload() {
        return needDownload;
    }

    public void setNeedDownload(boolean needDownload) {
        this.needDownload = needDownload;
    }

    public int getCatagoryID() {
        return catagoryID;
    }

    public void setCatagoryID(int catagoryID) {
        this.catagoryID = catagoryID;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }
}
