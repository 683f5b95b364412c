/*
 * Parcelable carrying mention data (user name, user id and the id of that user's video) plus a
 * string map of user-behaviour parameters. KEY_EXTRA_COMPOSITE_BEAN is a string constant whose
 * value equals its own name.
 */
package com.lorlavia.mobile.tools.service.camera.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class ExtraCompositeDataBean implements Parcelable {
    public static final String KEY_EXTRA_COMPOSITE_BEAN = "KEY_EXTRA_COMPOSITE_BEAN";
    private String atUserName;//@会员Name
    private int atUserId;//会员id
    private long atUserVideoId;//会员作品id
    /**
     * Starts as an empty HashMap, but setUserBehaviorParams can replace it with any map, including
     * null.
     */
    private Map<String, String> userBehaviorParams = new HashMap<>();//用户行为参数


    public int getAtUserId() {
        return atUserId;
    }

    public String getAtUserName() {
        return atUserName;
    }

    public long getAtUserVideoId() {
        return atUserVideoId;
    }

    /**
     * Returns the live map, so edits by the caller change this bean.
     */
    public Map<String, String> getUserBehaviorParams() {
        return userBehaviorParams;
    }

    public void setAtUserId(int atUserId) {
        this.atUserId = atUserId;
    }

    public void setAtUserName(String atUserName) {
        this.atUserName = atUserName;
    }

    public void setAtUserVideoId(long atUserVideoId) {
        this.atUserVideoId = atUserVideoId;
    }

    public void setUserBehaviorParams(Map<String, String> userBehaviorParams) {
        this.userBehaviorParams = userBehaviorParams;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.atUserName);
        dest.writeInt(this.atUserId);
        dest.writeLong(this.atUserVideoId);
        // writeMap writes the entry count followed by each key and value via writeValue, and the
        // Parcel constructor reads back the fields in this same order.
        dest.writeMap(this.userBehaviorParams);
    }

    public ExtraCompositeDataBean() {
    }

    private ExtraCompositeDataBean(Parcel in) {
        this.atUserName = in.readString();
        this.atUserId = in.readInt();
        this.atUserVideoId = in.readLong();
        // readHashMap returns a raw HashMap; assigning it to Map<String, String> is unchecked, so
        // entry types are not verified at read time.
        this.userBehaviorParams = in.readHashMap(HashMap.class.getClassLoader());
    }

    public static final Creator<ExtraCompositeDataBean> CREATOR = new Creator<ExtraCompositeDataBean>() {
        @Override
        public ExtraCompositeDataBean createFromParcel(Parcel source) {
            return new ExtraCompositeDataBean(source);
        }

        @Override
        public ExtraCompositeDataBean[] newArray(int size) {
            return new ExtraCompositeDataBean[size];
        }
    };
}
