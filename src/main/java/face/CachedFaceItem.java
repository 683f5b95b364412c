/*
 * One cached image record holding a database id, directory, file path, the timestamp reported by
 * the scanner, and a face flag. Scanning creates records with id -1. The database store assigns
 * the real id through setId, and the memory store keeps the records sorted by timestamp.
 */
package face;

import java.util.Objects;

public class CachedFaceItem {

    /**
     * Stays -1 until CompositeCacheStore.insertItem replaces it with the id the database returns.
     */
    private long id;
    private String path;
    private String directory;
    /**
     * 1 when the scan provider found a face at the path, 0 otherwise, as set by FaceCacheManager.
     */
    private int hasFace;
    private long timeStamp;

    public CachedFaceItem(long id, String directory, String path, long timeStamp, int hasFace) {
        this.id = id;
        this.path = path;
        this.directory = directory;
        this.timeStamp = timeStamp;
        this.hasFace = hasFace;
    }

    public String getDirectory() {
        return directory;
    }

    public long getId() {
        return id;
    }

    public int getHasFace() {
        return hasFace;
    }

    public String getPath() {
        return path;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    /**
     * Equality uses id, path, hasFace and directory but not timeStamp. MemoryCacheStore's sorted
     * set ignores equals and matches items by its timestamp-and-id comparator instead.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CachedFaceItem that = (CachedFaceItem) o;
        if (id != that.id) return false;
        if (!Objects.equals(path, that.path)) return false;
        if (hasFace != that.hasFace) return false;
        return Objects.equals(directory, that.directory);
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    /**
     * Changing id or timeStamp while the item sits in MemoryCacheStore's sorted set leaves it in
     * the wrong position there, so set both before the item is inserted.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setHasFace(int hasFace) {
        this.hasFace = hasFace;
    }

    /**
     * Combines the same four fields as equals with the usual 31 multiplier, folding the 64-bit id
     * into 32 bits by XOR of its halves, so equal items hash alike.
     */
    @Override
    public int hashCode() {
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (path != null ? path.hashCode() : 0);
        result = 31 * result + (directory != null ? directory.hashCode() : 0);
        result = 31 * result + hasFace;
        return result;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
