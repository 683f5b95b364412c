package app.engine.editor;

import jallarix.engine.QEngine;
import jallarix.engine.base.QSessionState;

/**
 * Supplied by the host app through the engine config. It gives the editor the engine, workspace
 * paths and session state.
 */
public interface HostEngine {
    /**
     * 获取 Jallarix Engine
     * @return QEngine
     */
    QEngine getEngine();
    /**
     * 工程文件 workspace
     */
    String getWorkspacePath();

    /**
     * 模板文件 workspace
     */
    String getTemplatePath();
    /**
     * 状态重置
     */
    void resetState();

    boolean isSessionActive();

    /**
     * 回调方法，获取 JallaRix Session
     * @param sessionState
     */
    void onSessionStatus(QSessionState sessionState);
    /**
     * 获取 JallaRix Engine Session Id
     */
    int getSessionId();
}
