/*
 * Adds two public long fields to MediaItem, which callers read and write directly.
 */
package com.selterel.garvotia.module.tool.base.music;

import com.lorlavia.mobile.tools.service.editor.MediaItem;

/**
 * A scanned media file with the scan's selection flag and the key of the group it belongs to.
 */
public class ExtMediaItem extends MediaItem {
    public long lFlag;
    public long lGroupKey;
}
