/*
 * Subclasses call super.share first so mListener is set before they start the share. release drops
 * both references, after which a late result finds no listener.
 */
package com.dordeno.jallarix.sns;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import app.share.callback.ShareCallback;

import com.dordeno.share.api.config.ShareParamsConfig;

/**
 * One share channel: it starts the share from the share dialog and reports to the listener when
 * the dialog hands back the result.
 */
public abstract class SnsBase {
    protected DialogFragment dialogFragment;
    protected ShareCallback mListener;

    public SnsBase(DialogFragment act) {
        this.dialogFragment = act;
    }

    public void share(ShareParamsConfig config, ShareCallback listener) {
        this.mListener = listener;
    }

    /**
     * Called with the dialog's activity result; each channel decides what to report.
     */
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public void release() {
        mListener = null;
        dialogFragment = null;
    }
}
