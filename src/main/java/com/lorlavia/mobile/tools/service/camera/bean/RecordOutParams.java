/*
 * Parcelable grouping a list of RecordClip with an output width and height, an index and an audio
 * value. idx and audio are not set by the list constructor and keep their defaults of 0 and 1.f
 * unless assigned.
 */
package com.lorlavia.mobile.tools.service.camera.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RecordOutParams  implements Parcelable {
    public List<RecordClip> mRecordClips;
    public int mWidth;
    public int mHeight;
    public int idx;//default 0
    public float audio = 1.f;//default 1.f

    /**
     * Stores the caller's list reference itself, so later changes to that list show up here.
     */
    public RecordOutParams(List<RecordClip> clips, int width, int height) {
        mRecordClips = clips;
        mWidth = width;
        mHeight = height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes each clip through RecordClip.writeToParcel; the Parcel constructor
        // then reads clips, width, height, idx and audio in this order.
        dest.writeTypedList(this.mRecordClips);
        dest.writeInt(this.mWidth);
        dest.writeInt(this.mHeight);
        dest.writeInt(this.idx);
        dest.writeFloat(this.audio);
    }

    public RecordOutParams(Parcel in) {
        // createTypedArrayList always yields an ArrayList, whatever list type was written.
        this.mRecordClips = in.createTypedArrayList(RecordClip.CREATOR);
        this.mWidth = in.readInt();
        this.mHeight = in.readInt();
        this.idx = in.readInt();
        this.audio = in.readFloat();
    }

    public static final Parcelable.Creator<RecordOutParams> CREATOR = new Parcelable.Creator<RecordOutParams>() {
        @Override
        public RecordOutParams createFromParcel(Parcel source) {
            return new RecordOutParams(source);
        }

        @Override
        public RecordOutParams[] newArray(int size) {
            return new RecordOutParams[size];
        }
    };
}
