/*
 * Holds one template record in flat form. It has a nullable Long dbId, an int id, both a String
 * ttid and a long ttidLong, descriptive text, size and layout numbers, flags and counts, and the
 * creator's details in creator-prefixed fields. The class only stores values: the no-argument
 * constructor leaves Strings null, numbers zero and isTestFile false, and the 58-argument
 * constructor copies every value in declared order. No field is computed from another, so paired
 * values such as ttid and ttidLong stay in step only if callers set both.
 */
package com.dordeno.wecycle.module.db.entity;

/**
 * Row of the TEMPLATE_INNER table (see its DAO).
 */
public class TemplateInner {

    /**
     * The boxed Long dbId is separate from the int id further down; dbId can be null and id
     * cannot, and neither is ever copied into the other.
     */
    private Long dbId;
    private String biz;
    /**
     * A long counterpart to the String ttid below, and setting one never updates the other. For
     * ttid "1024" a caller must also set ttidLong to 1024L, for example via Long.parseLong, which
     * throws NumberFormatException on non-digit text.
     */
    private long ttidLong;
    private boolean isTestFile;
    /**
     * appmaxcode and appmincode are Strings with no parsing, and text order differs from number
     * order: as text "9" sorts after "10", so numeric comparison needs a conversion first.
     */
    private String appmaxcode;
    private String appmincode;
    private int aticId;
    /**
     * An int with no range check, so any value the setter receives is kept.
     */
    private int audioFlag;
    private String author;
    private String channel;
    /**
     * downcount, likecount and points are plain ints that this class never changes on its own; a
     * new total appears only when a caller sets it.
     */
    private int downcount;
    private String downurl;
    /**
     * Kept as a String, unlike the int size fields around it, and never parsed here.
     */
    private String duration;
    private String event;
    /**
     * event is text while eventno and eventchildno are ints; the class keeps all three
     * independently.
     */
    private int eventchildno;
    private int eventno;
    /**
     * extraInfo, templateExtend and creatorExtendInfo are free-form Strings that this class
     * neither parses nor checks.
     */
    private String extraInfo;
    private String fileformat;
    /**
     * filename and fileformat are separate Strings; nothing here joins them or checks that they
     * agree.
     */
    private String filename;
    /**
     * An int, so at most 2,147,483,647; narrowing a larger long such as 3,000,000,000 with a cast
     * would store -1,294,967,296.
     */
    private int filesize;
    /**
     * height and width are separate ints with no link between them; both default to zero, so code
     * deriving a ratio from them must handle a zero height.
     */
    private int height;
    /**
     * hotflag, newflag and recommendflag are plain ints with no range check, so values other than
     * zero and one are stored as given.
     */
    private int hotflag;
    private String icon;
    private int id;
    private int infoMark;
    private String intro;
    private String lang;
    private int likecount;
    private int newflag;
    private int orderno;
    private int points;
    private int previewtype;
    private String previewurl;
    /**
     * A long here, while Template, TemplateCard and TemplateCategory keep publishtime as a String,
     * so copying between them needs a conversion such as String.valueOf or Long.parseLong.
     */
    private long publishtime;
    private int recommendflag;
    private String scene;
    private String sceneIcon;
    /**
     * An int, as in Template, while TemplateCard keeps scenecode as a String.
     */
    private int scenecode;
    private String showImg;
    private String subtype;
    /**
     * A String here but an int in Template, so "12" here matches Template's 12 only after
     * Integer.parseInt.
     */
    private String tcid;
    private String templateExtend;
    /**
     * templateImgLength and templateTextLength are set only by callers; this class computes
     * neither from any other field.
     */
    private int templateImgLength;
    private int templateTextLength;
    private String title;
    private String ttid;
    private int type;
    /**
     * An int, as in Template, while TemplateCard keeps ver as a String.
     */
    private int ver;
    private int width;
    /**
     * The creator-prefixed fields are stored flat as plain values, seven Strings and one int. This
     * object keeps whatever was copied in and does not refer to any other object for them.
     */
    private String creatorAddress;
    private String creatorAvatarUrl;
    /**
     * Stored as text with no date parsing, so its format is whatever callers supply.
     */
    private String creatorBirthday;
    private String creatorCountry;
    private String creatorExtendInfo;
    /**
     * An int with no checked range; an unset object reports zero.
     */
    private int creatorGender;
    private String creatorId;
    private String creatorLanguage;
    private String creatorName;

    public TemplateInner() {
    }

