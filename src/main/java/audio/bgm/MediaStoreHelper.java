/*
 * Registers image and video files with the Android media store and deletes video entries by path,
 * reached through the lazily created instance from getInstance. init stores the context and its
 * ContentResolver and sets the initialized flag; insert and delete return false until then, and
 * uninit or releaseInstance clears the flag again. insertMediaEntry classifies the path with
 * MediaTypeUtils, then fills ContentValues with title, name, path, time, size and MIME type,
 * adding duration and resolution for videos when a QVideoInfo is given.
 */
package audio.bgm;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Video;
import android.provider.MediaStore.Video.Media;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

import app.asset.MediaTypeUtils;
import jallarix.engine.base.QVideoInfo;

public class MediaStoreHelper {
    private static final int STATE_NONE = 0;
    private static final int STATE_READY = STATE_NONE + 1;
    private static final int STATE_ACTIVE = STATE_READY + 1;
    private static final int STATE_ERROR = STATE_ACTIVE + 1;
    /**
     * Created on the first getInstance call and set back to null by releaseInstance.
     */
    private static MediaStoreHelper instance = null;
    private Context context = null;
    private ContentResolver contentResolver = null;
    /**
     * Holds the collection URI (images or video) that the latest insert went to, not the URI of
     * the inserted row.
     */
    private Uri lastInsertedUri = null;
    /**
     * Gates insert and delete; init sets it and uninit clears it.
     */
    private boolean initialized;

    private static String getFilePathFromUri(Context context, final Uri uri) {
        if (null == context || uri == null) {
            return null;
        }
        if (uri.toString().startsWith("content://file")) {
            return uri.getPath();
        }
        if (uri.toString().startsWith("content://media")) {
            return queryMediaFilePath(context, uri);
        }
        if (uri.toString().startsWith("file://")) {
            return uri.getPath();
        } else if (uri.toString().startsWith("content://com.android.gallery3d.provider/picasa")) {
            return uri.getPath();
        }

        return null;
    }

