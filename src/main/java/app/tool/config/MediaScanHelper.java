/*
 * Registers video files with Android's MediaStore and runs the media scanner over paths. scanFiles
 * starts a MediaScannerConnection scan. For each completed path it reads the row's added and
 * modified dates, rewrites any more than a day from now, calls the caller's listener, inserts a
 * new MediaStore row for a matching file and broadcasts a scan intent. insertVideoFile builds its
 * values with buildVideoValues and inserts them directly.
 */
package app.tool.config;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;

import app.core.base.context.AppContext;

public class MediaScanHelper {
    /**
     * Performs no lookup for an existing row before inserting.
     */
    public static void insertVideoFile(Context ctx, File file) {
        insertIntoMediaStore(ctx, file);
    }

    private static void insertIntoMediaStore(Context ctx, File file) {
        // One timestamp in milliseconds is written as-is into all three date columns.
        long currentTime = System.currentTimeMillis();
        ContentResolver resolver = ctx.getContentResolver();
        ContentValues videoValues = buildVideoValues(file, currentTime);
        Uri videoTable = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        //执行插入
        resolver.insert(videoTable, videoValues);
    }

    /**
     * The MIME type is fixed to video/3gp whatever the file's extension; name, path and size are
     * read from the file at call time, and length() gives 0 for a missing file.
     */
    public static ContentValues buildVideoValues(File file, long currentTime) {
        String mimeType = "video/3gp";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, mimeType);
        values.put(MediaStore.Video.Media.DATE_TAKEN, currentTime);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, currentTime);
        values.put(MediaStore.Video.Media.DATE_ADDED, currentTime);
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.SIZE, file.length());
        return values;

    }

    /**
     * 扫描指定的多个文件, 并修正媒体库中偏差过大的时间
     */
    public static void scanFiles(final Context context, final String[] paths, String[] mimeTypes, final MediaScannerConnection.OnScanCompletedListener callback) {
        // Returns without scanning or calling the callback when there is no context or no path.
        if (context == null || paths == null || paths.length == 0) {
            return;
        }
        final Uri videoTable = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;//指定表
        final ContentResolver resolver = context.getContentResolver();
        // This order fixes column index 0 as DATE_ADDED and index 1 as DATE_MODIFIED in the cursor
        // reads below.
        final String[] projections = new String[]{MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.DATE_MODIFIED};
        // The listener runs once for each path the scanner reports.
        MediaScannerConnection.scanFile(context, paths, mimeTypes, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                // Current time in seconds, the unit the one-day check below assumes.
                long currentTime = System.currentTimeMillis() / 1000;
                // Matches the row by its DATA file path; only the first matching row is examined.
                Cursor cursor = resolver.query(videoTable, projections, MediaStore.Video.Media.DATA + " = ?",
                        new String[]{path}, null);
                if (cursor != null) {
                    if (cursor.moveToNext()) {
                        long dateAdded = cursor.getLong(0);
                        long dateModified = cursor.getLong(1);
                        String dateAddedStr = String.valueOf(dateAdded);
                        String dateModifiedStr = String.valueOf(dateModified);
                        String currentTimeStr = String.valueOf(currentTime);
                        // If either stored value has at least two more digits than the current
                        // seconds, the column is taken as milliseconds and the replacement is
                        // scaled by 1000; for example, a 13-digit value against a 10-digit current
                        // time sets times to 1000.
                        int times = 1;
                        if ((dateAddedStr.length() > 1 && dateAddedStr.length() - currentTimeStr.length() >= 2) ||
                                (dateModifiedStr.length() > 1 && dateModifiedStr.length() - currentTimeStr.length() >= 2)) {
                            times = 1000;
                        }
                        ContentValues values = new ContentValues();
                        // 86400 seconds is one day; a column holding milliseconds always differs
                        // from the current seconds by more than that, so it is rewritten.
                        if (Math.abs(dateAdded - currentTime) > 86400) {
                            values.put(MediaStore.Video.Media.DATE_ADDED, currentTime * times);
                        }
                        if (Math.abs(dateModified - currentTime) > 86400) {
                            values.put(MediaStore.Video.Media.DATE_MODIFIED, currentTime * times);
                        }
                        // Skips the update when both dates are already within a day.
                        if (values.size() > 0) {
                            resolver.update(videoTable, values, MediaStore.Video.Media.DATA + " = ?", new String[]{path});
                        }
                    }
                    // The cursor is closed whether or not a row matched.
                    cursor.close();
                }

                // The caller's listener runs only after any date correction for this path.
                if (callback != null) {
                    callback.onScanCompleted(path, uri);
                }

                // Each array entry equal to the reported path inserts a row, so a path listed
                // twice inserts twice.
                if (paths.length > 0) {
                    for (String path1 : paths) {
                        if (!TextUtils.isEmpty(path1) && path1.equals(path)) {
                            File file = new File(path1);
                            if (file.isFile()) {
                                insertVideoFile(context, file);
                            }
                        }
                    }
                }
                // Sent on every completion and always for paths[0], whichever path finished.
                AppContext.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse(paths[0])));
            }

        });
    }
}
