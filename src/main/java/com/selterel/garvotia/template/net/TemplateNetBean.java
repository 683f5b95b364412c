/*
 * Package-private fields, filled by TemplateNetListBean.from in the same package and exposed
 * read-only through getters. Numeric columns are primitives, so any value the server leaves out
 * reads as 0, while missing strings stay null. Several fields carry names that differ from the
 * server's names, as noted below.
 */
package com.selterel.garvotia.template.net;

import java.io.Serializable;

/**
 * One template row of the flat template list (TemplateNetListBean), in the types the net cache
 * table stores.
 */
public class TemplateNetBean implements Serializable {

    /**
     * appmaxcode and appmincode are kept as strings, exactly as the server sends them.
     */
    String appmaxcode;
    String appmincode;
    /**
     * TemplateNetListBean.from never sets aticId, eventchildno, eventno or infoMark, so rows it
     * builds hold 0 in all four.
     */
    int aticId;
    int audioFlag;
    String author;
    String channel;
    int downcount;
    String downurl;
    String duration;
    String event;
    int eventchildno;
    int eventno;
    String extraInfo;
    String fileformat;
    String filename;
    int filesize;
    int height;
    int hotflag;
    String icon;
    /**
     * Cast down from the server's templateId.
     */
    int id;
    int infoMark;
    String intro;
    String lang;
    int likecount;
    /**
     * newflag, hotflag and recommendflag come from the camel-case newFlag, hotFlag and
     * recommendFlag.
     */
    int newflag;
    /**
     * Copied from orderNo; the order of the rows follows the server's list, not this value.
     */
    int orderno;
    int points;
    int previewtype;
    String previewurl;
    /**
     * The only long column; copied from publishTime as given, with no unit conversion.
     */
    long publishtime;
    int recommendflag;
    /**
     * Copied from sceneCode.
     */
    int scenecode;
    String showImg;
    /**
     * Filled from subTcid, not from a field named subtype.
     */
    String subtype;
    String tcid;
    String templateExtend;
    int templateImgLength;
    int templateTextLength;
    /**
     * Holds titleFromTemplate when that value is non-empty, otherwise the plain title; icon and
     * intro are chosen the same way.
     */
    String title;
    /**
     * Copied from the server's templateCode.
     */
    String ttid;
    int type;
    /**
     * Copied from the server's version field.
     */
    int ver;
    int width;
    String eventFromTemplateInfo;
    /**
     * The creator fields are copied one to one from the server fields of the same names.
     */
    String creatorAddress;
    String creatorAvatarUrl;
    String creatorBirthday;
    String creatorCountry;
    String creatorExtendInfo;
    int creatorGender;
    String creatorId;
    String creatorLanguage;
    String creatorName;

    /**
     * There are no setters, so outside this package a row can't change once from has built it.
     */
    public String getAppmaxcode() { return appmaxcode; }
    public String getAppmincode() { return appmincode; }
    public int getAticId() { return aticId; }
    public int getAudioFlag() { return audioFlag; }
    public String getAuthor() { return author; }
    public String getChannel() { return channel; }
    public int getDowncount() { return downcount; }
    public String getDownurl() { return downurl; }
    public String getDuration() { return duration; }
    public String getEvent() { return event; }
    public int getEventchildno() { return eventchildno; }
    public int getEventno() { return eventno; }
    public String getExtraInfo() { return extraInfo; }
    public String getFileformat() { return fileformat; }
    public String getFilename() { return filename; }
    public int getFilesize() { return filesize; }
    public int getHeight() { return height; }
    public int getHotflag() { return hotflag; }
    public String getIcon() { return icon; }
    public int getId() { return id; }
    public int getInfoMark() { return infoMark; }
    public String getIntro() { return intro; }
    public String getLang() { return lang; }
    public int getLikecount() { return likecount; }
    public int getNewflag() { return newflag; }
    public int getOrderno() { return orderno; }
    public int getPoints() { return points; }
    public int getPreviewtype() { return previewtype; }
    public String getPreviewurl() { return previewurl; }
    public long getPublishtime() { return publishtime; }
    public int getRecommendflag() { return recommendflag; }
    public int getScenecode() { return scenecode; }
    public String getShowImg() { return showImg; }
    public String getSubtype() { return subtype; }
    public String getTcid() { return tcid; }
    public String getTemplateExtend() { return templateExtend; }
    public int getTemplateImgLength() { return templateImgLength; }
    public int getTemplateTextLength() { return templateTextLength; }
    public String getTitle() { return title; }
    public String getTtid() { return ttid; }
    public int getType() { return type; }
    public int getVer() { return ver; }
    public int getWidth() { return width; }
    public String getEventFromTemplateInfo() { return eventFromTemplateInfo; }
    public String getCreatorAddress() { return creatorAddress; }
    public String getCreatorAvatarUrl() { return creatorAvatarUrl; }
    public String getCreatorBirthday() { return creatorBirthday; }
    public String getCreatorCountry() { return creatorCountry; }
    public String getCreatorExtendInfo() { return creatorExtendInfo; }
    public int getCreatorGender() { return creatorGender; }
    public String getCreatorId() { return creatorId; }
    public String getCreatorLanguage() { return creatorLanguage; }
    public String getCreatorName() { return creatorName; }
}
