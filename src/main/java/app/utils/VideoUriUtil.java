/*
 * Looks up a video's content Uri in the external MediaStore by matching its stored file path (DATA
 * column) exactly, and appends the first matching row's _ID to the collection Uri. No match, a
 * null cursor or any thrown error yields null, and the finally block closes the cursor on every
 * path.
 */
package app.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class VideoUriUtil {

    public static Uri findVideoUri(String videoPath, Context context) {
        Uri EXTERNAL_CONTENT_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    EXTERNAL_CONTENT_URI,
                    projection,
                    MediaStore.Video.Media.DATA + " = ?",
                    new String[]{videoPath}, null);
            if (cursor != null) {
                int idx = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
                if (cursor.moveToFirst()) {
                    // For example, id 42 produces the collection Uri with "/42" appended.
                    int id = cursor.getInt(idx);
                    return Uri.withAppendedPath(EXTERNAL_CONTENT_URI, id + "");
                }
                return null;
            }
            return null;
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
