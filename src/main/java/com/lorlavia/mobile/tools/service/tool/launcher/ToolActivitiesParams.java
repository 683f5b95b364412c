/*
 * Launch statistics passed between tool screens as a Parcelable: hashtag, template ttid hex, sub
 * type, music type and music id. writeToParcel and the Parcel constructor must keep the same order
 * of three strings, an int and a long. A reordering on either side would shift every later value.
 * CREATOR rebuilds the object through the Parcel constructor.
 */
package com.lorlavia.mobile.tools.service.tool.launcher;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 冷热启动统计数据
 *
 */
public class ToolActivitiesParams implements Parcelable {

    /**
     * 这里存hashTag的位置是在Gallery界面
     */
    public String hashTag;
    public String ttidHex;
    public String subType;
    public int musicType;
    public long musicId;

    public ToolActivitiesParams(String hashTag, String ttidHex, String subType, int musicType, long musicId) {
        this.hashTag = hashTag;
        this.ttidHex = ttidHex;
        this.subType = subType;
        this.musicType = musicType;
        this.musicId = musicId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings may be null; writeString keeps null, and readString returns it.
        dest.writeString(this.hashTag);
        dest.writeString(this.ttidHex);
        dest.writeString(this.subType);
        dest.writeInt(this.musicType);
        dest.writeLong(this.musicId);
    }

    /**
     * The reads must mirror writeToParcel field for field. For example, reading musicId before
     * musicType would take the wrong bytes for both.
     */
    public ToolActivitiesParams(Parcel in) {
        this.hashTag = in.readString();
        this.ttidHex = in.readString();
        this.subType = in.readString();
        this.musicType = in.readInt();
        this.musicId = in.readLong();
    }

    public static final Parcelable.Creator<ToolActivitiesParams> CREATOR = new Parcelable.Creator<ToolActivitiesParams>() {
        @Override
        public ToolActivitiesParams createFromParcel(Parcel source) {
            return new ToolActivitiesParams(source);
        }

        @Override
        public ToolActivitiesParams[] newArray(int size) {
            return new ToolActivitiesParams[size];
        }
    };
}
