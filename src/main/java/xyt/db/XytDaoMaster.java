package xyt.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dordeno.mobile.component.template.model.XytInfoDao;
import com.dordeno.mobile.component.template.model.XytZipInfoDao;

import o.b.b.l.g_2;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 3): creates/drops tables from all DAOs.
 */
public class XytDaoMaster extends o.b.b.b_2 {
    /**
     * Changing this number sends existing databases opened through DevOpenHelper down its
     * drop-and-recreate path, and their stored rows are lost.
     */
    public static final int SCHEMA_VERSION = 3;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(o.b.b.l.a_2 db, boolean ifNotExists) {
        // When a new DAO is added, it needs a line here, in dropAllTables and in the constructor.
        XytInfoDao.createTable(db, ifNotExists);

        XytZipInfoDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(o.b.b.l.a_2 db, boolean ifExists) {
        XytInfoDao.dropTable(db, ifExists);

        XytZipInfoDao.dropTable(db, ifExists);
    }
    
    /**
     * Opens a session through a {@link DevOpenHelper}, which drops all tables on upgrade.
     */
    public static XytDaoSession openSession(Context context, String name) {
    	// Uses DevOpenHelper, so sessions opened here follow its drop-all behaviour when the
    	// version changes.
    	o.b.b.l.a_2 db = new DevOpenHelper(context, name).l();
    	XytDaoMaster daoMaster = new XytDaoMaster(db);
    	return daoMaster.c();
    }

    public XytDaoMaster(SQLiteDatabase db) {
        this(new g_2(db));
    }

    public XytDaoMaster(o.b.b.l.a_2 db) {
        super(db, SCHEMA_VERSION);
        // Both DAO classes are passed to e. XytDaoSession expects an entry for each of them in the
        // map it receives.
        e(XytInfoDao.class);
        e(XytZipInfoDao.class);
    }
    
    @Override
    public XytDaoSession c() {
        // The default session uses IdentityScopeType.Session.
        return new XytDaoSession(a, IdentityScopeType.Session, c_4);
    }
    
    @Override
    public XytDaoSession d(IdentityScopeType type) {
        return new XytDaoSession(a, type, c_4);
    }
    
    /**
     * Open helper that creates all tables when the database is created.
     */
    public static abstract class XytOpenHelper extends o.b.b.l.b_2 {
        public XytOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public XytOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void m(o.b.b.l.a_2 db) {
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
        public void w(o.b.b.l.a_2 db, int oldVersion, int newVersion) {
            String message = "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables";
            // ifExists is true, so a table that is already missing does not stop the recreate that
            // follows.
            XytDaoMaster.dropAllTables(db, true);
            m(db);
        }
    }
}
