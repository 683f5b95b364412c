/*
 * Two calls back to the host page: getFragmentManager and hide.
 */
package com.lorlavia.mobile.tools.service.sticker;

import androidx.fragment.app.FragmentManager;

/**
 * What a subtitle or cover tab asks of the editor page that hosts it.
 */
public interface IEditorSubtitleControlListener {

    FragmentManager getFragmentManager();

    void hide();
}
