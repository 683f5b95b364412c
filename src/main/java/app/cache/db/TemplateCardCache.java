/*
 * Stores TemplateCard rows, keyed by a Long id, through TemplateCardDao. It offers batch upserts,
 * deletes (by key, list, tcid plus business type, or the whole table), lookup by ttid, single
 * updates and a state reset. The constructor also takes TemplateDao from the same daoSession and
 * reads daoSession without a null check.
 */
package app.cache.db;

import com.dordeno.wecycle.module.db.entity.TemplateCard;
import com.dordeno.wecycle.module.db.greendao.gen.TemplateCardDao;
import com.dordeno.wecycle.module.db.greendao.gen.TemplateDao;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class TemplateCardCache extends BaseRepository<TemplateCard, Long> {

    private TemplateCardDao templateCardDao;
    private TemplateDao templateDao;

    public TemplateCardCache() {
        if (null == templateCardDao) {
            templateCardDao = daoSession.getTemplateCardDao();
        }
        if (null == templateDao) {
            templateDao = daoSession.getTemplateDao();
        }
    }

    @Override
    public void release() {

    }

    @Override
    public AbstractDao<TemplateCard, Long> getDao() {
        if (null == templateCardDao) {
            templateCardDao = daoSession.getTemplateCardDao();
        }
        return templateCardDao;
    }

    public void insertAll(List<TemplateCard> data) {
        if (null != templateCardDao) {
            // insertOrReplaceInTx lets cards whose key already exists overwrite the stored row
            // instead of failing, and the whole batch runs in one transaction.
            templateCardDao.insertOrReplaceInTx(data);
        }
    }

    public void deleteById(long id) {
        if (null != templateCardDao) {
            templateCardDao.deleteByKey(id);
        }
    }

    public void deleteCards(List<TemplateCard> removeTemplateCards) {
        if (null != templateCardDao) {
            templateCardDao.deleteInTx(removeTemplateCards);
        }
    }

    public void deleteByTcid(String tcid, int businessType) {
        if (null != templateCardDao) {
            // Both tcid and businessType must match; cards with the same tcid under another
            // business type stay.
            List<TemplateCard> T = templateCardDao.queryBuilder().where(TemplateCardDao.Properties.Tcid.eq(tcid), TemplateCardDao.Properties.BusinessType.eq(businessType)).list();
            if (T != null && !T.isEmpty()) {
                templateCardDao.deleteInTx(T);
            }
        }
    }

    public void clearAll(String templateInfoTcidTheme) {
        if (null != templateCardDao) {
            // Deletes every card row; the argument plays no part in the delete.
            templateCardDao.deleteAll();
        }
    }

    public TemplateCard findByTtid(String ttid) {
        if (null != templateCardDao) {
            // unique() returns null when no card has this ttid and throws greenDAO's DaoException
            // when more than one does.
            return templateCardDao.queryBuilder()
                    .where(TemplateCardDao.Properties.Ttid.eq(ttid))
                    .unique();
        }
        return null;
    }

    public void resetStates() {
        if (null != templateCardDao) {
            List<TemplateCard> T = templateCardDao.queryBuilder()
                    .where(TemplateCardDao.Properties.State.eq(6))
                    .list();
            if (T != null && !T.isEmpty()) {
                for (TemplateCard card : T) {
                    card.setState(1);
                    templateCardDao.update(card);
                }
            }
        }
    }

    public void update(TemplateCard templateInfoCard) {
        if (null != templateCardDao) {
            templateCardDao.update(templateInfoCard);
        }
    }

}
