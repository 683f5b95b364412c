/*
 * Keeps one process-wide holder for the database: init builds the helper, opens a writable
 * database and wraps it in a shared LogDao.
 */
package app.db;

import android.content.Context;

import app.db.dao.LogDao;

/**
 * desc   : db管理类，供应外部调用
 */
public class DbManager {
    private static DbManager instance;

    private LogDao logDao;
    private boolean initialized;
    private DbHelper helper;

    private DbManager() {
    }

    public static synchronized DbManager getInstance() {
        if (instance == null) {
            synchronized (DbManager.class) {
                if (instance == null) {
                    instance = new DbManager();
                }
            }
        }

        return instance;
    }

    /**
     * Returns null until init has run.
     */
    public LogDao getLogDao() {
        return logDao;
    }

    /**
     * Only the first call does any work; the flag is set before the database is opened, and
     * opening may create the table through DbHelper.onCreate.
     */
    public void init(Context context) {
        if (initialized) {
            return;
        }
        synchronized (DbManager.class) {
            initialized = true;
            helper = new DbHelper(context);
            logDao = new LogDao(helper.getWritableDatabase());
        }
    }
}
