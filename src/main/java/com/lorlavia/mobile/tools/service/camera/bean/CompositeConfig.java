/*
 * Parcelable holding a video path together with an int duration and an int start position; units
 * are not fixed by this class.
 */
package com.lorlavia.mobile.tools.service.camera.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CompositeConfig implements Parcelable {
    private String videoPath;
    private int duration;
    private int startPos;

    public int getDuration() {
        return duration;
    }

    public int getStartPos() {
        return startPos;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setStartPos(int startPos) {
        this.startPos = startPos;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes path, then duration, then start position; the private Parcel constructor reads in
        // that exact order.
        dest.writeString(this.videoPath);
        dest.writeInt(this.duration);
        dest.writeInt(this.startPos);
    }

    public CompositeConfig() {
    }

    /**
     * Private, so parcels can only be turned into objects through CREATOR.
     */
    private CompositeConfig(Parcel in) {
        this.videoPath = in.readString();
        this.duration = in.readInt();
        this.startPos = in.readInt();
    }

    public static final Creator<CompositeConfig> CREATOR = new Creator<CompositeConfig>() {
        @Override
        public CompositeConfig createFromParcel(Parcel source) {
            return new CompositeConfig(source);
        }

        @Override
        public CompositeConfig[] newArray(int size) {
            return new CompositeConfig[size];
        }
    };
}
