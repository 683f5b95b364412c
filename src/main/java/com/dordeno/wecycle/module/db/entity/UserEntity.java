/*
 * Holds one user's account data in mutable fields that are read and written through plain getters
 * and setters. The long constructor sets every field except accountType, which stays 0 until
 * setAccountType is called. The no-argument constructor leaves every field at its default.
 */
package com.dordeno.wecycle.module.db.entity;

import java.io.Serializable;

public class UserEntity implements Serializable {

    private static final long serialVersionUID = 2620787215047215652L;

    /**
     * Boxed Long, so it stays null on an object made by the no-argument constructor until setId is
     * called.
     */
    private Long id;

    private String uid;

    private String nickName;

    private String avatarUrl;

    private String address;

    private int gender;

    private int state;

    private String token;

    private boolean autoReg;

    private int accountType;

    public UserEntity(Long id, String uid, String nickName, String avatarUrl,
            String address, int gender, int state, String token, boolean autoReg) {
        this.id = id;
        this.uid = uid;
        this.nickName = nickName;
        this.avatarUrl = avatarUrl;
        this.address = address;
        this.gender = gender;
        this.state = state;
        this.token = token;
        this.autoReg = autoReg;
    }

    public UserEntity() {
    }

    public int getAccountType() {
        return accountType;
    }

    public String getAddress() {
        return address;
    }

    public boolean getAutoReg() {
        return autoReg;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getGender() {
        return gender;
    }

    public Long getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public int getState() {
        return state;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Reads the same field as getAutoReg, so both accessor names always agree.
     */
    public boolean isAutoReg() {
        return this.autoReg;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAutoReg(boolean autoReg) {
        this.autoReg = autoReg;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * The argument, named accessToken, is stored in token and read back through getToken.
     */
    public void setToken(String accessToken) {
        this.token = accessToken;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

}
