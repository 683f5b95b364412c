/*
 * Holds one record of flat template data in plain mutable fields, with no logic beyond storing and
 * returning values. An object is filled either all at once through the long constructor or field
 * by field through the no-argument constructor and then the setters. Nothing checks that a field
 * was ever set, so unset references stay null and unset numbers stay zero. Every getter and setter
 * touches exactly one field, so a value set is the value returned, with no conversion, trimming or
 * range check.
 */
package com.dordeno.wecycle.module.db.entity;

import java.io.Serializable;

public class TemplateNetCache implements Serializable {

    /**
     * Fixed identifier for Java serialization. While it stays the same, a stream written before
     * fields were added or removed still reads back, with new fields left at their defaults.
     * Changing it makes older streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = -6264454009045192449L;

    /**
     * Boxed Long, unlike every other numeric field here, so it can be null. A fresh object from
     * the no-argument constructor holds null in this field.
     */
    private Long dbId;

    private String biz;

    /**
     * Kept apart from the String ttid field. Setting one never changes the other, so code that
     * needs both in step has to write both.
     */
    private long ttidLong;

    /**
     * Held as text, as is appmincode. Any ordering between the two is textual unless a caller
     * parses them, and nothing here checks one against the other.
     */
    private String appmaxcode;

    private String appmincode;

    private int aticId;

    private int audioFlag;

    private String author;

    private String channel;

    private int downcount;

    private String downurl;

    /**
     * Stored as a String rather than a number, so any parsing or unit handling is left to the
     * caller.
     */
    private String duration;

    private String event;

    private int eventchildno;

    private int eventno;

    private String extraInfo;

    private String fileformat;

    private String filename;

    /**
     * An int, so it holds at most 2,147,483,647. A long narrowed into it by a caller wraps:
     * 2,147,483,648 becomes -2,147,483,648.
     */
    private int filesize;

    /**
     * A bare int, like width, with no unit, sign or ratio check.
     */
    private int height;

    private int hotflag;

    private String icon;

    /**
     * A plain int that is separate from dbId. This class never links the two, and this one
     * defaults to 0 rather than null.
     */
    private int id;

    private int infoMark;

    private String intro;

    private String lang;

    private int likecount;

    private int newflag;

    /**
     * An int here, while TemplateRoll keeps its orderno as a String, so copying between the two
     * needs a conversion by the caller.
     */
    private int orderno;

    private int points;

    private int previewtype;

    private String previewurl;

    /**
     * Held as a long rather than an int, so values beyond the int range fit. No unit is set or
     * checked here.
     */
    private long publishtime;

    private int recommendflag;

    private String scene;

    private String sceneIcon;

    private int scenecode;

    private String showImg;

    private String subtype;

    private String tcid;

    private String templateCode;

    private String templateExtend;

    /**
     * Stored apart from templateTextLength. Neither is computed from templateRule or from any
     * other field.
     */
    private int templateImgLength;

    private String templateRule;

    private int templateTextLength;

    private String title;

    /**
     * Independent of title. Setting one never fills the other.
     */
    private String titleFromTemplate;

    private String ttid;

    private int type;

    private int ver;

    private int width;

    private String eventFromTemplateInfo;

    private String extendFromTemplateInfoCountry;

    /**
     * Declared here, but taken as the very last constructor argument, after creatorName.
     * Positional calls must follow the constructor's order, not this field list.
     */
    private String traceId;

    private String creatorAddress;

    private String creatorAvatarUrl;

    private String creatorBirthday;

    private String creatorCountry;

    private String creatorExtendInfo;

    /**
     * An int with no range check. Any value passed to the constructor or setter is stored as is.
     */
    private int creatorGender;

    private String creatorId;

    private String creatorLanguage;

    private String creatorName;

