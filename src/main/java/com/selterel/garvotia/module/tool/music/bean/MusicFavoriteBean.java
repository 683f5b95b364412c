/*
 * Holds a list of favorite AudioBeans and moves it through a Parcel as one list. When the list is
 * null, the getter hands out an empty one instead.
 */
package com.selterel.garvotia.module.tool.music.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MusicFavoriteBean implements Parcelable, Serializable {

    private List<AudioBean> list = new ArrayList<>();

    /**
     * The field initializer has already made an empty list, so readList appends the parcelled
     * AudioBeans to it. AudioBean's class loader lets the Parcel find that class's CREATOR.
     */
    public MusicFavoriteBean(Parcel in) {
        if (list == null) {
            list = new ArrayList<>();
        }
        in.readList(list, AudioBean.class.getClassLoader());
    }

    /**
     * Replaces a null list, as left by setList(null) or by the list constructor, with an empty one
     * so callers can add to it.
     */
    public List<AudioBean> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public void setList(List<AudioBean> list) {
        this.list = list;
    }

    public static final Parcelable.Creator<MusicFavoriteBean> CREATOR = new Parcelable.Creator<MusicFavoriteBean>() {
        @Override
        public MusicFavoriteBean createFromParcel(Parcel source) {
            return new MusicFavoriteBean(source);
        }

        @Override
        public MusicFavoriteBean[] newArray(int size) {
            return new MusicFavoriteBean[size];
        }
    };

    public MusicFavoriteBean(List<AudioBean> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the size and then each element, each AudioBean as a Parcelable.
        dest.writeList(this.list);
    }

}
