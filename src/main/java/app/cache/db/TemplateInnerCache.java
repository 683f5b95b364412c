/*
 * Reads TemplateInner rows, keyed by a Long id, through TemplateInnerDao, looking them up by the
 * TtidLong column or by the biz column. The constructor reads daoSession with no null check.
 */
package app.cache.db;

import com.dordeno.wecycle.module.db.entity.TemplateInner;
import com.dordeno.wecycle.module.db.greendao.gen.TemplateInnerDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class TemplateInnerCache extends BaseRepository<TemplateInner, Long> {


    private TemplateInnerDao templateInnerDao;

    public TemplateInnerCache() {
        templateInnerDao = daoSession.getTemplateInnerDao();
    }

    @Override
    public void release() {

    }

    @Override
    public AbstractDao<TemplateInner, Long> getDao() {
        if (null == templateInnerDao) {
            templateInnerDao = daoSession.getTemplateInnerDao();
        }
        return templateInnerDao;
    }

    public TemplateInner findByTtidLong(long ttidLong) {
        List<TemplateInner> result = new ArrayList<>();
        if (null != templateInnerDao) {
            result = templateInnerDao.queryBuilder()
                    .where(TemplateInnerDao.Properties.TtidLong.eq(ttidLong))
                    .list();
        }
        // Several rows may share a TtidLong; the first in query order is returned, and null means
        // no match or no DAO.
        if (result.size() > 0) {
            return result.get(0);
        }
        return null;
    }

    public List<TemplateInner> findByBiz(String biz) {
        List<TemplateInner> result = new ArrayList<>();
        if (null != templateInnerDao) {
            result = templateInnerDao.queryBuilder()
                    .where(TemplateInnerDao.Properties.Biz.eq(biz))
                    .list();
        }
        // Returns an empty list, never null, when the DAO is missing or nothing matches.
        return result;
    }
}
