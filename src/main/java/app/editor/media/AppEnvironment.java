/*
 * Keeps one lazily created AppEnvironment whose constructor enables the engine on a static
 * EngineManager built once when the class loads. getInstance delegates to the synchronized
 * createInstance and prints and swallows any construction failure, so callers can get null.
 * getContext likewise returns null when the app context lookup throws.
 */
package app.editor.media;

import android.content.Context;

import app.core.base.context.AppContext;

/**
 * 应用全局环境
 */
public class AppEnvironment {
    private static AppEnvironment instance = null;
    public static EngineManager appSettings;
    private static final String NOMEDIA_DIR = ".nomedia";

    static {
        appSettings = new EngineManager();
    }

    public static AppEnvironment getInstance() {
        if (instance == null) {
            try {
                instance = createInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    public static synchronized AppEnvironment createInstance() throws Exception {
        if (instance == null) {
            instance = new AppEnvironment();
        }
        return instance;
    }

    public AppEnvironment() {
        AppEnvironment.appSettings.enableEngine();
    }

    public Context getContext() {
        Context context = null;
        try {
            context = AppContext.getContext();
        } catch (Throwable e) {
        }
        return context;
    }

    public EngineManager getSettings() {
        return appSettings;
    }
}
