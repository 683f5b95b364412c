/*
 * Keeps face items in a FaceCacheDao, and keeps finished directory paths in a preference-backed
 * string set mirrored in memory. filterDirectories loads the saved set into that mirror before
 * removing finished paths from a request. finishDirectory adds a path and writes the whole mirror
 * back.
 */
package face.cache.store;

import android.content.Context;

import face.CachedFaceItem;
import face.ItemPage;
import face.cache.FaceCacheDao;
import storage.PreferenceStore;

import java.util.HashSet;
import java.util.Set;

public class DatabaseCacheStore implements CacheStore {

    /**
     * Static, so inserts are serialised across every instance, including stores from repeated init
     * calls.
     */
    private static final Object LOCK = new Object();
    private static final String DIRECTORY_KEY = "qv_cache_directory";
    private static final String PREFS_NAME = "QvFaceCacheDirectory";
    private PreferenceStore preferences;
    private FaceCacheDao database;
    /**
     * Union of the paths loaded from preferences and those finished in this process, guarded by
     * its own monitor.
     */
    private final Set<String> finishedDirectories = new HashSet<>();

    public DatabaseCacheStore(Context appContext) {
        preferences = new PreferenceStore(appContext, PREFS_NAME);
        database = new FaceCacheDao(appContext);
    }

    @Override
    public void removeItem(CachedFaceItem item) {
        // Matches the row by the item's id alone.
        database.deleteById(item.getId());
    }


    @Override
    public ItemPage queryItems(int page, int size, String[] dic) {
        return database.queryPage(dic, page, size);
    }

    @Override
    public CachedFaceItem findByPath(String path) {
        return database.findByPath(path);
    }

    @Override
    public long insertItem(CachedFaceItem faceCachedItem) {
        synchronized (LOCK) {
            return database.insert(
                    faceCachedItem.getDirectory(),
                    faceCachedItem.getPath(),
                    faceCachedItem.getTimeStamp(),
                    faceCachedItem.getHasFace());
        }
    }

    @Override
    public int updateFace(String path, int hasFace) {
        return database.updateHaveFace(path, hasFace);
    }

    @Override
    public void finishDirectory(String dic) {
        synchronized (finishedDirectories) {
            finishedDirectories.add(dic);
        }
        String format = String.format("finishDirectory dic=%s", dic);
        // Writes the full mirror under DIRECTORY_KEY, so the saved set grows by one path per
        // finished directory.
        preferences.putStringSet(DIRECTORY_KEY, finishedDirectories);
    }

    @Override
    public Set<String> getFinishedDirectories() {
        // Returns null when nothing has been saved yet.
        return preferences.getStringSetOrDefault(DIRECTORY_KEY, null);
    }

    @Override
    public void startDirectory(String directory) {
    }

    @Override
    public Set<String> filterDirectories(Set<String> directory, boolean isForce) {
        // With isForce the saved list is removed and the input is returned unchanged, so every
        // requested directory counts as pending.
        if (isForce) {
            preferences.remove(DIRECTORY_KEY);
        } else {
            // Merged rather than replaced, so paths finished in this process before any load are
            // kept.
            Set<String> idSets = preferences.getStringSetOrDefault(DIRECTORY_KEY, null);
            if (idSets != null && !idSets.isEmpty()) {
                synchronized (finishedDirectories) {
                    finishedDirectories.addAll(idSets);
                }
            }
            // Mutates the caller's set, which is why FaceCacheManager passes a fresh copy.
            // Example: saved {A} and input {A, B} yield {B}.
            directory.removeAll(finishedDirectories);
        }
        return directory;
    }
}
