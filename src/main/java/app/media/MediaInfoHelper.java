/*
 * Fills a MediaItem's date, title, artist and duration from its path, the system media store and
 * media decoders, with a bit mask choosing which fields. fillMediaInfo is the entry point and
 * writes results straight into the item, calling queryTitle, queryArtist or a duration lookup as
 * the flags require. getAlbumArtByPath chains two content-resolver queries: first the album id for
 * a path, then the art column for that id. All members are static and no state is kept between
 * calls.
 */
package app.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.asset.FileUtils;
import app.asset.MediaTypeHelper;
import app.editor.media.AppEnvironment;
import audio.bgm.BgmHelper;

import com.lorlavia.mobile.tools.service.editor.MediaItem;

public class MediaInfoHelper {

    /**
     * Bits for fillMediaInfo's flags; they combine with OR, e.g. FLAG_TITLE | FLAG_DURATION is 0x6
     * and fills only the title group and the duration.
     */
    public final static int FLAG_DATE = 0x00000001;
    public final static int FLAG_TITLE = 0x00000002;
    public final static int FLAG_DURATION = 0x00000004;
    public final static int FLAG_EXTRA = 0x00000008;
    public final static int FLAG_ALL = 0xFFFFFFFF;


    /**
     * Returns false only when the metadata retriever throws in the duration step; the date and
     * title steps never change the result. When FLAG_TITLE is set, methods are called on the path
     * directly, so it must be non-null.
     */
    public static boolean fillMediaInfo(Context context, MediaItem mediaItem, int flags) {
        boolean bRet = true;
        if ((flags & FLAG_DATE) != 0) {
            mediaItem.date = FileUtils.getLastModified(mediaItem.path);
        }
        if ((flags & FLAG_TITLE) != 0) {
            // The title is cleared so a stale value never survives; the artist is only overwritten
            // for audio files.
            mediaItem.title = null;
            if (context != null && MediaTypeHelper.isAudioFileType(MediaTypeHelper.getFileMediaType(mediaItem.path))) {
                mediaItem.title = MediaInfoHelper.queryTitle(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mediaItem.path);
                mediaItem.artist = MediaInfoHelper.queryArtist(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mediaItem.path);
            }

            // Falls back to the last path segment. lastIndexOf("") returns the length, so nEnd is
            // the length and the extension is kept: for /music/song.mp3, nStart is 6 and the title
            // is song.mp3, and with no slash nStart is -1, so the whole path is used.
            if (TextUtils.isEmpty(mediaItem.title)) {
                int nStart = mediaItem.path.lastIndexOf("/");
                int nEnd = mediaItem.path.lastIndexOf("");
                if (nEnd < nStart) {
                    nEnd = mediaItem.path.length();
                }
                if (TextUtils.isEmpty(mediaItem.title) && nStart + 1 >= 0 && nStart + 1 <= nEnd && nEnd <= mediaItem.path.length()) {
                    mediaItem.title = mediaItem.path.substring(nStart + 1, nEnd);
                }
            }
        }

        if ((flags & FLAG_DURATION) != 0) {
            int fileType = MediaTypeHelper.getFileMediaType(mediaItem.path);
            // Type 0 is measured along with the audio and video types; the reset to 0 means a
            // skipped or failed probe leaves 0 rather than an old value.
            if (fileType == 0 || MediaTypeHelper.isAudioFileType(fileType) || MediaTypeHelper.isVideoFileType(fileType)) {//only check music and video
                mediaItem.duration = 0;
                // Type 210 is measured through the audio engine helper instead of
                // MediaMetadataRetriever.
                if (fileType == 210) {
                    mediaItem.duration = getDuration(mediaItem.path);
                } else if (Build.VERSION.SDK_INT >= 10) { //only android 2.3 later
                    MediaMetadataRetriever mMedia = new MediaMetadataRetriever();
                    try {
                        mMedia.setDataSource(mediaItem.path);
                        String duration = mMedia.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        // The retriever reports milliseconds as text; a null or empty value leaves
                        // 0, and non-numeric text throws NumberFormatException, which is caught to
                        // return false.
                        if (duration != null && duration.length() > 0) {
                            mediaItem.duration = Integer.parseInt(duration);
                        }
                    } catch (Exception ex) {
                        bRet = false;
                    } finally {
                        // The release runs on both paths; its declared IOException has to be
                        // caught and is ignored.
                        try { mMedia.release(); } catch (java.io.IOException ignored) { }
                    }
                }
            }
        }
        return bRet;
    }

