/*
 * Stores Template rows, keyed by a Long id, through TemplateDao and filters them by a numeric
 * state. Rows in STATE_EXCLUDED are left out of findValid, findByScene and findSortedByOrder, and
 * resetStates moves every STATE_PENDING row back to STATE_INITIAL. Writes are upserts, batch
 * inserts, deletes (by entity, key, tcid or list) and updates; reads go by id, file path (exact or
 * LIKE), scene or sort order. When templateDao is null, methods do nothing or return 0 or null,
 * except findSortedByOrder, which returns an empty list.
 */
package app.cache.db;

import com.dordeno.wecycle.module.db.entity.Template;
import com.dordeno.wecycle.module.db.greendao.gen.TemplateDao;

import java.util.ArrayList;
import java.util.List;

import com.dordeno.jallarix.common.LogUtils;
import org.greenrobot.greendao.AbstractDao;

public class TemplateCache extends BaseRepository<Template, Long> {

    private static final String TAG = "l";


    /**
     * STATE_PENDING is public and is the state resetStates looks for; STATE_EXCLUDED hides a row
     * from the listing queries.
     */
    public static final int STATE_PENDING = 6;
    private static final int STATE_EXCLUDED = 5;
    private static final int STATE_INITIAL = 1;
    private static final int SPAN_SIZE = 5;
    private static final int PAGE_SIZE = 4;
    private static final int LIMIT_SMALL = 9;
    private static final int LIMIT_LARGE = 17;

    private TemplateDao templateDao;


    public TemplateCache() {
        if (null == templateDao) {
            // The DAO is fetched only when daoSession is set, so building this object before init
            // leaves templateDao null instead of throwing.
            if (daoSession != null) {
                templateDao = daoSession.getTemplateDao();
            }
        }
    }

    @Override
    public void release() {

    }

    @Override
    public AbstractDao<Template, Long> getDao() {
        if (null == templateDao) {
            templateDao = daoSession.getTemplateDao();
        }
        return templateDao;
    }

    public long add(Template template) {
        if (null != templateDao) {
            return templateDao.insertOrReplace(template);
        }
        return 0;
    }

    public void insertAll(List<Template> data) {
        if (null != templateDao) {
            templateDao.insertInTx(data);
        }
    }


    public void remove(Template template) {
        // The log line runs before the null check, so template must not be null or getId throws.
        LogUtils.debug(TAG, "delete template id ==>> " + template.getId());

        if (null != templateDao) {
            templateDao.deleteInTx(template);
        }
    }

    public void deleteById(Long id) {
        LogUtils.debug(TAG, "delete Long id ==>> " + id);

        if (null != templateDao) {
            templateDao.deleteByKey(id);
        }
    }

    public void deleteByTcid(String tcid) {
        if (null != templateDao) {
            // Every row with this tcid is removed in one transaction; if nothing matches, nothing
            // is deleted.
            List<Template> T = templateDao.queryBuilder().where(TemplateDao.Properties.Tcid.eq(tcid)).list();
            if (T != null && !T.isEmpty()) {
                templateDao.deleteInTx(T);
            }
        }
    }

    public void deleteTemplates(List<Template> removeTemplcids) {
        if (null != templateDao) {
            templateDao.deleteInTx(removeTemplcids);
        }
    }


    public List<Template> findValid() {
        if (null != templateDao) {
            return templateDao.queryBuilder()
                    .where(TemplateDao.Properties.State.notEq(STATE_EXCLUDED))
                    .list();
        }
        return null;
    }

    public Template findByFilePath(String filePath) {
        if (null != templateDao) {
            List<Template> result = templateDao.queryBuilder()
                    .where(TemplateDao.Properties.FilePath.eq(filePath))
                    .list();
            if (null != result && result.size() > 0) {
                return result.get(0);
            }
        }
        return null;
    }

    public Template findById(long id) {
        if (null != templateDao) {
            return templateDao.load(id);
        }
        return null;
    }


    public List<Template> findByScene(int businessType, int tcIdLong, int sceneCode) {
        if (null != templateDao) {
            // A sceneCode of -1 drops the scene filter. For example, (2, 10, -1) matches every
            // non-excluded row with Tcid 10 and BusinessType 2, whatever its scene.
            if (sceneCode == -1) {
                return templateDao.queryBuilder()
                        .where(TemplateDao.Properties.Tcid.eq(tcIdLong),
                                TemplateDao.Properties.BusinessType.eq(businessType),
                                TemplateDao.Properties.State.notEq(STATE_EXCLUDED))
                        .list();
            }
            return templateDao.queryBuilder()
                    .where(TemplateDao.Properties.Tcid.eq(tcIdLong),
                            TemplateDao.Properties.SceneCode.eq(sceneCode),
                            TemplateDao.Properties.BusinessType.eq(businessType),
                            TemplateDao.Properties.State.notEq(STATE_EXCLUDED))
                    .list();
        }
        return null;
    }

    public List<Template> findByFilePathLike(String filePath) {
        if (null != templateDao) {
            // The argument is used as a raw SQL LIKE pattern, so the caller supplies any % or _
            // wildcards; without them it acts as an equality test that ignores ASCII case.
            return templateDao.queryBuilder()
                    .where(TemplateDao.Properties.FilePath.like(filePath))
                    .list();
        }
        return null;
    }

    public List<Template> findSortedByOrder() {
        List<Template> result = new ArrayList<>();
        if (null != templateDao) {
            // Ties in orderno are broken by ascending id. For example, rows (orderno 3, id 7), (3,
            // 2) and (5, 9) come back in the order id 9, 2, 7.
            result = templateDao.queryBuilder()
                    .where(TemplateDao.Properties.State.notEq(STATE_EXCLUDED))
                    .orderDesc(TemplateDao.Properties.orderno)
                    .orderAsc(TemplateDao.Properties.id)
                    .list();
        }
        return result;
    }

    public void resetStates() {
        if (null != templateDao) {
            List<Template> T = templateDao.queryBuilder()
                    .where(TemplateDao.Properties.State.eq(STATE_PENDING))
                    .list();
            // Each row is saved by its own update rather than in one transaction, so an exception
            // partway through leaves the earlier rows already reset.
            if (T != null && !T.isEmpty()) {
                for (Template template : T) {
                    template.setState(STATE_INITIAL);
                    templateDao.update(template);
                }
            }
        }
    }

    public void update(Template templateInfoTheme) {
        if (null != templateDao) {
            templateDao.update(templateInfoTheme);
        }
    }
}
