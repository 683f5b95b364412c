/*
 * Holds a file path with a numeric id and an autoConfirm flag that starts false. All three can be
 * changed after construction, and autoConfirm is also a public field, so it can be set without the
 * setter.
 */
package app.project.model2;

/**
 * 文件数据实体
 */

public class FileEntry {
    public boolean autoConfirm = false;
    private long id;
    private String path;

    public FileEntry(String path, long id) {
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
