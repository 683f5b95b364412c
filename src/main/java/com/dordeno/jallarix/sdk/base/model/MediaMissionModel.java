package com.dordeno.jallarix.sdk.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordeno.jallarix.sdk.editor.cache.VideoSpec;

public class MediaMissionModel implements Parcelable {

    /**
     * Travels in a Parcel as a single byte, 1 for true and 0 for false.
     */
    private boolean isVideo;
    /**
     * duration and length start equal when set through Builder.duration, and a later setDuration
     * changes duration only.
     */
    private long duration;
    private long length;
    private int rotation;
    private String filePath;
    private String rawFilepath;
    /**
     * May be null, which writeParcelable and readParcelable carry through as a null marker.
     */
    private GRange rangeInFile;
    private TodoModel todoModel;
    /**
     * Editor cache spec, carried as a nested Parcelable.
     */
    private VideoSpec mVideoSpec;
    private int groupIndex;
    private int subIndex;
    private int category;
    /**
     * Only setDataSetted sets this, and Builder has no matching field, so built models start with
     * false.
     */
    private boolean dataSetted;

    public int getCategory() {
        return category;
    }

    public long getDuration() {
        return duration;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public long getLength() {
        return length;
    }

    public GRange getRangeInFile() {
        return rangeInFile;
    }

    public String getRawFilepath() {
        return rawFilepath;
    }

    public int getRotation() {
        return rotation;
    }

    public int getSubIndex() {
        return subIndex;
    }

    public TodoModel getTodoModel() {
        return todoModel;
    }

    public VideoSpec getVideoSpec() {
        return mVideoSpec;
    }

    public boolean isDataSetted() {
        return dataSetted;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setDataSetted(boolean dataSetted) {
        this.dataSetted = dataSetted;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setRangeInFile(GRange rangeInFile) {
        this.rangeInFile = rangeInFile;
    }

    public void setRawFilepath(String rawFilepath) {
        this.rawFilepath = rawFilepath;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setTodoCode(TodoModel todoModel) {
        this.todoModel = todoModel;
    }

    public void setVideoSpec(VideoSpec mVideoSpec) {
        this.mVideoSpec = mVideoSpec;
    }

    /**
     * Collects values through chained setters that each return the same builder, then hands itself
     * to the private model constructor in build.
     */
    public static final class Builder implements Parcelable {
        private boolean isVideo;
        private long duration;
        private long length;
        private int rotation;
        private String filePath;
        private String rawFilepath;
        private GRange rangeInFile;
        private TodoModel todoModel;
        private VideoSpec mVideoSpec;
        private int groupIndex;
        private int subIndex;
        private int category;

        public Builder() {
        }

        public MediaMissionModel build() {
            return new MediaMissionModel(this);
        }

        public Builder category(int category) {
            this.category = category;
            return this;
        }

        public Builder duration(long duration) {
            // Sets both duration and length to one value, so duration(3000) gives duration 3000
            // and length 3000.
            this.duration = length = duration;
            return this;
        }

        public Builder filePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder groupIndex(int groupIndex) {
            this.groupIndex = groupIndex;
            return this;
        }

        public Builder isVideo(boolean isVideo) {
            this.isVideo = isVideo;
            return this;
        }

        public Builder rangeInFile(GRange rangeInFile) {
            this.rangeInFile = rangeInFile;
            return this;
        }

        public Builder rawFilepath(String rawFilepath) {
            this.rawFilepath = rawFilepath;
            return this;
        }

        public Builder rotation(int rotation) {
            this.rotation = rotation;
            return this;
        }

        public Builder subIndex(int subIndex) {
            this.subIndex = subIndex;
            return this;
        }

        public Builder todoModel(TodoModel todoModel) {
            this.todoModel = todoModel;
            return this;
        }

        public Builder videoSpec(VideoSpec videoSpec) {
            this.mVideoSpec = videoSpec;
            return this;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order must match Builder(Parcel): flag byte, duration, length, rotation, the
            // two paths, then the three parcelables.
            dest.writeByte(this.isVideo ? (byte) 1 : (byte) 0);
            dest.writeLong(this.duration);
            dest.writeLong(this.length);
            dest.writeInt(this.rotation);
            dest.writeString(this.filePath);
            dest.writeString(this.rawFilepath);
            dest.writeParcelable(this.rangeInFile, flags);
            dest.writeParcelable(this.todoModel, flags);
            dest.writeParcelable(this.mVideoSpec, flags);
        }

        public Builder(Parcel in) {
            this.isVideo = in.readByte() != 0;
            this.duration = in.readLong();
            this.length = in.readLong();
            this.rotation = in.readInt();
            this.filePath = in.readString();
            this.rawFilepath = in.readString();
            // Each nested object is read with its own class loader so the framework can find its
            // CREATOR.
            this.rangeInFile = in.readParcelable(GRange.class.getClassLoader());
            this.todoModel = in.readParcelable(TodoModel.class.getClassLoader());
            this.mVideoSpec = in.readParcelable(VideoSpec.class.getClassLoader());
        }

        /**
         * Lets a Builder be read back from a Parcel through Builder(Parcel).
         */
        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel source) {
                return new Builder(source);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }

    /**
     * Copies each builder field, including length, straight across, and dataSetted keeps its
     * default.
     */
    private MediaMissionModel(Builder builder) {
        this.isVideo = builder.isVideo;
        this.duration = builder.duration;
        this.rotation = builder.rotation;
        this.filePath = builder.filePath;
        this.rawFilepath = builder.rawFilepath;
        this.rangeInFile = builder.rangeInFile;
        this.todoModel = builder.todoModel;
        this.mVideoSpec = builder.mVideoSpec;
        this.groupIndex = builder.groupIndex;
        this.subIndex = builder.subIndex;
        this.category = builder.category;
        this.length = builder.length;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Uses the same layout as Builder.writeToParcel, so changing the order here needs the same
        // change in MediaMissionModel(Parcel) and in both Builder parcel methods.
        dest.writeByte(this.isVideo ? (byte) 1 : (byte) 0);
        dest.writeLong(this.duration);
        dest.writeLong(this.length);
        dest.writeInt(this.rotation);
        dest.writeString(this.filePath);
        dest.writeString(this.rawFilepath);
        dest.writeParcelable(this.rangeInFile, flags);
        dest.writeParcelable(this.todoModel, flags);
        dest.writeParcelable(this.mVideoSpec, flags);
    }

    /**
     * Public, so callers can also rebuild a model from a Parcel directly without going through
     * CREATOR.
     */
    public MediaMissionModel(Parcel in) {
        this.isVideo = in.readByte() != 0;
        this.duration = in.readLong();
        this.length = in.readLong();
        this.rotation = in.readInt();
        this.filePath = in.readString();
        this.rawFilepath = in.readString();
        this.rangeInFile = in.readParcelable(GRange.class.getClassLoader());
        this.todoModel = in.readParcelable(TodoModel.class.getClassLoader());
        this.mVideoSpec = in.readParcelable(VideoSpec.class.getClassLoader());
    }

    /**
     * Lets readParcelable and Intent extras recreate models through the Parcel constructor.
     */
    public static final Creator<MediaMissionModel> CREATOR = new Creator<MediaMissionModel>() {
        @Override
        public MediaMissionModel createFromParcel(Parcel source) {
            return new MediaMissionModel(source);
        }

        @Override
        public MediaMissionModel[] newArray(int size) {
            return new MediaMissionModel[size];
        }
    };
}
