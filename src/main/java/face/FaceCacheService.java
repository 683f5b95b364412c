/*
 * Contract of the face cache: init with a context and scan provider, start directory scans, check
 * which directories still wait to finish, and page through or remove cached items.
 */
package face;

import android.content.Context;

import face.cache.scan.FaceCacheManager;

import java.util.Set;

public interface FaceCacheService {

    void init(Context context, ScanProvider provider);

    Set<String> getPendingDirectories(String[] directory);

    boolean scan(String[] directory, boolean isForce, FaceCacheManager.ScanStatusListener scanStatusChanged);

    void removeItem(CachedFaceItem item);

    ItemPage queryItems(int page, int size, String[] directory);

    void release();
}
