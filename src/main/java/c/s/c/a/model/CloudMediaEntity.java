/*
 * Mutable holder for a media item's video, picture and cover addresses and its duration, filled
 * through setters and read through getters. Only the picture getter replaces an unset value with
 * an empty string. Unset video and cover addresses come back as null, and an unset duration comes
 * back as 0.
 */
package c.s.c.a.model;

public class CloudMediaEntity {

    private String videoUrl;
    private String pictureUrl;
    private String coverUrl;
    private long duration;

    public String getCoverUrl() {
        return coverUrl;
    }

    public long getDuration() {
        return duration;
    }

    public String getPictureUrl() {
        if (pictureUrl == null) {
            return "";
        }
        return pictureUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setCoverUrl(String coverImgUrl) {
        this.coverUrl = coverImgUrl;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
