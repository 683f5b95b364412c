/*
 * Storage contract shared by the database, memory and composite stores: item lookups and paging,
 * face-flag updates, and tracking which directories are pending or finished.
 */
package face.cache.store;

import face.CachedFaceItem;
import face.ItemPage;

import java.util.Set;

public interface CacheStore {

    void removeItem(CachedFaceItem item);

    ItemPage queryItems(int page, int size, String[] dic);

    CachedFaceItem findByPath(String path);

    /**
     * Returns the stored id; CompositeCacheStore treats -1 as a failed database insert.
     */
    long insertItem(CachedFaceItem faceCachedItem);

    int updateFace(String path, int hasFace);

    void finishDirectory(String directory);

    Set<String> getFinishedDirectories();

    void startDirectory(String directory);

    /**
     * Returns the directories still to scan from the given set; with isForce the database store
     * forgets its finished list.
     */
    Set<String> filterDirectories(Set<String> directory, boolean isForce);
}
