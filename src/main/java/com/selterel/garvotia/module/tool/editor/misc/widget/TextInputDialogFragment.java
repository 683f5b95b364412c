/*
 * Builds an AlertDialog around a plain EditText that starts with inputContent and has the cursor
 * at its end. It reports the result to an optional TextInputListener.
 */
package com.selterel.garvotia.module.tool.editor.misc.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * Asks for one text (a template's text slot); "OK" hands the entered text to the listener, empty
 * when nothing was typed, and "Cancel" tells the listener so.
 */
public class TextInputDialogFragment extends DialogFragment {

    public interface TextInputListener {
        void onTextInput(@NonNull String text);

        void onInputCancel();
    }

    private TextInputListener textInputListener;
    /**
     * Never null, because setInputContent turns null into the empty string, so setText always gets
     * a value.
     */
    private String inputContent = "";

    public void setTextInputListener(TextInputListener textInputListener) {
        this.textInputListener = textInputListener;
    }

    /** The text the field starts with when the dialog shows. */
    public void setInputContent(String inputContent) {
        this.inputContent = inputContent == null ? "" : inputContent;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A new field is created on every onCreateDialog, and it always starts from inputContent.
        EditText editText = new EditText(requireContext());
        editText.setText(inputContent);
        // Puts the cursor after the last character; for "abc" the selection is 3.
        editText.setSelection(editText.getText().length());
        return new AlertDialog.Builder(requireContext())
                .setView(editText)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (textInputListener != null) {
                        // The text is read when OK is tapped, so it is whatever the user left in
                        // the field and not the starting text.
                        textInputListener.onTextInput(editText.getText().toString());
                    }
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    // Only this button reports a cancel. Dismissing the dialog by back or by an
                    // outside tap calls neither listener method.
                    if (textInputListener != null) {
                        textInputListener.onInputCancel();
                    }
                })
                .create();
    }
}
