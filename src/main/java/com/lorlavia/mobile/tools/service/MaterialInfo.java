/*
 * Parcelable carrier for a video pid and a MaterialStep, with defaults of -1 and
 * MaterialStep.UnKnow. The step travels as its enum ordinal, with -1 standing for null.
 */
package com.lorlavia.mobile.tools.service;

import android.os.Parcel;
import android.os.Parcelable;

public class MaterialInfo implements Parcelable {
    private long videoPid = -1;
    private MaterialStep materialStep = MaterialStep.UnKnow;

    public MaterialStep getMaterialStep() {
        return materialStep;
    }

    public long getVideoPid() {
        return videoPid;
    }

    public void setMaterialStep(MaterialStep materialStep) {
        this.materialStep = materialStep;
    }

    public void setVideoPid(long videoPid) {
        this.videoPid = videoPid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.videoPid);
        // Writes a long and then an int; the Parcel constructor must read them in the same order.
        dest.writeInt(this.materialStep == null ? -1 : this.materialStep.ordinal());
    }

    public MaterialInfo() {
    }

    public MaterialInfo(Parcel in) {
        this.videoPid = in.readLong();
        int tmpMaterialStep = in.readInt();
        // Any value other than -1 is used as an index into MaterialStep.values(), so reordering
        // the enum constants changes which step is restored.
        this.materialStep = tmpMaterialStep == -1 ? null : MaterialStep.values()[tmpMaterialStep];
    }

    public static final Creator<MaterialInfo> CREATOR = new Creator<MaterialInfo>() {
        @Override
        public MaterialInfo createFromParcel(Parcel source) {
            return new MaterialInfo(source);
        }

        @Override
        public MaterialInfo[] newArray(int size) {
            return new MaterialInfo[size];
        }
    };
}
