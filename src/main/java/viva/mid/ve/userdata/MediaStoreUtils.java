/*
 * Adds exported files to the shared MediaStore, or removes videos from it, through a
 * ContentResolver. insertIntoMediaStore classifies a path with MediaFileUtils and accepts only
 * image and video types. It fills a ContentValues row from the File on disk plus optional
 * ExportFileInfo, and resolves the MIME type with Android's MimeTypeMap, falling back to a fixed
 * default. removeVideoFromMediaStore deletes rows by their stored file path.
 */
package viva.mid.ve.userdata;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import app.mid.ve.model.export.ExportFileInfo;

import java.io.File;
import java.util.Locale;

public class MediaStoreUtils {

    public static boolean removeVideoFromMediaStore(Context context, String filePath) {
        if (context == null) {
            return false;
        }
        final ContentResolver cr = context.getContentResolver();
        // Matches rows whose DATA column equals filePath exactly, passed as a selection argument;
        // the method returns true whenever context is non-null, however many rows were deleted.
        String where = MediaStore.Video.Media.DATA + " = ?";
        String[] selectionArgs = {filePath};
        cr.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, where, selectionArgs);
        return true;
    }

    private static final int TYPE_NONE = 0;
    private static final int TYPE_IMAGE = 1;

    private static final int TYPE_AUDIO = 2;
    private static final int TYPE_VIDEO = 3;

    private static String getMimeTypeFromPath(String path) {
        if (path == null) {
            return null;
        }
        // With no dot, lastIndexOf returns -1 and the whole path is used as the extension. The
        // extension is lowercased before the lookup, so "a.MP4" is looked up as "mp4".
        int lastDot = path.lastIndexOf(".");
        String extension = path.substring(lastDot + 1);
        String mimeType = null;
        MimeTypeMap mmt = MimeTypeMap.getSingleton();
        if (null != mmt) {
            mimeType = mmt.getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
        }
        return mimeType;
    }

    public static boolean insertIntoMediaStore(Context context, String filePath, ExportFileInfo fileInfo) {
        if (context == null) {
            return false;
        }
        if (filePath == null || filePath.lastIndexOf(".") < 0) {
            return false;
        }

        final ContentResolver cr = context.getContentResolver();
        int mediaType;
        // Only image-band and video-band codes continue; audio, playlist and unknown extensions
        // return false before any file access.
        int fileType = MediaFileUtils.getFileType(filePath);
        if (MediaFileUtils.isImageType(fileType)) {
            mediaType = TYPE_IMAGE;
        } else if (MediaFileUtils.isVideoType(fileType)) {
            mediaType = TYPE_VIDEO;
        } else {
            return false;
        }

        File file = new File(filePath);
        // The file must exist as a regular file, because its length is stored as SIZE.
        if (!file.isFile()) {
            return false;
        }
        String fileName = file.getName();
        if (fileName.lastIndexOf(".") < 0) {
            return false;
        }
        // Strips only the last extension: "clip.final.mp4" gets the title "clip.final".
        String title = fileName.substring(0, fileName.lastIndexOf("."));
        if (TYPE_IMAGE == mediaType) {
            ContentValues values = new ContentValues(6);
            values.put(MediaStore.Images.Media.TITLE, title);
            values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            values.put(MediaStore.Images.Media.DATA, file.getPath());
            // MediaStore keeps DATE_MODIFIED in seconds, hence the division of the millisecond
            // clock by 1000.
            values.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis()
                    / 1000);
            values.put(MediaStore.Images.Media.SIZE, file.length());
            String type = getMimeTypeFromPath(filePath);
            if (null == type) {
                type = "image/jpeg";
            }
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, type);
            cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else if (TYPE_VIDEO == mediaType) {
            ContentValues values;
            if (fileInfo == null) {
                values = new ContentValues(6);
            } else {
                // Export info adds two columns: the duration as given and the resolution as width
                // "x" height, so 1920 and 1080 give "1920x1080".
                values = new ContentValues(8);
                int duration = fileInfo.duration;
                String resolution = new StringBuffer().append(fileInfo.width).append("x")
                        .append(fileInfo.height).toString();
                values.put(MediaStore.Video.VideoColumns.DURATION, duration);
                values.put(MediaStore.Video.VideoColumns.RESOLUTION, resolution);
            }
            values.put(MediaStore.Video.Media.TITLE, title);
            values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
            values.put(MediaStore.Video.Media.DATA, file.getPath());
            values.put(MediaStore.Video.Media.DATE_MODIFIED, System.currentTimeMillis()
                    / 1000);
            values.put(MediaStore.Video.Media.SIZE, file.length());
            String type = getMimeTypeFromPath(filePath);
            if (null == type) {
                type = "video/mp4";
            }
            values.put(MediaStore.Video.VideoColumns.MIME_TYPE, type);

            cr.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        }

        // Returns true once a row has been submitted; the Uri that insert returns is not examined.
        return true;
    }

}
