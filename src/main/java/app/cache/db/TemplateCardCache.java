package app.cache.db;

import com.dordeno.wecycle.module.db.entity.TemplateCard;
import com.dordeno.wecycle.module.db.greendao.gen.TemplateCardDao;
import com.dordeno.wecycle.module.db.greendao.gen.TemplateDao;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

/**
 * TemplateCard rows keyed by Long. Every method does nothing, or returns null, when no card DAO is
 * bound.
 */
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
            templateCardDao.L(data);
        }
    }

    public void deleteById(long id) {
        if (null != templateCardDao) {
            templateCardDao.i(id);
        }
    }

    public void deleteCards(List<TemplateCard> removeTemplateCards) {
        if (null != templateCardDao) {
            templateCardDao.m(removeTemplateCards);
        }
    }

    /**
     * Both tcid and businessType take part in the query. Nothing is deleted when the query gives
     * no rows.
     */
    public void deleteByTcid(String tcid, int businessType) {
        if (null != templateCardDao) {
            List<TemplateCard> T = templateCardDao.queryBuilder().M(TemplateCardDao.Properties.Tcid.b(tcid), TemplateCardDao.Properties.BusinessType.b(businessType)).v();
            if (T != null && !T.isEmpty()) {
                templateCardDao.m(T);
            }
        }
    }

    public void clearAll(String templateInfoTcidTheme) {
        if (null != templateCardDao) {
            templateCardDao.h();
        }
    }

    public TemplateCard findByTtid(String ttid) {
        if (null != templateCardDao) {
            return templateCardDao.queryBuilder()
                    .M(TemplateCardDao.Properties.Ttid.b(ttid))
                    .K();
        }
        return null;
    }

    /**
     * Moves every card in state 6 back to state 1, writing each card separately, so three such
     * cards mean three writes. These are the same values as TemplateCache's STATE_PENDING and
     * STATE_INITIAL.
     */
    public void resetStates() {
        if (null != templateCardDao) {
            List<TemplateCard> T = templateCardDao.queryBuilder()
                    .M(TemplateCardDao.Properties.State.b(6))
                    .v();
            if (T != null && !T.isEmpty()) {
                for (TemplateCard card : T) {
                    card.setState(1);
                    templateCardDao.o0(card);
                }
            }
        }
    }

    public void update(TemplateCard templateInfoCard) {
        if (null != templateCardDao) {
            templateCardDao.o0(templateInfoCard);
        }
    }

}
