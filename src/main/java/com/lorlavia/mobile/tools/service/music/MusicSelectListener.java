/*
 * Two overloads: a pick with a trimmed range and lyric path uses the four-argument form, a whole
 * pick the single-item form.
 */
package com.lorlavia.mobile.tools.service.music;

import com.lorlavia.mobile.tools.service.editor.MediaItem;

/**
 * Told which music the user picked: the whole item, or a part of it (start and end in ms) with
 * its lyric file.
 */
public interface MusicSelectListener {

    void onSelectMusic(MediaItem mediaItem);

    void onSelectMusic(MediaItem mediaItem, int start, int end, String lrcPath);
}
