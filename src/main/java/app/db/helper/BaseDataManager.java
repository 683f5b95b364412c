/*
 * Gives every entity manager one shared greenDAO database and wraps common DAO calls. The static
 * helper, daoSession and initialized fields are shared by all subclasses. init builds the helper
 * once, and closeDatabase tears it down so that init can run again. Each operation first opens a
 * fresh readable or writable session, which replaces daoSession, and only then asks the subclass
 * for its DAO through getAbstractDao. Write methods and load catch SQLiteException and return
 * false or null. The other read methods let the exception reach the caller.
 */
package app.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.base.context.AppContext;
import app.db.greendao.TemplateDaoMaster;
import app.db.greendao.TemplateDaoSession;

import java.util.Collection;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public abstract class BaseDataManager<M, K> implements DataAccess<M, K> {

    private static final String DB_NAME = "DorriTro.db";
    /**
     * Once true, init() returns at once; closeDatabase() clears it so the next call opens again.
     */
    public static boolean initialized;
    /**
     * Replaced on every open*Session call, so a reference held elsewhere can point at an older
     * session.
     */
    public static TemplateDaoSession daoSession;
    private static UpgradeOpenHelper helper;

    private static UpgradeOpenHelper createHelper(@NonNull Context context,
                                                  @Nullable String dataBaseName) {
        // Closes any helper and session still held and resets initialized before the new helper is
        // built.
        closeDatabase();
        return new UpgradeOpenHelper(context, dataBaseName, null);
    }


    //关闭数据库
    public static void closeDatabase() {
        if (BaseDataManager.helper != null) {
            BaseDataManager.helper.close();
            BaseDataManager.helper = null;
        }
        if (BaseDataManager.daoSession != null) {
            BaseDataManager.daoSession.clearIdentityScope();
            BaseDataManager.daoSession = null;
        }
        BaseDataManager.initialized = false;
    }

    /**
     * Falls back to init with the context from AppContext when no helper exists, for example after
     * closeDatabase.
     */
    private static SQLiteDatabase openReadableDb() {
        if (helper == null) {
            init(AppContext.getContext());
        }
        return helper.getReadableDatabase();
    }

    private static SQLiteDatabase openWritableDb() {
        if (helper == null) {
            init(AppContext.getContext());
        }
        return helper.getWritableDatabase();
    }

    /**
     * Synchronized, so two threads cannot both pass the initialized check and build two helpers;
     * calls after the first return at once.
     */
    public static synchronized void init(@NonNull Context context) {
        if (BaseDataManager.initialized) {
            return;
        }
        BaseDataManager.helper = createHelper(context, DB_NAME);
        BaseDataManager.initialized = true;

        // Opening the writable database here creates the file or runs onCreate or onUpgrade at
        // init time, not at the first query.
        openWritableSession();
    }


    public static void openReadableSession() throws SQLiteException {

        SQLiteDatabase db = openReadableDb();


        // Each call builds a new master and session, so entities loaded earlier sit in a different
        // identity scope.
        TemplateDaoMaster daoMaster = new TemplateDaoMaster(db);

        daoSession = daoMaster.newSession();

    }

    public static void openWritableSession() throws SQLiteException {

        SQLiteDatabase db = openWritableDb();


        TemplateDaoMaster daoMaster = new TemplateDaoMaster(db);

        daoSession = daoMaster.newSession();

    }

    public Query<M> queryWhere(final String where, Object... selectionArg) {
        // where is raw SQL handed to greenDAO's queryRawCreate, and the selectionArg values bind
        // to its placeholders in order; a SQLiteException is not caught.
        openReadableSession();
        return getAbstractDao()
                .queryRawCreate(where, selectionArg);
    }

    public Query<M> queryWhereList(final String where,
                                                    Collection<Object> selectionArg) {
        openReadableSession();
        return getAbstractDao().queryRawCreateListArgs(where,
                selectionArg);
    }

    //保证DB ready
    @Override
    public boolean ensureDbReady() {
        // Catches any Exception, not only SQLiteException, so every failure to open reads as
        // false.
        try {
            openWritableSession();
            return true;
        } catch (Exception e) {

            return false;
        }
    }

    @Override
    public boolean deleteList(@NonNull List<M> list) {
        try {
            // A null or empty list returns false without touching the database, so false means
            // either nothing to do or a failed delete.
            if (list == null || list.size() == 0) {
                return false;
            }
            openWritableSession();
            getAbstractDao().deleteInTx(list);
            return true;
        } catch (SQLiteException e) {
            return false;
        }
    }

    @Override
    public M load(@NonNull K m) {
        try {
            openReadableSession();
            return getAbstractDao().load(m);
        } catch (SQLiteException e) {
            return null;
        }
    }


    //清空identityScope，即clear方法
    @Override
    public void clearSession() {
        // Unlike closeDatabase, this keeps the helper and the initialized flag, so the next
        // operation simply opens a new session.
        if (BaseDataManager.daoSession != null) {
            BaseDataManager.daoSession.clearIdentityScope();
            BaseDataManager.daoSession = null;
        }
    }

    //Identity Session内执行一系列的db操作
    @Override
    public void runInTx(Runnable runnable) {
        try {
            openWritableSession();
            // A SQLiteException from opening or from the runnable ends the method silently, and
            // the caller gets no signal.
            daoSession.runInTx(runnable);
        } catch (SQLiteException e) {

        }
    }

    @Override
    public QueryBuilder<M> queryBuilder() {
        openReadableSession();
        return getAbstractDao().queryBuilder();
    }

    @Override
    public List<M> queryRaw(String where, String... selectionArg) {
        openReadableSession();
        return getAbstractDao().queryRaw(where, selectionArg);
    }

    @Override
    public boolean insertAll(@NonNull List<M> list) {
        try {
            if (list == null || list.size() == 0) {
                return false;
            }

            openWritableSession();
            getAbstractDao().insertInTx(list);
            return true;
        } catch (SQLiteException e) {

            return false;
        }
    }

    @Override
    public boolean save(@NonNull M m) {
        if (m == null) {
            return false;
        }
        try {
            openWritableSession();
            // Same call as insertOrReplace below, so a row with the same key is replaced rather
            // than rejected.
            getAbstractDao().insertOrReplace(m);
            return true;
        } catch (SQLiteException e) {
            return false;
        }
    }

    @Override
    public boolean insertOrReplace(@NonNull M m) {
        if (m == null) {
            return false;
        }
        try {
            openWritableSession();
            getAbstractDao().insertOrReplace(m);
            return true;
        } catch (SQLiteException e) {
            return false;
        }
    }


    @Override
    public boolean insert(@NonNull M m) {
        if (m == null) {
            return false;
        }
        try {
            openWritableSession();
            // Unlike save, this does not replace; an insert that raises SQLiteException, such as
            // for a duplicate key, returns false.
            getAbstractDao().insert(m);

            return true;

        } catch (SQLiteException e) {
            return false;
        }
    }

    @Override
    public boolean insertAllArray(M... m) {
        // Only a null array is rejected; an empty array still opens a session and returns true.
        if (m == null) {
            return false;
        }
        try {
            openWritableSession();
            getAbstractDao().insertInTx(m);
            return true;
        } catch (SQLiteException e) {
            return false;
        }
    }

    @Override
    public boolean refresh(@NonNull M m) {
        if (m == null) {
            return false;
        }
        try {
            openWritableSession();
            getAbstractDao().refresh(m);
            return true;
        } catch (SQLiteException e) {
            return false;
        }
    }

    @Override
    public List<M> loadAll() {
        openReadableSession();
        return getAbstractDao().loadAll();
    }


    @Override
    public boolean deleteAll() {
        try {
            openWritableSession();
            getAbstractDao().deleteAll();
            return true;
        } catch (SQLiteException e) {
            return false;
        }
    }

    @Override
    public boolean saveAll(List<M> list) {
        try {
            if (list == null || list.size() == 0) {
                return false;
            }
            openWritableSession();
            // Each entity is inserted or replaced by key inside one transaction rather than one
            // write per row.
            getAbstractDao().insertOrReplaceInTx(list);
            return true;
        } catch (SQLiteException e) {
            return false;
        }
    }

    @Override
    public boolean update(@NonNull M m) {
        if (m == null) {
            return false;
        }
        try {
            openWritableSession();
            getAbstractDao().update(m);
            return true;
        } catch (SQLiteException e) {
            return false;
        }
    }

    @Override
    public boolean updateAll(List<M> models) {

        try {
            if (models == null || models.size() == 0) {
                return false;
            }
            openWritableSession();
            getAbstractDao().updateInTx(models);
            return true;
        } catch (SQLiteException e) {
            return false;
        }
    }

    /**
     * Subclasses supply the DAO; every caller here opens a session first, so daoSession is set
     * when this runs.
     */
    public abstract AbstractDao<M, K> getAbstractDao();

    @Override
    public boolean deleteByKeys(K... keyList) {
        try {
            openWritableSession();
            // Unlike deleteByKey, the keys are not checked here, and an empty array is passed
            // straight through.
            getAbstractDao().deleteByKeyInTx(keyList);
            return true;
        } catch (SQLiteException e) {
            return false;
        }
    }

    @Override
    public boolean deleteByKey(K key) {
        try {
            // Rejects null and any key whose toString is empty; a Long key of 5 gives "5" and is
            // deleted.
            if (key != null && !"".equals(key.toString())) {
                openWritableSession();
                getAbstractDao().deleteByKey(key);
                return true;
            }
        } catch (SQLiteException ignored) {
        }
        return false;
    }


    public M getById(K k) {
        // Same lookup as load, but a SQLiteException reaches the caller instead of becoming null.
        openReadableSession();
        return getAbstractDao().load(k);
    }
}
