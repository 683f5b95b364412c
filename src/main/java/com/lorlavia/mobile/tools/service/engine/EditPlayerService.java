/*
 * Factory contract returning Fragments; the slide variant takes a size listener so the host learns
 * the player's dimensions.
 */
package com.lorlavia.mobile.tools.service.engine;

import androidx.fragment.app.Fragment;
import com.dordeno.dorritro.router.IBaseKeepProguardService;

/**
 * Creates the editor's player view.
 */
public interface EditPlayerService extends IBaseKeepProguardService {

    Fragment createPlayerFragment();

    Fragment createSlidePlayerFragment(EditPlayerViewSizeListener listener);
}
