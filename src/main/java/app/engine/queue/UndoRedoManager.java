/*
 * Keeps up to 50 works in each of an undo and a redo deque, oldest at the front. push records new
 * work and releases all pending redo entries; undo and redo move the newest entry between deques,
 * retag its workType and return it for the caller to run.
 */
package app.engine.queue;

import androidx.annotation.NonNull;

import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.temp.work.core.EngineWorkerImpl;

import java.util.Deque;
import java.util.LinkedList;

/**
 * Undo Redo 管理
 */
public class UndoRedoManager {

    public static final String TAG = "UndoRedoDequeManager";

    private static final int MAX_SIZE = 50;
    private Deque<EngineResult> undoStack = new LinkedList<>();
    private Deque<EngineResult> redoStack = new LinkedList<>();


    private void pushBounded(EngineResult value, Deque<EngineResult> fixedDeque) {
        int size = fixedDeque.size();
        // Evicts from the front until there is room, so the deque never exceeds 50: with 50
        // entries the one oldest work is released, then the new one is added.
        while (size > (MAX_SIZE - 1)) {
            {
                EngineResult first = fixedDeque.pollFirst();
                if (first != null) {
                    first.release();
                }
                LogUtils.d(TAG, "fixedDeque.pollFirst()");
            }
            size = fixedDeque.size();
        }
        fixedDeque.add(value);
    }

    public static boolean isUndoWork(EngineResult param) {
        // True for works tagged undo or redo that also need a storyboard; a freshly pushed normal
        // work is never counted.
        return param.workType != EngineWorkerImpl.EngineWorkType.normal && param.needsStoryboard();
    }

    public void push(@NonNull EngineResult param) {
        pushBounded(param, undoStack);

        // A new edit makes every redo entry unreachable, so each is released before the deque is
        // cleared.
        int redoCount = redoStack.size();
        if (redoCount > 0) {
            for (int i = 0; i < redoCount; i++) {
                EngineResult eng = redoStack.pollFirst();
                if (eng != null) {
                    eng.release();
                }
            }
        }
        redoStack.clear();
    }

    public void clear() {
        int redoCount = redoStack.size();
        if (redoCount > 0) {
            for (int i = 0; i < redoCount; i++) {
                EngineResult eng = redoStack.pollFirst();
                if (eng != null) {
                    eng.release();
                }
            }
        }
        redoStack.clear();

        int undoCount = undoStack.size();
        if (undoCount > 0) {
            for (int i = 0; i < undoCount; i++) {
                EngineResult eng = undoStack.pollFirst();
                if (eng != null) {
                    eng.release();
                }
            }
        }
        undoStack.clear();
    }

    public EngineResult redo() {
        if (redoStack.size() <= 0) {
            return null;
        }
        // Returns null on an empty deque; the returned work stays held by the undo deque and is
        // released by this class when evicted or cleared.
        EngineResult result = redoStack.pollLast();
        result.workType = EngineWorkerImpl.EngineWorkType.redo;
        pushBounded(result, undoStack);
        return result;
    }

    public int getRedoCount() {
        return redoStack.size();
    }

    public EngineResult undo() {
        if (undoStack.size() <= 0) {
            return null;
        }
        EngineResult result = undoStack.pollLast();
        result.workType = EngineWorkerImpl.EngineWorkType.undo;
        pushBounded(result, redoStack);
        return result;
    }

    public int getUndoCount() {
        return undoStack.size();
    }
}
