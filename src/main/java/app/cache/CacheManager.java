/*
 * Holds one ExoPlayer SimpleCache for video in a video subfolder of the external cache directory
 * when it is usable, and of the internal one otherwise. Least-recently-used eviction keeps it
 * under 25 MiB, which is 26,214,400 bytes. The holder class creates the instance when first
 * loaded, and getCache hands out the shared cache. release frees the cache, after which getCache
 * returns null and this instance never rebuilds it.
 */
package app.cache;

import android.content.Context;
import android.os.Environment;

import app.core.base.context.AppContext;

import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;

public class CacheManager {


    /**
     * 视频缓存大小25M
     */
    private static final int MAX_CACHE_VIDEO_SIZE_IN_BYTES = 25 * 1024 * 1024;
    private static final String VIDEO_DIR = "video";

    private SimpleCache cache;

    public static class InstanceHolder {
        /**
         * Initialized when InstanceHolder is first loaded on the first getInstance call; JVM class
         * initialization runs this once.
         */
        private static CacheManager instance = new CacheManager();

        private InstanceHolder() {

        }

        public static CacheManager getInstance() {
            return CacheManager.InstanceHolder.instance;
        }
    }

    public static CacheManager getInstance() {
        return CacheManager.InstanceHolder.getInstance();
    }

    /*
     * 创建缓存
     */
    private CacheManager() {
        // Cached data is evicted, least recently used first, once the cache grows past
        // MAX_CACHE_VIDEO_SIZE_IN_BYTES.
        LeastRecentlyUsedCacheEvictor evictor = new LeastRecentlyUsedCacheEvictor(MAX_CACHE_VIDEO_SIZE_IN_BYTES);
        ExoDatabaseProvider databaseProvider = new ExoDatabaseProvider(AppContext.get());
        File videoDir = new File(getCacheDirPath(AppContext.get()), VIDEO_DIR);
        cache = new SimpleCache(videoDir, evictor, databaseProvider);
    }

    public String getCacheDirPath(Context context) {
        // The external cache is tried when storage is mounted or not removable;
        // getExternalCacheDir can still return null, which falls through to the internal cache
        // directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            File extDir = context.getExternalCacheDir();
            if (extDir != null) {
                return extDir.getAbsolutePath();
            }
        }
        return context.getCacheDir().getAbsolutePath();
    }

    public SimpleCache getCache() {
        return cache;
    }

    /**
     * 释放
     */
    public void release() {
        // Nulling the field makes a second release do nothing.
        if (cache != null) {
            cache.release();
            cache = null;
        }
    }
}
