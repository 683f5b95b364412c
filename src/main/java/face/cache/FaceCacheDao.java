/*
 * Stores and reads face cache rows, one row per image path, each holding its directory, a
 * timestamp and a face flag. Every method gets the database from the helper on each call.
 * queryPage returns rows newest first in fixed-size pages. findByPath looks up a single path, and
 * insert, updateHaveFace and deleteById change rows by path or id.
 */
package face.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import face.CachedFaceItem;
import face.ItemPage;

import java.util.Collections;

public class FaceCacheDao {
    private FaceCacheOpenHelper dbHelper;

    public FaceCacheDao(Context context) {
        this.dbHelper = new FaceCacheOpenHelper(context);
    }

    /**
     * Deleting an id that has no row does nothing. The id is bound as a string argument.
     */
    public void deleteById(long id) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(FaceCacheColumns.TABLE_NAME, "_id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * pageNo counts from zero. The page holds at most pageSize items, and hasMore is set only when
     * another row exists after them.
     */
    public ItemPage queryPage(String[] dirs, int pageNo, int pageSize) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        String[] columns = {
                FaceCacheColumns._ID,
                FaceCacheColumns.DIRECTORY,
                FaceCacheColumns.PATH,
                FaceCacheColumns.TIME_STAMP,
                FaceCacheColumns.IS_HAVE_FACE
        };

        String selection = null;
        String[] selectionArgs = null;
        // Null or empty dirs leave the query unfiltered. Otherwise rows are kept whose DIRECTORY is
        // one of dirs, with dirs as the bound arguments.
        if (dirs != null && dirs.length != 0) {
            // Builds one placeholder per directory, e.g. three dirs give "directory IN (?,?,?)",
            // so every value is bound rather than concatenated.
            selection = FaceCacheColumns.DIRECTORY + " IN (" + TextUtils.join(",", Collections.nCopies(dirs.length, "?")) + ")";
            selectionArgs = dirs;
        }

        // SQLite reads "a,b" as offset a and count b. For pageNo 2 and pageSize 10 the limit is
        // "20,31": 20 rows are skipped and up to 31 are returned. The loop keeps 10 of them and
        // only checks whether an 11th exists, to set hasMore.
        int startIndex = pageNo * pageSize;
        int size = pageSize;
        int endIndex = startIndex + size;
        String sortOrder = FaceCacheColumns.TIME_STAMP + " DESC";
        String limit = "";
        limit += String.valueOf(startIndex);
        limit += ",";
        limit += String.valueOf(endIndex + 1);
        Cursor cursor = db.query(FaceCacheColumns.TABLE_NAME, columns, selection, selectionArgs, null, null, sortOrder, limit);

        ItemPage itemPage = new ItemPage();
        int loaded = 0;
        while (cursor.moveToNext()) {
            // Reaching this branch means a row exists beyond the page, which is all hasMore needs.
            // That row itself is not read.
            if (loaded >= size) {
                itemPage.setHasMore(true);
                break;
            }

            long id = cursor.getLong(cursor.getColumnIndexOrThrow(FaceCacheColumns._ID));
            long timeStamp = cursor.getLong(cursor.getColumnIndexOrThrow(FaceCacheColumns.TIME_STAMP));
            String dir = cursor.getString(cursor.getColumnIndexOrThrow(FaceCacheColumns.DIRECTORY));
            String path = cursor.getString(cursor.getColumnIndexOrThrow(FaceCacheColumns.PATH));
            // The face flag is read back as an int, matching the int that insert and
            // updateHaveFace write.
            int isHaveFace = cursor.getInt(cursor.getColumnIndexOrThrow(FaceCacheColumns.IS_HAVE_FACE));
            CachedFaceItem value = new CachedFaceItem(id, dir, path, timeStamp, isHaveFace);
            itemPage.addItem(value);
            ++loaded;
        }

        cursor.close();
        return itemPage;
    }

    /**
     * PATH is UNIQUE, so at most one row matches. Returns null when the path is not cached, and
     * the cursor is closed on both exits.
     */
    public CachedFaceItem findByPath(String fileName) {
        String query = "select * from " + FaceCacheColumns.TABLE_NAME + " where " + FaceCacheColumns.PATH + "=?";
        Cursor cursor = dbHelper.getWritableDatabase().rawQuery(query, new String[]{fileName});
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            long id = cursor.getLong(cursor.getColumnIndexOrThrow(FaceCacheColumns._ID));
            long timeStamp = cursor.getLong(cursor.getColumnIndexOrThrow(FaceCacheColumns.TIME_STAMP));
            String dir = cursor.getString(cursor.getColumnIndexOrThrow(FaceCacheColumns.DIRECTORY));
            String path = cursor.getString(cursor.getColumnIndexOrThrow(FaceCacheColumns.PATH));
            int isHaveFace = cursor.getInt(cursor.getColumnIndexOrThrow(FaceCacheColumns.IS_HAVE_FACE));
            cursor.close();
            return new CachedFaceItem(id, dir, path, timeStamp, isHaveFace);
        }
        cursor.close();
        return null;
    }

    /**
     * SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, for example when
     * the path is already cached, since PATH is UNIQUE.
     */
    public long insert(String dir, String path, long timeStamp, int isHaveFace) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(FaceCacheColumns.DIRECTORY, dir);
        values.put(FaceCacheColumns.PATH, path);
        values.put(FaceCacheColumns.TIME_STAMP, timeStamp);
        values.put(FaceCacheColumns.IS_HAVE_FACE, isHaveFace);
        long newRowId = db.insert(FaceCacheColumns.TABLE_NAME, null, values);

        return newRowId;
    }

    /**
     * Returns the number of rows changed: 1 for a cached path and 0 when the path has no row.
     */
    public int updateHaveFace(String path, int isHaveFace) {
        ContentValues values = new ContentValues();
        values.put(FaceCacheColumns.IS_HAVE_FACE, isHaveFace);

        String selection = FaceCacheColumns.PATH + "=?";
        String[] selectionArgs = {path};

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = db.update(
                FaceCacheColumns.TABLE_NAME,
                values,
                selection,
                selectionArgs);

        return count;
    }
}
