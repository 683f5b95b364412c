/*
 * Holds one template card record in memory: a nullable Long id, mostly String fields, a few ints
 * and a long updatetime. The no-argument constructor leaves every String null and every number
 * zero, and the full constructor copies 31 values in declared order. Getters and setters read and
 * write single fields with no checks. Several fields that share a name with fields of Template
 * have a different type here, so values moved between the two need converting.
 */
package com.dordeno.wecycle.module.db.entity;

/**
 * Row of the TEMPLATE_CARD table (see its DAO).
 */
public class TemplateCard {

    /**
     * Boxed, so it stays null until assigned.
     */
    private Long id;
    private String ttid;
    /**
     * A String here, while Template keeps ver as an int; copying across needs Integer.parseInt,
     * which throws NumberFormatException on text such as "1.2" or on null.
     */
    private String ver;
    /**
     * tcid and subtcid are Strings kept exactly as given, with no trimming or format check, so
     * "07" and "7" stay different values.
     */
    private String tcid;
    private String subtcid;
    private String title;
    private String intro;
    private String icon;
    private String previewurl;
    /**
     * previewtype and scenecode are Strings here but ints in Template, so equal-looking values
     * compare equal only after one side is converted.
     */
    private String previewtype;
    /**
     * A String here, while TemplateCategory keeps mark as an int.
     */
    private String mark;
    private String appminver;
    /**
     * An int with no range check; zero is also what an unset object reports.
     */
    private int size;
    private String scene;
    private String scenecode;
    private String authorid;
    private String authorname;
    private String publishtime;
    /**
     * downcount and points are plain ints that this class never increments, so a count changes
     * only when a caller sets a new total.
     */
    private int downcount;
    private int points;
    private String downurl;
    /**
     * mission and mresult are stored as free text with no structure imposed by this class.
     */
    private String mission;
    private String mresult;
    /**
     * Kept as text and never parsed here, so this class fixes neither its unit nor its format.
     */
    private String duration;
    /**
     * A long, while publishtime above stays a String, so the two times cannot be compared
     * directly.
     */
    private long updatetime;
    private String country;
    private String lang;
    /**
     * state and orderno are ints defaulting to zero, so an unset card orders as zero and reports
     * state zero.
     */
    private int state;
    private int orderno;
    private String event;
    private int businessType;

    public TemplateCard() {
    }

    /**
     * Arguments are positional and most are Strings in long runs, such as ttid, ver, tcid and
     * subtcid, so an argument shifted by one slot still compiles and silently fills the wrong
     * field.
     */
    public TemplateCard(Long id, String ttid, String ver, String tcid, String subtcid, String title, String intro, String icon, String previewurl, String previewtype, String mark, String appminver, int size, String scene, String scenecode, String authorid, String authorname, String publishtime, int downcount, int points, String downurl, String mission, String mresult, String duration, long updatetime, String country, String lang, int state, int orderno, String event, int businessType) {
        this.id = id;
        this.ttid = ttid;
        this.ver = ver;
        this.tcid = tcid;
        this.subtcid = subtcid;
        this.title = title;
        this.intro = intro;
        this.icon = icon;
        this.previewurl = previewurl;
        this.previewtype = previewtype;
        this.mark = mark;
        this.appminver = appminver;
        this.size = size;
        this.scene = scene;
        this.scenecode = scenecode;
        this.authorid = authorid;
        this.authorname = authorname;
        this.publishtime = publishtime;
        this.downcount = downcount;
        this.points = points;
        this.downurl = downurl;
        this.mission = mission;
        this.mresult = mresult;
        this.duration = duration;
        this.updatetime = updatetime;
        this.country = country;
        this.lang = lang;
        this.state = state;
        this.orderno = orderno;
        this.event = event;
        this.businessType = businessType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTtid() {
        return ttid;
    }

    public void setTtid(String ttid) {
        this.ttid = ttid;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getTcid() {
        return tcid;
    }

    public void setTcid(String tcid) {
        this.tcid = tcid;
    }

    public String getSubtcid() {
        return subtcid;
    }

    public void setSubtcid(String subtcid) {
        this.subtcid = subtcid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPreviewurl() {
        return previewurl;
    }

    public void setPreviewurl(String previewurl) {
        this.previewurl = previewurl;
    }

    public String getPreviewtype() {
        return previewtype;
    }

    public void setPreviewtype(String previewtype) {
        this.previewtype = previewtype;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getAppminver() {
        return appminver;
    }

    public void setAppminver(String appminver) {
        this.appminver = appminver;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getScenecode() {
        return scenecode;
    }

    public void setScenecode(String scenecode) {
        this.scenecode = scenecode;
    }

    public String getAuthorid() {
        return authorid;
    }

    public void setAuthorid(String authorid) {
        this.authorid = authorid;
    }

    public String getAuthorname() {
        return authorname;
    }

    public void setAuthorname(String authorname) {
        this.authorname = authorname;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public void setPublishtime(String publishtime) {
        this.publishtime = publishtime;
    }

    public int getDowncount() {
        return downcount;
    }

    public void setDowncount(int downcount) {
        this.downcount = downcount;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public String getDownurl() {
        return downurl;
    }

    public void setDownurl(String downurl) {
        this.downurl = downurl;
    }

    public String getMission() {
        return mission;
    }

    public void setMission(String mission) {
        this.mission = mission;
    }

    public String getMresult() {
        return mresult;
    }

    public void setMresult(String mresult) {
        this.mresult = mresult;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public long getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getOrderno() {
        return orderno;
    }

    public void setOrderno(int orderno) {
        this.orderno = orderno;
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
