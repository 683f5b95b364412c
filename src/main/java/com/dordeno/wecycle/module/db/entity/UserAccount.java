/*
 * Holds only a nullable Long id; the no-argument constructor leaves it null until setId is called.
 */
package com.dordeno.wecycle.module.db.entity;

/**
 * Row of the USER_ACCOUNT table (UserAccountDao).
 */
public class UserAccount {

    private Long id;

    public UserAccount(Long id) {
        this.id = id;
    }

    public UserAccount() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
