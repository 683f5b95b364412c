/*
 * Common base for the reward dialogs. It declares the click-type codes sent to the dismiss
 * listener, and listener setters that do nothing here until a subclass overrides them.
 */
package com.dordeno.dorritro.dialog;

import androidx.fragment.app.DialogFragment;

public abstract class BaseRewardDialogFragment extends DialogFragment {
    public static final int CLICK_TYPE_CLOSE = 0;
    public static final int CLICK_TYPE_AD = 1;
    public static final int CLICK_TYPE_SUBS = 2;

    public void setRewardClickListener(RewardDialogFragment.RewardClickListener listener) {

    }

    public void setRewardDismissListener(RewardDialogFragment.RewardDismissListener listener) {

    }

}
