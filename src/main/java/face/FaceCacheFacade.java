/*
 * Static entry points that forward each call to the FaceCacheManager singleton. init must run
 * before scanning or directory checks. release drops the singleton, so a later call creates a
 * fresh one that needs init again.
 */
package face;

import android.content.Context;

import androidx.annotation.NonNull;

import face.cache.scan.FaceCacheManager;

import java.util.Arrays;
import java.util.Set;

public class FaceCacheFacade {

    public static ItemPage queryItems(int page, int size, String[] dic) {
        return FaceCacheManager.getInstance().queryItems(page, size, dic);
    }

    public static void init(@NonNull Context context, @NonNull ScanProvider provider) {
        FaceCacheManager.getInstance().init(context, provider);
    }

    /**
     * Pending here means the manager's set of requested directories that are not yet finished,
     * which can include directories from earlier calls. The method returns true only when some
     * requested directory is missing from that set and the set is smaller than the request. For
     * request {A, B}, pending {B} gives true and pending {A, B} gives false.
     */
    public static boolean hasPendingDirectories(String[] dic) {
        Set<String> directories = FaceCacheManager.getInstance().getPendingDirectories(dic);
        if (directories.containsAll(Arrays.asList(dic))) {
            return false;
        }
        return dic.length > directories.size();
    }

    /**
     * The query itself adds unfinished requested directories to the pending set. So this is true
     * only when every requested directory has finished and none from earlier requests is still
     * unfinished.
     */
    public static boolean noPendingDirectories(String[] dic) {
        Set<String> directories = FaceCacheManager.getInstance().getPendingDirectories(dic);
        return directories.size() == 0;
    }

    public static void release() {
        FaceCacheManager.getInstance().release();
    }

    public static void removeItem(CachedFaceItem item) {
        FaceCacheManager.getInstance().removeItem(item);
    }

    public static boolean scan(String[] dic, boolean isForce, FaceCacheManager.ScanStatusListener scanStatusChanged) {
        return FaceCacheManager.getInstance().scan(dic, isForce, scanStatusChanged);
    }
}
