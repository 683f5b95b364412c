/*
 * Holds one video template record: its server metadata, local file and download state, and creator
 * details. Much of its behaviour comes from the JSON string kept in templateExtend. The
 * classifying methods compare subtype against TemplateListType subtcid values, and getTypeName
 * turns those tests into a label. Several readers parse templateExtend again on each call and fall
 * back to defaults on bad JSON, while getMaterialMin, getMaterialMax and isPro use
 * TemplateExtendBean objects that Gson builds once and keeps. Instances travel as a Parcelable, so
 * the Parcel constructor must read fields in exactly the order writeToParcel writes them;
 * compareTo orders templates by orderno.
 */
package com.lorlavia.mobile.tools.service.template;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.shared.core.base.helper.CheckUtil;
import app.log.Logger;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Natural order uses orderno alone, so two templates with equal orderno compare as 0 even when
 * every other field differs; equals is not overridden, so this ordering is not tied to equality.
 */
public class VidTemplate implements Parcelable, Comparable<VidTemplate> {

    private String appmaxcode;
    private String appmincode;
    private int    aticId;
    private int    audioFlag;
    private String author;
    private String biz;
    private String channel;
    private int    downcount;
    private String downurl;
    private String duration;
    private String event;
    private String eventFromTemplateInfo;
    private int    eventchildno;
    private int    eventno;
    private String extendFromTemplateInfoCountry;
    private String extraInfo;
    private String fileformat;
    private String filename;
    private int    filesize;
    private int    height;
    /**
     * Gson fills this field from the JSON key hotFlag; isHot treats only the value 1 as set.
     */
    @SerializedName("hotFlag")
    private int    hotflag;
    private String icon;
    private int    id;
    private int    infoMark;
    private String intro;
    private String lang;
    private int    likecount;
    /**
     * Filled from the JSON key newFlag; isNew is true only for exactly 1.
     */
    @SerializedName("newFlag")
    private int    newflag;
    private int    orderno;
    private int    points;
    private int    previewtype;
    private String previewurl;
    private long   publishtime;
    /**
     * Filled from the JSON key recommendFlag; isRecommend is true only for exactly 1.
     */
    @SerializedName("recommendFlag")
    private int    recommendflag;
    private int    scenecode;
    private String showImg;
    private String subtype;
    private String    tcid;
    private String templateExtend;
    private String templateCode;
    private String templateRule;
    private String title;
    private String titleFromTemplate;
    private String ttid;
    private int    type;
    private int    ver;
    private int    width;
    /**
     * Kept as an int so it parcels with writeInt; isBodySegment() is true only for exactly 1, so
     * values such as 2 or -1 read as false.
     */
    private int                                          isBodySegment;
    /**
     * Same int-as-flag scheme as isBodySegment; parseEngineFunction sets it to 1 or 0 from
     * templateExtend and templateRule.
     */
    private int                                          isCloudPreProcess;
    private boolean                                      isNativeAd;
    private String                                       dirPath;
    private String                                       filePath;
    /**
     * Starts as None, so a new template whose source is not Inner reports isNeedDownload true; the
     * Parcel constructor sets it to null when -1 was written.
     */
    private DownloadState                                downloadState = DownloadState.None;
    /**
     * Starts as Unknown, and fake() switches it to Fake; like downloadState it becomes null after
     * unparcelling a -1.
     */
    private Source                                       source = Source.Unknown;
    private boolean                                      isTitleTheme;
    private boolean                                      isSuggest;
    private boolean                                      hasThumbnailInXyt;
    private boolean                                      isTestFile;
    private boolean isSelected;
    private int     templateTextLength;
    private int     templateImgLength;
    // cached bean
    private TemplateExtendBean extendBean;
    /**
     * Built lazily from extendFromTemplateInfoCountry for isPro. Neither bean cache is written to
     * the Parcel, so an unparcelled copy rebuilds both on first use.
     */
    private TemplateExtendBean extendFromTemplateInfoCountryBean;
    /**
     * Kept apart from the ttid string; nothing here converts one into the other, and it is the
     * first value written to the Parcel.
     */
    private long  ttidLong;
    /**
     * Public and left out of writeToParcel, so its value does not survive parcelling.
     */
    public  String testExtraInfo;

    private String creatorAddress;
    private String creatorAvatarUrl;
    private String creatorBirthday;
    private String creatorCountry;
    private String creatorExtendInfo;
    private int    creatorGender;
    private String creatorId;
    private String creatorLanguage;
    private String creatorName;
    private String traceId;


    @NotNull
    private String[] getStrArrFromJsonArr(JSONArray engineFunction) {
        String[] tmep = new String[ engineFunction.length() ];
        Logger.log("engineFunction" , engineFunction.toString());
        for (int i = 0; i < engineFunction.length(); i++) {
            tmep[ i ] = engineFunction.optString(i);
        }
        return tmep;
    }

