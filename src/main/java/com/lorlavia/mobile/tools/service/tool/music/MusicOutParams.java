/*
 * Carries the chosen music between screens as a Parcelable. writeToParcel writes two ints and then
 * two strings in a fixed order, and the Parcel constructor, called by CREATOR, reads them back in
 * the same order.
 */
package com.lorlavia.mobile.tools.service.tool.music;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The music picked for a video: its file, the part used (start and length in ms) and its lyric
 * file.
 */
public class MusicOutParams implements Parcelable {

    public int mMusicStartPos;
    public int mMusicLength;
    public String mMusicFilePath;
    public String lyricPath;

    /**
     * Leaves start and length at 0 and both paths null until the public fields are set.
     */
    public MusicOutParams() {
    }

    public MusicOutParams(int musicStartPos, int musicLength, String musicFilePath, String lyricPath) {
        this.mMusicStartPos = musicStartPos;
        this.mMusicLength = musicLength;
        this.mMusicFilePath = musicFilePath;
        this.lyricPath = lyricPath;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing one order without the
     * other shifts every later field, so a length would be read as a start or a path as a lyric
     * path.
     */
    protected MusicOutParams(Parcel in) {
        mMusicStartPos = in.readInt();
        mMusicLength = in.readInt();
        mMusicFilePath = in.readString();
        lyricPath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mMusicStartPos);
        dest.writeInt(mMusicLength);
        dest.writeString(mMusicFilePath);
        dest.writeString(lyricPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MusicOutParams> CREATOR = new Creator<MusicOutParams>() {
        @Override
        public MusicOutParams createFromParcel(Parcel source) {
            return new MusicOutParams(source);
        }

        @Override
        public MusicOutParams[] newArray(int size) {
            return new MusicOutParams[size];
        }
    };
}
