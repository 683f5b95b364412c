/*
 * Gives greenDAO repositories one shared DaoSession, which init opens on first use and keeps for
 * the life of the process. Subclasses supply their DAO through getDao, and the generic insert and
 * delete helpers all go through it. The session must be set before a DAO is read from it, which is
 * why subclasses call init first. On a schema upgrade, the helper creates any missing tables and
 * then runs the SchemaMigrator steps.
 */
package app.cache.db;

import android.content.Context;

import app.config.DbBuildConfig;
import app.db.greendao2.DaoMaster;
import app.db.greendao2.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

import java.util.List;

/**
 * Base of the repositories over the module database: one process-wide session, opened by init.
 */
public abstract class BaseRepository<M, K> {

    public static DaoSession daoSession;

    /**
     * Opens the database once; later calls keep the open session.
     */
    public static synchronized void init(Context context) {
        if (daoSession != null) {
            return;
        }
        // The application context keeps the open helper from holding a shorter-lived context.
        Database db = new UpgradeHelper(context.getApplicationContext(), DbBuildConfig.DB_NAME).getWritableDb();
        daoSession = new DaoMaster(db).newSession();
    }

    public abstract AbstractDao<M, K> getDao();

    public abstract void release();

    public boolean delete(M obj) {
        getDao().delete(obj);
        return true;
    }

    public long insertOrReplace(M entity) {
        return getDao().insertOrReplace(entity);
    }

    public void insertList(List<M> list) {
        // insertInTx and deleteInTx write the whole list in one transaction.
        getDao().insertInTx(list);
    }

    public void deleteList(List<M> list) {
        getDao().deleteInTx(list);
    }

    /**
     * Creates missing tables, then rebuilds the tables SchemaMigrator knows, keeping their rows.
     */
    private static class UpgradeHelper extends DaoMaster.OpenHelper {
        UpgradeHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Passing true creates only the tables that do not exist yet, so the migrator steps
            // below find every table in place.
            DaoMaster.createAllTables(db, true);
            SchemaMigrator migrator = SchemaMigrator.getInstance();
            migrator.migrateProject(db);
            migrator.migrateTopMusic(db);
            migrator.migrateTemplate(db);
            migrator.migrateTemplateNetCache(db);
            migrator.migrateTemplateInner(db);
            migrator.migrateTemplateCard(db);
        }
    }
}
