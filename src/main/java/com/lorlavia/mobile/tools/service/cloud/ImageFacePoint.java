/*
 * Mutable Parcelable holder for a point in an image: the image path, a center given as x/y and as
 * centerXPercent/centerYPercent values, and two int indexes, position and galleryPos. Setters fill
 * it, writeToParcel flattens it, and CREATOR rebuilds it through the Parcel constructor, so it can
 * be put into an Intent or Bundle.
 */
package com.lorlavia.mobile.tools.service.cloud;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageFacePoint implements Parcelable {
    private String imagePath;
    private int centerX;
    private int centerXPercent;
    private int centerY;
    private int centerYPercent;
    private int position;
    private int galleryPos;

    public int getCenterX() {
        return centerX;
    }

    public int getCenterXPercent() {
        return centerXPercent;
    }

    public int getCenterY() {
        return centerY;
    }

    public int getCenterYPercent() {
        return centerYPercent;
    }

    public int getGalleryPos() {
        return this.galleryPos;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getPosition() {
        return position;
    }

    public void setCenterX(int centerX) {
        this.centerX = centerX;
    }

    public void setCenterXPercent(int centerXPercent) {
        this.centerXPercent = centerXPercent;
    }

    public void setCenterY(int centerY) {
        this.centerY = centerY;
    }

    public void setCenterYPercent(int centerYPercent) {
        this.centerYPercent = centerYPercent;
    }

    public void setGalleryPos(int galleryPos) {
        this.galleryPos = galleryPos;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        // No file descriptors are written, so the content flags are zero.
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order is imagePath, centerX, centerY, centerXPercent, centerYPercent,
        // position, galleryPos, which differs from the field declaration order. The Parcel
        // constructor reads in exactly this order, so a field that is added or moved must change
        // in both places or values land in the wrong fields.
        parcel.writeString(this.imagePath);
        parcel.writeInt(this.centerX);
        parcel.writeInt(this.centerY);
        parcel.writeInt(this.centerXPercent);
        parcel.writeInt(this.centerYPercent);
        parcel.writeInt(this.position);
        parcel.writeInt(this.galleryPos);
    }

    public ImageFacePoint() {
    }

    /**
     * Reads the fields back in writeToParcel's order. A null imagePath survives the round trip
     * because writeString and readString carry null.
     */
    public ImageFacePoint(Parcel parcel) {
        this.imagePath = parcel.readString();
        this.centerX = parcel.readInt();
        this.centerY = parcel.readInt();
        this.centerXPercent = parcel.readInt();
        this.centerYPercent = parcel.readInt();
        this.position = parcel.readInt();
        this.galleryPos = parcel.readInt();
    }

    /**
     * Android calls this to rebuild single instances and arrays when unparceling.
     */
    public static final Parcelable.Creator<ImageFacePoint> CREATOR = new Parcelable.Creator<ImageFacePoint>() {
        @Override // android.os.Parcelable.Creator
        public ImageFacePoint createFromParcel(Parcel parcel) {
            return new ImageFacePoint(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public ImageFacePoint[] newArray(int size) {
            return new ImageFacePoint[size];
        }
    };
}
