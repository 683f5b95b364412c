/*
 * Entity holding only a nullable Long id; the no-argument constructor leaves it null.
 */
package com.dordeno.wecycle.module.db.entity;

/**
 * Row of the CLIP table (ClipDao).
 */
public class Clip {

    private Long id;

    public Clip(Long id) {
        this.id = id;
    }

    public Clip() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
