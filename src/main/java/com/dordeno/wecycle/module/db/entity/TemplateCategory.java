/*
 * Holds one template category record in memory: text fields, a lang value and counts, with no
 * numeric id. The full constructor sets all twelve fields in declared order, and getters and
 * setters pass single values through unchanged.
 */
package com.dordeno.wecycle.module.db.entity;

/**
 * Row of the TEMPLATE_CATEGORY table (see its DAO).
 */
public class TemplateCategory {

    /**
     * A String, as in TemplateCard and TemplateDownload, so the same text can be matched across
     * those rows directly, whereas Template's int tcid needs converting first.
     */
    private String tcid;
    private String title;
    private String intro;
    private String icon;
    private String lang;
    /**
     * An int here but a String in TemplateCard.
     */
    private int mark;
    private String appminver;
    /**
     * totalqty and newqty are independent ints; nothing here keeps newqty at or below totalqty or
     * updates either when the other changes.
     */
    private int totalqty;
    private int newqty;
    private int orderno;
    private String publishtime;
    /**
     * Kept as a String, like publishtime, while Template and TemplateCard keep updatetime as a
     * long.
     */
    private String updatetime;

    public TemplateCategory() {
    }

    /**
     * Arguments are positional; neighbours of the same type, such as totalqty, newqty and orderno,
     * can be swapped without a compile error and end up in the wrong fields.
     */
    public TemplateCategory(String tcid, String title, String intro, String icon, String lang, int mark, String appminver, int totalqty, int newqty, int orderno, String publishtime, String updatetime) {
        this.tcid = tcid;
        this.title = title;
        this.intro = intro;
        this.icon = icon;
        this.lang = lang;
        this.mark = mark;
        this.appminver = appminver;
        this.totalqty = totalqty;
        this.newqty = newqty;
        this.orderno = orderno;
        this.publishtime = publishtime;
        this.updatetime = updatetime;
    }

    public String getTcid() {
        return tcid;
    }

    public void setTcid(String tcid) {
        this.tcid = tcid;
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

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public String getAppminver() {
        return appminver;
    }

    public void setAppminver(String appminver) {
        this.appminver = appminver;
    }

    public int getTotalqty() {
        return totalqty;
    }

    public void setTotalqty(int totalqty) {
        this.totalqty = totalqty;
    }

    public int getNewqty() {
        return newqty;
    }

    public void setNewqty(int newqty) {
        this.newqty = newqty;
    }

    public int getOrderno() {
        return orderno;
    }

    public void setOrderno(int orderno) {
        this.orderno = orderno;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public void setPublishtime(String publishtime) {
        this.publishtime = publishtime;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }
}
