/*
 * Single-callback listener for integer progress; unlike the others, it is not an EditorObserver.
 */
package app.editor.listener;

public interface ProgressListener {

    void onProgress(int progress);
}
