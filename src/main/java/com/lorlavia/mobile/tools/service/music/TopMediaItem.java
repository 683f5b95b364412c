/*
 * MediaItem variant that adds a lyric path and reports itself as a network bean.
 */
package com.lorlavia.mobile.tools.service.music;

import com.lorlavia.mobile.tools.service.editor.MediaItem;

public class TopMediaItem extends MediaItem{

    public String lrcPath;

    /**
     * Copies the seven base fields without a null check, so a null mediaItem throws
     * NullPointerException. lrcPath and coverPath stay null.
     */
    public TopMediaItem(MediaItem mediaItem) {
        mediaId = mediaItem.mediaId;
        title = mediaItem.title;
        displayTitle = mediaItem.displayTitle;
        path = mediaItem.path;
        duration = mediaItem.duration;
        date = mediaItem.date;
        artist = mediaItem.artist;
    }

    public TopMediaItem() {
        super();
    }

        @Override
    public MediaItem getMediaItem() {
            return this;
    }

    @Override
    public boolean isNetBean() {
        return true;
    }
}
