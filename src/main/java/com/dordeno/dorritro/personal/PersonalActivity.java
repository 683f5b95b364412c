/*
 * Shows the album fragment in its container and passes back presses to it.
 */
package com.dordeno.dorritro.personal;

import com.dordeno.dorritro.base.BaseActivity;
import com.dordeno.dorritro.personal.page.album.FragmentUserAlbum;

/**
 * The user's own page: hosts the album of made videos and hands it the back press.
 */
public class PersonalActivity extends BaseActivity {

    private FragmentUserAlbum albumFragment;

    @Override
    public int getLayoutId() {
        return R.layout.home_activity_personal;
    }

    @Override
    public void initViews() {
        // Reuses a fragment the manager restored after recreation, so a second album is not added.
        albumFragment = (FragmentUserAlbum) getSupportFragmentManager().findFragmentById(R.id.fl_personal_container);
        if (albumFragment == null) {
            albumFragment = new FragmentUserAlbum();
            // commitNow attaches the fragment at once, so albumFragment is in place before any
            // back press.
            getSupportFragmentManager().beginTransaction().add(R.id.fl_personal_container, albumFragment).commitNow();
        }
    }

    @Override
    public void onBackPressed() {
        // super is never called, so whether the page closes is left to the album's onBack.
        albumFragment.onBack();
    }
}