    /**
     * Reads the DATA column of the first matching row; null when the URI is not a media URI, no
     * resolver exists, or the cursor is null or empty.
     */
    private static String queryMediaFilePath(Context context, Uri uriMedia) {
        String strRet = null;
        if (uriMedia == null) {
            return null;
        }
        if (!(uriMedia.toString().startsWith("content://media"))) {
            return null;
        }

        Cursor cursor = null;
        String[] projection = new String[]{MediaStore.MediaColumns.DATA};
        try {
            ContentResolver cr = context.getContentResolver();
            if (cr != null) {
                cursor = cr.query(uriMedia, projection, null, null, null);
            }

            if (cursor != null && cursor.moveToFirst()) {
                strRet = cursor.getString(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return strRet;
    }

    /**
     * Takes the text after the last dot, lowercases it with Locale.US so MP4 and mp4 match, and
     * asks MimeTypeMap; an unknown extension gives null. With no dot, lastIndexOf gives -1, so the
     * whole path is used as the extension.
     */
    private String getMimeType(String strFullPath) {
        String mimetype = null;
        if (strFullPath == null) {
            return null;
        }
        String extention = strFullPath.substring(strFullPath.lastIndexOf(".") + 1);
        if (extention == null) {
            return null;
        }

        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        if (null == mimeTypeMap) {
            return null;
        }
        mimetype = mimeTypeMap.getMimeTypeFromExtension(extention.toLowerCase(Locale.US));
        return mimetype;
    }

    /**
     * Calls uninit so the held context is let go before the instance is dropped; always returns 0.
     */
    public static int releaseInstance() {
        if (null != instance) {
            instance.uninit();
            instance = null;
        }
        return 0;
    }

    public static MediaStoreHelper getInstance() {
        if (null == instance) {
            instance = new MediaStoreHelper();
        }
        return instance;
    }

    /**
     * Deletes rows of the external video collection whose DATA column equals the path, and returns
     * true whenever initialized, whatever the number of rows removed.
     */
    public boolean deleteMediaEntry(String strFilePath) {
        if (!initialized) {
            return false;
        }

        {
            String[] selectionArgs = new String[1];
            selectionArgs[0] = strFilePath;
            contentResolver.delete(Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + " = ?", selectionArgs);
            return true;
        }
    }

    /**
     * A repeat call while initialized keeps the first context; always returns 0.
     */
    public int init(Context context) {
        if (initialized) {
            return 0;
        }

        this.context = context;
        this.contentResolver = context.getContentResolver();
        initialized = true;
        return 0;
    }

    /**
     * Returns false when not initialized, the path is null or has no dot, the type is neither
     * image nor video, the path is not an existing regular file, or its file name has no dot.
     * Otherwise it inserts and returns true without checking the insert result.
     */
    public boolean insertMediaEntry(String strFullPath, QVideoInfo vInfo) {
        if (!initialized) {
            return false;
        }

        if (strFullPath == null || strFullPath.lastIndexOf(".") < 0) {
            return false;
        }

        int mediaType = 0;
        int outputType = MediaTypeUtils.getMediaType(strFullPath);

        if (MediaTypeUtils.isImageType(outputType)) {
            mediaType = ClipConstants.TYPE_IMAGE;
        } else if (MediaTypeUtils.isVideoType(outputType)) {
            mediaType = ClipConstants.TYPE_VIDEO;
        } else {
            return false;
        }

        File source = new File(strFullPath);
        if (source.isFile()) {
            String fileName = source.getName();
            if (fileName.lastIndexOf(".") < 0) {
                return false;
            }
            // The title is the file name without its last extension: /sdcard/trip.clip.mp4 gives
            // trip.clip.
            String title = fileName.substring(0, fileName.lastIndexOf("."));
            if (mediaType == ClipConstants.TYPE_IMAGE) {
                ContentValues mediaValues = new ContentValues(6);
                mediaValues.put(Media.TITLE, title);
                mediaValues.put(Media.DISPLAY_NAME, source.getName());
                mediaValues.put(Media.DATA, source.getPath());
                mediaValues.put(Media.DATE_MODIFIED, System.currentTimeMillis() / 1000);
                mediaValues.put(Media.SIZE, Long.valueOf(source.length()));
                String mimetype = getMimeType(strFullPath);
                if (mimetype == null) {
                    // Fallback when MimeTypeMap does not know the extension; videos fall back to
                    // video/mp4 below.
                    mimetype = String.format(Locale.US, "image/jpeg");
                }
                mediaValues.put(Media.MIME_TYPE, mimetype);
                lastInsertedUri = Images.Media.EXTERNAL_CONTENT_URI;
                contentResolver.insert(lastInsertedUri, mediaValues);
            } else if (mediaType == ClipConstants.TYPE_VIDEO) {
                // Initial capacity for the six common keys, plus duration and resolution when
                // video info exists.
                int valuesCount = ((vInfo == null) ? 6 : 8);
                ContentValues mediaValues = new ContentValues(valuesCount);
                mediaValues.put(Media.TITLE, title);
                mediaValues.put(Media.DISPLAY_NAME, source.getName());
                mediaValues.put(Media.DATA, source.getPath());
                mediaValues.put(Media.DATE_MODIFIED, System.currentTimeMillis() / 1000);
                mediaValues.put(Media.SIZE, Long.valueOf(source.length()));
                String mimetype = getMimeType(strFullPath);
                if (mimetype == null) {
                    mimetype = String.format(Locale.US, "video/mp4");
                }
                mediaValues.put(Media.MIME_TYPE, mimetype);
                if (null != vInfo) {
                    // Indices 5, 3 and 4 are stored as the duration and a width-by-height string,
                    // so 1280 and 720 give 1280x720.
                    int duration = vInfo.get(5);
                    int video_width = vInfo.get(3);
                    int video_height = vInfo.get(4);
                    String resolution = "" + video_width + "x" + video_height;
                    mediaValues.put(Media.DURATION, duration);
                    mediaValues.put(Media.RESOLUTION, resolution);
                }
                lastInsertedUri = Video.Media.EXTERNAL_CONTENT_URI;
                contentResolver.insert(lastInsertedUri, mediaValues);
            }

            return true;
        }

        return false;
    }

    /**
     * Drops the resolver and context; init can be called again afterwards with a new context.
     */
    public void uninit() {
        if (!initialized) {
            return;
        }

        this.contentResolver = null;
        context = null;
        initialized = false;
    }
}
