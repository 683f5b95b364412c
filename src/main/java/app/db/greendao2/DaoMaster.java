/*
 * Registers nineteen DAO classes with greenDAO, builds sessions over one database, and offers
 * helpers that create or drop all of their tables. The constructor taking a Database registers
 * each DAO under SCHEMA_VERSION, and newSession hands the resulting config map to a DaoSession.
 * OpenHelper creates every table when a database is first opened, while DevOpenHelper answers a
 * version change by dropping and recreating them. The create, drop and register lists name the
 * same DAOs in the same order, so keep all three in step when adding an entity.
 */
package app.db.greendao2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dordeno.wecycle.module.db.greendao.gen.ClipDao;
import com.dordeno.wecycle.module.db.greendao.gen.ClipRefDao;
import com.dordeno.wecycle.module.db.greendao.gen.DownloadDao;
import com.dordeno.wecycle.module.db.greendao.gen.ProjectDao;
import com.dordeno.wecycle.module.db.greendao.gen.PublicDao;
import com.dordeno.wecycle.module.db.greendao.gen.TemplateCardDao;
import com.dordeno.wecycle.module.db.greendao.gen.TemplateCategoryDao;
import com.dordeno.wecycle.module.db.greendao.gen.TemplateDao;
import com.dordeno.wecycle.module.db.greendao.gen.TemplateDownloadDao;
import com.dordeno.wecycle.module.db.greendao.gen.TemplateInfoDao;
import com.dordeno.wecycle.module.db.greendao.gen.TemplateInnerDao;
import com.dordeno.wecycle.module.db.greendao.gen.TemplateLocalDao;
import com.dordeno.wecycle.module.db.greendao.gen.TemplateNetCacheDao;
import com.dordeno.wecycle.module.db.greendao.gen.TemplateRollDao;
import com.dordeno.wecycle.module.db.greendao.gen.TemplateSceneDao;
import com.dordeno.wecycle.module.db.greendao.gen.TopMusicDao;
import com.dordeno.wecycle.module.db.greendao.gen.UserAccountDao;
import com.dordeno.wecycle.module.db.greendao.gen.UserEntityDao;
import com.dordeno.wecycle.module.db.greendao.gen.UserMusicDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Handed to the DaoMaster constructor and both OpenHelper constructors.
     */
    public static final int SCHEMA_VERSION = 18;

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the raw Android database in greenDAO's StandardDatabase adapter and delegates to
        // the Database constructor, so both constructors register the same DAOs.
        this(new StandardDatabase(db));
    }

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true, each DAO's create statement skips a table that already exists;
        // with false, an existing table makes the statement fail and the remaining tables are not
        // created.
        ClipDao.createTable(db, ifNotExists);
        ClipRefDao.createTable(db, ifNotExists);
        DownloadDao.createTable(db, ifNotExists);
        ProjectDao.createTable(db, ifNotExists);
        PublicDao.createTable(db, ifNotExists);
        TemplateDao.createTable(db, ifNotExists);
        TemplateCardDao.createTable(db, ifNotExists);
        TemplateCategoryDao.createTable(db, ifNotExists);
        TemplateDownloadDao.createTable(db, ifNotExists);
        TemplateInfoDao.createTable(db, ifNotExists);
        TemplateInnerDao.createTable(db, ifNotExists);
        TemplateLocalDao.createTable(db, ifNotExists);
        TemplateNetCacheDao.createTable(db, ifNotExists);
        TemplateRollDao.createTable(db, ifNotExists);
        TemplateSceneDao.createTable(db, ifNotExists);
        TopMusicDao.createTable(db, ifNotExists);
        UserAccountDao.createTable(db, ifNotExists);
        UserEntityDao.createTable(db, ifNotExists);
        UserMusicDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, a table absent from the stored schema does not stop the remaining
        // drops.
        ClipDao.dropTable(db, ifExists);
        ClipRefDao.dropTable(db, ifExists);
        DownloadDao.dropTable(db, ifExists);
        ProjectDao.dropTable(db, ifExists);
        PublicDao.dropTable(db, ifExists);
        TemplateDao.dropTable(db, ifExists);
        TemplateCardDao.dropTable(db, ifExists);
        TemplateCategoryDao.dropTable(db, ifExists);
        TemplateDownloadDao.dropTable(db, ifExists);
        TemplateInfoDao.dropTable(db, ifExists);
        TemplateInnerDao.dropTable(db, ifExists);
        TemplateLocalDao.dropTable(db, ifExists);
        TemplateNetCacheDao.dropTable(db, ifExists);
        TemplateRollDao.dropTable(db, ifExists);
        TemplateSceneDao.dropTable(db, ifExists);
        TopMusicDao.dropTable(db, ifExists);
        UserAccountDao.dropTable(db, ifExists);
        UserEntityDao.dropTable(db, ifExists);
        UserMusicDao.dropTable(db, ifExists);
    }

    /**
     * Each call builds a fresh helper, master and session for the named database. The helper is
     * DevOpenHelper, so onUpgrade discards stored rows instead of keeping them.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens the file, and on first open or on a version change it runs onCreate
        // or onUpgrade before the master is built.
        Database db = (new DaoMaster.DevOpenHelper(context, name)).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(Database db) {
        // Passes SCHEMA_VERSION to the base class, then registers every DAO; registration fills
        // daoConfigMap, which each session reads to build its DAOs.
        super(db, SCHEMA_VERSION);
        registerDaoClass(ClipDao.class);
        registerDaoClass(ClipRefDao.class);
        registerDaoClass(DownloadDao.class);
        registerDaoClass(ProjectDao.class);
        registerDaoClass(PublicDao.class);
        registerDaoClass(TemplateDao.class);
        registerDaoClass(TemplateCardDao.class);
        registerDaoClass(TemplateCategoryDao.class);
        registerDaoClass(TemplateDownloadDao.class);
        registerDaoClass(TemplateInfoDao.class);
        registerDaoClass(TemplateInnerDao.class);
        registerDaoClass(TemplateLocalDao.class);
        registerDaoClass(TemplateNetCacheDao.class);
        registerDaoClass(TemplateRollDao.class);
        registerDaoClass(TemplateSceneDao.class);
        registerDaoClass(TopMusicDao.class);
        registerDaoClass(UserAccountDao.class);
        registerDaoClass(UserEntityDao.class);
        registerDaoClass(UserMusicDao.class);
    }

    /**
     * Sessions from this method use the Session identity scope; newSession(type) lets the caller choose another
     * scope.
     */
    @Override
    public DaoSession newSession() {
        return new DaoSession(this.db, IdentityScopeType.Session, this.daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Shares this master's database and config map, so sessions from one master work on the
        // same tables; only the identity scope differs.
        return new DaoSession(this.db, type, this.daoConfigMap);
    }

    /**
     * Its onUpgrade rebuilds the schema from scratch instead of migrating, so every stored row is lost.
     */
    public static class DevOpenHelper extends DaoMaster.OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            String message = "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables";
            // Tables are dropped first because onCreate recreates them with ifNotExists false, which
            // leaves no room for old tables.
            DaoMaster.dropAllTables(db, true);
            this.onCreate(db);
        }
    }

    /**
     * Subclasses decide how onUpgrade treats an older schema. onCreate always creates every table with
     * ifNotExists false.
     */
    public abstract static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // SCHEMA_VERSION is compared with the version stored in the file to choose between
            // onCreate, onUpgrade or neither.
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // With false, any existing table raises an error, so onCreate works only on a database
            // without these tables, such as a new file or one just cleared by dropAllTables.
            DaoMaster.createAllTables(db, false);
        }
    }
}
