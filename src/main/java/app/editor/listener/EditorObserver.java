package app.editor.listener;

/**
 * Marker interface for editor observers.
 */
public interface EditorObserver {

}
