/*
 * Entity with a nullable Long id and a remote string, both settable after construction; the empty
 * constructor leaves both null.
 */
package com.dordeno.wecycle.module.db.entity;

/**
 * Row of the DOWNLOAD table (DownloadDao).
 */
public class Download {

    private Long id;
    /**
     * Kept exactly as given; nothing here checks its form.
     */
    private String remote;

    public Download(Long id, String remote) {
        this.id = id;
        this.remote = remote;
    }

    public Download() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRemote() {
        return remote;
    }

    public void setRemote(String remote) {
        this.remote = remote;
    }
}
