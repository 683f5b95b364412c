/*
 * Gives one session its own copy of the TemplateEntityDao config and a DAO built on that copy. The
 * clone keeps this session's identity scope apart from other sessions made by the same master, and
 * clearIdentityScope empties only this copy's cache.
 */
package app.db.greendao;

import com.dordeno.dorritro.db.entity.TemplateEntity;
import com.dordeno.dorritro.db.greendao.gen.TemplateEntityDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class TemplateDaoSession extends AbstractDaoSession {

    private final TemplateEntityDao templateEntityDao;

    private final DaoConfig daoConfig;

    public TemplateDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Throws NullPointerException if the master never registered TemplateEntityDao, because
        // get then returns null.
        daoConfig = daoConfigMap.get(TemplateEntityDao.class).clone();
        daoConfig.initIdentityScope(type);

        templateEntityDao = new TemplateEntityDao(daoConfig, this);

        registerDao(TemplateEntity.class, templateEntityDao);
    }

    public void clearIdentityScope() {
        daoConfig.clearIdentityScope();
    }

    public TemplateEntityDao getTemplateEntityDao() {
        return templateEntityDao;
    }

}
