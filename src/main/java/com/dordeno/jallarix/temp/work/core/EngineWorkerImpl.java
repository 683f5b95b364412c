/*
 * Every edit call (applyWork, undo, redo, clear) queues a WorkKey on the executor, so the history
 * is changed only inside queued works, in submission order. A work that rebuilds its storyboard
 * and supports undo is pushed onto the history. undo and redo pop from the history and run the
 * work again with its undoable flag set for the direction. finished then hands the work to the
 * observer and every callback on the main thread.
 */
package com.dordeno.jallarix.temp.work.core;

import android.os.Handler;
import android.os.Looper;

import app.engine.queue.EngineResult;
import app.engine.queue.EngineWorkExecutor;
import app.engine.queue.UndoRedoManager;
import app.engine.queue.WorkKey;
import app.engine.task.EditHistory;
import app.engine.task.StoryboardProvider;
import app.engine.task.WorkCallback;
import app.engine.task.WorkObserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The engine work queue: runs each edit work, one at a time, on the executor's worker thread
 * against the provider's storyboard, keeps the undo/redo history of works that support undo, and
 * tells the observer and the callbacks on the main thread once a work has run.
 */
public class EngineWorkerImpl implements EditHistory {
    /** The kinds of work: a new edit, its undo, or its redo. */
    public enum EngineWorkType {
        normal, undo, redo
    }

    private final EngineWorkExecutor executor = new EngineWorkExecutor();
    private final UndoRedoManager history = new UndoRedoManager();
    /**
     * Copy-on-write, so callbacks added from any thread don't disturb the main-thread loop in
     * finished.
     */
    private final List<WorkCallback> callbacks = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile WorkObserver observer;
    /**
     * Volatile because it is set from the caller's thread and read by queued works.
     */
    private volatile StoryboardProvider provider;

    @Override
    public void addWork(WorkCallback callback) {
        // Registers a finish callback, not a work. Null is ignored, and a callback added twice is
        // called twice.
        if (callback != null) callbacks.add(callback);
    }

    @Override
    public int getUndoCount() {
        return history.getUndoCount();
    }

    @Override
    public int getRedoCount() {
        return history.getRedoCount();
    }

    @Override
    public void setObserver(WorkObserver observer) {
        this.observer = observer;
    }

    /** Works queued and not yet started. */
    @Override
    public int getCount() {
        // Counts only works still waiting; the running one is not included.
        return executor.getQueue().size();
    }

    @Override
    public void setProvider(StoryboardProvider provider) {
        this.provider = provider;
    }

    @Override
    public void applyWork(final EngineResult work) {
        if (work == null) return;
        executor.execute(new WorkKey(work) {
            @Override
            public void run() {
                work.setHost(provider);
                // An invalid work is dropped with no history entry and no notification.
                if (!work.isValid()) return;
                // rebuildStoryboard runs first, and supportsUndo is asked only when it returned
                // true. finished is called either way.
                if (work.rebuildStoryboard() && work.supportsUndo()) {
                    history.push(work);
                }
                finished(work);
            }
        });
    }

    @Override
    public void undo() {
        executor.execute(new WorkKey() {
            @Override
            public void run() {
                EngineResult work = history.undo();
                // With an empty history nothing runs and nobody is told.
                if (work == null) return;
                work.setHost(provider);
                work.undoable = true;
                work.execute();
                finished(work);
            }
        });
    }

    @Override
    public void redo() {
        executor.execute(new WorkKey() {
            @Override
            public void run() {
                EngineResult work = history.redo();
                if (work == null) return;
                work.setHost(provider);
                work.undoable = false;
                // A work with a storyboard snapshot swaps back to it; one without does its work
                // again.
                if (work.needsStoryboard()) {
                    work.execute();
                } else {
                    work.rebuildStoryboard();
                }
                finished(work);
            }
        });
    }

    @Override
    public void clear() {
        // Pending works are dropped first. The history clear is then queued, so it waits for any
        // work already running.
        executor.clearQueue();
        executor.execute(new WorkKey() {
            @Override
            public void run() {
                history.clear();
            }
        });
    }

    private void finished(final EngineResult work) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Read once, so a setObserver(null) in between can't make the call hit null.
                WorkObserver o = observer;
                if (o != null) o.onWorkChanged(work);
                for (WorkCallback callback : callbacks) {
                    callback.onWorkFinished(work);
                }
            }
        });
    }
}
