/*
 * Carries search parameters between components as a Parcelable, writing and reading its fields in
 * one fixed order: keyword, pageindex, type, istemplateGroup, istheme, fromTrending,
 * defaultVideoListEntity.
 */
package com.dordeno.dorritro.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.selterel.garvotia.module.service.search.SearchMultiEntity;

/**
 * 搜索对象
 */
public class SearchEntity implements Parcelable {

    public static final String SEARCH_ENTITY = "searchEntity";

    public String keyword;
    public String pageindex;
    /**
     * These defaults (0 and 1) apply only to instances built by the no-arg constructor; parceled
     * copies take whatever values were written.
     */
    public int istemplateGroup = 0;
    public int istheme = 1;
    public String type;
    public boolean fromTrending = false;//是否是trending跳转过来的
    public SearchMultiEntity defaultVideoListEntity = null;

    /**
     * Must read in exactly the order writeToParcel writes, since a Parcel stores no field names
     * and a shifted read would assign values to the wrong fields.
     */
    public void readFromParcel(Parcel source) {
        keyword = source.readString();
        pageindex = source.readString();
        type = source.readString();
        istemplateGroup = source.readInt();
        istheme = source.readInt();
        // The boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        fromTrending = source.readByte() != 0;
        // Read with readSerializable to match writeSerializable, so the cast holds only if the
        // written object was a SearchMultiEntity or null.
        defaultVideoListEntity = (SearchMultiEntity) source.readSerializable();
    }

    public void setDefaultVideoListEntity(SearchMultiEntity defaultVideoListEntity) {
        this.defaultVideoListEntity = defaultVideoListEntity;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setPageindex(String pageindex) {
        this.pageindex = pageindex;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.keyword);
        dest.writeString(this.pageindex);
        dest.writeString(this.type);
        dest.writeInt(this.istemplateGroup);
        dest.writeInt(this.istheme);
        dest.writeByte(this.fromTrending ? (byte) 1 : (byte) 0);
        dest.writeSerializable(this.defaultVideoListEntity);
    }

    public SearchEntity() {
    }

    /**
     * Mirrors readFromParcel field for field; both must change together with writeToParcel.
     */
    public SearchEntity(Parcel in) {
        this.keyword = in.readString();
        this.pageindex = in.readString();
        this.type = in.readString();
        this.istemplateGroup = in.readInt();
        this.istheme = in.readInt();
        this.fromTrending = in.readByte() != 0;
        this.defaultVideoListEntity = (SearchMultiEntity) in.readSerializable();
    }

    /**
     * The Parcelable contract needs this static CREATOR; unparceling goes through the Parcel
     * constructor.
     */
    public static final Creator<SearchEntity> CREATOR = new Creator<SearchEntity>() {
        @Override
        public SearchEntity createFromParcel(Parcel source) {
            return new SearchEntity(source);
        }

        @Override
        public SearchEntity[] newArray(int size) {
            return new SearchEntity[size];
        }
    };
}
