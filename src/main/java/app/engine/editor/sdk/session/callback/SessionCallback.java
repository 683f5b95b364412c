/*
 * Implemented by the app and passed in EditorSdk.Config. Session code takes its working folder,
 * engine, crop level and codec settings from it, and reports each QSessionState back through it.
 */
package app.engine.editor.sdk.session.callback;

import jallarix.engine.QEngine;
import jallarix.engine.base.QSessionState;

/**
 * What the editor SDK asks of the app for its sessions: folders, the engine and its release,
 * crop level and hardware codec settings, and the session state reports.
 */
public interface SessionCallback {

    String getSdkDir();

    int getCropLevel();

    String getHwCodecPath();

    QEngine getEngine();

    void releaseEngine();

    boolean isHardwareEnabled();

    void onSessionStatus(QSessionState sessionState);
}
