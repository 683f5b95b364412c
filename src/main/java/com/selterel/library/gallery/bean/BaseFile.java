/*
 * Holds a gallery file's id, name and path; two files count as the same file when their ids match.
 */
package com.selterel.library.gallery.bean;

/**
 * A file of the gallery: id, name and path. Two files are equal when their ids match.
 */
public class BaseFile {
    protected int id;
    protected String name;
    protected String path;

    public BaseFile(int id, String name, String path) {
        this.id = id;
        this.name = name;
        this.path = path;
    }

    public BaseFile() {
    }

    public int getId() {
        return id;
    }

    /**
     * Changing the id of a file that sits in a hash set or map leaves it stored under its old
     * hash.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BaseFile)) return false;
        // Name and path are ignored: two files with id 5 and different paths are equal, so adding
        // both to a HashSet keeps only the first.
        return id == ((BaseFile) o).id;
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals, so equal ids always give equal hashes.
        return id;
    }
}
