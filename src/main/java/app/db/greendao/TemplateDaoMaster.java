/*
 * Sets up the greenDAO schema for a single table, TemplateEntity, at schema version 16. The
 * constructor registers TemplateEntityDao so that its config sits in the map each
 * TemplateDaoSession clones. The static helpers create or drop that one table. BaseOpenHelper
 * creates the table when the database file is new. DevOpenHelper rebuilds the table on any version
 * change, and createDevSession wires that path into a ready session.
 */
package app.db.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dordeno.dorritro.db.greendao.gen.TemplateEntityDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class TemplateDaoMaster extends AbstractDaoMaster {
    /**
     * 数据库表结构版本
     */
    public static final int SCHEMA_VERSION = 16;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        TemplateEntityDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        TemplateEntityDao.dropTable(db, ifExists);
    }

    public static abstract class BaseOpenHelper extends DatabaseOpenHelper {

        public BaseOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }


        public BaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Runs only for a new file, so ifNotExists is false and an already existing table
            // would make the CREATE fail.
            TemplateDaoMaster.createAllTables(db, false);
        }
    }

    /** Drops all tables on upgrade. */
    public static class DevOpenHelper extends BaseOpenHelper{
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            String message = "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables";
            // Every stored row is lost here, since the table is dropped before onCreate recreates
            // it empty.
            TemplateDaoMaster.dropAllTables(db, true);
            onCreate(db);
        }
    }

    public TemplateDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public TemplateDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Without this registration the TemplateDaoSession constructor finds no config for
        // TemplateEntityDao.
        registerDaoClass(TemplateEntityDao.class);
    }

    @Override
    public TemplateDaoSession newSession() {
        // Session scope caches loaded entities by key for as long as the returned session lives.
        return new TemplateDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public TemplateDaoSession newSession(IdentityScopeType type) {
        return new TemplateDaoSession(db, type, daoConfigMap);
    }

    public static TemplateDaoSession createDevSession(Context context, String templateDatabaseName) {
        // Opens through the dropping DevOpenHelper, unlike BaseDataManager, which opens through
        // UpgradeOpenHelper.
        Database database = new TemplateDaoMaster.DevOpenHelper(context,
                templateDatabaseName).getWritableDb();
        return new TemplateDaoMaster(database).newSession();
    }
}