    /**
     * Returns 0 for an empty path or when the engine call throws anything, so a failure looks like
     * a zero-length track.
     */
    private static int getDuration(String musicPath) {
        int duration = 0;
        if (TextUtils.isEmpty(musicPath)) {
            return duration;
        }

        try {
            duration = BgmHelper.getAudioDuration(AppEnvironment.appSettings.getEngine(), musicPath);
        } catch (Throwable ignored) {

        }
        return duration;
    }

    /**
     * Returns null without a context or URI, an empty string when the query fails or matches
     * nothing, otherwise the first row's artist, which may itself be null.
     */
    public static String queryArtist(Context context, Uri baseUri, String path) {
        if (context == null || baseUri == null) {
            return null;
        }
        String[] projection = {
                MediaStore.Audio.Media.ARTIST
        };

        String where = MediaStore.Audio.Media.DATA + "=?";
        // where is never empty here, so the parenthesized form is always used; both forms match
        // the same rows.
        if (!TextUtils.isEmpty(where)) {
            where = "(" + MediaStore.Audio.Media.DATA + "=?" + ")";
        }

        String[] whereVal = {path};
        // Newest first, so when several rows share the path, the most recently modified one
        // supplies the artist.
        String orderBy = MediaStore.Audio.Media.DATE_MODIFIED + " desc";

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(baseUri, projection, where, whereVal, orderBy);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String artist = "";
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    artist = cursor.getString(0);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                cursor.close();
            }
        }

        return artist;
    }

    /**
     * Returns null for missing arguments, no match or any error; moveToNext on a fresh cursor
     * lands on the first row.
     */
    public static String queryTitle(Context context, Uri baseUri, String path) {
        if (context == null || baseUri == null || TextUtils.isEmpty(path)) {
            return null;
        }

        ContentResolver resolver = context.getContentResolver();

        String where = MediaStore.Audio.Media.DATA + " = ?";
        String[] whereArgs = new String[]{path};

        Cursor cursor = null;
        String title = null;
        try {
            cursor = resolver.query(baseUri, new String[]{MediaStore.Audio.Media.TITLE}, where, whereArgs, null);
            if (cursor != null && cursor.moveToNext()) {
                title = cursor.getString(0);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return title;
    }

    /**
     * Takes the album id of the first matching row, ordered by title key, and closes that cursor
     * before the second query; returns null when nothing matches.
     */
    public static String getAlbumArtByPath(Context context, String path) {
        Cursor mCursor = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null,
                MediaStore.Audio.AudioColumns.DATA + "=?",
                new String[]{path},
                MediaStore.Audio.AudioColumns.TITLE_KEY);
        if (mCursor == null) {
            return null;
        }
        if (mCursor.moveToFirst()) {
            int id = mCursor.getInt(mCursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ALBUM_ID));
            mCursor.close();
            return getAlbumArt(context, id);
        } else {
            mCursor.close();
        }
        return null;
    }

    /**
     * Appends the id to the albums URI (album 42 ends in /42) and returns the first row's
     * album_art, or null when there are no rows or an exception, including one from a null cursor,
     * is caught.
     */
    private static String getAlbumArt(Context context, int album_id) {
        String[] projection = new String[]{"album_art"};
        String ret = null;
        try {
            String mUriAlbums = "content://media/external/audio/albums";
            Cursor cur = context.getContentResolver().query(
                    Uri.parse(mUriAlbums + "/" + Integer.toString(album_id)),
                    projection, null, null, null);
            if (cur.getCount() > 0 && cur.getColumnCount() > 0) {
                cur.moveToNext();
                ret = cur.getString(0);
            }
            cur.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
