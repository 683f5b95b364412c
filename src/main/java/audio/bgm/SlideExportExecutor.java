/*
 * Adds one entry point that passes a slideshow session's storyboard to exportByStoryboard. Output
 * naming, folder and events are those of ExportExecutor.
 */
package audio.bgm;

import app.editor.media.EngineManager;

import jallarix.engine.slideshowsession.QSlideShowSession;

/**
 * ExportExecutor for slideshow projects: exports the session's storyboard.
 */
public class SlideExportExecutor extends ExportExecutor {

    public SlideExportExecutor(EngineManager engine) {
        super(engine);
    }

    /**
     * session must be non-null. The output is named after projectPath.
     */
    public int exportBySession(String projectPath, QSlideShowSession session, ExportParams params) {
        return exportByStoryboard(projectPath, session.GetStoryboard(), params);
    }
}
