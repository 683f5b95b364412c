/*
 * Carries the gallery selection to the next screen as a Parcelable: the chosen file paths, whether
 * all of them are pictures, and whether WhatsApp data was picked. writeToParcel and the Parcel
 * constructor must keep the same field order, because values are read back by position. CREATOR
 * builds instances through that constructor.
 */
package com.lorlavia.mobile.tools.service.tool.gallery;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * gallery界面出参
 */
public class GalleryOutParams implements Parcelable {
    public List<String> files;
    public boolean isPics = false;
    //是否选中了动态贴纸需要打开whatsapp
    public boolean hasWhatsAppData = false;


    /**
     * The list is stored as given, not copied, so later changes made by the caller show through.
     */
    public GalleryOutParams(List<String> mSelectedResult, boolean isAllSelectedPic, boolean hasWhatsAppData) {
        this.files = mSelectedResult;
        this.isPics = isAllSelectedPic;
        this.hasWhatsAppData = hasWhatsAppData;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags apply.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the list, isPics, then hasWhatsAppData, and the Parcel constructor
        // reads them in that same order. A null list is written as a marker and read back as null.
        dest.writeStringList(this.files);
        dest.writeByte(this.isPics ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasWhatsAppData ? (byte) 1 : (byte) 0);
    }

    public GalleryOutParams(Parcel in) {
        this.files = in.createStringArrayList();
        // Booleans travel as one byte, and any non-zero byte reads as true.
        this.isPics = in.readByte() != 0;
        this.hasWhatsAppData = in.readByte() != 0;
    }

    public static final Parcelable.Creator<GalleryOutParams> CREATOR = new Parcelable.Creator<GalleryOutParams>() {
        @Override
        public GalleryOutParams createFromParcel(Parcel source) {
            return new GalleryOutParams(source);
        }

        @Override
        public GalleryOutParams[] newArray(int size) {
            return new GalleryOutParams[size];
        }
    };
}
