/*
 * Mutable holder that ExportSettings creates and swaps in as current. clipInfo is the same object
 * as the project's list entry, and storyboard is either standalone or the slideshow session's own.
 */
package audio.bgm;

import app.editor.common.ClipInfo;

import jallarix.engine.slideshowsession.QSlideShowSession;
import jallarix.engine.storyboard.QStoryboard;

/**
 * One open project of ExportSettings: its record (clipInfo: clipTitle is the project file,
 * trimStart/trimEnd the stream size, speed the editor type), its storyboard, or the slideshow
 * session that holds the storyboard.
 */
public class ProjectData {
    public ClipInfo clipInfo;
    public QStoryboard storyboard;
    public QSlideShowSession slideShowSession;
    public boolean beatsMode;
    public boolean highFrameRate;

    public ProjectData(ClipInfo clipInfo) {
        this.clipInfo = clipInfo;
    }
}
