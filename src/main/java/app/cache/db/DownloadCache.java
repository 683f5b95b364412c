/*
 * Stores Download rows, keyed by a Long id, through the greenDAO DownloadDao taken from the shared
 * daoSession. add upserts one row, insertAll inserts a batch in one transaction, remove and update
 * act on single rows, and lookups go by id or by the remote column. Each method does nothing, or
 * returns 0 or null, when the DAO is missing.
 */
package app.cache.db;

import com.dordeno.wecycle.module.db.entity.Download;
import com.dordeno.wecycle.module.db.greendao.gen.DownloadDao;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class DownloadCache extends BaseRepository<Download, Long> {
    private DownloadDao downloadDao;

    public DownloadCache() {
        // downloadDao is always null when the constructor runs, so this always fetches the DAO,
        // and it throws NullPointerException if daoSession is not set yet.
        if (null == downloadDao) {
            downloadDao = daoSession.getDownloadDao();
        }
    }

    @Override
    public void release() {

    }

    @Override
    public AbstractDao<Download, Long> getDao() {
        if (null == downloadDao) {
            downloadDao = daoSession.getDownloadDao();
        }
        return downloadDao;
    }

    public long add(Download entity) {
        if (downloadDao != null) {
            // insertOrReplace overwrites a row with the same key and returns the row id.
            return downloadDao.insertOrReplace(entity);
        }
        return 0;
    }

    public void insertAll(List<Download> data) {
        if (downloadDao != null) {
            downloadDao.insertInTx(data);
        }
    }


    public void remove(Download downloadEntity) {
        if (downloadDao != null) {
            downloadDao.deleteInTx(downloadEntity);
        }
    }


    public Download getById(long id) {
        if (null != downloadDao) {
            return downloadDao.load(id);
        }
        return null;
    }


    public void update(Download entity) {
        if (null != downloadDao) {
            downloadDao.update(entity);
        }
    }


    public Download getByRemote(String remote) {
        if (null != downloadDao) {
            List<Download> data = downloadDao.queryBuilder().where(DownloadDao.Properties.remote.eq(remote)).list();
            // Several rows may share a remote value; only the first in query order is returned,
            // and null means no match.
            if (data != null && data.size() > 0) {
                return data.get(0);
            }
        }
        return null;
    }

}