    /**
     * Arguments follow the field order exactly, and there are 58 of them with many adjacent ones
     * sharing a type, such as eventchildno and eventno or templateImgLength and
     * templateTextLength. A swap compiles and stores the values in the wrong fields without any
     * error.
     */
    public TemplateInner(Long dbId, String biz, long ttidLong, boolean isTestFile, String appmaxcode, String appmincode, int aticId, int audioFlag, String author, String channel, int downcount, String downurl, String duration, String event, int eventchildno, int eventno, String extraInfo, String fileformat, String filename, int filesize, int height, int hotflag, String icon, int id, int infoMark, String intro, String lang, int likecount, int newflag, int orderno, int points, int previewtype, String previewurl, long publishtime, int recommendflag, String scene, String sceneIcon, int scenecode, String showImg, String subtype, String tcid, String templateExtend, int templateImgLength, int templateTextLength, String title, String ttid, int type, int ver, int width, String creatorAddress, String creatorAvatarUrl, String creatorBirthday, String creatorCountry, String creatorExtendInfo, int creatorGender, String creatorId, String creatorLanguage, String creatorName) {
        this.dbId = dbId;
        this.biz = biz;
        this.ttidLong = ttidLong;
        this.isTestFile = isTestFile;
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
        this.title = title;
        this.ttid = ttid;
        this.type = type;
        this.ver = ver;
        this.width = width;
        this.creatorAddress = creatorAddress;
        this.creatorAvatarUrl = creatorAvatarUrl;
        this.creatorBirthday = creatorBirthday;
        this.creatorCountry = creatorCountry;
        this.creatorExtendInfo = creatorExtendInfo;
        this.creatorGender = creatorGender;
        this.creatorId = creatorId;
        this.creatorLanguage = creatorLanguage;
        this.creatorName = creatorName;
    }

    public Long getDbId() {
        return dbId;
    }

    public void setDbId(Long dbId) {
        this.dbId = dbId;
    }

    public String getBiz() {
        return biz;
    }

    public void setBiz(String biz) {
        this.biz = biz;
    }

    public long getTtidLong() {
        return ttidLong;
    }

    /**
     * Changes only ttidLong; the String ttid keeps its old value.
     */
    public void setTtidLong(long ttidLong) {
        this.ttidLong = ttidLong;
    }

    /**
     * Returns the primitive field, so an object never given a value reports false.
     */
    public boolean getIsTestFile() {
        return isTestFile;
    }

    public void setIsTestFile(boolean isTestFile) {
        this.isTestFile = isTestFile;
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

    /**
     * Sets the int id only; dbId is left as it was.
     */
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

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getSceneIcon() {
        return sceneIcon;
    }

    public void setSceneIcon(String sceneIcon) {
        this.sceneIcon = sceneIcon;
    }

    public int getScenecode() {
        return scenecode;
    }

    public void setScenecode(int scenecode) {
        this.scenecode = scenecode;
    }

    public String getShowImg() {
        return showImg;
    }

    public void setShowImg(String showImg) {
        this.showImg = showImg;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTtid() {
        return ttid;
    }

    /**
     * Changes only ttid; ttidLong keeps its old value, so callers that rely on both must set both.
     */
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

    public String getCreatorAddress() {
        return creatorAddress;
    }

    public void setCreatorAddress(String creatorAddress) {
        this.creatorAddress = creatorAddress;
    }

    public String getCreatorAvatarUrl() {
        return creatorAvatarUrl;
    }

    public void setCreatorAvatarUrl(String creatorAvatarUrl) {
        this.creatorAvatarUrl = creatorAvatarUrl;
    }

    public String getCreatorBirthday() {
        return creatorBirthday;
    }

    public void setCreatorBirthday(String creatorBirthday) {
        this.creatorBirthday = creatorBirthday;
    }

    public String getCreatorCountry() {
        return creatorCountry;
    }

    public void setCreatorCountry(String creatorCountry) {
        this.creatorCountry = creatorCountry;
    }

    public String getCreatorExtendInfo() {
        return creatorExtendInfo;
    }

    public void setCreatorExtendInfo(String creatorExtendInfo) {
        this.creatorExtendInfo = creatorExtendInfo;
    }

    public int getCreatorGender() {
        return creatorGender;
    }

    public void setCreatorGender(int creatorGender) {
        this.creatorGender = creatorGender;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public String getCreatorLanguage() {
        return creatorLanguage;
    }

    public void setCreatorLanguage(String creatorLanguage) {
        this.creatorLanguage = creatorLanguage;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }
}
