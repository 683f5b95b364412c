/*
 * A plain holder for one row of the kaka_log table: the row id, the event JSON text and the
 * creation time. The fields are public and can also be set through setters.
 */
package com.garrato.analysis.mobile.ub.db;

/**
 * One queued analytics record of the kaka_log table: its row id, the event JSON and when it was
 * created.
 */
public class KakaLogEntity {

    /**
     * A boxed Long, so a record not yet stored can carry a null id.
     */
    public Long id;
    public String data;
    public long createTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
