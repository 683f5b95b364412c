/*
 * Collects the names of folders that hold images or videos in the device's shared media store.
 * Each query reads the file-path column and keeps the last directory name of every path in a set.
 * getAlbumNames merges the image and video sets into one comma-separated string.
 */
package device.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import app.log.Logger;

import java.io.File;
import java.util.HashSet;

public class MediaUtil {
    /**
     * Returns null when neither query finds a folder. The order follows the HashSet and is
     * unspecified, and every name is followed by a comma: folders DCIM/Camera and
     * Pictures/Screenshots give something like "Camera,Screenshots,".
     */
    public static String getAlbumNames(Context context) {
        HashSet<String> hashSet = new HashSet<>();
        //Image
        HashSet<String> imageHashSet = getImageAlbumNames(context);
        hashSet.addAll(imageHashSet);
        //Video
        HashSet<String> videoHashSet = getVideoAlbumNames(context);
        hashSet.addAll(videoHashSet);
        if (hashSet.isEmpty()) {
            return null;
        }
        StringBuilder mBuilder = new StringBuilder();
        for (String packageName : hashSet) {
            mBuilder.append(packageName);
            mBuilder.append((","));
        }

        String list = mBuilder.substring(0, mBuilder.length());
        Logger.debug("MediaUtil", "hashSet=" + list);
        return list;
    }

    /**
     * Returns the part after the last separator, or the whole string when there is none:
     * "/a/b/Camera" gives "Camera".
     */
    private static String getFileName(String filePath) {
        int index = filePath.lastIndexOf(File.separator);
        if (index == -1) return filePath;
        return filePath.substring(index + 1);
    }

    /**
     * Drops the last separator and everything after it: "/a/b/Camera/x.jpg" gives "/a/b/Camera". A
     * path with no separator makes the index -1, and substring then throws.
     */
    private static String getParentDir(String filePath) {
        int index = filePath.lastIndexOf(File.separator);
        return filePath.substring(0, index);
    }


    private static HashSet<String> getImageAlbumNames(Context context) {
        HashSet<String> nameSet = new HashSet<>();
        Logger.debug("MediaUtil", "getAlbumNameList");
        Cursor cursor = null;
        try {
            Uri localUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {MediaStore.Images.ImageColumns._ID,
                    MediaStore.Images.ImageColumns.TITLE,
                    MediaStore.Images.ImageColumns.DATA,
                    MediaStore.Images.ImageColumns.DATE_MODIFIED,};
            // A null cursor, a missing permission or a missing DATA column raises an exception.
            // The catch logs it, and the method returns the names added so far.
            cursor = context.getContentResolver().query(localUri, projection, null,
                    null, null);
            //columnIndex：文件路径字段
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
            Logger.debug("MediaUtil", "count=" + cursor.getCount());
            while (cursor.moveToNext()) {
                // A null or separator-free path throws here and ends the scan early, keeping the
                // names already collected.
                String tmpName = getFileName(getParentDir(cursor.getString(columnIndex)));
                nameSet.add(tmpName);
            }
        } catch (Exception e) {
            Logger.warn("MediaUtil", "error", e);
        } finally {
            Logger.debug("MediaUtil", "cursor close");
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return nameSet;
    }

    /**
     * Mirrors getImageAlbumNames against the video collection, with the same failure handling.
     */
    private static HashSet<String> getVideoAlbumNames(Context context) {
        Logger.debug("MediaUtil", "getAlbumNameList");
        HashSet<String> nameSet = new HashSet<>();
        Cursor cursor = null;
        try {
            Uri localUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {MediaStore.Video.VideoColumns._ID,
                    MediaStore.Video.VideoColumns.TITLE,
                    MediaStore.Video.VideoColumns.DATA,
                    MediaStore.Video.VideoColumns.DATE_MODIFIED,};

            cursor = context.getContentResolver().query(localUri,
                    projection, null,
                    null, null);
            //columnIndex：文件路径字段
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA);
            Logger.debug("MediaUtil", "count=" + cursor.getCount());
            while (cursor.moveToNext()) {
                String tmpName = getFileName(getParentDir(cursor.getString(columnIndex)));
                nameSet.add(tmpName);
            }
        } catch (Exception e) {
            Logger.warn("MediaUtil", "error", e);
        } finally {
            Logger.debug("MediaUtil", "cursor close");
            if (cursor != null) {
                cursor.close();
            }
        }
        return nameSet;
    }
}
