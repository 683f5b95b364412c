/*
 * Two serializable value types with no logic: an outer page that holds a list of nested template
 * records, and the record itself, a flat set of strings, ints and one long exposed through plain
 * getters and setters. Data only flows in through the setters and out through the getters; nothing
 * is validated, converted or defaulted, so unset ints read as 0, the long as 0 and strings as
 * null. Because both classes implement Serializable, every field type, including the concrete List
 * the caller supplies, must itself be serializable for an instance to pass through Java
 * serialization.
 */
package com.dordeno.wecycle.module.db.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of templates of a group or creator, as TemplateProxy maps it from the server response.
 */
public class TemplatePackage implements Serializable {

    /**
     * Null until setTemplatelist is called. The setter stores the caller's list reference and the
     * getter hands back that same reference, so changes made to the list afterwards show through
     * both.
     */
    private List<TemplatelistBean> templatelist;

    public List<TemplatelistBean> getTemplatelist() { return templatelist; }

    public void setTemplatelist(List<TemplatelistBean> templatelist) { this.templatelist = templatelist; }

    /** One template of the page. */
    public static class TemplatelistBean implements Serializable {
        /**
         * Kept as an int with 0 when unset, so a record whose order was never filled sorts
         * together with a real order number of 0.
         */
        private int orderno;
        /**
         * Held as strings beside appmincodeFromTemplate and appmaxcodeFromTemplate. No code here
         * reconciles the two pairs, and any numeric range check has to parse the strings first,
         * with null possible for each of the four.
         */
        private String appmincode;
        private String appmaxcode;
        private String appmincodeFromTemplate;
        private String appmaxcodeFromTemplate;
        private String icon;
        /**
         * tcid and subTcid are both strings and are also fields of TemplateScene; matching a
         * record to a scene is a string comparison that callers must make null-aware.
         */
        private String subTcid;
        private String showImage;
        private String title;
        /**
         * The two length fields are ints that default to 0, so 0 cannot be told apart from a value
         * that was never set.
         */
        private int templateImgLength;
        private String templateExtend;
        private String templateurl;
        private int points;
        /**
         * Held as a string, unlike the numeric measures around it, so any arithmetic on it needs
         * parsing by the caller.
         */
        private String duration;
        /**
         * One of several int flags (audioFlag, newFlag, hotFlag, recommendFlag) kept as ints
         * rather than booleans; this class gives no meaning to any particular value, so each
         * caller decides how to read them.
         */
        private int audioFlag;
        private String intro;
        private int templateTextLength;
        private int previewtype;
        private String lang;
        private String event;
        /**
         * height and width are separate ints with 0 when unset; a ratio computed from them has to
         * guard against a zero width or height.
         */
        private int height;
        private int ver;
        private String previewurl;
        /**
         * An int here, but a long in TemplateScene, so matching a record to a scene by this code
         * widens the int before comparing.
         */
        private int scenecode;
        private String author;
        /**
         * A string only; TemplateLocal keeps both a string ttid and a long ttidLong, and nothing
         * in this class supplies the long form.
         */
        private String ttid;
        private int likecount;
        /**
         * A string rather than a number, so sorting or summing sizes needs parsing first.
         */
        private String size;
        /**
         * The only long field; it is 0 when unset, which callers must treat apart from real times
         * if they sort by it.
         */
        private long publishtime;
        private int width;
        private String tcid;
        /**
         * eventFromTemplateInfo and titleFromTemplate sit beside event and title with no logic
         * choosing between them; each getter returns only its own field.
         */
        private String eventFromTemplateInfo;
        private String templateCode;
        private String templateRule;
        private String titleFromTemplate;
        private int newFlag;
        private int hotFlag;
        private int recommendFlag;
        private String extendFromTemplateInfoCountry;
        /**
         * The creator details are stored flat on each record rather than as a nested object, so
         * two records by the same creator carry separate copies that can differ.
         */
        private String creatorAddress;
        private String creatorAvatarUrl;
        private String creatorBirthday;
        private String creatorCountry;
        private String creatorExtendInfo;
        /**
         * An int that defaults to 0 like the other numeric fields; this class assigns no meaning
         * to its values.
         */
        private int creatorGender;
        private String creatorId;
        private String creatorLanguage;
        private String creatorName;
        /**
         * Stored and returned unchanged; nothing in this class reads it.
         */
        private String traceId;

