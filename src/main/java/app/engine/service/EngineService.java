/*
 * Declares engine operations for building a clip from a file path, checking whether a file can be
 * inserted or used, and setting storyboard resolution.
 */
package app.engine.service;

import com.privatra.jallarix.common.MSize;

import jallarix.engine.QEngine;
import jallarix.engine.clip.QClip;
import jallarix.engine.storyboard.QStoryboard;

public interface EngineService {
    QClip createClip(String path, QEngine engine);

    int checkInsertable(String path, QEngine engine);

    int checkMedia(String path, QEngine engine);

    boolean setResolution(QStoryboard storyboard, MSize mSize);
}
