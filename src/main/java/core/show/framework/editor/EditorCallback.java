/*
 * Three no-argument, no-result calls that the hosted fragment makes on its editor screen.
 */
package core.show.framework.editor;

/**
 * What an editor screen offers the fragment it hosts: the leave dialogs, and the notice that the
 * editor is ready.
 */
public interface EditorCallback {

    void showExitDialog();

    void showSynthesizingDialog();

    void onEditorReady();
}
