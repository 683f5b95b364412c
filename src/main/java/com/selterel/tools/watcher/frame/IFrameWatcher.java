/*
 * The start and stop calls of a frame-timing watcher.
 */
package com.selterel.tools.watcher.frame;

/**
 * Something that watches frame timing and can be started and stopped.
 */
public interface IFrameWatcher {
    void startWatch();

    void stopWatch();
}
