/*
 * Parcelable so entries can travel in Intents and Bundles; getMediaItem exposes the MediaItem
 * behind the entry.
 */
package com.lorlavia.mobile.tools.service.editor;

import android.os.Parcelable;

/**
 * A music entry of the music library: a local item or a network one, and whether it is
 * downloaded.
 */
public interface IMusicLibraryBean extends Parcelable {

    boolean isNetBean();

    boolean hasDownload();

    MediaItem getMediaItem();
}
