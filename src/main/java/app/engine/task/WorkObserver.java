package app.engine.task;

import app.engine.queue.EngineResult;

/**
 * Set through EditHistory.setObserver; told about each work just executed.
 */
public interface WorkObserver {
    /**
     * 变化通知
     *
     * @param work 刚执行的work
     */
    void onWorkChanged(EngineResult work);
}
