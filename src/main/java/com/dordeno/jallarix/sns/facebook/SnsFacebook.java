/*
 * Sends the config's text and file streams as one multiple-send intent addressed to the package in
 * FACEBOOK_PACKAGE. The intent is launched for result from the hosting dialog fragment. File paths
 * become shareable URIs through AppCompatUtil. Any return from the launched screen is reported as
 * success and then finish, and a missing target app is reported as failure.
 */
package com.dordeno.jallarix.sns.facebook;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.DialogFragment;

import app.core.base.context.AppContext;
import app.share.callback.ShareCallback;

import com.dordeno.share.api.config.ShareParamsConfig;
import com.dordeno.share.api.config.ShareStream;
import com.dordeno.jallarix.sns.SnsBase;
import com.dordeno.jallarix.sns.utils.AppCompatUtil;

import java.util.ArrayList;

public class SnsFacebook extends SnsBase {

    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    public SnsFacebook(DialogFragment act) {
        super(act);
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void share(ShareParamsConfig config, ShareCallback listener) {
        super.share(config, listener);

        Intent sendIntent = new Intent();
        // The multiple-send action and the wildcard type are used even for plain text or a single
        // file, and setPackage limits delivery to that one package.
        sendIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        sendIntent.setPackage(FACEBOOK_PACKAGE);
        sendIntent.setType("*/*");
        if (config.getmShareContent() != null && !config.getmShareContent().isEmpty()) {
            sendIntent.putExtra(Intent.EXTRA_TEXT, config.getmShareContent());
        }
        if (!config.getStreams().isEmpty()) {
            ArrayList<Uri> imageUris = new ArrayList<>();
            for (ShareStream s : config.getStreams()) {
                // Each stream path becomes a URI the target app can open; AppCompatUtil decides
                // between a provider URI and a file URI by API level.
                imageUris.add(AppCompatUtil.getUriForFileOnNougat(AppContext.get(), s.getPath()));
            }
            sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        }
        try {
            // Starting from the dialog fragment routes the result to
            // ShareFragment.onActivityResult, which forwards it here.
            dialogFragment.startActivityForResult(sendIntent, 32);
        } catch (ActivityNotFoundException e) {
            // No activity in the target package takes the intent: failure is reported with error
            // code -1, and the handler is released.
            mListener.onShareFailed(32, -1, "ActivityNotFoundException");
            release();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // any return from the share screen counts as success
        if (mListener != null) {
            mListener.onShareSuccess(28);
            mListener.onShareFinish(28);
        }
    }
}
