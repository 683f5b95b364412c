/*
 * Converts between local file paths and MediaStore or document content URIs. copyFile streams a
 * local file into a content URI, and getMediaUri finds or inserts the media row for a path.
 * getFilePath and getDateModified resolve a URI string the same way: a media document by id in its
 * type's table, a downloads document through the public downloads URI, and any other content URI
 * directly. Both read one column of the first row through queryString or queryInt, whose failures
 * become null or 0, and getFilePath caches resolved paths.
 */
package com.dordeno.mobile.component.localcompose.util;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.compose.ComposeContext;
import app.video.util.StringCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class _Target29PathUtils {

    /**
     * Chooses the MediaStore table that getMediaUri searches and inserts into.
     */
    public enum MediaType {
        Image,
        Video,
        Audio
    }

    /**
     * dst is parsed as a URI and opened through the ContentResolver, so it is a content URI
     * string, not a file path. Returns false for a null argument, equal strings, a missing or
     * non-file source, or any exception while copying; returns true only after a flush.
     */
    public static boolean copyFile(String src, String dst) {
        if (src == null || dst == null || src.equals(dst)) {
            return false;
        }
        File srcf = new File(src);
        if (!srcf.exists()) {
            return false;
        }
        if (!srcf.isFile()) {
            return false;
        }
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new FileInputStream(srcf);
            os = ComposeContext.getContext().getContentResolver().openOutputStream(Uri.parse(dst));
            // Copies in 4096-byte chunks until read returns -1 at end of file.
            byte[] buffer = new byte[4096];
            int length = -1;
            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }
            os.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Both streams are closed even when the copy fails; errors on close are only logged
            // and do not change the result.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Reads the column named by projection[0] from the first row. No row, or any exception,
     * including an absent column from getColumnIndexOrThrow, gives null.
     */
    private static String queryString(Context context, Uri uri, String selection, String[] projection, String[] selectionArgs) {
        String path = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(projection[0]));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * Same lookup as queryString but reads an int, giving 0 when nothing is found.
     */
    private static int queryInt(Context context, Uri uri, String selection, String[] projection, String[] selectionArgs) {
        int path = 0;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getInt(cursor.getColumnIndexOrThrow(projection[0]));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * The DATE_MODIFIED column is chosen by the URI prefix, and the int is widened to long. The
     * result is 0 for a failed query, a non-numeric downloads id, or a URI that is neither a
     * document nor content URI.
     */
    public static long getDateModified(String encodedPath) {
        Context context = ComposeContext.getContext();
        String[] projection;
        if (encodedPath.startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString())) {
            projection = new String[]{MediaStore.Images.Media.DATE_MODIFIED};
        } else if (encodedPath.startsWith(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString())) {
            projection = new String[]{MediaStore.Video.Media.DATE_MODIFIED};
        } else {
            projection = new String[]{MediaStore.Audio.Media.DATE_MODIFIED};
        }
        Uri uri = Uri.parse(encodedPath);
        int path = 0;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            if (isMediaDocument(uri)) {
                // A media document id has the form type:id, so "image:42" reads row 42 of the
                // images table.
                String type = docId.split(":")[0];
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=?";
                String[] selectionArgs = {id};
                // Media documents are looked up in the table of their type.
                path = queryInt(context, mediaTable(type), selection, projection, selectionArgs);
            } else if (isDownloadsDocument(uri)) {
                try {
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    path = queryInt(context, contentUri, null, projection, null);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            path = queryInt(context, uri, null, projection, null);
        }
        return path;
    }

    private static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /** The media table of a media document's type ("image", "video" or "audio"). */
    private static Uri mediaTable(String type) {
        // Any type other than "video" or "audio" maps to the images table.
        return "video".equals(type) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : "audio".equals(type) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is MediaProvider.
     */
    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Returns the content URI of the row whose DATA column equals originFilePath. For an existing
     * images row with id 57, this is the images URI with "/57" appended. Otherwise it inserts a
     * new row for an existing file and returns null for a missing file. An exception inside the
     * try also gives null.
     */
    public static String getMediaUri(Context context, String originFilePath, MediaType mediaType) {
        Uri baseUri;
        if (mediaType == MediaType.Image) {
            baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (mediaType == MediaType.Video) {
            baseUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else {
            baseUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        }
        // 查询媒体数据库
        Cursor cursor = context.getContentResolver().query(baseUri,
                new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=? ",
                new String[]{originFilePath}, null);
        String assetUri = null;
        try {
            if (cursor != null && cursor.moveToFirst()) {
                // 文件已在公共媒体库
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                Uri uri = Uri.withAppendedPath(baseUri, "" + id);
                assetUri = uri.toString();
            } else {
                // 如果文件不存在
                if (!new File(originFilePath).exists()) {
                    // 文件不存在
                    return null;
                }
                // 插入图片信息
                ContentValues cv = new ContentValues();
                if (mediaType == MediaType.Image) {
                    cv.put(MediaStore.MediaColumns.DATA, originFilePath);
                } else if (mediaType == MediaType.Video) {
                    cv.put(MediaStore.MediaColumns.DATA, originFilePath);
                } else {
                    cv.put(MediaStore.MediaColumns.DATA, originFilePath);
                }
                //指定路径保存
                Uri uri = context.getContentResolver()
                        .insert(baseUri, cv);
                // The inserted row sets only its DATA column, and the URI from insert becomes the
                // result.
                assetUri = uri.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return assetUri;
    }

    /**
     * Empty input gives "", and a cached path is returned without a query. Only a non-empty result
     * is cached; otherwise the input itself is returned, so "/sdcard/a.jpg", which has no scheme,
     * comes back unchanged.
     */
    public static String getFilePath(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return "";
        }
        String cache = StringCache.getInstance().get(uri);
        if (cache != null) {
            return cache;
        }
        String path = null;
        Context context = ComposeContext.getContext();
        String[] projection;
        if (uri.startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString())) {
            projection = new String[]{MediaStore.Images.Media.DATA};
        } else if (uri.startsWith(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString())) {
            projection = new String[]{MediaStore.Video.Media.DATA};
        } else {
            projection = new String[]{MediaStore.Audio.Media.DATA};
        }
        Uri uriData = Uri.parse(uri);
        if (DocumentsContract.isDocumentUri(context, uriData)) {
            String docId = DocumentsContract.getDocumentId(uriData);
            if (isMediaDocument(uriData)) {
                String type = docId.split(":")[0];
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=?";
                String[] selectionArgs = {id};
                path = queryString(context, mediaTable(type), selection, projection, selectionArgs);
            } else if (isDownloadsDocument(uriData)) {
                try {
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    path = queryString(context, contentUri, null, projection, null);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } else if ("content".equalsIgnoreCase(uriData.getScheme())) {
            path = queryString(context, uriData, null, projection, null);
        } else if ("file".equals(uriData.getScheme())) {
            // A file URI needs no query, because its path part is the file path.
            path = uriData.getPath();
        }
        if (!TextUtils.isEmpty(path)) {
            StringCache.getInstance().put(uri, path);
        } else {
            path = uri;
        }
        return path;
    }

}
