/*
 * Opens the analytics database file at schema version 1 and creates the log table through
 * AbstractLogDao when the file is first created.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.db.dao.AbstractLogDao;

/**
 * desc   : 数据库Helper
 */
public class DbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "kaka_analysis.db";// 数据库名
    private static final int DB_VERSION = 1; // 版本号
    private Context context;

    public DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        AbstractLogDao.createTable(db);
    }

    /**
     * Runs when the stored version is above 1; dropping and recreating the table discards every
     * cached log row.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        AbstractLogDao.dropTable(db);
        AbstractLogDao.createTable(db);
    }

    /**
     * Leaves the schema untouched on upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
