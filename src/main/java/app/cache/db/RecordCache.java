/*
 * An empty placeholder whose only member, release, does nothing when called.
 */
package app.cache.db;

/**
 * Cache held by MusicDbManager; it holds no rows of its own, so release has nothing to free.
 */
public class RecordCache {

    public void release() {
    }
}
