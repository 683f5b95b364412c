/*
 * Parcelable that groups an array of RecordOutParams with an export width, an export height and a
 * template id. The array is written element by element through each RecordOutParams' own
 * writeToParcel.
 */
package com.lorlavia.mobile.tools.service.camera.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PipRecordOutParams implements Parcelable {
    public RecordOutParams[] recordOutParams;
    public int exportWidth;
    public int exportHeight;
    public long templateId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedArray records the length and then each element; createTypedArray on the read
        // side rebuilds it with RecordOutParams.CREATOR.
        dest.writeTypedArray(this.recordOutParams, flags);
        dest.writeInt(this.exportWidth);
        dest.writeInt(this.exportHeight);
        dest.writeLong(this.templateId);
    }

    public PipRecordOutParams() {
    }

    /**
     * Reads array, width, height and template id in the order writeToParcel writes them.
     */
    private PipRecordOutParams(Parcel in) {
        this.recordOutParams = in.createTypedArray(RecordOutParams.CREATOR);
        this.exportWidth = in.readInt();
        this.exportHeight = in.readInt();
        this.templateId = in.readLong();
    }

    public static final Creator<PipRecordOutParams> CREATOR = new Creator<PipRecordOutParams>() {
        @Override
        public PipRecordOutParams createFromParcel(Parcel source) {
            return new PipRecordOutParams(source);
        }

        @Override
        public PipRecordOutParams[] newArray(int size) {
            return new PipRecordOutParams[size];
        }
    };
}
