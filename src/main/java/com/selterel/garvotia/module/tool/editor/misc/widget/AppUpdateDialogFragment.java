/*
 * Builds an AlertDialog whose message names the template title. setTemplateInfo can change that
 * title both before the dialog exists and while it is showing. The positive button opens the app's
 * store listing by package name and falls back to a web page when no app handles the store scheme.
 */
package com.selterel.garvotia.module.tool.editor.misc.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.privatra.status.video.edit.R;

/**
 * Tells the user that a template needs a newer app version; "update" opens the app's store page.
 */
public class AppUpdateDialogFragment extends DialogFragment {

    /**
     * Null until setTemplateInfo runs. message() then puts an empty title into the text.
     */
    private String templateTitle;

    /** The template that needs the update; its title is named in the message. */
    public void setTemplateInfo(String templateCode, String templateTitle) {
        this.templateTitle = templateTitle;
        // getDialog is null before onCreateDialog; then only the field changes, and onCreateDialog
        // reads it later. Once the dialog exists, its message is replaced in place.
        Dialog dialog = getDialog();
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).setMessage(message());
        }
    }

    private String message() {
        return getString(R.string.template_update_needed, templateTitle == null ? "" : templateTitle);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(message())
                .setPositiveButton(R.string.template_update, (dialog, which) -> openStore())
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private void openStore() {
        String packageName = requireContext().getPackageName();
        try {
            // The store scheme needs an installed app to handle it. Without one,
            // ActivityNotFoundException is thrown and the web address is opened instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
