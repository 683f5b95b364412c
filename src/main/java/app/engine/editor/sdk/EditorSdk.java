/*
 * Holds the editor SDK's process-wide context and Config in an eagerly created singleton.
 * getContext and getConfig return null until init has run. init also starts the engine with a
 * default EngineConfig and creates the app framework. Config is filled through its Builder, and
 * editor code reads it back afterwards.
 */
package app.engine.editor.sdk;

import android.app.Application;
import android.content.Context;

import app.engine.editor.sdk.session.callback.SessionCallback;
import app.framework.AppFramework;
import app.log.Logger;
import app.utils.BuildConfig;

/**
 * The editor SDK's setup: the app hands it a Config once (EditorServiceImpl.vvcSdkinit) and the
 * editor reads it back from here.
 */
public class EditorSdk {

    /**
     * Created when the class loads, so every caller shares this one instance and its fields.
     */
    private static final EditorSdk INSTANCE = new EditorSdk();

    private Context context;
    private Config config;

    public static EditorSdk getInstance() {
        return INSTANCE;
    }

    /**
     * Meant to be called once. Whatever Context is passed, only its application context is kept,
     * so no Activity is held.
     */
    public void init(Context context, Config config) {
        // The framework step casts this to Application. If the application context is not an
        // Application, the ClassCastException is caught below and only logged.
        this.context = context.getApplicationContext();
        this.config = config;
        // The engine's own setup (it keeps the application for the engine's utilities, ScreenUtils),
        // and its app framework, which names the app's storage (AudioConfig) from the package name.
        app.engine.EngineManager.getInstance().initialize(this.context, new app.engine.EngineManager.EngineConfig.ConfigBuilder().build());
        try {
            // The last argument is true in release builds. A failure here is logged but not
            // rethrown, so init still returns with the context and config already set.
            AppFramework.makeInstance((Application) this.context, this.context.getPackageName(), null, !BuildConfig.DEBUG);
        } catch (Throwable e) {
            Logger.e("EditorSdk", "makeInstance: " + e);
        }
    }

    public Context getContext() {
        return context;
    }

    public Config getConfig() {
        return config;
    }

    public static class Config {
        public EditTemplateListener templateListener;
        /**
         * Resource ids, per the setters' resId parameter. They stay 0 when never set, like every
         * unset int here; unset booleans are false and unset references are null.
         */
        public int sdcardFullTip;
        public int saveFailedTip;
        public String customPath;
        public boolean enableCrop;
        public boolean enableExport;
        public SessionCallback sessionCallback;

        public static class Builder {
            /**
             * build hands out this same object. Setters called after build therefore still change
             * the Config already handed out, and two builds from one Builder share a single
             * instance.
             */
            private final Config config = new Config();

            public Builder setTemplateListener(EditTemplateListener listener) {
                config.templateListener = listener;
                return this;
            }

            public Builder setSdcardFullTip(int resId) {
                config.sdcardFullTip = resId;
                return this;
            }

            public Builder setSaveFailedTip(int resId) {
                config.saveFailedTip = resId;
                return this;
            }

            public Builder setCustomPath(String path) {
                config.customPath = path;
                return this;
            }

            public Builder setEnableCrop(boolean enable) {
                config.enableCrop = enable;
                return this;
            }

            public Builder setEnableExport(boolean enable) {
                config.enableExport = enable;
                return this;
            }

            public Builder setSessionCallback(SessionCallback callback) {
                config.sessionCallback = callback;
                return this;
            }

            public Config build() {
                return config;
            }
        }
    }
}
