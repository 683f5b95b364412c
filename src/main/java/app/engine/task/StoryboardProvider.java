/*
 * Supplies the current storyboard and applies a replacement, either with history flags or on
 * behalf of a given work.
 */
package app.engine.task;

import app.engine.queue.EngineResult;

import jallarix.engine.storyboard.QStoryboard;

/**
 * Provider 接口
 */
public interface StoryboardProvider {

    QStoryboard getStoryboard();

    void applyStoryboard(QStoryboard qStoryboard, boolean withHistory, boolean first);

    void applyWithWork(QStoryboard qStoryboard, EngineResult work);
}
