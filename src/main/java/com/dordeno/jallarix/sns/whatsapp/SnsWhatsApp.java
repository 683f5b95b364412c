/*
 * Builds one ACTION_SEND_MULTIPLE intent aimed only at the WhatsApp package, carrying the share
 * text and file Uris. It starts that intent from the dialog fragment with request code 32, and the
 * same 32 is the sns type in every listener call.
 */
package com.dordeno.jallarix.sns.whatsapp;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.DialogFragment;

import app.core.base.context.AppContext;
import app.share.callback.ShareCallback;

import com.dordeno.jallarix.sns.SnsBase;
import com.dordeno.jallarix.sns.utils.AppCompatUtil;
import com.dordeno.share.api.config.ShareParamsConfig;
import com.dordeno.share.api.config.ShareStream;

import java.util.ArrayList;

/**
 * Sends the text and files to the WhatsApp app (sns type 32).
 */
public class SnsWhatsApp extends SnsBase {

    private static final String WHATSAPP_PACKAGE = "com.whatsapp";

    public SnsWhatsApp(DialogFragment act) {
        super(act);
    }

    @Override
    public void share(ShareParamsConfig config, ShareCallback listener) {
        super.share(config, listener);
        Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        sendIntent.setPackage(WHATSAPP_PACKAGE);
        // Any MIME type, so files of different kinds can go together.
        sendIntent.setType("*/*");
        // Null or empty text adds no EXTRA_TEXT.
        if (config.getmShareContent() != null && !config.getmShareContent().isEmpty()) {
            sendIntent.putExtra(Intent.EXTRA_TEXT, config.getmShareContent());
        }
        if (!config.getStreams().isEmpty()) {
            ArrayList<Uri> uris = new ArrayList<>();
            for (ShareStream s : config.getStreams()) {
                uris.add(AppCompatUtil.getUriForFileOnNougat(AppContext.get(), s.getPath()));
            }
            sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        try {
            dialogFragment.startActivityForResult(sendIntent, 32);
        } catch (ActivityNotFoundException e) {
            // When no WhatsApp activity takes the intent, the failure is reported with code -1.
            // release then drops the listener, so nothing more is reported.
            mListener.onShareFailed(32, -1, "ActivityNotFoundException");
            release();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code and data are not looked at: any return reports success and then finish,
        // unless release has already run.
        if (mListener != null) {
            mListener.onShareSuccess(32);
            mListener.onShareFinish(32);
        }
    }
}
