/*
 * Three callbacks from the player to its host; both size calls pass width first, then height.
 */
package com.lorlavia.mobile.tools.service.engine;

/**
 * Sizes reported by the editor's player: the stream size once known, the first successful set-up,
 * and the size of the preview frame.
 */
public interface EditPlayerViewSizeListener {

    void onStreamSizeInit(int width, int height);

    void onFirstInitSuccess();

    void onFrameSizeGet(int width, int height);
}
