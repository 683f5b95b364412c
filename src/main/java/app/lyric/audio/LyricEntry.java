/*
 * Plain mutable holder for a path, a numeric id, a title and an autoConfirm flag. Fields stay
 * null, zero or false until their setters run, and the flag is public, so it can also be written
 * directly.
 */
package app.lyric.audio;

public class LyricEntry {
    private String path;
    private long id;
    private String title;
    public boolean autoConfirm = false;

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public boolean isAutoConfirm() {
        return autoConfirm;
    }

    public void setAutoConfirm(boolean autoConfirm) {
        this.autoConfirm = autoConfirm;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
