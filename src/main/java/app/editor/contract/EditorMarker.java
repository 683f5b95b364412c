package app.editor.contract;

/**
 * Marker interface.
 */
public interface EditorMarker {
}
