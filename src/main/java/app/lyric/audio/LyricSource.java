/*
 * Holds a path and id fixed at construction but replaceable through setters, plus an autoConfirm
 * flag that starts false and is also writable as a public field.
 */
package app.lyric.audio;

public class LyricSource {

    private String path;

    private long id;

    public boolean autoConfirm = false;

    public LyricSource(String path, long id) {
        this.path = path;
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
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
}
