/*
 * Reads and writes zip package records straight through the session's zip DAO, with no in-memory
 * copy; each call runs its own query or transaction.
 */
package xyt.cache.impl;

import xyt.cache.api.XytZipCache;
import xyt.db.XytDaoSession;

import com.dordeno.mobile.component.template.model.XytZipInfo;
import com.dordeno.mobile.component.template.model.XytZipInfoDao;

import java.util.List;

public class DbXytZipCache implements XytZipCache {
    private XytZipInfoDao xytZipInfoDao;

    public DbXytZipCache(XytDaoSession xytDaoSession) {
        if (xytDaoSession == null) {
            return;
        }

        xytZipInfoDao = xytDaoSession.getXytZipInfoDao();
    }

    @Override
    public void insert(XytZipInfo xytZipInfo) {
        // The one-element array lets the transactional insert-or-replace call be used; a record
        // with an existing key overwrites that row.
        xytZipInfoDao.insertOrReplaceInTx(new XytZipInfo[]{xytZipInfo});
    }

    @Override
    public List<XytZipInfo> queryByType(int type) {
        // Any negative type means no filter, so every row is returned.
        if (type < 0) {
            return xytZipInfoDao.loadAll();
        } else {
            return xytZipInfoDao.queryBuilder().where(XytZipInfoDao.Properties.templateType.eq(type)).build().list();
        }
    }

    @Override
    public void deleteAll(Iterable<XytZipInfo> xytZipInfoList) {
        xytZipInfoDao.deleteInTx(xytZipInfoList);
    }

    @Override
    public List<XytZipInfo> query(String ttidHexStr) {
        return xytZipInfoDao.queryBuilder()
                .where(XytZipInfoDao.Properties.ttidHexStr.eq(ttidHexStr))
                .build().list();
    }
}
