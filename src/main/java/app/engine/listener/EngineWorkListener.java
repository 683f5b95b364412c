package app.engine.listener;

import app.engine.queue.EngineResult;

/**
 * Called with the work result; base type for start, undo and finish listeners.
 */
public interface EngineWorkListener {
    /**
     * 工作结束回调
     *
     * @param result 工作结果
     */
    void onWork(EngineResult result);
}
