/*
 * Entity holding only a nullable Long id, set through the constructor or setId; the empty
 * constructor leaves it null.
 */
package com.dordeno.wecycle.module.db.entity;

/**
 * Row of the CLIP_REF table (ClipRefDao).
 */
public class ClipRef {

    private Long id;

    public ClipRef(Long id) {
        this.id = id;
    }

    public ClipRef() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
