/*
 * Every call fans out to a DatabaseCacheStore and a MemoryCacheStore that this store creates
 * itself. Queries try memory first and fill memory from database pages. Inserts go to the database
 * first, so memory only holds items with real ids. Filtering removes finished directories through
 * the database, then records the rest as pending in memory.
 */
package face.cache.store;

import android.content.Context;

import face.CachedFaceItem;
import face.ItemPage;

import java.util.List;
import java.util.Set;

/**
 * Pairs the database store with an in-memory copy. Path lookups, face updates and the finished
 * directories go to the database only, and pending directory state is read from memory.
 */
public class CompositeCacheStore implements CacheStore {

    private CacheStore databaseStore;
    private CacheStore memoryStore;

    public CompositeCacheStore(Context appContext) {
        databaseStore = new DatabaseCacheStore(appContext);
        memoryStore = new MemoryCacheStore();
    }

    @Override
    public void removeItem(CachedFaceItem item) {
        // Removed from both, so a later memory-first query cannot return the deleted item.
        memoryStore.removeItem(item);
        databaseStore.removeItem(item);
    }

    @Override
    public ItemPage queryItems(int page, int size, String[] dic) {
        //首选查询内存缓存的数据， 如果分页不够再查数据库，然后再添加到缓存
        ItemPage itemPage = memoryStore.queryItems(page, size, dic);
        // Memory returns null when it holds fewer than (page + 1) * size items. With 30 cached,
        // page 1 of size 20 needs 40 and goes to the database. A short last page also goes to the
        // database on every call.
        if (itemPage == null || itemPage.getItems().size() < size) {
            itemPage = databaseStore.queryItems(page, size, dic);
            // The database page must be non-null here. Each item is added to memory, and the
            // sorted set ignores ones with the same timestamp and id, so repeated fetches add no
            // copies.
            List<CachedFaceItem> items = itemPage.getItems();
            for (CachedFaceItem item : items) {
                memoryStore.insertItem(item);
            }
        }
        return itemPage;
    }

    @Override
    public CachedFaceItem findByPath(String path) {
        return databaseStore.findByPath(path);
    }

    @Override
    public long insertItem(CachedFaceItem faceCachedItem) {
        // The id is set on the item even when the insert fails, so a failed insert leaves it at -1
        // and keeps it out of memory.
        long itemId = databaseStore.insertItem(faceCachedItem);
        faceCachedItem.setId(itemId);
        if (itemId != -1) {
            memoryStore.insertItem(faceCachedItem);
        }
        return itemId;
    }

    @Override
    public int updateFace(String path, int hasFace) {
        return databaseStore.updateFace(path, hasFace);
    }

    @Override
    public void finishDirectory(String dic) {
        String format = String.format("finish directory%s", dic);
        // Memory drops the directory from pending first, then the database adds it to its finished
        // set and writes that set to preferences.
        memoryStore.finishDirectory(dic);
        databaseStore.finishDirectory(dic);
    }

    @Override
    public Set<String> getFinishedDirectories() {
        // The memory store's set holds the requested directories not yet finished; the database
        // keeps the finished ones.
        return databaseStore.getFinishedDirectories();
    }

    @Override
    public void startDirectory(String directory) {
        String format = String.format("start directory%s", directory);
        // Both shown stores implement this as an empty method.
        memoryStore.startDirectory(directory);
        databaseStore.startDirectory(directory);
    }

    @Override
    public Set<String> filterDirectories(Set<String> directory, boolean isForce) {
        // The database step removes finished directories from the given set in place; with isForce
        // it clears the saved list and keeps them all. Example: {A, B, C} with A saved as finished
        // becomes {B, C}.
        directory = databaseStore.filterDirectories(directory, isForce);
        String format = String.format("afterTransform directory%s", directory);
        // Returns the memory store's own pending set, not a copy, which also holds directories
        // added by earlier calls.
        return memoryStore.filterDirectories(directory, isForce);
    }
}
