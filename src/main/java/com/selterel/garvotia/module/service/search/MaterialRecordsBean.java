/*
 * Holds one search-result template. Setters fill every field, but only icon, title, subtype, ttid
 * and tcid can be read back.
 */
package com.selterel.garvotia.module.service.search;

import java.io.Serializable;

/**
 * One template in a search result: its id (ttid), category (tcid), subtype, title, cover and
 * download data.
 */
public class MaterialRecordsBean implements Serializable {
    private String author;
    private String downurl;
    /**
     * Unlike the numeric fields below it, the duration is kept as a string.
     */
    private String duration;
    private int eventchildno;
    private int eventno;
    private String fileformat;
    private String filename;
    /**
     * As an int it holds at most 2147483647 bytes, about 2 GB.
     */
    private int filesize;
    private int id;
    private int type;
    private int ver;
    private String event;
    private String extend;
    private String icon;
    private int scenecode;
    private String subtype;
    /**
     * tcid and ttid are strings, while id, type and ver are ints, so a caller needs a parse to
     * compare them as numbers.
     */
    private String tcid;
    private String title;
    private String ttid;

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtype() {
        return subtype;
    }

    public String getTtid() {
        return ttid;
    }

    public String getTcid() {
        return tcid;
    }

    /**
     * Each setter below assigns its field as given, with no check, so a null string is stored as
     * null.
     */
    public void setAuthor(String author) {
        this.author = author;
    }

    public void setDownurl(String downurl) {
        this.downurl = downurl;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setEventchildno(int eventchildno) {
        this.eventchildno = eventchildno;
    }

    public void setEventno(int eventno) {
        this.eventno = eventno;
    }

    public void setFileformat(String fileformat) {
        this.fileformat = fileformat;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setFilesize(int filesize) {
        this.filesize = filesize;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setScenecode(int scenecode) {
        this.scenecode = scenecode;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public void setTcid(String tcid) {
        this.tcid = tcid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTtid(String ttid) {
        this.ttid = ttid;
    }
}
