/*
 * Callbacks for a session's start, its release, and the result of saving to a file path.
 */
package app.engine.editor;

public interface SessionListener {

    void onRelease();

    void onFileSaved(String filePath, boolean result);

    void onStart();
}
