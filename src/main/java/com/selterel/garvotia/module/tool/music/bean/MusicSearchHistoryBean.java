/*
 * Keeps search history strings and passes them through a Parcel as a string list. When the list is
 * null, the getter hands out an empty one instead.
 */
package com.selterel.garvotia.module.tool.music.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MusicSearchHistoryBean implements Parcelable, Serializable {

    private List<String> list = new ArrayList<>();

    /**
     * readStringList fills the empty list made by the field initializer with the parcelled
     * strings, in their original order.
     */
    public MusicSearchHistoryBean(Parcel in) {
        if (list==null){
            list = new ArrayList<>();
        }
        in.readStringList(list);
    }

    /**
     * A null list, as left by setList(null) or by the list constructor, is replaced by an empty
     * one the first time it is read.
     */
    public List<String> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public static final Parcelable.Creator<MusicSearchHistoryBean> CREATOR = new Parcelable.Creator<MusicSearchHistoryBean>() {
        @Override
        public MusicSearchHistoryBean createFromParcel(Parcel source) {
            return new MusicSearchHistoryBean(source);
        }

        @Override
        public MusicSearchHistoryBean[] newArray(int size) {
            return new MusicSearchHistoryBean[size];
        }
    };

    public MusicSearchHistoryBean(List<String> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the count followed by each string in list order, which the Parcel constructor
        // reads back through readStringList.
        dest.writeStringList(this.list);
    }

}