        /**
         * Every accessor below is a one-line get or set with no checks, so a setter accepts null
         * or any number and the matching getter returns exactly that.
         */
        public int getOrderno() { return orderno; }
        public void setOrderno(int orderno) { this.orderno = orderno; }
        public String getAppmincode() { return appmincode; }
        public void setAppmincode(String appmincode) { this.appmincode = appmincode; }
        public String getAppmaxcode() { return appmaxcode; }
        public void setAppmaxcode(String appmaxcode) { this.appmaxcode = appmaxcode; }
        public String getAppmincodeFromTemplate() { return appmincodeFromTemplate; }
        public void setAppmincodeFromTemplate(String appmincodeFromTemplate) { this.appmincodeFromTemplate = appmincodeFromTemplate; }
        public String getAppmaxcodeFromTemplate() { return appmaxcodeFromTemplate; }
        public void setAppmaxcodeFromTemplate(String appmaxcodeFromTemplate) { this.appmaxcodeFromTemplate = appmaxcodeFromTemplate; }
        public String getIcon() { return icon; }
        public void setIcon(String icon) { this.icon = icon; }
        public String getSubTcid() { return subTcid; }
        public void setSubTcid(String subTcid) { this.subTcid = subTcid; }
        public String getShowImage() { return showImage; }
        public void setShowImage(String showImage) { this.showImage = showImage; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public int getTemplateImgLength() { return templateImgLength; }
        public void setTemplateImgLength(int templateImgLength) { this.templateImgLength = templateImgLength; }
        public String getTemplateExtend() { return templateExtend; }
        public void setTemplateExtend(String templateExtend) { this.templateExtend = templateExtend; }
        public String getTemplateurl() { return templateurl; }
        public void setTemplateurl(String templateurl) { this.templateurl = templateurl; }
        public int getPoints() { return points; }
        public void setPoints(int points) { this.points = points; }
        public String getDuration() { return duration; }
        public void setDuration(String duration) { this.duration = duration; }
        public int getAudioFlag() { return audioFlag; }
        public void setAudioFlag(int audioFlag) { this.audioFlag = audioFlag; }
        public String getIntro() { return intro; }
        public void setIntro(String intro) { this.intro = intro; }
        public int getTemplateTextLength() { return templateTextLength; }
        public void setTemplateTextLength(int templateTextLength) { this.templateTextLength = templateTextLength; }
        public int getPreviewtype() { return previewtype; }
        public void setPreviewtype(int previewtype) { this.previewtype = previewtype; }
        public String getLang() { return lang; }
        public void setLang(String lang) { this.lang = lang; }
        public String getEvent() { return event; }
        public void setEvent(String event) { this.event = event; }
        public int getHeight() { return height; }
        public void setHeight(int height) { this.height = height; }
        public int getVer() { return ver; }
        public void setVer(int ver) { this.ver = ver; }
        public String getPreviewurl() { return previewurl; }
        public void setPreviewurl(String previewurl) { this.previewurl = previewurl; }
        public int getScenecode() { return scenecode; }
        public void setScenecode(int scenecode) { this.scenecode = scenecode; }
        public String getAuthor() { return author; }
        public void setAuthor(String author) { this.author = author; }
        public String getTtid() { return ttid; }
        public void setTtid(String ttid) { this.ttid = ttid; }
        public int getLikecount() { return likecount; }
        public void setLikecount(int likecount) { this.likecount = likecount; }
        public String getSize() { return size; }
        public void setSize(String size) { this.size = size; }
        public long getPublishtime() { return publishtime; }
        public void setPublishtime(long publishtime) { this.publishtime = publishtime; }
        public int getWidth() { return width; }
        public void setWidth(int width) { this.width = width; }
        public String getTcid() { return tcid; }
        public void setTcid(String tcid) { this.tcid = tcid; }
        public String getEventFromTemplateInfo() { return eventFromTemplateInfo; }
        public void setEventFromTemplateInfo(String eventFromTemplateInfo) { this.eventFromTemplateInfo = eventFromTemplateInfo; }
        public String getTemplateCode() { return templateCode; }
        public void setTemplateCode(String templateCode) { this.templateCode = templateCode; }
        public String getTemplateRule() { return templateRule; }
        public void setTemplateRule(String templateRule) { this.templateRule = templateRule; }
        public String getTitleFromTemplate() { return titleFromTemplate; }
        public void setTitleFromTemplate(String titleFromTemplate) { this.titleFromTemplate = titleFromTemplate; }
        public int getNewFlag() { return newFlag; }
        public void setNewFlag(int newFlag) { this.newFlag = newFlag; }
        public int getHotFlag() { return hotFlag; }
        public void setHotFlag(int hotFlag) { this.hotFlag = hotFlag; }
        public int getRecommendFlag() { return recommendFlag; }
        public void setRecommendFlag(int recommendFlag) { this.recommendFlag = recommendFlag; }
        public String getExtendFromTemplateInfoCountry() { return extendFromTemplateInfoCountry; }
        public void setExtendFromTemplateInfoCountry(String extendFromTemplateInfoCountry) { this.extendFromTemplateInfoCountry = extendFromTemplateInfoCountry; }
        public String getCreatorAddress() { return creatorAddress; }
        public void setCreatorAddress(String creatorAddress) { this.creatorAddress = creatorAddress; }
        public String getCreatorAvatarUrl() { return creatorAvatarUrl; }
        public void setCreatorAvatarUrl(String creatorAvatarUrl) { this.creatorAvatarUrl = creatorAvatarUrl; }
        public String getCreatorBirthday() { return creatorBirthday; }
        public void setCreatorBirthday(String creatorBirthday) { this.creatorBirthday = creatorBirthday; }
        public String getCreatorCountry() { return creatorCountry; }
        public void setCreatorCountry(String creatorCountry) { this.creatorCountry = creatorCountry; }
        public String getCreatorExtendInfo() { return creatorExtendInfo; }
        public void setCreatorExtendInfo(String creatorExtendInfo) { this.creatorExtendInfo = creatorExtendInfo; }
        public int getCreatorGender() { return creatorGender; }
        public void setCreatorGender(int creatorGender) { this.creatorGender = creatorGender; }
        public String getCreatorId() { return creatorId; }
        public void setCreatorId(String creatorId) { this.creatorId = creatorId; }
        public String getCreatorLanguage() { return creatorLanguage; }
        public void setCreatorLanguage(String creatorLanguage) { this.creatorLanguage = creatorLanguage; }
        public String getCreatorName() { return creatorName; }
        public void setCreatorName(String creatorName) { this.creatorName = creatorName; }
        public String getTraceId() { return traceId; }
        public void setTraceId(String traceId) { this.traceId = traceId; }
    }
}
