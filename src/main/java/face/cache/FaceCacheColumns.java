/*
 * Defines the face cache table: its name, its column names and the SQL that creates and drops it.
 * FaceCacheDao builds all of its queries from these constants.
 */
package face.cache;

import android.provider.BaseColumns;

public class FaceCacheColumns implements BaseColumns {
    public static final String TABLE_NAME = "faceCache";
    public static final String DIRECTORY = "directory";
    public static final String PATH = "path";
    public static final String TIME_STAMP = "timeStamp";
    public static final String IS_HAVE_FACE = "is_have_face";

    /**
     * PATH is UNIQUE, so SQLite rejects a second row for the same path. _ID comes from BaseColumns
     * and serves as the integer primary key.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE " + TABLE_NAME + " (" +
            _ID + " INTEGER PRIMARY KEY," +
            TIME_STAMP + " INTEGER NOT NULL," +
            DIRECTORY + " TEXT NOT NULL," +
            PATH + " TEXT NOT NULL UNIQUE," +
            IS_HAVE_FACE + " TEXT NOT NULL" + ")";

    public static final String DROP_TABLE_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME;
}
