/*
 * Parcelable crop holder. writeToParcel and the Parcel constructor must handle the same six ints
 * in the same order, with cropRatioMode last.
 */
package com.dordeno.jallarix.sdk.editor.cache;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A crop of a clip: the crop rectangle in the source frame, the length it applies to (ms) and
 * the crop ratio mode the user chose (-1 for free).
 */
public class VideoSpec implements Parcelable {

    public int left;
    public int top;
    public int right;
    public int bottom;
    public int length;
    /**
     * -1 is the default for every new spec, and the copy constructor carries the source's value
     * over.
     */
    public int cropRatioMode = -1;

    public VideoSpec(int left, int top, int right, int bottom, int length) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.length = length;
    }

    public VideoSpec(VideoSpec other) {
        // The five-argument constructor leaves cropRatioMode at -1, so it is copied afterwards.
        this(other.left, other.top, other.right, other.bottom, other.length);
        this.cropRatioMode = other.cropRatioMode;
    }

    /** True when the rectangle has no area. */
    public boolean isEmpty() {
        // left 100 with right 100 is empty, and so is an inverted rectangle whose right lies below
        // its left.
        return right <= left || bottom <= top;
    }

    protected VideoSpec(Parcel in) {
        // Java evaluates arguments left to right, so the five reads match the write order.
        this(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
        cropRatioMode = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(left);
        dest.writeInt(top);
        dest.writeInt(right);
        dest.writeInt(bottom);
        dest.writeInt(length);
        dest.writeInt(cropRatioMode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoSpec> CREATOR = new Creator<VideoSpec>() {
        @Override
        public VideoSpec createFromParcel(Parcel in) {
            return new VideoSpec(in);
        }

        @Override
        public VideoSpec[] newArray(int size) {
            return new VideoSpec[size];
        }
    };
}
