/*
 * DialogFragment with one helper, showAllowingStateLoss, that shows it by a fragment transaction.
 */
package com.privatra.dorritro.library.commonutils.dialogfragment;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * A DialogFragment that can be shown while its activity may already have saved its state.
 */
public class DialogFragmentExt extends DialogFragment {

    /**
     * Adds the fragment under the tag with no container and commits with commitAllowingStateLoss,
     * so the call does not throw after the activity has saved its state. Such a commit can be lost
     * if the activity is later restored from that saved state.
     */
    public void showAllowingStateLoss(FragmentManager fm, String tag) {
        fm.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }
}