    /**
     * Assigns every field from one argument each, in a single step, with no null or range check.
     * The parameter order differs from the field order: templateExtend, templateImgLength and
     * templateTextLength come before templateCode and templateRule, and traceId comes last. Runs
     * of same-typed parameters, such as height and hotflag or templateCode and templateRule, mean
     * a swapped pair still compiles and silently stores each value in the other's field.
     */
    public TemplateNetCache(Long dbId, String biz, long ttidLong,
            String appmaxcode, String appmincode, int aticId, int audioFlag,
            String author, String channel, int downcount, String downurl,
            String duration, String event, int eventchildno, int eventno,
            String extraInfo, String fileformat, String filename, int filesize,
            int height, int hotflag, String icon, int id, int infoMark,
            String intro, String lang, int likecount, int newflag, int orderno,
            int points, int previewtype, String previewurl, long publishtime,
            int recommendflag, String scene, String sceneIcon, int scenecode,
            String showImg, String subtype, String tcid, String templateExtend,
            int templateImgLength, int templateTextLength, String templateCode,
            String templateRule, String title, String titleFromTemplate,
            String ttid, int type, int ver, int width,
            String eventFromTemplateInfo, String extendFromTemplateInfoCountry,
            String creatorAddress, String creatorAvatarUrl,
            String creatorBirthday, String creatorCountry,
            String creatorExtendInfo, int creatorGender, String creatorId,
            String creatorLanguage, String creatorName, String traceId) {
        this.dbId = dbId;
        this.biz = biz;
        this.ttidLong = ttidLong;
        this.appmaxcode = appmaxcode;
        this.appmincode = appmincode;
        this.aticId = aticId;
        this.audioFlag = audioFlag;
        this.author = author;
        this.channel = channel;
        this.downcount = downcount;
        this.downurl = downurl;
        this.duration = duration;
        this.event = event;
        this.eventchildno = eventchildno;
        this.eventno = eventno;
        this.extraInfo = extraInfo;
        this.fileformat = fileformat;
        this.filename = filename;
        this.filesize = filesize;
        this.height = height;
        this.hotflag = hotflag;
        this.icon = icon;
        this.id = id;
        this.infoMark = infoMark;
        this.intro = intro;
        this.lang = lang;
        this.likecount = likecount;
        this.newflag = newflag;
        this.orderno = orderno;
        this.points = points;
        this.previewtype = previewtype;
        this.previewurl = previewurl;
        this.publishtime = publishtime;
        this.recommendflag = recommendflag;
        this.scene = scene;
        this.sceneIcon = sceneIcon;
        this.scenecode = scenecode;
        this.showImg = showImg;
        this.subtype = subtype;
        this.tcid = tcid;
        this.templateExtend = templateExtend;
        this.templateImgLength = templateImgLength;
        this.templateTextLength = templateTextLength;
        this.templateCode = templateCode;
        this.templateRule = templateRule;
        this.title = title;
        this.titleFromTemplate = titleFromTemplate;
        this.ttid = ttid;
        this.type = type;
        this.ver = ver;
        this.width = width;
        this.eventFromTemplateInfo = eventFromTemplateInfo;
        this.extendFromTemplateInfoCountry = extendFromTemplateInfoCountry;
        this.creatorAddress = creatorAddress;
        this.creatorAvatarUrl = creatorAvatarUrl;
        this.creatorBirthday = creatorBirthday;
        this.creatorCountry = creatorCountry;
        this.creatorExtendInfo = creatorExtendInfo;
        this.creatorGender = creatorGender;
        this.creatorId = creatorId;
        this.creatorLanguage = creatorLanguage;
        this.creatorName = creatorName;
        this.traceId = traceId;
    }

    /**
     * Leaves every field at its default: null for dbId and the Strings, 0 for the int and long
     * fields. The setters can then be called in any order, since none reads another field.
     */
    public TemplateNetCache() {
    }

    /**
     * Each getter returns its stored field directly. For the String fields that means null
     * whenever nothing was set.
     */
    public String getAppmaxcode() {
        return appmaxcode;
    }

    public String getAppmincode() {
        return appmincode;
    }

    public int getAticId() {
        return aticId;
    }

    public int getAudioFlag() {
        return audioFlag;
    }

    public String getAuthor() {
        return author;
    }

    public String getBiz() {
        return biz;
    }

    public String getChannel() {
        return channel;
    }

    public String getCreatorAddress() {
        return creatorAddress;
    }

    public String getCreatorAvatarUrl() {
        return creatorAvatarUrl;
    }

    public String getCreatorBirthday() {
        return creatorBirthday;
    }

    public String getCreatorCountry() {
        return creatorCountry;
    }

    public String getCreatorExtendInfo() {
        return creatorExtendInfo;
    }

