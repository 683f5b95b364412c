/*
 * One recorded segment: start, real shooting time, camera id, file path, playback speed, filter
 * ids, face stickers, a beauty value and a press flag. getDuration scales the real time by the
 * speed.
 */
package com.lorlavia.mobile.tools.service.camera.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RecordClip implements Parcelable {

    public int start;
    public int realDuration; //真实拍摄时长,不包含变速部分
    public int cameraId;   // Camera ID
    public String path;
    public float speed = 1.0f;
    public ArrayList<Long> filters = new ArrayList<>();
    public ArrayList<CameraStickerObject> faceStickers = new ArrayList<>();
    public long beauty = 0;
    public boolean isPress ;

    /**
     * Leaves realDuration at 0, so getDuration returns 0 until realDuration is set.
     */
    public RecordClip(String path, int start, int cameraId, float speed) {
        this.path = path;
        this.start = start;
        this.cameraId = cameraId;
        this.speed = speed;
    }

    public int getDuration(){
        // Multiplies and truncates toward zero: 3000 at speed 0.5 gives 1500, and 1001 at 0.5
        // gives 500.5, which becomes 500.
        return (int)(realDuration * this.speed);
    }

    public int getRealDuration() {
        return realDuration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.start);
        dest.writeInt(this.realDuration);
        dest.writeInt(this.cameraId);
        dest.writeString(this.path);
        dest.writeFloat(this.speed);
        // Filters go through writeList (each Long via writeValue) but stickers through
        // writeTypedList, so the reader must use readList and createTypedArrayList respectively,
        // in this same order.
        dest.writeList(this.filters);
        dest.writeTypedList(this.faceStickers);
        dest.writeLong(this.beauty);
        dest.writeByte(this.isPress ? (byte) 1 : (byte) 0);
    }

    /**
     * Leaves path null and the lists empty, with speed 1.0.
     */
    public RecordClip() {
    }

    public RecordClip(Parcel in) {
        this.start = in.readInt();
        this.realDuration = in.readInt();
        this.cameraId = in.readInt();
        this.path = in.readString();
        this.speed = in.readFloat();
        this.filters = new ArrayList<>();
        // The Long class loader is passed so readList can restore each boxed filter id.
        in.readList(this.filters, Long.class.getClassLoader());
        this.faceStickers = in.createTypedArrayList(CameraStickerObject.CREATOR);
        this.beauty = in.readLong();
        this.isPress = in.readByte() != 0;
    }

    public static final Creator<RecordClip> CREATOR = new Creator<RecordClip>() {
        @Override
        public RecordClip createFromParcel(Parcel source) {
            return new RecordClip(source);
        }

        @Override
        public RecordClip[] newArray(int size) {
            return new RecordClip[size];
        }
    };
}
