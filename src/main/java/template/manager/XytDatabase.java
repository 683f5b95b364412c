/*
 * Opens the qv_xyt.db SQLite database through a greenDAO helper, starts a DAO session on it and
 * wraps that session in a DbXytCache, which getInfoDao hands out. close shuts the helper and
 * clears the session's cached entities. The nested helper rebuilds all tables on a schema
 * downgrade and, on upgrade, runs the base upgrade and then creates any tables that are missing.
 */
package template.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.db.annotation.TableUtils;

import com.dordeno.mobile.component.template.model.XytInfo;
import com.dordeno.mobile.component.template.model.XytZipInfo;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

import xyt.cache.api.XytCache;
import xyt.cache.impl.DbXytCache;
import xyt.db.XytDaoMaster;
import xyt.db.XytDaoSession;

public class XytDatabase {
    private static final String DB_NAME = "qv_xyt.db";
    private boolean initialized;
    private XytDaoSession database;
    private XytCache infoDao;

    private DatabaseHelper dbHelper;

    /**
     * clearIdentityScopes drops the entities the session has cached before the session is let go.
     */
    private void releaseDatabase() {
        if (database != null) {
            database.clearIdentityScopes();
            database = null;
        }
    }

    private void closeHelper() {
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }
    }

    private void createInfoDao(XytDaoSession daoSession) {
        infoDao = new DbXytCache(daoSession);
    }

    /**
     * initialized is not reset and infoDao is kept, so a later init on this object returns without
     * reopening.
     */
    public void close() {
        closeHelper();
        releaseDatabase();
    }

    public XytCache getInfoDao() {
        return infoDao;
    }

    public void init(Context context) {
        if (initialized) {
            return;
        }
        synchronized (this) {
            initialized = true;
            dbHelper = new DatabaseHelper(context, DB_NAME);
            // Opening writable runs the helper's create, upgrade or downgrade callback when the
            // database is new or its schema version differs.
            Database db = dbHelper.getWritableDb();
            XytDaoMaster daoMaster = new XytDaoMaster(db);
            database = daoMaster.newSession();
            createInfoDao(database);
        }
    }

    /**
     * These QueryBuilder flags are static, so logging turns on for every greenDAO query in the
     * process.
     */
    public void enableOrmDebug() {
        QueryBuilder.LOG_SQL = true;
        QueryBuilder.LOG_VALUES = true;
    }

    public class DatabaseHelper extends XytDaoMaster.XytOpenHelper {

        public DatabaseHelper(Context context, String name) {
            super(context, name);
        }

        /**
         * Android's helper rejects a downgrade by default; here every table is dropped and
         * recreated, so stored records are lost.
         */
        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Database tDb = wrap(db);
            XytDaoMaster.dropAllTables(tDb, true);
            onCreate(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            super.onUpgrade(db, oldVersion, newVersion);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            super.onUpgrade(db, oldVersion, newVersion);
            // The true argument creates only tables that don't exist yet, so tables kept by the
            // base upgrade stay intact.
            XytDaoMaster.createAllTables(db, true);
            TableUtils.createTable(db, XytZipInfo.class);
            TableUtils.createTable(db, XytInfo.class);
        }
    }

}