    public int getCreatorGender() {
        return creatorGender;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public String getCreatorLanguage() {
        return creatorLanguage;
    }

    public String getCreatorName() {
        return creatorName;
    }

    /**
     * Unboxing the result into a long while it is still null throws NullPointerException.
     */
    public Long getDbId() {
        return dbId;
    }

    public int getDowncount() {
        return downcount;
    }

    public String getDownurl() {
        return downurl;
    }

    public String getDuration() {
        return duration;
    }

    public String getEvent() {
        return event;
    }

    public String getEventFromTemplateInfo() {
        return eventFromTemplateInfo;
    }

    public int getEventchildno() {
        return eventchildno;
    }

    public int getEventno() {
        return eventno;
    }

    public String getExtendFromTemplateInfoCountry() {
        return extendFromTemplateInfoCountry;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getFileformat() {
        return fileformat;
    }

    public String getFilename() {
        return filename;
    }

    /**
     * Returns the stored int untouched. A value that wrapped on the way in comes back negative.
     */
    public int getFilesize() {
        return filesize;
    }

    public int getHeight() {
        return height;
    }

    public int getHotflag() {
        return hotflag;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Returns 0 both for an object where id was never set and for one set to 0, so the result
     * cannot tell those cases apart.
     */
    public int getId() {
        return id;
    }

    public int getInfoMark() {
        return infoMark;
    }

    public String getIntro() {
        return intro;
    }

    public String getLang() {
        return lang;
    }

    public int getLikecount() {
        return likecount;
    }

    public int getNewflag() {
        return newflag;
    }

    public int getOrderno() {
        return orderno;
    }

    public int getPoints() {
        return points;
    }

    public int getPreviewtype() {
        return previewtype;
    }

    public String getPreviewurl() {
        return previewurl;
    }

    public long getPublishtime() {
        return publishtime;
    }

    public int getRecommendflag() {
        return recommendflag;
    }

    public String getScene() {
        return scene;
    }

    public String getSceneIcon() {
        return sceneIcon;
    }

    public int getScenecode() {
        return scenecode;
    }

    public String getShowImg() {
        return showImg;
    }

    public String getSubtype() {
        return subtype;
    }

    public String getTcid() {
        return tcid;
    }

    public String getTemplateCode() {
        return templateCode;
    }

    public String getTemplateExtend() {
        return templateExtend;
    }

    public int getTemplateImgLength() {
        return templateImgLength;
    }

    public String getTemplateRule() {
        return templateRule;
    }

    public int getTemplateTextLength() {
        return templateTextLength;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleFromTemplate() {
        return titleFromTemplate;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getTtid() {
        return ttid;
    }

    public long getTtidLong() {
        return ttidLong;
    }

    public int getType() {
        return type;
    }

    public int getVer() {
        return ver;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Each setter stores its argument as is, without validation or copying, and affects no other
     * field.
     */
    public void setAppmaxcode(String appmaxcode){
        this.appmaxcode = appmaxcode;
    }

    public void setAppmincode(String appmincode){
        this.appmincode = appmincode;
    }

    public void setAticId(int aticId){
        this.aticId = aticId;
    }

    public void setAudioFlag(int audioFlag){
        this.audioFlag = audioFlag;
    }

    public void setAuthor(String author){
        this.author = author;
    }

    public void setBiz(String biz){
        this.biz = biz;
    }

    public void setChannel(String channel){
        this.channel = channel;
    }

    public void setCreatorAddress(String creatorAddress){
        this.creatorAddress = creatorAddress;
    }

    public void setCreatorAvatarUrl(String creatorAvatarUrl){
        this.creatorAvatarUrl = creatorAvatarUrl;
    }

    public void setCreatorBirthday(String creatorBirthday){
        this.creatorBirthday = creatorBirthday;
    }

    public void setCreatorCountry(String creatorCountry){
        this.creatorCountry = creatorCountry;
    }

    public void setCreatorExtendInfo(String creatorExtendInfo){
        this.creatorExtendInfo = creatorExtendInfo;
    }

    public void setCreatorGender(int creatorGender){
        this.creatorGender = creatorGender;
    }

    public void setCreatorId(String creatorId){
        this.creatorId = creatorId;
    }

    public void setCreatorLanguage(String creatorLanguage){
        this.creatorLanguage = creatorLanguage;
    }

    public void setCreatorName(String creatorName){
        this.creatorName = creatorName;
    }

    /**
     * Accepts null, which puts the field back into the state of a freshly built object.
     */
    public void setDbId(Long dbId){
        this.dbId = dbId;
    }

    public void setDowncount(int downcount){
        this.downcount = downcount;
    }

    public void setDownurl(String downurl){
        this.downurl = downurl;
    }

    public void setDuration(String duration){
        this.duration = duration;
    }

    public void setEvent(String event){
        this.event = event;
    }

    public void setEventFromTemplateInfo(String eventFromTemplateInfo){
        this.eventFromTemplateInfo = eventFromTemplateInfo;
    }

    public void setEventchildno(int eventchildno){
        this.eventchildno = eventchildno;
    }

    public void setEventno(int eventno){
        this.eventno = eventno;
    }

    public void setExtendFromTemplateInfoCountry(String extendFromTemplateInfoCountry){
        this.extendFromTemplateInfoCountry = extendFromTemplateInfoCountry;
    }

    public void setExtraInfo(String extraInfo){
        this.extraInfo = extraInfo;
    }

    public void setFileformat(String fileformat){
        this.fileformat = fileformat;
    }

    public void setFilename(String filename){
        this.filename = filename;
    }

    public void setFilesize(int filesize){
        this.filesize = filesize;
    }

    public void setHeight(int height){
        this.height = height;
    }

    public void setHotflag(int hotflag){
        this.hotflag = hotflag;
    }

    public void setIcon(String icon){
        this.icon = icon;
    }

    public void setId(int id){
        this.id = id;
    }

    public void setInfoMark(int infoMark){
        this.infoMark = infoMark;
    }

    public void setIntro(String intro){
        this.intro = intro;
    }

    public void setLang(String lang){
        this.lang = lang;
    }

    public void setLikecount(int likecount){
        this.likecount = likecount;
    }

    public void setNewflag(int newflag){
        this.newflag = newflag;
    }

    public void setOrderno(int orderno){
        this.orderno = orderno;
    }

    public void setPoints(int points){
        this.points = points;
    }

    public void setPreviewtype(int previewtype){
        this.previewtype = previewtype;
    }

    public void setPreviewurl(String previewurl){
        this.previewurl = previewurl;
    }

    /**
     * Any long is accepted, including negatives and 0. The getter returns it unchanged.
     */
    public void setPublishtime(long publishtime){
        this.publishtime = publishtime;
    }

    public void setRecommendflag(int recommendflag){
        this.recommendflag = recommendflag;
    }

    public void setScene(String scene){
        this.scene = scene;
    }

    public void setSceneIcon(String sceneIcon){
        this.sceneIcon = sceneIcon;
    }

    public void setScenecode(int scenecode){
        this.scenecode = scenecode;
    }

    public void setShowImg(String showImg){
        this.showImg = showImg;
    }

    public void setSubtype(String subtype){
        this.subtype = subtype;
    }

    /**
     * Takes a String here, whereas TemplateRoll keeps its tcid as an int, so moving a value
     * between the two needs a conversion by the caller.
     */
    public void setTcid(String tcid){
         this.tcid = tcid;
    }

    public void setTemplateCode(String templateCode){
        this.templateCode = templateCode;
    }

    public void setTemplateExtend(String templateExtend){
        this.templateExtend = templateExtend;
    }

    public void setTemplateImgLength(int templateImgLength){
        this.templateImgLength = templateImgLength;
    }

    public void setTemplateRule(String templateRule){
        this.templateRule = templateRule;
    }

    public void setTemplateTextLength(int templateTextLength){
        this.templateTextLength = templateTextLength;
    }

    public void setTitle(String title){
        this.title = title;
    }

    public void setTitleFromTemplate(String titleFromTemplate){
        this.titleFromTemplate = titleFromTemplate;
    }

    public void setTraceId(String traceId){
        this.traceId = traceId;
    }

    public void setTtid(String ttid){
        this.ttid = ttid;
    }

    /**
     * Only this field changes. ttid keeps whatever value it held before.
     */
    public void setTtidLong(long ttidLong){
        this.ttidLong = ttidLong;
    }

    public void setType(int type){
        this.type = type;
    }

    public void setVer(int ver){
        this.ver = ver;
    }

    /**
     * Any int is stored, including 0 and negatives. No check ties it to height.
     */
    public void setWidth(int width){
        this.width = width;
    }

}
