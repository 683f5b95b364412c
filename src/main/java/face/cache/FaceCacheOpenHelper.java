/*
 * SQLiteOpenHelper for face_cache.db at version 1; the table SQL comes from FaceCacheColumns.
 */
package face.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the face cache database that holds the FaceCacheColumns table.
 */
public class FaceCacheOpenHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "face_cache.db";
    private static final int DATABASE_VERSION = 1;

    public FaceCacheOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created.
        db.execSQL(FaceCacheColumns.CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and recreates it empty, so all cached rows are lost
        // on upgrade.
        db.execSQL(FaceCacheColumns.DROP_TABLE_SQL);
        onCreate(db);
    }
}
