/*
 * The first getInstance call opens or creates the database file through the application context
 * and builds the session, which creates any missing tables. It then wraps that one session in the
 * clip, clip-reference and presetting stores, which all share it.
 */
package app.editor.db;

import android.database.sqlite.SQLiteDatabase;

import app.core.base.context.AppContext;
import app.db.session.DaoSession;
import app.presetting.PresettingRepository;
import app.presetting.PresettingRepositoryImpl;

import org.greenrobot.greendao.database.StandardDatabase;

/**
 * The editor database (clips, clip references, presettings), opened on first use.
 */
public class DatabaseManager {
    private static final String DB_NAME = "editor_project.db";
    /**
     * Volatile, with the null check repeated inside the lock, so only one manager is built even
     * when threads race on first use.
     */
    private static volatile DatabaseManager instance;

    private final ClipStore clipStore;
    private final ClipRefStore clipRefStore;
    private final PresettingRepository presettingRepository;

    private DatabaseManager() {
        // Mode 0 makes the file private to the app; AppContext.init must have run first, or
        // getContext returns null and this line throws.
        SQLiteDatabase db = AppContext.getContext().openOrCreateDatabase(DB_NAME, 0, null);
        DaoSession session = new DaoSession(new StandardDatabase(db));
        clipStore = new ClipStore(session);
        clipRefStore = new ClipRefStore(session);
        presettingRepository = new PresettingRepositoryImpl(session);
    }

    public static DatabaseManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    public ClipStore getClipStore() {
        return clipStore;
    }

    public ClipRefStore getClipRefStore() {
        return clipRefStore;
    }

    public PresettingRepository getPresettingRepository() {
        return presettingRepository;
    }
}
