/*
 * Keeps template info records in two in-memory maps, one keyed by ttid and one by file path,
 * backed by a database table through the session's info DAO. The constructor loads every row once,
 * prunes stale rows and rows with a duplicate path, and fills both maps. After that, reads come
 * from the maps only, while addAll and removeAll update the maps and the table together. Getters
 * that return whole maps hand back copies, so callers can't change the cache through them.
 */
package xyt.cache.impl;

import template.manager.XytManager;
import xyt.cache.api.XytCache;
import xyt.db.XytDaoSession;

import com.dordeno.mobile.component.template.model.FromType;
import com.dordeno.mobile.component.template.model.XytInfo;
import com.dordeno.mobile.component.template.model.XytInfoDao;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class DbXytCache implements XytCache {
    public static final String TAG = "--->XytDB-->";
    /**
     * Path index: the first record seen for a path wins.
     */
    private ConcurrentHashMap<String, XytInfo> pathCache = new ConcurrentHashMap<>();
    private ConcurrentHashMap<Long, XytInfo> ttidCache = new ConcurrentHashMap<>();
    private XytInfoDao xytInfoDao;

    public DbXytCache(XytDaoSession xytDaoSession) {
        long s = System.currentTimeMillis();
        if (xytDaoSession == null) {
            // With a null session both maps stay empty and no DAO is set.
            return;
        }

        xytInfoDao = xytDaoSession.getXytInfoDao();
        List<XytInfo> all = xytInfoDao.queryBuilder().list();

        List<XytInfo> deleteList = new ArrayList<>();
        for (XytInfo xytInfo : all) {
            // A non-local record whose file is gone is removed from the table and kept out of both
            // maps; local records are kept even when their file is missing.
            if (xytInfo.fromType != FromType.Local.value() && !new File(xytInfo.getFilePath()).exists()) {
                deleteList.add(xytInfo);
            } else {
                ttidCache.put(xytInfo.ttidLong, xytInfo);
                if (!pathCache.containsKey(xytInfo.filePath)) {
                    pathCache.put(xytInfo.filePath, xytInfo);
                } else {
                    // Only the first row for each path stays in the table and the path map.
                    deleteList.add(xytInfo);
                }
            }
        }
        xytInfoDao.deleteInTx(deleteList);
        XytManager.log(TAG + "CacheMap=" + pathCache.size() + ",QueryMap=" + ttidCache.size() + ",deleteList=" + deleteList.size() + ",cost=" + (System.currentTimeMillis() - s) + "ms");
    }

    @Override
    public XytInfo getByTtid(long ttID) {
        return ttidCache.get(ttID);
    }

    @Override
    public HashMap<Long, XytInfo> getAllByTtid() {
        return new HashMap<>(ttidCache);
    }

    @Override
    public void addAll(List<XytInfo> xytInfoList) {
        long s = System.currentTimeMillis();
        List<XytInfo> insertSet = new ArrayList<>();
        for (XytInfo xytInfo : xytInfoList) {
            ttidCache.put(xytInfo.ttidLong, xytInfo);
            // An item whose path is already indexed still replaces its ttid entry but is not
            // inserted; of two items sharing a path, only the first is written.
            if (!pathCache.containsKey(xytInfo.filePath)) {
                pathCache.put(xytInfo.filePath, xytInfo);
                insertSet.add(xytInfo);
            }
        }
        xytInfoDao.insertOrReplaceInTx(insertSet);
        XytManager.log(TAG + "query xytList.size=" + xytInfoList.size() + ",insert.size=" + insertSet.size() + ",cost=" + (System.currentTimeMillis() - s) + "ms");
    }

    @Override
    public HashMap<String, XytInfo> getAllByPath() {
        return new HashMap<>(pathCache);
    }

    @Override
    public XytInfo getByPath(String filePath) {
        return pathCache.get(filePath);
    }

    @Override
    public void removeAll(List<XytInfo> xytInfoList) {
        for (XytInfo xytInfo : xytInfoList) {
            ttidCache.remove(xytInfo.ttidLong);
            pathCache.remove(xytInfo.filePath);
        }

        xytInfoDao.deleteInTx(xytInfoList);
    }
}
