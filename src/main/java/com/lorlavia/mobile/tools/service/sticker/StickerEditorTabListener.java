/*
 * Stickers are keyed by a long tid; the click also passes the material's url.
 */
package com.lorlavia.mobile.tools.service.sticker;

/**
 * Sticker tab callbacks: the material click, exposure and preview reports.
 */
public interface StickerEditorTabListener {

    void onStickerClick(long tid, String url);

    void onStickerExposure(long tid);

    void onStickerPreview(long tid);
}
