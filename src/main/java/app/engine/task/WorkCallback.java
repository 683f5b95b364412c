package app.engine.task;

import app.engine.queue.EngineResult;

/**
 * Passed to EditHistory.addWork; receives the work once it has finished.
 */
public interface WorkCallback {
    /**
     * 工作完成回调
     *
     * @param work 工作对象
     */
    void onWorkFinished(EngineResult work);
}
