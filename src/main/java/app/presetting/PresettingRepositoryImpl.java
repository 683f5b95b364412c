/*
 * Repository backed by the session's preset DAO.
 */
package app.presetting;

import app.db.session.DaoSession;
import com.dordeno.mobile.engine.db.PreSettingDBObjectDao;

import java.util.List;

public class PresettingRepositoryImpl implements PresettingRepository {

    private PreSettingDBObjectDao dao;
    public PresettingRepositoryImpl(DaoSession daoSession) {
        dao = daoSession.getPreSettingDBObjectDao();
    }


    @Override
    public PresetSetting queryByProjectId(long proJectID) {
        // Several rows may match a project; only the first in query order is returned, and no
        // match yields null.
        List<PresetSetting> list = dao.queryBuilder().where(PreSettingDBObjectDao.Properties.ProjectId.eq(proJectID)).build().list();
        if (list != null && list.size() > 0){
            return list.get(0);
        }
        return null;
    }

    @Override
    public long insertOrReplace(PresetSetting preSettingDbObject) {
        return dao.insertOrReplace(preSettingDbObject);
    }

    @Override
    public void deleteById(long id) {
        // Deletes by the row's key, not by project id.
        dao.deleteByKey(id);
    }
}
