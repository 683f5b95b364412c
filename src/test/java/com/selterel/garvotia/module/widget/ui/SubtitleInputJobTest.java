/*
 * Shows the subtitle input dialog with a starting text and a listener, then finds its input and
 * done views by resource name and checks what the listener receives. A first done with blank text
 * must not call onDone; a second, with padded text, must pass the text trimmed. The listener
 * stores into a one-slot array, so a null slot means onDone was never called.
 */
package com.selterel.garvotia.module.widget.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.lorlavia.mobile.tools.service.tool.editor.IEditorTextInputView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Editing a title's text as the editor's theme tab does: the input opens with the current text,
 * blank text is refused, and done hands the trimmed new text back.
 */
@RunWith(RobolectricTestRunner.class)
public class SubtitleInputJobTest {

    @Test
    public void editedTextComesBackTrimmed() {
        FragmentActivity editor = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final String[] result = new String[1];
        SubtitleInputDialogFragment dialog = new SubtitleInputDialogFragment();
        dialog.show(editor.getSupportFragmentManager(), "Happy Day", new IEditorTextInputView.Listener() {
            @Override
            public void onDone(String content) {
                result[0] = content;
            }

            @Override
            public void onCancel() {
            }
        });
        // Runs the pending fragment transaction so the dialog's view exists.
        shadowOf(Looper.getMainLooper()).idle();

        // Ids are looked up by name in the activity's package; getIdentifier returns 0 when a name
        // is not found.
        int inputId = editor.getResources().getIdentifier("et_input", "id", editor.getPackageName());
        int doneId = editor.getResources().getIdentifier("iv_done", "id", editor.getPackageName());
        EditText input = dialog.getView().findViewById(inputId);
        assertEquals("Happy Day", input.getText().toString());

        // Three spaces trim to empty, so the done tap must hand back nothing.
        input.setText("   ");
        dialog.getView().findViewById(doneId).performClick();
        assertNull(result[0]);

        input.setText("  Happy Birthday ");
        dialog.getView().findViewById(doneId).performClick();
        // Idles before reading, in case onDone is posted instead of being called during the click.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Happy Birthday", result[0]);
    }
}
