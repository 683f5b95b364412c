/*
 * Builds the whole query once, in the constructor. The CursorLoader base class runs it on a
 * background thread when the loader starts and returns a cursor with the ten PROJECTION columns.
 */
package gallery.picker;

import android.content.Context;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

import com.selterel.library.gallery.param.MediaType;

/**
 * Queries MediaStore's files table for the images or the videos named by the MediaType in args,
 * newest first.
 */
public class GalleryCursorLoader extends CursorLoader {

    private static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.Files.FileColumns.BUCKET_ID,
            MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Files.FileColumns.TITLE,
            MediaStore.Files.FileColumns.WIDTH,
            MediaStore.Files.FileColumns.HEIGHT,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.DURATION
    };

    public GalleryCursorLoader(Context context, Bundle args) {
        super(context);
        // Reads the media type from args, keyed by the MediaType class name. If args is null or
        // the key is missing, the loader falls back to images.
        String type = args == null ? null : args.getString(MediaType.class.getName());
        // Only the exact name of MediaType.Video selects videos. Any other value gives images.
        int mediaType = MediaType.Video.name().equals(type)
                ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                : MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
        // Queries the files table of the "external" volume, which holds both images and videos.
        setUri(MediaStore.Files.getContentUri("external"));
        setProjection(PROJECTION);
        // SIZE>0 drops entries that have no content. The media type is passed as a bound argument,
        // not joined into the query text.
        setSelection(MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND " + MediaStore.Files.FileColumns.SIZE + ">0");
        setSelectionArgs(new String[]{String.valueOf(mediaType)});
        setSortOrder(MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
    }
}
