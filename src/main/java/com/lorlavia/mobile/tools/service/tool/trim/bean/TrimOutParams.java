/*
 * Carries the trim step's result as a Parcelable. writeToParcel and the Parcel constructor walk
 * the seven fields in one fixed order: path, start, end, crop, rotation and then the two flags.
 * CREATOR rebuilds an instance on the receiving side. There is no no-argument constructor, so
 * every field is given at creation.
 */
package com.lorlavia.mobile.tools.service.tool.trim.bean;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the trim step hands on to the editor: the source file, the kept range (start to end, in
 * ms), the crop rect and rotation, and whether a trim or a crop was applied.
 */
public class TrimOutParams implements Parcelable {
    public String filePath;
    public int start;
    public int end;
    public Rect crop;
    public int rotate;
    public boolean isTrim;
    public boolean isCrop;

    public TrimOutParams(String filePath, int start, int end, Rect crop, int rotate, boolean isTrim, boolean isCrop) {
        this.filePath = filePath;
        this.start = start;
        this.end = end;
        this.crop = crop;
        this.rotate = rotate;
        this.isTrim = isTrim;
        this.isCrop = isCrop;
    }

    /**
     * Must read in the same order writeToParcel writes. Inserting a field in one method only would
     * misalign every field after it.
     */
    protected TrimOutParams(Parcel in) {
        filePath = in.readString();
        start = in.readInt();
        end = in.readInt();
        // crop may be null. writeParcelable records a null marker and readParcelable returns null
        // for it, so a missing crop survives the round trip. Rect's class loader is used to
        // rebuild a present one.
        crop = in.readParcelable(Rect.class.getClassLoader());
        rotate = in.readInt();
        // Each flag travels as one byte, 1 for true and 0 for false. Any non-zero byte reads back
        // as true.
        isTrim = in.readByte() != 0;
        isCrop = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filePath);
        dest.writeInt(start);
        dest.writeInt(end);
        dest.writeParcelable(crop, flags);
        dest.writeInt(rotate);
        dest.writeByte((byte) (isTrim ? 1 : 0));
        dest.writeByte((byte) (isCrop ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TrimOutParams> CREATOR = new Creator<TrimOutParams>() {
        @Override
        public TrimOutParams createFromParcel(Parcel in) {
            return new TrimOutParams(in);
        }

        @Override
        public TrimOutParams[] newArray(int size) {
            return new TrimOutParams[size];
        }
    };
}
