/*
 * Describes one media or music entry with ids, titles, file path, duration, date, artist and
 * cover, and can be passed by Parcel or by Java serialization. Through IMusicLibraryBean it
 * reports itself as already downloaded and not a network item; TopMediaItem overrides the latter.
 */
package com.lorlavia.mobile.tools.service.editor;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MediaItem implements Parcelable, IMusicLibraryBean, Serializable {
    public String mediaId;
    public String title;
    public String displayTitle;
    public String path;
    public long duration;
    public long date;
    public String artist;
    public int from = 0;
    public boolean isSelected;
    public String coverPath;

    public MediaItem() {
    }

    /**
     * Copies seven fields, while from, isSelected and coverPath keep their defaults. A null
     * argument leaves every field at its default instead of throwing.
     */
    public MediaItem(MediaItem mediaItem) {
        if (mediaItem == null) {
            return;
        }
        mediaId = mediaItem.mediaId;
        title = mediaItem.title;
        displayTitle = mediaItem.displayTitle;
        path = mediaItem.path;
        duration = mediaItem.duration;
        date = mediaItem.date;
        artist = mediaItem.artist;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Eight fields go out in this order, and the Parcel constructor reads them in the same
        // order. from and isSelected are not written, so an unparceled copy has from 0 and
        // isSelected false.
        dest.writeString(this.mediaId);
        dest.writeString(this.title);
        dest.writeString(this.displayTitle);
        dest.writeString(this.path);
        dest.writeLong(this.duration);
        dest.writeLong(this.date);
        dest.writeString(this.artist);
        dest.writeString(coverPath);
    }

    public MediaItem(Parcel in) {
        this.mediaId = in.readString();
        this.title = in.readString();
        this.displayTitle = in.readString();
        this.path = in.readString();
        this.duration = in.readLong();
        this.date = in.readLong();
        this.artist = in.readString();
        this.coverPath = in.readString();
    }

    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel source) {
            return new MediaItem(source);
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };

    /**
     * Returns itself, so a caller holding the IMusicLibraryBean view reaches this same object.
     */
    @Override
    public MediaItem getMediaItem() {
        return this;
    }

    @Override
    public boolean hasDownload() {
        return true;
    }

    @Override
    public boolean isNetBean() {
        return false;
    }
}
