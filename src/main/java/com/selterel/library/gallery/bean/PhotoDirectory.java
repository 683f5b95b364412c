/*
 * Groups Media items that belong to one folder or bucket, with its bucket id, display name, folder
 * path and cover path. The cover comes from the first item when there is one, and getVideoMedias
 * picks out the videos. As a Parcelable it carries only the four string fields, so an unparcelled
 * directory starts with an empty media list. Directories sort by name and are equal only when all
 * three of bucket id, folder path and name match.
 */
package com.selterel.library.gallery.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoDirectory extends BaseFile implements Parcelable, Comparable<PhotoDirectory> {

    private List<Media> medias = new ArrayList<>();

    private String bucketId;
    /**
     * The name getName returns. Only setName and the parcel constructor assign it; the
     * three-argument constructor passes its name to BaseFile instead.
     */
    private String name;
    private String coverPath;
    private String dirPath;

    public String getBucketId() {
        // The sentinel id stands for the all-photos pseudo-bucket, which is reported to callers as
        // null.
        if ("ALL_PHOTOS_BUCKET_ID".equals(bucketId)) {
            return null;
        }
        return bucketId;
    }

    public String getCoverPath() {
        // The first item's path takes precedence, so coverPath is only returned for an empty or
        // null list.
        if (medias != null && medias.size() > 0) {
            return medias.get(0).getPath();
        }
        return coverPath;
    }

    public String getName() {
        return name;
    }

    /**
     * Includes every item's path, whatever its media type.
     */
    public List<String> getPhotoPaths() {
        List<String> paths = new ArrayList<>(medias.size());
        for (Media file: medias) {
            paths.add(file.getPath());
        }
        return paths;
    }

    public List<Media> getVideoMedias() {
        List<Media> videos = new ArrayList<>();
        if (medias != null) {
            for (Media file: medias) {
                // media type 3 marks a video
                if (file.getMediaType() == 3) {
                    videos.add(file);
                }
            }
        }
        return videos;
    }

    public List<Media> getMedias() {
        return medias;
    }

    public String getDirPath() {
        return dirPath;
    }

    public void addPhoto(int id, String name, String path, int mediaType) {
        medias.add(new Media(id, name, path, mediaType));
    }

    public void addPhoto(Media media) {
        medias.add(media);
    }

    public void addPhotos(List<Media> medias) {
        this.medias.addAll(medias);
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Replaces the list reference itself, so later changes the caller makes to that list show up
     * here.
     */
    public void setMedias(List<Media> medias) {
        this.medias = medias;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public PhotoDirectory(int id, String name, String path) {
        super(id, name, path);
    }

    public PhotoDirectory() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the reading order in the Parcel constructor: bucketId, coverPath,
     * name, dirPath. The media list is not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bucketId);
        dest.writeString(this.coverPath);
        dest.writeString(this.name);
        dest.writeString(this.dirPath);
    }

    public PhotoDirectory(Parcel in) {
        this.bucketId = in.readString();
        this.coverPath = in.readString();
        this.name = in.readString();
        this.dirPath = in.readString();
    }

    public static final Creator<PhotoDirectory> CREATOR = new Creator<PhotoDirectory>() {
        @Override
        public PhotoDirectory createFromParcel(Parcel source) {
            return new PhotoDirectory(source);
        }

        @Override
        public PhotoDirectory[] newArray(int size) {
            return new PhotoDirectory[size];
        }
    };

    @Override
    public int compareTo(PhotoDirectory o) {
        if (o == null) {
            return -1;
        }
        if (TextUtils.isEmpty(this.getName())) {
            if (TextUtils.isEmpty(o.getName())) {
                return 0;
            }
            return -1;
        }
        if (TextUtils.isEmpty(o.getName())) {
            return 1;
        }
        return this.getName().compareTo(o.getName());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PhotoDirectory)) {
            return false;
        }
        final PhotoDirectory that = (PhotoDirectory) o;
        final boolean thisBucketIdNotEmpty = !TextUtils.isEmpty(this.bucketId);
        final boolean thatBucketIdNotEmpty = !TextUtils.isEmpty(that.bucketId);
        // With an empty bucket id on either side, two distinct instances are never equal.
        if (thisBucketIdNotEmpty && thatBucketIdNotEmpty) {
            if (!TextUtils.equals(this.bucketId, that.bucketId)) {
                return false;
            }
            if (!TextUtils.equals(this.dirPath, that.dirPath)) {
                return false;
            }
            return TextUtils.equals(this.name, that.name);
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        // Combines bucket id, then name, then dirPath with factor 31. It stops early when name or
        // dirPath is empty, so equal directories always hash alike.
        if (TextUtils.isEmpty(this.bucketId)) {
            if (TextUtils.isEmpty(this.name)) {
                return 0;
            } else {
                return this.name.hashCode();
            }
        }
        int hash = this.bucketId.hashCode();
        if (TextUtils.isEmpty(this.name)) {
            return hash;
        } else {
            hash = hash * 31 + this.name.hashCode();
        }
        if (TextUtils.isEmpty(this.dirPath)) {
            return hash;
        }
        hash = hash * 31 + this.dirPath.hashCode();
        return hash;
    }
}
