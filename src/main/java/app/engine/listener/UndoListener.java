/*
 * Marker type for listeners registered and notified under the UNDO kind.
 */
package app.engine.listener;

public interface UndoListener extends EngineWorkListener {
}
