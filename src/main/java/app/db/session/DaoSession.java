/*
 * Builds a session over three DAOs in a fixed order: it makes each table if it is missing, builds
 * each DAO on a fresh config, then registers each DAO under its entity class. Since the tables
 * exist before any DAO is built, callers can query at once.
 */
package app.db.session;

import com.dordeno.mobile.engine.db.DBClipDao;
import com.dordeno.mobile.engine.db.DBClipRefDao;
import com.dordeno.mobile.engine.db.PreSettingDBObjectDao;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session over the editor database: clips, clip references and presettings. Creates the tables
 * that are not there yet.
 */
public class DaoSession extends AbstractDaoSession {
    private final DBClipDao dbClipDao;
    private final DBClipRefDao dbClipRefDao;
    private final PreSettingDBObjectDao preSettingDBObjectDao;

    public DaoSession(Database db) {
        super(db);
        DBClipDao.createTable(db, true);
        DBClipRefDao.createTable(db, true);
        PreSettingDBObjectDao.createTable(db, true);
        dbClipDao = new DBClipDao(config(db, DBClipDao.class), this);
        dbClipRefDao = new DBClipRefDao(config(db, DBClipRefDao.class), this);
        preSettingDBObjectDao = new PreSettingDBObjectDao(config(db, PreSettingDBObjectDao.class), this);
        // registerDao links each entity class to its DAO, which the base session's generic insert
        // and load calls look up by class.
        registerDao(com.dordeno.jallarix.sdk.database.model.DBClip.class, dbClipDao);
        registerDao(com.dordeno.jallarix.sdk.database.model.DBClipRef.class, dbClipRefDao);
        registerDao(app.presetting.PresetSetting.class, preSettingDBObjectDao);
    }

    private static DaoConfig config(Database db, Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>> dao) {
        DaoConfig config = new DaoConfig(db, dao);
        // With no identity scope every load builds a new entity object, and nothing is cached
        // between reads.
        config.initIdentityScope(IdentityScopeType.None);
        return config;
    }

    public DBClipDao getDBClipDao() {
        return dbClipDao;
    }

    public DBClipRefDao getDBClipRefDao() {
        return dbClipRefDao;
    }

    public PreSettingDBObjectDao getPreSettingDBObjectDao() {
        return preSettingDBObjectDao;
    }
}