    /**
     * Counts the textContentList entries in templateExtend, whether the value is a real JSON array
     * or a string that holds one; for example "textContentList":"[\"a\",\"b\"]" gives 2. An empty
     * templateExtend, a missing key or unparseable JSON all give 0. The JSON is parsed on every
     * call, and the templateTextLength field is not consulted.
     */
    private int getTextSize() {
        int length = 0;
        JSONArray textContentList;
        JSONObject templateContendObj;
        if (!TextUtils.isEmpty(templateExtend)) {
            try {

                templateContendObj = new JSONObject(templateExtend);
                textContentList = templateContendObj.optJSONArray("textContentList");
                //textContentList 可能是两种格式"textContentList":[...] or "textContentList":" [...] "
                if (textContentList == null) {
                    // optString returns an empty string for an absent key; that case is checked
                    // first, so no parse of an empty string is attempted.
                    String textContentListStr = templateContendObj.optString("textContentList");
                    if (!TextUtils.isEmpty(textContentListStr))
                        textContentList = new JSONArray(textContentListStr);
                }

                if (textContentList != null) {
                    length = textContentList.length();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return length;
    }

    public boolean isTestFile() {
        return isTestFile;
    }

    public void setTestFile(boolean testFile) {
        isTestFile = testFile;
    }

    /**
     * Fills the cache only while it is null. Gson returns null for null or empty input, so an
     * empty templateExtend leaves the cache null and the parse is retried on the next call. Once
     * set, the bean reflects templateExtend as it was then, because setTemplateExtend does not
     * clear it.
     */
    private void initExtendBean() {
        if (extendBean == null) {
            extendBean = TemplateExtendBean.fromTemplateExtendString(templateExtend);
        }
    }

    private void initExtendInfoCountBean(){
        if (extendFromTemplateInfoCountryBean == null){
            extendFromTemplateInfoCountryBean = TemplateExtendBean.fromTemplateExtendString(extendFromTemplateInfoCountry);
        }
    }


    /**
     * Sets the source to Fake and returns this instance, so the call can be chained after
     * construction.
     */
    public VidTemplate fake() {
        setSource(Source.Fake);
        return this;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    /**
     * TextUtils.equals is null-safe and String.valueOf never yields null, so a null subtype fails
     * this and every other subtype test.
     */
    public boolean isCloudPictureOrGif() {
        return TextUtils.equals(this.subtype, String.valueOf(TemplateListType.CloudPicTheme.subtcid))
                || TextUtils.equals(this.subtype, String.valueOf(TemplateListType.CloudPicGifTheme.subtcid));
    }

    public boolean isCloudPicture() {
        return TextUtils.equals(this.subtype, String.valueOf(TemplateListType.CloudPicTheme.subtcid));
    }

    public boolean isCloudPictureGif() {
        return TextUtils.equals(this.subtype, String.valueOf(TemplateListType.CloudPicGifTheme.subtcid));
    }

    public boolean isMast() {
        return TextUtils.equals(this.subtype, String.valueOf(TemplateListType.mAst.subtcid));
    }

    /**
     * Applies the same two-subtype test as isCloudPictureOrGif.
     */
    public boolean isPictureOrGif() {
        return TextUtils.equals(this.subtype, String.valueOf(TemplateListType.CloudPicTheme.subtcid))
                || TextUtils.equals(this.subtype, String.valueOf(TemplateListType.CloudPicGifTheme.subtcid));

    }

    /**
     * True for an mAst template whose templateExtend lists at least one text entry and whose
     * templateImgLength is 0 or below. For example, two text entries with templateImgLength 0 give
     * true, while templateImgLength 1 gives false. Each call parses templateExtend through
     * getTextSize.
     */
    public boolean isNameTheme() {
        return isMast() && (getTextSize() > 0 && templateImgLength < 1);
    }

    public boolean isNormalTheme() {
        return TextUtils.equals(this.subtype, String.valueOf(TemplateListType.Theme.subtcid));
    }

    public boolean isBeats() {
        return TextUtils.equals(this.subtype, String.valueOf(TemplateListType.BeatsTheme.subtcid));
    }

    public boolean isLyric() {
        return TextUtils.equals(this.subtype, String.valueOf(TemplateListType.LyricTheme.subtcid));
    }

    public boolean isCloud() {
        return TextUtils.equals(this.subtype, String.valueOf(TemplateListType.CloudTemplate.subtcid));
    }

    public boolean isCloudText() {
        return TextUtils.equals(this.subtype, String.valueOf(TemplateListType.CloudTextTemplate.subtcid));
    }

    public boolean isVvc() {
        return TextUtils.equals(this.subtype, String.valueOf(TemplateListType.Vvc.subtcid));
    }

    /**
     * Branch order matters: name themes are also mAst, so isNameTheme must be tried before isMast,
     * or they would get the mAst name. Cloud and cloud-text templates share the CloudTemplate
     * name, and an unmatched subtype gives "unknow".
     */
    public String getTypeName() {

        if(isNameTheme()){
            return "name_theme";
        }else if(isNormalTheme()){
            return TemplateListType.Theme.tName;
        }else if(isMast()){
            return TemplateListType.mAst.tName;
        }else if(isLyric()){
            return TemplateListType.LyricTheme.tName;
        }else if(isCloud() || isCloudText()){
            return TemplateListType.CloudTemplate.tName;
        }else if(isBeats()){
            return TemplateListType.BeatsTheme.tName;
        }else if(isVvc()){
            return TemplateListType.Vvc.tName;
        }else if(isCloudPicture()){
            return TemplateListType.CloudPicTheme.tName;
        }else if(isCloudPictureGif()){
            return TemplateListType.CloudPicGifTheme.tName;
        }else {
            return "unknow";
        }
    }

    public String getTcid() {
        return tcid;
    }

    public void setTcid(String tcid) {
        this.tcid = tcid;
    }

    public String getTemplateExtend() {
        return templateExtend;
    }

    public void setTemplateExtend(String templateExtend) {
        this.templateExtend = templateExtend;
    }

    public int getTemplateImgLength() {
        return templateImgLength;
    }

    public void setTemplateImgLength(int templateImgLength) {
        this.templateImgLength = templateImgLength;
    }

    public int getTemplateTextLength() {
        return templateTextLength;
    }

    public void setTemplateTextLength(int templateTextLength) {
        this.templateTextLength = templateTextLength;
    }

    public String getTemplateCode() {
        return templateCode;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    public String getTemplateRule() {
        return templateRule;
    }

    public void setTemplateRule(String templateRule) {
        this.templateRule = templateRule;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleFromTemplate() {
        return titleFromTemplate;
    }

    public void setTitleFromTemplate(String titleFromTemplate) {
        this.titleFromTemplate = titleFromTemplate;
    }

    public String getTtid() {
        return ttid;
    }

    public void setTtid(String ttid) {
        this.ttid = ttid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVer() {
        return ver;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public boolean isBodySegment() {
        return isBodySegment == 1;
    }

    public void setBodySegment(int bodySegment) {
        isBodySegment = bodySegment;
    }

    public boolean isCloudPreProcess() {
        return isCloudPreProcess == 1;
    }

    public void setCloudPreProcess(int cloudPreProcess) {
        isCloudPreProcess = cloudPreProcess;
    }

    /**
     * True for a cloud or cloud-text template that has either the body-segment flag or the cloud
     * pre-process flag equal to 1.
     */
    public boolean isCloud2Funny() {
        return (isCloud() || isCloudText()) && (isBodySegment() || isCloudPreProcess());
    }

    /**
     * The plain cloud case: a cloud or cloud-text subtype with both flags off and no
     * isCustomDeductionEffect of 1 in templateExtend. A cloud template with isBodySegment 1 is
     * therefore classed by isCloud2Funny and not here.
     */
    public boolean isCloudOrCloudText() {
        return (isCloud() || isCloudText()) && (!isBodySegment() && !isCloudPreProcess() && !isNeedCustomAdjust());
    }

    /**
     * Inner templates count as cached whatever their download state; other sources count only once
     * their state is Downloaded.
     */
    public boolean isCached() {
        return getSource() == Source.Inner || getDownloadState() == DownloadState.Downloaded;
    }

    /**
     * Only state None asks for a download, and never for Inner. With source Net and state Ing,
     * both this and isCached are false. A null source also counts as not Inner.
     */
    public boolean isNeedDownload() {
        return getSource() != Source.Inner && getDownloadState() == DownloadState.None;
    }

    public DownloadState getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(DownloadState downloadState) {
        this.downloadState = downloadState;
    }

    public boolean isNativeAd() {
        return isNativeAd;
    }

    public void setNativeAd(boolean nativeAd) {
        isNativeAd = nativeAd;
    }

    /**
     * Sets the same three defaults the Parcel constructor starts from; downloadState and source
     * get None and Unknown from their declarations.
     */
    public VidTemplate() {
        this.isNativeAd = false;
        this.isBodySegment = 0;
        this.isCloudPreProcess = 0;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or moving one
     * read without the matching write shifts every later value into the wrong field. testExtraInfo
     * and the two TemplateExtendBean caches are not in the Parcel and start as null.
     */
    public VidTemplate(Parcel in) {
        this.isNativeAd = false;
        this.isBodySegment = 0;
        this.isCloudPreProcess = 0;

        this.ttidLong = in.readLong();
        this.filePath = in.readString();
        this.dirPath = in.readString();
        // Enums travel as ordinals, with -1 standing for null. The ordinal indexes values() of the
        // same enum, so adding or reordering constants changes which constant a given number maps
        // to.
        int tmpDownloadState = in.readInt();
        this.downloadState =
                tmpDownloadState == -1 ? null : DownloadState.values()[ tmpDownloadState ];
        int tmpSource = in.readInt();
        this.source = tmpSource == -1 ? null : Source.values()[ tmpSource ];
        // Each boolean is one byte: any nonzero byte reads as true, matching the 1 or 0 that
        // writeToParcel writes.
        this.isTitleTheme = in.readByte() != 0;
        this.hasThumbnailInXyt = in.readByte() != 0;
        this.isTestFile = in.readByte() != 0;
        this.isSelected = in.readByte() != 0;
        this.isNativeAd = in.readByte() != 0;
        this.isSuggest = in.readByte() != 0;
        this.biz = in.readString();
        this.appmaxcode = in.readString();
        this.appmincode = in.readString();
        this.aticId = in.readInt();
        this.audioFlag = in.readInt();
        this.author = in.readString();
        this.channel = in.readString();
        this.downcount = in.readInt();
        this.downurl = in.readString();
        this.duration = in.readString();
        this.event = in.readString();
        this.eventchildno = in.readInt();
        this.eventno = in.readInt();
        this.extraInfo = in.readString();
        this.fileformat = in.readString();
        this.filename = in.readString();
        this.filesize = in.readInt();
        this.height = in.readInt();
        this.hotflag = in.readInt();
        this.icon = in.readString();
        this.id = in.readInt();
        this.infoMark = in.readInt();
        this.intro = in.readString();
        this.lang = in.readString();
        this.likecount = in.readInt();
        this.newflag = in.readInt();
        this.orderno = in.readInt();
        this.points = in.readInt();
        this.previewtype = in.readInt();
        this.previewurl = in.readString();
        this.publishtime = in.readLong();
        this.recommendflag = in.readInt();
        this.scenecode = in.readInt();
        this.showImg = in.readString();
        this.subtype = in.readString();
        this.tcid = in.readString();
        this.templateExtend = in.readString();
        this.templateImgLength = in.readInt();
        this.templateTextLength = in.readInt();
        this.templateCode = in.readString();
        this.templateRule = in.readString();
        this.title = in.readString();
        this.titleFromTemplate = in.readString();
        this.ttid = in.readString();
        this.type = in.readInt();
        this.ver = in.readInt();
        this.width = in.readInt();
        this.eventFromTemplateInfo = in.readString();
        this.extendFromTemplateInfoCountry = in.readString();
        this.isBodySegment = in.readInt();
        this.isCloudPreProcess = in.readInt();
        this.creatorAddress = in.readString();
        this.creatorAvatarUrl = in.readString();
        this.creatorBirthday = in.readString();
        this.creatorCountry = in.readString();
        this.creatorExtendInfo = in.readString();
        this.creatorGender = in.readInt();
        this.creatorId = in.readString();
        this.creatorLanguage = in.readString();
        this.creatorName = in.readString();
        this.traceId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.ttidLong);
        dest.writeString(this.filePath);
        dest.writeString(this.dirPath);
        // A null enum is written as -1, so the reader restores null instead of indexing values().
        dest.writeInt(this.downloadState == null ? -1 : this.downloadState.ordinal());
        dest.writeInt(this.source == null ? -1 : this.source.ordinal());
        dest.writeByte(this.isTitleTheme ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasThumbnailInXyt ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isTestFile ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isNativeAd ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSuggest ? (byte) 1 : (byte) 0);
        dest.writeString(this.biz);
        dest.writeString(this.appmaxcode);
        dest.writeString(this.appmincode);
        dest.writeInt(this.aticId);
        dest.writeInt(this.audioFlag);
        dest.writeString(this.author);
        dest.writeString(this.channel);
        dest.writeInt(this.downcount);
        dest.writeString(this.downurl);
        dest.writeString(this.duration);
        dest.writeString(this.event);
        dest.writeInt(this.eventchildno);
        dest.writeInt(this.eventno);
        dest.writeString(this.extraInfo);
        dest.writeString(this.fileformat);
        dest.writeString(this.filename);
        dest.writeInt(this.filesize);
        dest.writeInt(this.height);
        dest.writeInt(this.hotflag);
        dest.writeString(this.icon);
        dest.writeInt(this.id);
        dest.writeInt(this.infoMark);
        dest.writeString(this.intro);
        dest.writeString(this.lang);
        dest.writeInt(this.likecount);
        dest.writeInt(this.newflag);
        dest.writeInt(this.orderno);
        dest.writeInt(this.points);
        dest.writeInt(this.previewtype);
        dest.writeString(this.previewurl);
        dest.writeLong(this.publishtime);
        dest.writeInt(this.recommendflag);
        dest.writeInt(this.scenecode);
        dest.writeString(this.showImg);
        dest.writeString(this.subtype);
        dest.writeString(this.tcid);
        dest.writeString(this.templateExtend);
        dest.writeInt(this.templateImgLength);
        dest.writeInt(this.templateTextLength);
        dest.writeString(this.templateCode);
        dest.writeString(this.templateRule);
        dest.writeString(this.title);
        dest.writeString(this.titleFromTemplate);
        dest.writeString(this.ttid);
        dest.writeInt(this.type);
        dest.writeInt(this.ver);
        dest.writeInt(this.width);
        dest.writeString(this.eventFromTemplateInfo);
        dest.writeString(this.extendFromTemplateInfoCountry);
        dest.writeInt(this.isBodySegment);
        dest.writeInt(this.isCloudPreProcess);
        dest.writeString(this.creatorAddress);
        dest.writeString(this.creatorAvatarUrl);
        dest.writeString(this.creatorBirthday);
        dest.writeString(this.creatorCountry);
        dest.writeString(this.creatorExtendInfo);
        dest.writeInt(this.creatorGender);
        dest.writeString(this.creatorId);
        dest.writeString(this.creatorLanguage);
        dest.writeString(this.creatorName);
        dest.writeString(this.traceId);
    }

    /**
     * Sets the cloud pre-process flag to 1 only when "engineFunction" has no entries and
     * templateRule is not empty (the local export reads its clip rule), otherwise to 0. It returns
     * without touching the flag when templateExtend is empty or the key is not an array.
     */
    public void parseEngineFunction() {
        if (TextUtils.isEmpty(templateExtend)) {
            return;
        }
        boolean isEngineFunctionEmpty = true;
        boolean isSubTemplateRuleEmptyEmpty;
        // If templateExtend is not valid JSON, the catch leaves isEngineFunctionEmpty at true, so
        // the flag is then decided by the templateRule check alone.
        try {
            JSONObject templateExtendObj;
            templateExtendObj = new JSONObject(templateExtend);
            JSONArray engineFunction = templateExtendObj.optJSONArray("engineFunction");
            if (engineFunction == null) {
                return;
            }
            // The array goes through getStrArrFromJsonArr, which also logs its contents, before
            // CheckUtil.checkArray tests it.
            isEngineFunctionEmpty = CheckUtil.checkArray(getStrArrFromJsonArr(engineFunction)) == 0;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        isSubTemplateRuleEmptyEmpty = CheckUtil.checkString(templateRule) == 0;
        setCloudPreProcess((isEngineFunctionEmpty && !isSubTemplateRuleEmptyEmpty) ? 1 : 0);

    }

    public boolean isTitleTheme() {
        return isTitleTheme;
    }

    public void setTitleTheme(boolean titleTheme) {
        isTitleTheme = titleTheme;
    }

    public String getDirPath() {
        return dirPath;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public boolean isHasThumbnailInXyt() {
        return hasThumbnailInXyt;
    }

    public void setHasThumbnailInXyt(boolean hasThumbnailInXyt) {
        this.hasThumbnailInXyt = hasThumbnailInXyt;
    }

    public long getTtidLong() {
        return ttidLong;
    }

    public void setTtidLong(long ttidLong) {
        this.ttidLong = ttidLong;
    }

    public String getAppmaxcode() {
        return appmaxcode;
    }

    public void setAppmaxcode(String appmaxcode) {
        this.appmaxcode = appmaxcode;
    }

    public String getAppmincode() {
        return appmincode;
    }

    public void setAppmincode(String appmincode) {
        this.appmincode = appmincode;
    }

    public int getAticId() {
        return aticId;
    }

    public void setAticId(int aticId) {
        this.aticId = aticId;
    }

    public int getAudioFlag() {
        return audioFlag;
    }

    public void setAudioFlag(int audioFlag) {
        this.audioFlag = audioFlag;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getBiz() {
        return biz;
    }

    public void setBiz(String biz) {
        this.biz = biz;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getDowncount() {
        return downcount;
    }

    public void setDowncount(int downcount) {
        this.downcount = downcount;
    }

    public String getDownurl() {
        return downurl;
    }

    public void setDownurl(String downurl) {
        this.downurl = downurl;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public int getEventchildno() {
        return eventchildno;
    }

    public void setEventchildno(int eventchildno) {
        this.eventchildno = eventchildno;
    }

    public int getEventno() {
        return eventno;
    }

    public void setEventno(int eventno) {
        this.eventno = eventno;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getFileformat() {
        return fileformat;
    }

    public void setFileformat(String fileformat) {
        this.fileformat = fileformat;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public int getFilesize() {
        return filesize;
    }

    public void setFilesize(int filesize) {
        this.filesize = filesize;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHotflag() {
        return hotflag;
    }

    public void setHotflag(int hotflag) {
        this.hotflag = hotflag;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getInfoMark() {
        return infoMark;
    }

    public void setInfoMark(int infoMark) {
        this.infoMark = infoMark;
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

    public int getLikecount() {
        return likecount;
    }

    public void setLikecount(int likecount) {
        this.likecount = likecount;
    }

    public int getNewflag() {
        return newflag;
    }

    public void setNewflag(int newflag) {
        this.newflag = newflag;
    }

    public int getOrderno() {
        return orderno;
    }

    public void setOrderno(int orderno) {
        this.orderno = orderno;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getPreviewtype() {
        return previewtype;
    }

    public void setPreviewtype(int previewtype) {
        this.previewtype = previewtype;
    }

    public String getPreviewurl() {
        return previewurl;
    }

    public void setPreviewurl(String previewurl) {
        this.previewurl = previewurl;
    }

    public long getPublishtime() {
        return publishtime;
    }

    public void setPublishtime(long publishtime) {
        this.publishtime = publishtime;
    }

    public int getRecommendflag() {
        return recommendflag;
    }

    public void setRecommendflag(int recommendflag) {
        this.recommendflag = recommendflag;
    }

    public int getScenecode() {
        return scenecode;
    }

    public void setScenecode(int scenecode) {
        this.scenecode = scenecode;
    }

    public boolean isNew() {
        return newflag == 1;
    }

    public boolean isHot() {
        return hotflag == 1;
    }

    public boolean isRecommend() {
        return recommendflag == 1;
    }

    public String getShowImg() {
        return showImg;
    }

    public void setShowImg(String showImg) {
        this.showImg = showImg;
    }

    public Source getSource() {
        return source;
    }

    public void setSource(Source source) {
        this.source = source;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Returns the textContentList entries as strings, in order, from either a real array or a
     * string holding one. A missing key makes optString give an empty string, and parsing that
     * throws JSONException into the catch. So, as with an empty or invalid templateExtend, the
     * result is an empty list, which is new on every call.
     */
    public ArrayList<String> getTxtContentList() {
        ArrayList<String> list = new ArrayList<>();
        String templateExtend = getTemplateExtend();
        if (!TextUtils.isEmpty(templateExtend)) {
            try {
                JSONObject templateExtendObj;

                templateExtendObj = new JSONObject(templateExtend);
                JSONArray textContentList = templateExtendObj.optJSONArray("textContentList");
                //textContentList 可能是两种格式"textContentList":[...] or "textContentList":" [...] "
                if (textContentList == null) {
                    textContentList = new JSONArray(templateExtendObj.optString("textContentList"));
                }
                if (textContentList != null && textContentList.length() > 0) {
                    for (int i = 0; i < textContentList.length(); i++) {
                        list.add(textContentList.optString(i));
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public String getEventFromTemplateInfo() {
        return eventFromTemplateInfo;
    }

    public void setEventFromTemplateInfo(String eventFromTemplateInfo) {
        this.eventFromTemplateInfo = eventFromTemplateInfo;
    }

    public String getExtendFromTemplateInfoCountry() {
        return extendFromTemplateInfoCountry;
    }

    public void setExtendFromTemplateInfoCountry(String extendFromTemplateInfoCountry) {
        this.extendFromTemplateInfoCountry = extendFromTemplateInfoCountry;
    }

    /**
     * True only when templateExtend parses and optInt reads isCustomDeductionEffect as 1; a
     * missing key gives 0 and so false. The JSON is parsed on every call, including each call from
     * isCloudOrCloudText.
     */
    public boolean isNeedCustomAdjust() {
        boolean isCustomAdjust = false;
        if (!TextUtils.isEmpty(templateExtend)) {
            try {
                JSONObject templateObj = new JSONObject(templateExtend);
                int isCustomDeductionEffect = templateObj.optInt("isCustomDeductionEffect");
                if (isCustomDeductionEffect == 1) {
                    isCustomAdjust = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return isCustomAdjust;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Returns a cover time taken from coverFrame in templateExtend, or else the given duration.
     * Gson parses JSON numbers into a raw HashMap as Double, so coverFrame 50 gives 50 / 25 * 1000
     * = 2000.0, while -1 selects engineDuration. With an empty templateExtend the input duration
     * comes back unchanged and uncapped.
     */
    public double parseCoverFrame(double duration, int engineDuration) {
        if (!TextUtils.isEmpty(getTemplateExtend())) {
            try {
                Gson gson = new Gson();
                HashMap<String , Object> map = gson.fromJson(getTemplateExtend() , HashMap.class);
                Object coverFrame = map.get("coverFrame");
                if (coverFrame != null) {
                    double coverFrameValue = (Double) coverFrame;
                    if (coverFrameValue == -1) {
                        duration = engineDuration;
                    } else {
                        duration = (coverFrameValue / 25) * 1000;
                    }
                }
            } catch (NumberFormatException | JsonParseException | ClassCastException e) {
                e.printStackTrace();
            }
            // The cap runs even when coverFrame was absent or parsing failed. For example, with
            // engineDuration 1500, a derived 2000.0 becomes 1500; a non-numeric coverFrame fails
            // the Double cast, keeps the input duration, and still gets capped here.
            if (duration > engineDuration) {
                duration = engineDuration;
            }
        }
        return duration;
    }

    public void setSuggest(boolean suggest) {
        isSuggest = suggest;
    }

    public boolean isSuggest() {
        return isSuggest;
    }

    public String getTestExtraInfo() {
        return testExtraInfo;
    }

    public void setTestExtraInfo(String testExtraInfo) {
        this.testExtraInfo = testExtraInfo;
    }

    public String getCreatorExtendInfo() {
        return creatorExtendInfo;
    }

    public void setCreatorExtendInfo(String creatorExtendInfo) {
        this.creatorExtendInfo = creatorExtendInfo;
    }

    public String getCreatorCountry() {
        return creatorCountry;
    }

    public void setCreatorCountry(String creatorCountry) {
        this.creatorCountry = creatorCountry;
    }

    public String getCreatorLanguage() {
        return creatorLanguage;
    }

    public void setCreatorLanguage(String creatorLanguage) {
        this.creatorLanguage = creatorLanguage;
    }

    public int getCreatorGender() {
        return creatorGender;
    }

    public void setCreatorGender(int creatorGender) {
        this.creatorGender = creatorGender;
    }

    public String getCreatorBirthday() {
        return creatorBirthday;
    }

    public void setCreatorBirthday(String creatorBirthday) {
        this.creatorBirthday = creatorBirthday;
    }

    public String getCreatorAvatarUrl() {
        return creatorAvatarUrl;
    }

    public void setCreatorAvatarUrl(String creatorAvatarUrl) {
        this.creatorAvatarUrl = creatorAvatarUrl;
    }


    /**
     * Reads materialMin through the cached bean and Integer.parseInt. A null bean, a null field or
     * text such as "2.5" all give 0, since parseInt throws NumberFormatException for null and
     * non-integer text. parseTemplateCropInfo reads the same key with optInt on each call, whereas
     * this value comes from the bean as first built.
     */
    public int getMaterialMin() {

        initExtendBean();

        int min = 0;

        try {
            if (extendBean != null) {
                min = Integer.parseInt(extendBean.materialMin);
            }
        } catch (NumberFormatException e) {

        }
        return min;
    }

    /**
     * Same scheme as getMaterialMin, applied to materialMax: 0 when the value is missing or is not
     * a plain integer.
     */
    public int getMaterialMax() {
        initExtendBean();

        int max = 0;
        try {
            if (extendBean != null) {
                max = Integer.parseInt(extendBean.materialMax);
            }
        } catch (NumberFormatException e) {

        }
        return max;
    }

    public String getCreatorAddress() {
        return creatorAddress;
    }

    public void setCreatorAddress(String creatorAddress) {
        this.creatorAddress = creatorAddress;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    /**
     * Reads from extendFromTemplateInfoCountry, not templateExtend; only the exact string "1"
     * counts, so null, "0" or "true" all give false.
     */
    public boolean isPro(){
        initExtendInfoCountBean();
        if (extendFromTemplateInfoCountryBean != null){
            return "1".equals(extendFromTemplateInfoCountryBean.isPro);
        }
        return false;
    }

    /**
     * Returns supportSuperEdit through optBoolean, which gives false for an absent key; an empty
     * templateExtend or invalid JSON also gives false.
     */
    public boolean isSupportSuperEdit() {
        if (!TextUtils.isEmpty(templateExtend)) {
            try {
                JSONObject templateObj = new JSONObject(templateExtend);
                return templateObj.optBoolean("supportSuperEdit");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Collects templatePreviewUrls from templateExtend as strings, in order. Invalid JSON leaves
     * the object null and the list empty, as does a missing key.
     */
    public ArrayList<String> getTemplatePrevUrls() {
        ArrayList<String> result = new ArrayList<>();
        String templateExtend = getTemplateExtend();
        if (!TextUtils.isEmpty(templateExtend)) {
            JSONObject templateExtendObj = null;
            try {
                templateExtendObj = new JSONObject(templateExtend);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONArray netUrls = templateExtendObj == null ? null : templateExtendObj.optJSONArray("templatePreviewUrls");
            if (netUrls != null) {
                for (int i = 0; i < netUrls.length(); i++) {
                    result.add(netUrls.optString(i));
                }
            }

        }
        return result;
    }

    /**
     * Gson target for templateExtend-style JSON: keys map onto these String fields by name, and
     * Gson ignores unknown keys. Only isPro, materialMin and materialMax are read in this class.
     */
    public static class TemplateExtendBean implements Serializable {
        private String isPro;
        private String materialMin;
        private String materialMax;
        private String isNeedCrop;
        private String isNeedFaceRecognition;
        private String singleVideoDuration;
        private String isCustomDeductionEffect;
        private String textContentLength;
        private String dataType;


        /**
         * Never throws: a Gson failure is logged and replaced by an empty bean with all fields
         * null, so callers then see 0 or false. Null or empty input makes Gson return null
         * instead, which callers check for.
         */
        public static TemplateExtendBean fromTemplateExtendString(String extend) {
            try {
                Gson gson = new Gson();
                return gson.fromJson(extend , TemplateExtendBean.class);
            } catch (Exception e) {
                Logger.log("TemplateExtendBean" , e.getMessage());
                return new TemplateExtendBean();
            }
        }
    }

    /**
     * Builds crop and face settings from templateExtend, where optInt gives 0 for any absent key.
     * The face list uses strict getters, so an element lacking needFaceDetection or needFaceNumber
     * throws. The catch then keeps every scalar already read and the entries added before that
     * element; for example, with three elements where the second lacks needFaceNumber, the result
     * holds one FaceConfig.
     */
    public TemplateCropInfo parseTemplateCropInfo() {
        String templateExtend = getTemplateExtend();

        JSONObject obj;


        int cropWidth = 0;
        int cropHeight = 0;

        int isNeedFaceRecognition = 0;
        int needFace = 0;

        int mediaMin = 0;
        int mediaMax = 0;
        ArrayList<FaceConfig> faceConfigs = new ArrayList<>();

        if (!TextUtils.isEmpty(templateExtend)) {
            try {
                obj = new JSONObject(templateExtend);

                cropWidth = obj.optInt("cropWidth");
                cropHeight = obj.optInt("cropHeight");

                isNeedFaceRecognition = obj.optInt("isNeedFaceRecognition");
                needFace = obj.optInt("needFace");

                mediaMin = obj.optInt("materialMin");
                mediaMax = obj.optInt("materialMax");

                JSONArray multiFaceConfig = obj.optJSONArray("multiFaceConfig");
                if (multiFaceConfig != null) {
                    for (int i = 0; i < multiFaceConfig.length(); i++) {
                        JSONObject faceObj = multiFaceConfig.getJSONObject(i);
                        boolean needFaceDetection = faceObj.getBoolean("needFaceDetection");
                        int needFaceNumber = faceObj.getInt("needFaceNumber");
                        faceConfigs.add(new FaceConfig(needFaceDetection , needFaceNumber));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return new TemplateCropInfo(cropWidth
                , cropHeight
                , isNeedFaceRecognition
                , needFace
                , mediaMin
                , mediaMax
                , faceConfigs);
    }

    /**
     * Ordinals of these constants are written to the Parcel, so each constant's position is part
     * of that format.
     */
    public enum DownloadState {
        None, Downloaded, Ing
    }

    /**
     * Parcelled by ordinal like DownloadState; Inner makes isCached true and isNeedDownload false
     * regardless of download state.
     */
    public enum Source {
        Net, Inner, Son, Fake, Unknown
    }

    /**
     * Parcelable factory that rebuilds each instance through the Parcel constructor.
     */
    public static final Creator<VidTemplate> CREATOR = new Creator<VidTemplate>() {
        @Override
        public VidTemplate createFromParcel(Parcel in) {
            return new VidTemplate(in);
        }

        @Override
        public VidTemplate[] newArray(int size) {
            return new VidTemplate[ size ];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Orders ascending by orderno: 3 against 5 gives -1, 5 against 3 gives 1, and equal values
     * give 0. Any instance ranks above null, which returns 1.
     */
    @Override
    public int compareTo(VidTemplate temp) {
        if (temp == null) {
            return 1;
        }
        if (getOrderno() > temp.getOrderno()) {
            return 1;
        }
        if (temp.getOrderno() > getOrderno()) {
            return -1;
        }
        return 0;
    }
}
