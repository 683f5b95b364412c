/*
 * Holds one download record as three Strings, ttid, tcid and downtime, set together by the full
 * constructor or one at a time by setters.
 */
package com.dordeno.wecycle.module.db.entity;

/**
 * Row of the TEMPLATE_DOWNLOAD table (see its DAO).
 */
public class TemplateDownload {

    private String ttid;
    private String tcid;
    /**
     * Kept as text and never parsed here, so ordering records by it depends on the text format
     * callers store.
     */
    private String downtime;

    public TemplateDownload() {
    }

    public TemplateDownload(String ttid, String tcid, String downtime) {
        this.ttid = ttid;
        this.tcid = tcid;
        this.downtime = downtime;
    }

    public String getTtid() {
        return ttid;
    }

    public void setTtid(String ttid) {
        this.ttid = ttid;
    }

    public String getTcid() {
        return tcid;
    }

    public void setTcid(String tcid) {
        this.tcid = tcid;
    }

    public String getDowntime() {
        return downtime;
    }

    public void setDowntime(String downtime) {
        this.downtime = downtime;
    }
}
