/*
 * Holds a list of search-history strings so it can be passed between Android components as a
 * Parcelable or written with Java serialization. Only the string list goes into a parcel:
 * writeToParcel writes it, and the Parcel constructor, reached through CREATOR, reads it back in
 * the same order.
 */
package com.dordeno.dorritro.search.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchHistoryBean implements Parcelable, Serializable {

    private List<String> list;

    public SearchHistoryBean(Parcel in) {
        list = new ArrayList<>();
        if (list == null) {
            list = new ArrayList<>();
        }
        // Reads the strings into the new list in the order writeToParcel wrote them.
        in.readStringList(list);
    }

    public static final Creator<SearchHistoryBean> CREATOR = new Creator<SearchHistoryBean>() {
        @Override
        public SearchHistoryBean createFromParcel(Parcel in) {
            return new SearchHistoryBean(in);
        }

        @Override
        public SearchHistoryBean[] newArray(int size) {
            return new SearchHistoryBean[size];
        }
    };

    /**
     * Creates an empty list on demand, so callers get a list even after setList(null).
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list is the only parcel content; describeContents reports no special objects.
        dest.writeStringList(list);
    }

    public SearchHistoryBean(List<String> historyList) {
        this.list = new ArrayList<>();
        this.list = historyList;
    }

}
