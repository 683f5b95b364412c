/*
 * Gives the shared repository base greenDAO access to template scene rows. The constructor takes
 * both the scene DAO and the template DAO from the inherited daoSession, and getDao hands back
 * only the scene DAO.
 */
package app.cache.db;

import com.dordeno.wecycle.module.db.entity.TemplateScene;
import com.dordeno.wecycle.module.db.greendao.gen.TemplateDao;
import com.dordeno.wecycle.module.db.greendao.gen.TemplateSceneDao;

import org.greenrobot.greendao.AbstractDao;

/**
 * 模板仓库
 */
public class TemplateRepository extends BaseRepository<TemplateScene, Long> {
    private TemplateSceneDao templateSceneDao;
    private TemplateDao templateDao;

    public TemplateRepository() {
        if (templateSceneDao == null) {
            templateSceneDao = daoSession.getTemplateSceneDao();
        }
        if (templateDao == null) {
            templateDao = daoSession.getTemplateDao();
        }
    }

    @Override
    public void release() {

    }

    @Override
    public AbstractDao<TemplateScene, Long> getDao() {
        // Fetches the scene DAO again if the field is still null, so a null field is refilled
        // before it is returned.
        if (templateSceneDao == null) {
            templateSceneDao = daoSession.getTemplateSceneDao();
        }
        return templateSceneDao;
    }
}
