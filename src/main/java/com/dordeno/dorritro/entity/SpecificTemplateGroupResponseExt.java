package com.dordeno.dorritro.entity;

import java.util.List;

/**
 * The server's list of templates of one group (or creator): the total count and one page of
 * templates with their file, display, rule and creator fields.
 */
public class SpecificTemplateGroupResponseExt {

    public int count;
    public List<Data> dataList;

    public static class Data {
        public String templateCode;
        public String tcid;
        public String subTcid;
        public int type;
        public int version;
        public String titleFromTemplate;
        public String introFromTemplate;
        public String intro;
        public String iconFromTemplate;
        public String showImg;
        public String previewurl;
        public int previewtype;
        public String downUrl;
        public String fileformat;
        public String filename;
        public int filesize;
        public int size;
        public String duration;
        public int width;
        public int height;
        public String lang;
        public String author;
        public String channel;
        public String event;
        public String eventFromTemplateInfo;
        public String extraInfo;
        public String extendFromTemplateInfoCountry;
        public String templateExtend;
        public String templateRule;
        public int templateImgLength;
        public int templateTextLength;
        public String appmincode;
        public String appmaxcode;
        public String appmincodeFromTemplate;
        public String appmaxcodeFromTemplate;
        public int audioFlag;
        public int downcount;
        public int likecount;
        public int points;
        public int orderNo;
        public int sceneCode;
        public int newFlag;
        public int hotFlag;
        public int recommendFlag;
        public long publishTime;
        public String traceId;
        public String creatorId;
        public String creatorName;
        public String creatorAvatarUrl;
        public int creatorGender;
        public String creatorBirthday;
        public String creatorCountry;
        public String creatorAddress;
        public String creatorLanguage;
        public String creatorExtendInfo;
    }
}
