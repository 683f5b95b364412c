/*
 * Reads and clears the TemplateNetCache table through the shared greenDAO session. The constructor
 * opens the session and binds the DAO, so every instance is ready once it is built. The finders
 * query by ttidLong or by biz, and fall back to empty results when no DAO is bound.
 */
package app.cache.db;

import com.dordeno.wecycle.module.db.entity.TemplateNetCache;
import com.dordeno.wecycle.module.db.greendao.gen.TemplateNetCacheDao;

import java.util.ArrayList;
import java.util.List;

import app.core.base.context.AppContext;
import org.greenrobot.greendao.AbstractDao;

public class TemplateNetCacheRepository extends BaseRepository<TemplateNetCache, Long> {

    private TemplateNetCacheDao templateNetCacheDao;

    /**
     * init has to run first, so that daoSession is set before the DAO is read.
     */
    public TemplateNetCacheRepository() {
        init(AppContext.getContext());
        templateNetCacheDao = daoSession.getTemplateNetCacheDao();
    }

    @Override
    public void release() {

    }

    @Override
    public AbstractDao<TemplateNetCache, Long> getDao() {
        // Binds the DAO from the session again if the field is ever null.
        if (null == templateNetCacheDao) {
            templateNetCacheDao = daoSession.getTemplateNetCacheDao();
        }
        return templateNetCacheDao;
    }

    public void clearAll() {
        // Deletes every row of the table, not just the rows of one biz.
        if (null != templateNetCacheDao) {
            templateNetCacheDao.deleteAll();
        }
    }

    /**
     * Zero rows give null. One or more rows give the first, so extra rows with the same ttidLong
     * are ignored.
     */
    public TemplateNetCache findByTtidLong(long ttidLong) {
        List<TemplateNetCache> result = new ArrayList<>();
        // Without a DAO the empty list stays, and the size check below returns null.
        if (null != templateNetCacheDao) {
            result = templateNetCacheDao.queryBuilder()
                    .where(TemplateNetCacheDao.Properties.ttidLong.eq(ttidLong))
                    .list();
        }
        if (result.size() == 1) {
            return result.get(0);
        } else if (result.size() == 0) {
            return null;
        }
        return result.get(0);
    }

    /**
     * Starts from an empty list, so no DAO bound means an empty result rather than null.
     */
    public List<TemplateNetCache> findByBiz(String biz) {
        List<TemplateNetCache> result = new ArrayList<>();
        if (null != templateNetCacheDao) {
            result = templateNetCacheDao.queryBuilder()
                    .where(TemplateNetCacheDao.Properties.biz.eq(biz))
                    .list();
        }
        return result;
    }
}
