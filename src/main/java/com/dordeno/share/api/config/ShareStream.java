/*
 * Parcelable pair of share kind and file path. writeToParcel and the Parcel constructor must keep
 * the same field order: type ordinal first, path second.
 */
package com.dordeno.share.api.config;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One file to share and its kind.
 */
public class ShareStream implements Parcelable {

    private final ShareStreamType type;
    private final String path;

    public ShareStream(ShareStreamType type, String path) {
        this.type = type;
        this.path = path;
    }

    protected ShareStream(Parcel in) {
        int t = in.readInt();
        // A negative number means the writer had a null type. Any other value indexes
        // ShareStreamType.values(), so reordering that enum changes which kind a parceled stream
        // reads back as.
        type = t < 0 ? null : ShareStreamType.values()[t];
        path = in.readString();
    }

    public String getPath() {
        return path;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type == null ? -1 : type.ordinal());
        dest.writeString(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShareStream> CREATOR = new Creator<ShareStream>() {
        @Override
        public ShareStream createFromParcel(Parcel source) {
            return new ShareStream(source);
        }

        @Override
        public ShareStream[] newArray(int size) {
            return new ShareStream[size];
        }
    };
}
