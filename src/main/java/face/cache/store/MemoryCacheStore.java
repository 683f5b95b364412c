/*
 * In-memory side of the composite store: a sorted set of items served by page with a cursor, plus
 * a set of directories requested but not yet finished. queryItems refuses pages it cannot fill
 * from the set, so the caller falls back to the database. Path lookups and face updates are not
 * handled here.
 */
package face.cache.store;

import face.CachedFaceItem;
import face.ItemPage;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public class MemoryCacheStore implements CacheStore {

    /**
     * Page number of the last query; a query for currentPage + 1 may reuse lastItemId.
     */
    private int currentPage;
    /**
     * Id of the last item the previous query returned, or -1 when no cursor applies.
     */
    private long lastItemId = -1L;
    /**
     * Holds directories added by filterDirectories and not yet removed by finishDirectory.
     */
    private final Set<String> finishedDirectories = new HashSet<>();
    /**
     * Sorted newest timestamp first. Items with equal timestamps are ordered by id, so both are
     * kept and remove matches by timestamp and id.
     */
    private final TreeSet<CachedFaceItem> items =
            new TreeSet<>((o1, o2) -> {
                int c = Long.compare(o2.getTimeStamp(), o1.getTimeStamp());
                return c != 0 ? c : Long.compare(o1.getId(), o2.getId());
            });

    @Override
    public void removeItem(CachedFaceItem item) {
        items.remove(item);
    }

    @Override
    public ItemPage queryItems(int page, int size, String[] dic) {
        // The check ignores the directory filter. With 50 items, page 2 of size 20 needs 60 and
        // returns null, while page 1 needs 40 and proceeds.
        int pageTo = (page + 1) * size;
        if (pageTo > items.size()) {
            return null;
        }
        ItemPage result = new ItemPage();
        HashSet<String> dictionSet = null;
        if (dic != null) {
            dictionSet = new HashSet<>(Arrays.asList(dic));
        }
        synchronized (items) {
            Iterator<CachedFaceItem> iterator = items.iterator();
            //当页码不是预期的值则表示每页大小或者相关接口已经变更，此时表明页游标已经不准确了，需要重新计算
            if (page != currentPage + 1) {
                lastItemId = -1;
            }
            int pos = 0;
            int skipTo = page * size;
            //寻找到当前存放分页的位置，lastItemId 在page变更时会重置
            while (pos < skipTo && iterator.hasNext() && iterator.next().getId() != lastItemId) {
                pos += 1;
            }
            //加入到结果集
            while (iterator.hasNext()) {
                CachedFaceItem next = iterator.next();
                // hasMore becomes true only when one more item, from any directory, follows a full
                // page.
                if (result.count() >= size) {
                    result.setHasMore(true);
                    break;
                }
                // A null dic applies no directory filter, and skipped items do not count toward
                // size.
                if (dictionSet != null && !dictionSet.contains(next.getDirectory())) {
                    continue;
                }
                result.addItem(next);
            }
        }
        // The cursor fields are updated for the next call's continuity check.
        currentPage = page;
        if (result.count() != 0) {
            lastItemId = result.getItems().get(result.count() - 1).getId();
        }
        return result;
    }

    @Override
    public CachedFaceItem findByPath(String path) {
        // Always null: items are not indexed by path, and CompositeCacheStore asks the database
        // instead.
        return null;
    }

    @Override
    public long insertItem(CachedFaceItem faceCachedItem) {
        synchronized (items) {
            // An item that compares equal by timestamp and id is not added again.
            items.add(faceCachedItem);
        }
        return faceCachedItem.getId();
    }

    @Override
    public int updateFace(String path, int hasFace) {
        // Does nothing; returns 0 and leaves stored flags unchanged.
        return 0;
    }

    @Override
    public void finishDirectory(String dic) {
        synchronized (finishedDirectories) {
            finishedDirectories.remove(dic);
        }
    }

    @Override
    public Set<String> getFinishedDirectories() {
        // Returns a copy, so callers cannot change the stored set.
        return new HashSet<>(finishedDirectories);
    }

    @Override
    public void startDirectory(String directory) {
    }

    @Override
    public Set<String> filterDirectories(Set<String> directory, boolean isForce) {
        synchronized (finishedDirectories) {
            finishedDirectories.addAll(directory);
        }
        // Returns the live set rather than a copy, so callers see later additions and removals.
        return finishedDirectories;
    }
}
