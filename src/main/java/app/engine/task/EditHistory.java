/*
 * Contract for an edit history that records works, reports undo and redo counts, and steps back or
 * forward through them.
 */
package app.engine.task;

import app.engine.queue.EngineResult;

public interface EditHistory {

    void addWork(WorkCallback callback);

    int getUndoCount();

    int getRedoCount();

    void undo();

    void setObserver(WorkObserver observer);

    int getCount();

    void setProvider(StoryboardProvider provider);

    void applyWork(EngineResult work);

    void redo();

    void clear();
}
