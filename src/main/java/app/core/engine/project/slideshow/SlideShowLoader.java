/*
 * Call start to store the handler and session, then run to ask the session for a storyboard; the
 * session reports its progress back to onSessionStatus, which posts one of the two messages to the
 * handler.
 */
package app.core.engine.project.slideshow;

import android.os.Handler;

import app.editor.media.EngineManager;

import jallarix.engine.base.IQSessionStateListener;
import jallarix.engine.base.QSessionState;
import jallarix.engine.slideshowsession.QSlideShowSession;
import jallarix.utils.QSize;

/**
 * Builds the storyboard of a slide show session from the sources already inserted, then tells the
 * handler: MSG_STORYBOARD_MADE when the engine reports the storyboard made, MSG_MAKE_FAILED when
 * the session is missing or the engine refuses or fails.
 */
public class SlideShowLoader implements IQSessionStateListener {
    public static final int MSG_STORYBOARD_MADE = 268443659;
    public static final int MSG_MAKE_FAILED = 268443660;
    private static final int STATUS_MADE = 8;
    private static final int STATUS_STOPPED = 4;

    private EngineManager engine;
    private Handler handler;
    private QSlideShowSession session;
    private String projectPath;

    public void start(EngineManager engine, Handler handler, QSlideShowSession session, String projectPath) {
        this.engine = engine;
        this.handler = handler;
        this.session = session;
        this.projectPath = projectPath;
    }

    public void run() {
        // start must come first, since handler is used here. A zero QSize is passed; a null
        // session or a non-zero return from MakeStoryboard posts the failure message at once.
        if (session == null || session.MakeStoryboard(new QSize(0, 0), this, null) != 0) {
            handler.sendEmptyMessage(MSG_MAKE_FAILED);
        }
    }

    @Override
    public int onSessionStatus(QSessionState state) {
        if (state.getStatus() == STATUS_MADE) {
            handler.sendEmptyMessage(MSG_STORYBOARD_MADE);
        } else if (state.getStatus() == STATUS_STOPPED && state.getErrorCode() != 0) {
            handler.sendEmptyMessage(MSG_MAKE_FAILED);
        }
        return 0;
    }
}
