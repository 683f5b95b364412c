/*
 * Parcelable description of a camera sticker: its resource path and id, an optional audio path
 * with a loop flag, and an auto-confirm flag that defaults to false. The four-argument constructor
 * sets everything except auto-confirm, which only changes through setAutoConfirm.
 */
package com.lorlavia.mobile.tools.service.camera.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CameraStickerObject implements Parcelable {
    public boolean isAutoConfirm = false;
    private String path;
    private long id;
    public String audioPath;
    public boolean isAudioLoop;

    public CameraStickerObject(String path, long id, String audioPath, boolean isAudioLoop) {
        this.path = path;
        this.id = id;
        this.audioPath = audioPath;
        this.isAudioLoop = isAudioLoop;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public boolean isAudioLoop() {
        return isAudioLoop;
    }

    public boolean isAutoConfirm() {
        return isAutoConfirm;
    }

    public void setAutoConfirm(boolean autoConfirm) {
        isAutoConfirm = autoConfirm;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here (path, id, auto-confirm, audioPath, loop) must match the reads in the
        // Parcel constructor; booleans go out as a byte of 1 or 0.
        dest.writeString(this.path);
        dest.writeLong(this.id);
        dest.writeByte(this.isAutoConfirm ? (byte) 1 : (byte) 0);
        dest.writeString(this.audioPath);
        dest.writeByte(this.isAudioLoop ? (byte) 1 : (byte) 0);
    }

    public CameraStickerObject(Parcel in) {
        this.path = in.readString();
        this.id = in.readLong();
        // Any nonzero byte reads back as true.
        this.isAutoConfirm = in.readByte() != 0;
        this.audioPath = in.readString();
        this.isAudioLoop = in.readByte() != 0;
    }

    public static final Creator<CameraStickerObject> CREATOR = new Creator<CameraStickerObject>() {
        @Override
        public CameraStickerObject createFromParcel(Parcel source) {
            return new CameraStickerObject(source);
        }

        @Override
        public CameraStickerObject[] newArray(int size) {
            return new CameraStickerObject[size];
        }
    };
}
