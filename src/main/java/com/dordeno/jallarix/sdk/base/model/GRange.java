/*
 * Holds a position and a length, writes them to a Parcel in that order and reads them back through
 * CREATOR in the same order.
 */
package com.dordeno.jallarix.sdk.base.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holder for two integers: a position and a length.
 */
public class GRange implements Parcelable, Comparable<GRange> {
    private int mPosition;
    private int mLength;

    /**
     * This constructor leaves both values at 0.
     */
    public GRange() {
    }

    public GRange(int position, int length) {
        mPosition = position;
        mLength = length;
    }

    private GRange(Parcel in) {
        mPosition = in.readInt();
        mLength = in.readInt();
    }

    public int getPosition() {
        return mPosition;
    }

    public int getLength() {
        return mLength;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mPosition);
        dest.writeInt(mLength);
    }

    @Override
    public int compareTo(GRange range) {
        // Ordering uses position alone, so (5,10) and (5,20) compare as 0, and a null argument
        // also gives 0.
        if (range != null) {
            if (getPosition() > range.getPosition()) {
                return 1;
            } else if (getPosition() < range.getPosition()) {
                return -1;
            } else {
                return 0;
            }
        }

        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel framework looks up this field to rebuild GRange objects through the private
     * Parcel constructor.
     */
    public static final Parcelable.Creator<GRange> CREATOR = new Parcelable.Creator<GRange>() {
        @Override
        public GRange createFromParcel(Parcel source) {
            return new GRange(source);
        }

        @Override
        public GRange[] newArray(int size) {
            return new GRange[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        // Unlike compareTo, equality needs both position and length to match.
        GRange GRange = (GRange) o;

        if (mPosition != GRange.mPosition)
            return false;
        return mLength == GRange.mLength;

    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier combination: (2,3) hashes to 31*2+3 = 65.
        int result = mPosition;
        result = 31 * result + mLength;
        return result;
    }

}
