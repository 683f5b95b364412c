/*
 * Response model for one page of templates. Gson binds dataList to the JSON key "data" and count
 * to "count", so count can exceed dataList's size when more pages remain. Each entry mixes
 * template fields, paired FromTemplate variants and creator profile fields.
 */
package com.dordeno.mobile.platform.template.api.model;

import com.dordeno.mobile.platform.httpcore.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The template server's answer to api/rest/tc/getTemplateInfoListV3: one page of templates of a
 * class (tcid/subTcid), with the total count.
 */
public class TemplateInfoListV3Response extends BaseResponse {

    /**
     * The annotation maps JSON "data" onto the differently named field; without it Gson would
     * leave the list null.
     */
    @SerializedName("data")
    public List<Data> dataList;

    @SerializedName("count")
    public int count;

    public static class Data {
        public long templateId;
        public String templateCode;
        public String title;
        /**
         * Title, icon, intro and event each have a second variant with a FromTemplate or
         * FromTemplateInfo suffix, kept side by side; choosing which one to show is left to the
         * reader.
         */
        public String titleFromTemplate;
        public String icon;
        public String iconFromTemplate;
        public String intro;
        public String introFromTemplate;
        public String downUrl;
        public String previewurl;
        public int previewtype;
        public String showImg;
        /**
         * duration is a string here, unlike the int durations elsewhere in these models, so it
         * needs parsing before any arithmetic.
         */
        public String duration;
        public String author;
        public String extraInfo;
        public String fileformat;
        public String filename;
        public int filesize;
        public int width;
        public int height;
        public int audioFlag;
        public String templateExtend;
        public int templateImgLength;
        public int templateTextLength;
        public int likecount;
        public int downcount;
        public int points;
        public int newFlag;
        public int hotFlag;
        public int recommendFlag;
        public String appmincode;
        public String appmaxcode;
        public String channel;
        public String tcid;
        public String subTcid;
        public int sceneCode;
        public String lang;
        public String event;
        public String eventFromTemplateInfo;
        public long publishTime;
        public int orderNo;
        public int version;
        public int type;
        public String creatorAddress;
        public String creatorAvatarUrl;
        public String creatorBirthday;
        public String creatorCountry;
        public String creatorExtendInfo;
        public int creatorGender;
        public String creatorId;
        public String creatorLanguage;
        public String creatorName;
    }
}
