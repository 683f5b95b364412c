/*
 * Sibling of MusicDialogSelectionListener: same selection callbacks, plus skip and close.
 */
package com.lorlavia.mobile.tools.service.music;

/**
 * Listener of the music select page: a pick, a skip, or closing the page.
 */
public interface MusicSelectFragmentListener extends MusicSelectListener {

    void onSkip();

    void onClickClose();
}
