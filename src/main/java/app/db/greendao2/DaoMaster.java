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

import o.b.b.l.g_2;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends o.b.b.b_2 {
    /**
     * The literal 18 is repeated in the DaoMaster constructor and both OpenHelper constructors.
     * Change all of them together with this constant.
     */
    public static final int SCHEMA_VERSION = 18;

    public DaoMaster(SQLiteDatabase db) {
        this(new g_2(db));
    }

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(o.b.b.l.a_2 db, boolean ifNotExists) {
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
    public static void dropAllTables(o.b.b.l.a_2 db, boolean ifExists) {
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
     * DevOpenHelper, so w discards stored rows instead of keeping them.
     */
    public static DaoSession newDevSession(Context context, String name) {
        o.b.b.l.a_2 db = (new DaoMaster.DevOpenHelper(context, name)).l();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.c();
    }

    /**
     * Registers every DAO class; this list must stay in step with createAllTables and
     * dropAllTables.
     */
    public DaoMaster(o.b.b.l.a_2 db) {
        super(db, 18);
        this.e(ClipDao.class);
        this.e(ClipRefDao.class);
        this.e(DownloadDao.class);
        this.e(ProjectDao.class);
        this.e(PublicDao.class);
        this.e(TemplateDao.class);
        this.e(TemplateCardDao.class);
        this.e(TemplateCategoryDao.class);
        this.e(TemplateDownloadDao.class);
        this.e(TemplateInfoDao.class);
        this.e(TemplateInnerDao.class);
        this.e(TemplateLocalDao.class);
        this.e(TemplateNetCacheDao.class);
        this.e(TemplateRollDao.class);
        this.e(TemplateSceneDao.class);
        this.e(TopMusicDao.class);
        this.e(UserAccountDao.class);
        this.e(UserEntityDao.class);
        this.e(UserMusicDao.class);
    }

    /**
     * Sessions from this method use the Session identity scope; d lets the caller choose another
     * scope.
     */
    @Override
    public DaoSession c() {
        return new DaoSession(this.a, IdentityScopeType.Session, this.c_4);
    }

    @Override
    public DaoSession d(IdentityScopeType type) {
        return new DaoSession(this.a, type, this.c_4);
    }

    /**
     * Its w rebuilds the schema from scratch instead of migrating, so every stored row is lost.
     */
    public static class DevOpenHelper extends DaoMaster.OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void w(o.b.b.l.a_2 db, int oldVersion, int newVersion) {
            String message = "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables";
            // Tables are dropped first because m recreates them with ifNotExists false, which
            // leaves no room for old tables.
            DaoMaster.dropAllTables(db, true);
            this.m(db);
        }
    }

    /**
     * Subclasses decide how w treats an older schema. m always creates every table with
     * ifNotExists false.
     */
    public abstract static class OpenHelper extends o.b.b.l.b_2 {
        public OpenHelper(Context context, String name) {
            super(context, name, 18);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, 18);
        }

        @Override
        public void m(o.b.b.l.a_2 db) {
            DaoMaster.createAllTables(db, false);
        }
    }
}
