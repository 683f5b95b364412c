/*
 * Mutable holder with a nullable Long id and nine more fields, filled either all at once by the
 * ten-argument constructor or one by one through setters after the no-argument constructor; it has
 * no behaviour of its own.
 */
package com.dordeno.wecycle.module.db.entity;

/**
 * Row of the TEMPLATE_SCENE table (see its DAO).
 */
public class TemplateScene {

    /**
     * A boxed Long, unlike the primitive fields, so null can stand for an id that was never
     * assigned, while the other numbers always hold at least 0.
     */
    private Long id;
    /**
     * A long here, but an int in TemplatePackage.TemplatelistBean, so comparisons across the two
     * types need widening.
     */
    private long scenecode;
    private String title;
    private String intro;
    private int orderno;
    /**
     * An int that defaults to 0, the same value a real count of none would give.
     */
    private int newcount;
    private String tcid;
    /**
     * Stored as a string with no format checking; parsing it into a colour is left to the caller
     * and may fail on null or malformed text.
     */
    private String color;
    private String icon;
    private String subTcid;

    public TemplateScene() {
    }

    /**
     * Arguments follow field order exactly, and the adjacent tcid, color, icon and subTcid are all
     * strings, so a swap between them would still compile.
     */
    public TemplateScene(Long id, long scenecode, String title, String intro, int orderno, int newcount, String tcid, String color, String icon, String subTcid) {
        this.id = id;
        this.scenecode = scenecode;
        this.title = title;
        this.intro = intro;
        this.orderno = orderno;
        this.newcount = newcount;
        this.tcid = tcid;
        this.color = color;
        this.icon = icon;
        this.subTcid = subTcid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getScenecode() {
        return scenecode;
    }

    public void setScenecode(long scenecode) {
        this.scenecode = scenecode;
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

    public int getOrderno() {
        return orderno;
    }

    public void setOrderno(int orderno) {
        this.orderno = orderno;
    }

    public int getNewcount() {
        return newcount;
    }

    public void setNewcount(int newcount) {
        this.newcount = newcount;
    }

    public String getTcid() {
        return tcid;
    }

    public void setTcid(String tcid) {
        this.tcid = tcid;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSubTcid() {
        return subTcid;
    }

    public void setSubTcid(String subTcid) {
        this.subTcid = subTcid;
    }
}
