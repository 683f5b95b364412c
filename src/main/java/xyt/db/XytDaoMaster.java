package xyt.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dordeno.mobile.component.template.model.XytInfoDao;
import com.dordeno.mobile.component.template.model.XytZipInfoDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 3): creates/drops tables from all DAOs.
 */
public class XytDaoMaster extends AbstractDaoMaster {
    /**
     * Changing this number sends existing databases opened through DevOpenHelper down its
     * drop-and-recreate path, and their stored rows are lost.
     */
    public static final int SCHEMA_VERSION = 3;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // When a new DAO is added, it needs a line here, in dropAllTables and in the constructor.
        XytInfoDao.createTable(db, ifNotExists);

        XytZipInfoDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        XytInfoDao.dropTable(db, ifExists);

        XytZipInfoDao.dropTable(db, ifExists);
    }
    
    /**
     * Opens a session through a {@link DevOpenHelper}, which drops all tables on upgrade.
     */
    public static XytDaoSession openSession(Context context, String name) {
    	// Uses DevOpenHelper, so sessions opened here follow its drop-all behaviour when the
    	// version changes.
    	Database db = new DevOpenHelper(context, name).getWritableDb();
    	XytDaoMaster daoMaster = new XytDaoMaster(db);
    	return daoMaster.newSession();
    }

    public XytDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public XytDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Both DAO classes are passed to registerDaoClass. XytDaoSession expects an entry for each of them in the
        // map it receives.
        registerDaoClass(XytInfoDao.class);
        registerDaoClass(XytZipInfoDao.class);
    }
    
    @Override
    public XytDaoSession newSession() {
        // The default session uses IdentityScopeType.Session.
        return new XytDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public XytDaoSession newSession(IdentityScopeType type) {
        return new XytDaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Open helper that creates all tables when the database is created.
     */
    public static abstract class XytOpenHelper extends DatabaseOpenHelper {
        public XytOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public XytOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Passes false, so the tables are created without an existence check.
            XytDaoMaster.createAllTables(db, false);
        }
    }


    /**
     * Drops all tables on upgrade and creates them again.
     */
    public static class DevOpenHelper extends XytOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            String message = "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables";
            // ifExists is true, so a table that is already missing does not stop the recreate that
            // follows.
            XytDaoMaster.dropAllTables(db, true);
            onCreate(db);
        }
    }
}
