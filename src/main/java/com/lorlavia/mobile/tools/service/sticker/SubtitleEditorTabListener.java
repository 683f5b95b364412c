/*
 * Implementers must also supply the host page's FragmentManager and hide, inherited from
 * IEditorSubtitleControlListener. Subtitles are keyed by a long id.
 */
package com.lorlavia.mobile.tools.service.sticker;

/**
 * Subtitle tab callbacks: the host page plus the material click, exposure and preview reports.
 */
public interface SubtitleEditorTabListener extends IEditorSubtitleControlListener {

    void onSubtitleClick(long subtitleId, String url);

    void onSubtitleExposure(long subtitleId);

    void onSubtitlePreview(long subtitleId);
}
