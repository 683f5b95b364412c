/*
 * Keeps TemplateLocal rows both in the table and in templateLocals, a copy-on-write list that
 * getLocals fills from the table when the list is empty. addLocal and removeLocal change the list
 * and the table together, and findByTtidLong searches only the list. getTemplateLocalById,
 * updateTemplateLocal and findByPath go straight to the database. The table writes in addLocal and
 * removeLocal go through the instance returned by MusicDbManager.getTemplateLocalCache, which need
 * not be this object.
 */
package app.cache.db;

import com.dordeno.wecycle.module.db.entity.TemplateLocal;
import com.dordeno.wecycle.module.db.greendao.gen.TemplateLocalDao;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.greendao.AbstractDao;

public class TemplateLocalCache extends BaseRepository<TemplateLocal, Long> {

    private TemplateLocalDao templateLocalDao;
    public CopyOnWriteArrayList<TemplateLocal> templateLocals = new CopyOnWriteArrayList<>();

    public TemplateLocalCache() {
        templateLocalDao = daoSession.getTemplateLocalDao();
    }

    @Override
    public void release() {

    }

    @Override
    public AbstractDao<TemplateLocal, Long> getDao() {
        if (null == templateLocalDao) {
            templateLocalDao = daoSession.getTemplateLocalDao();
        }
        return templateLocalDao;
    }

    public void clearAll() {
        if (null != templateLocalDao) {
            templateLocalDao.deleteAll();
            // The list is cleared only when the DAO exists, together with the table.
            templateLocals.clear();
        }
    }

    // loads the in-memory list from the database while it is empty
    public List<TemplateLocal> getLocals() {
        // Because the load happens only while the list is empty, rows written to the table by
        // other paths after the first load are not seen. An empty table is queried again on every
        // call.
        if (null != templateLocalDao && templateLocals.size() <= 0) {
            templateLocals = new CopyOnWriteArrayList<>(templateLocalDao.queryBuilder().list());
        }
        return templateLocals;
    }

    public void removeLocal(TemplateLocal templateCardLocal) {
        getLocals();
        // CopyOnWriteArrayList.remove matches by equals, so the entity leaves the list only if it
        // equals a listed element; the table delete runs either way.
        templateLocals.remove(templateCardLocal);
        MusicDbManager.getTemplateLocalCache().delete(templateCardLocal);
    }

    public TemplateLocal findByTtidLong(long ttidLong) {
        getLocals();
        if (templateLocals.size() > 0) {
            // Linear scan of the in-memory list; the first element with this TtidLong wins, and
            // rows missing from the list are not found.
            for (int i = 0; i < templateLocals.size(); i++) {
                TemplateLocal templateLocal = templateLocals.get(i);
                if (templateLocal.getTtidLong() == ttidLong) {
                    return templateLocal;
                }
            }
        }
        return null;
    }

    public TemplateLocal getTemplateLocalById(long ttidLong) {
        // Reads the table by primary key and bypasses templateLocals, so it can see rows the list
        // lacks.
        return getDao().load(ttidLong);
    }

    /** Writes the entity's row back; null (no row under the id) writes nothing. */
    public void updateTemplateLocal(TemplateLocal templateLocal) {
        if (templateLocal != null) getDao().update(templateLocal);
    }

    public TemplateLocal findByPath(String path) {
        List<TemplateLocal> result = new ArrayList<>();
        if (null != templateLocalDao) {
            result = templateLocalDao.queryBuilder()
                    .where(TemplateLocalDao.Properties.Path.eq(path))
                    .list();
        }
        if (result.size() > 0) {
            return result.get(0);
        }
        return null;
    }

    public void addLocal(TemplateLocal templateCardLocal) {
        // Loading first matters: otherwise adding to an empty list would make it non-empty, and
        // getLocals would never read the existing table rows.
        getLocals();
        templateLocals.add(templateCardLocal);
        MusicDbManager.getTemplateLocalCache().insertOrReplace(templateCardLocal);
    }

}
