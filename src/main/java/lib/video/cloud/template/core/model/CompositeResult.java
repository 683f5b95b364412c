/*
 * Plain mutable holder filled through setters. Each getter returns the value last set, which is
 * null for paths and zero for duration until then. Nothing checks the values, so null or negative
 * ones are kept as given.
 */
package lib.video.cloud.template.core.model;

/**
 * The local files of a finished cloud composite: the made video (or picture), its cover and its
 * duration as the server reported it.
 */
public class CompositeResult {
    private String videoPath;
    private String coverPath;
    private String picturePath;
    private long duration;

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
