/*
 * Singleton that ties scanning to storage: scan turns each directory into a ScanTask on a shared
 * ScanScheduler, and the tasks call back here on worker threads. For each reported file it looks
 * the path up in the composite store, runs face detection for new or re-timestamped files, and
 * stores the result. Start and finish callbacks update each directory's pending state. init must
 * come before scan and the directory queries, because the store is created there.
 */
package face.cache.scan;

import android.content.Context;
import android.text.TextUtils;

import face.CachedFaceItem;
import face.FaceCacheService;
import face.ItemPage;
import face.ScanProvider;
import storage.StoragePermissions;
import face.cache.store.CompositeCacheStore;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 对外接口，对图片扫描，查询，更新，删除等接口进行操作
 */
public class FaceCacheManager implements FaceCacheService, ScanTask.ScanTaskCallback {

    /**
     * Lazily created by getInstance and cleared by release.
     */
    private static FaceCacheManager instance;

    private CompositeCacheStore cacheStore;
    private ScanScheduler scheduler = new ScanScheduler();
    /**
     * Only the listener from the latest scan call is kept; an earlier one stops receiving finish
     * events.
     */
    private ScanStatusListener scanListener;
    private Context context;
    private ScanProvider provider;

    private FaceCacheManager() {
    }

    /**
     * Checks again inside the class lock, so a caller that waited for the lock reuses the instance
     * created in the meantime.
     */
    public static FaceCacheService getInstance() {
        if (instance == null) {
            synchronized (FaceCacheManager.class) {
                if (instance == null) {
                    instance = new FaceCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * Converts the provider's answer to the int flag stored in CachedFaceItem: 1 for a face, 0
     * otherwise.
     */
    private int detectFaceFlag(String path) {
        if (provider.hasFace(path)) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void removeItem(CachedFaceItem item) {
        // Before init there is no store, so removal is silently skipped.
        if (cacheStore == null) {
            return;
        }
        cacheStore.removeItem(item);
    }

    @Override
    public ItemPage queryItems(int page, int size, String[] dic) {
        // Returns null before init.
        if (cacheStore == null) {
            return null;
        }
        return cacheStore.queryItems(page, size, dic);
    }

    @Override
    public void onScanStart(String directory) {
        String format = String.format("before scan - %s", directory);
        cacheStore.startDirectory(directory);
    }

    @Override
    public void onScanFinish(String directory, long timeLapse) {
        String format = String.format("finishDirectory scan - %s", directory);
        // Marks the directory finished: the memory store drops it from its pending set, and the
        // database store persists it.
        cacheStore.finishDirectory(directory);
        // Copied to a local so that a release() on another thread clearing the field between the
        // check and the call cannot cause a NullPointerException.
        ScanStatusListener listener = scanListener;
        if (listener != null) {
            listener.onDirectoryFinished(directory, timeLapse);
        }
    }

    @Override
    public Set<String> getPendingDirectories(String[] dic) {
        // Wrapped in a new HashSet because the database store removes finished entries from the
        // set it receives. Example: request {A, B} with A already finished returns the pending set
        // with B added. init must have run, because cacheStore is dereferenced here without a
        // check.
        Set<String> directoryStrings = new HashSet<>(Arrays.asList(dic));
        return cacheStore.filterDirectories(directoryStrings, false);
    }

    @Override
    public boolean scan(String[] dirs, boolean isForce, ScanStatusListener scanStatusChanged) {
        try {
            // If the permission check throws a RuntimeException, nothing is queued and false is
            // returned.
            StoragePermissions.ensureWritePermission(context);
        } catch (RuntimeException e) {
            String message = e.getMessage();
            return false;
        }
        // Set before any task is submitted, so finish events from these tasks reach this listener.
        scanListener = scanStatusChanged;
        for (String dir : dirs) {
            // Null or empty entries are skipped, and duplicates each get their own task. The
            // method returns true even when nothing was queued, as with an empty array.
            if (!TextUtils.isEmpty(dir)) {
                scheduler.submit(new ScanTask(dir, provider, scheduler, this));
            }
        }
        return true;
    }

    @Override
    public void init(Context context, ScanProvider scanProvider) {
        // A later init replaces the store, discarding its memory cache and pending set.
        this.context = context.getApplicationContext();
        this.provider = scanProvider;
        cacheStore = new CompositeCacheStore(this.context);
    }

    @Override
    public void onItemScanned(boolean isFiltered, String directory, String path, long timeStamp) {
        // Runs on a scan worker thread, possibly on several at once.
        CachedFaceItem itemByPath = cacheStore.findByPath(path);
        if (itemByPath == null) {
            int flag = detectFaceFlag(path);
            String outputFormat = String.format("insert item - %s", path);
            // Id -1 is a placeholder; CompositeCacheStore.insertItem sets the id the database
            // returns.
            cacheStore.insertItem(new CachedFaceItem(-1, directory, path, timeStamp, flag));
        } else {
            //如果有相关的缓存记录，判断时间是否相等，不相等的话可能发生文件修改，需要重新检测人脸
            if (timeStamp != itemByPath.getTimeStamp()) {
                String outputFormat = String.format("update item - %s", path);
                int faceFlag = detectFaceFlag(path);
                if (faceFlag != itemByPath.getHasFace()) {
                    cacheStore.updateFace(path, faceFlag);
                }
            }
        }
    }

    @Override
    public void release() {
        // Tasks already queued keep calling back into this old manager, while the next getInstance
        // builds a new one that needs init again.
        instance = null;
        scanListener = null;
    }

    /**
     * Called on the scan thread each time a directory scan ends, with its elapsed milliseconds.
     */
    public interface ScanStatusListener {

        void onDirectoryFinished(String dic, long timeLapse);
    }
}
