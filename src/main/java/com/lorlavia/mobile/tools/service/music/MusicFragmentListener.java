/*
 * One no-argument request; the listener decides how selection opens.
 */
package com.lorlavia.mobile.tools.service.music;

/**
 * Asked by the editor's music tab to open the music selection.
 */
public interface MusicFragmentListener {

    void toSelectMusic();
}
