/*
 * Handles the generic share. It builds a send intent from the config's text and any file streams,
 * names no target package, and launches it for result from the hosting dialog fragment. When a
 * result comes back, success and then finish are reported and the listener reference is dropped.
 * If no app accepts the intent, shareToOther shows a toast and returns false, but share does not
 * use that value and the listener is not called.
 */
package com.dordeno.jallarix.sns.snsother;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import app.core.base.context.AppContext;
import app.share.callback.ShareCallback;

import com.privatra.dorritro.library.commonutils.ToastUtils;
import com.dordeno.share.api.config.ShareParamsConfig;
import com.dordeno.share.api.config.ShareStream;
import com.dordeno.jallarix.sns.R;
import com.dordeno.jallarix.sns.SnsBase;
import com.dordeno.jallarix.sns.utils.AppCompatUtil;

import java.util.ArrayList;

public class SnsOther extends SnsBase {

    public SnsOther(DialogFragment act) {
        super(act);
    }

    @Override
    public void share(ShareParamsConfig config, ShareCallback listener) {
        super.share(config, listener);
        shareToOther(config);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request or result code, is reported as success followed by
        // finish; mListener is then set to null.
        mListener.onShareSuccess(47);
        mListener.onShareFinish(47);
        mListener = null;
    }

    private boolean shareToOther(ShareParamsConfig config) {
        Intent sendIntent = new Intent();
        // A single send, or a multiple send when more than one stream is attached.
        sendIntent.setAction(Intent.ACTION_SEND);
        // The intent starts as a single-send text intent; the stream branch below may change both
        // the extras and the action.
        sendIntent.setType("text/*");
        if (config.getmShareContent() != null && !config.getmShareContent().isEmpty()) {
            sendIntent.putExtra(Intent.EXTRA_TEXT, config.getmShareContent());
        }
        if (!config.getStreams().isEmpty()) {
            ArrayList<Uri> imageUris = new ArrayList<>();
            for (ShareStream s : config.getStreams()) {
                imageUris.add(AppCompatUtil.getUriForFileOnNougat(AppContext.get(), s.getPath()));
            }
            // One stream goes as a single URI extra under the single-send action, while two or
            // more switch to the multiple-send action with a URI list. Example: three files give
            // ACTION_SEND_MULTIPLE with a list of three URIs.
            if (imageUris.size() == 1) {
                sendIntent.putExtra(Intent.EXTRA_STREAM, imageUris.get(0));
            } else {
                sendIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
            }
            // Lets the receiving app read the content URIs that AppCompatUtil produces on API 24
            // and later.
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        try {
            dialogFragment.startActivityForResult(sendIntent, 47);
        } catch (ActivityNotFoundException t) {
            // No app on the device handles the intent: a long toast shows the localized failure
            // string with "Other" filled into its format argument.
            ToastUtils.showNotificationToast(AppContext.get(),
                    String.format(AppContext.get().getResources().getString(R.string.str_share_fail), "Other"),
                    Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }

}
