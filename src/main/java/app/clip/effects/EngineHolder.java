/*
 * Holds one process-wide instance that keeps the settings the engine manager passes through its
 * setters. The engine itself is not stored here: it is fetched on each call from the app
 * environment, so getEngine and getEnvironment answer null until that environment exists.
 */
package app.clip.effects;

import app.editor.media.AppEnvironment;
import app.engine.editor.HostEngine;
import jallarix.engine.QEngine;

/**
 * The editor's shared engine, with the settings the engine manager gives it (app path, host,
 * assets mode). The engine itself is created by the app environment on first use.
 */
public final class EngineHolder {

    public static boolean logEnabled;
    /** Template used in place of retired template ids; 0 is none. */
    public static long defaultTemplateId;

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final EngineHolder INSTANCE = new EngineHolder();

    private String path;
    private HostEngine hostEngine;
    private boolean enabled;
    private boolean useAssets;

    private EngineHolder() {
    }

    public static EngineHolder getInstance() {
        return INSTANCE;
    }

    /** The engine, or null when it could not be created. */
    public QEngine getEngine() {
        AppEnvironment env = AppEnvironment.getInstance();
        // Looked up afresh on every call rather than cached, so callers always get the engine that
        // the environment's settings hold at that moment.
        return env == null ? null : env.getSettings().getEngine();
    }

    /** The engine environment given to storyboards (property 16405): the engine. */
    public Object getEnvironment() {
        return getEngine();
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setHostEngine(HostEngine hostEngine) {
        this.hostEngine = hostEngine;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setUseAssets(boolean useAssets) {
        this.useAssets = useAssets;
    }
}
