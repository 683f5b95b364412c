/*
 * Process-wide entry point that wires the editing engine to the Android application. A caller
 * builds an EngineConfig with ConfigBuilder, then calls initialize on the singleton. initialize
 * stores the config, pushes its host, log flag and asset flag into EngineHolder, applies an
 * optional export directory, records display density and locale in EditorConfig, starts the native
 * modules and the asset stream, and sets up components. The frame size and template callback
 * getters read the stored config, so they need initialize to have run first.
 */
package app.engine;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import app.clip.effects.ClipFilter;
import app.clip.effects.EngineHolder;
import app.editor.constants.EditorConfig;
import app.engine.editor.HostEngine;
import app.asset.NativeErrorHandler;
import ai.segment.ModuleInitializer;
import app.prefs.PrefsManager;
import app.framework.components.ComponentsHelper;
import app.system.util.AppInfo;
import app.system.util.ApplicationHolder;

import jallarix.utils.QStreamAssets;

public class EngineManager {
    /**
     * 单实例
     */
    private volatile static EngineManager instance;
    /**
     * 是否初始化过 native
     */
    private static boolean nativeInitialized;

    private Context appContext;

    private boolean debugEnabled;
    private boolean logEnabled = false;

    private EngineConfig config;

    private EngineManager() {
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static EngineManager getInstance() {
        if (instance == null) {
            instance = new EngineManager();
        }
        return instance;
    }

    /**
     * Copies the config into the shared EngineHolder and switches the holder on; the app path
     * comes from AppInfo, not from the config.
     */
    private void configureEngine(EngineConfig config) {
        String path = AppInfo.getAppPath();
        EngineHolder.getInstance().setPath(path);
        EngineHolder.getInstance().setHostEngine(config.host);
        EngineHolder.getInstance().setEnabled(true);
        // A static flag on EngineHolder, set from the config and separate from this manager's own
        // logEnabled field.
        EngineHolder.logEnabled = config.logEnabled;
        EngineHolder.getInstance().setUseAssets(EngineConfig.isUseAssets(config));
    }

    //初始化本地方法
    private static synchronized void initAssets(AssetManager assetManager) {
        // The flag is static and set only after native_Init returns, so a throw leaves it false
        // and a later call tries again; synchronized keeps two callers from running the native
        // init at once.
        if (!nativeInitialized) {
            // Stored before native_Init, so the manager stays assigned even when init throws.
            QStreamAssets.mAssetManager = assetManager;
            try {
                QStreamAssets.native_Init("assets_android://", assetManager);
                nativeInitialized = true;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * Can run before initialize, because it initialises NativeErrorHandler itself from the application
     * context.
     */
    public static boolean isFeatureSupported(Context context) {
        // Passes 55 to NativeErrorHandler.load and returns its result, without touching the
        // singleton or its config.
        NativeErrorHandler.init(context.getApplicationContext());
        return NativeErrorHandler.load(55);
    }

    public Context getContext() {
        return appContext;
    }

    /**
     * Reads the stored config, which is null until initialize has run.
     */
    public int getFrameHeight() {
        return config.frameHeight;
    }

    public int getFrameWidth() {
        return config.frameWidth;
    }

    public EditTemplateListener getTemplateCallback() {
        return config.templateCallback;
    }

    public EngineManager initialize(final Context app, final EngineConfig config) {

        // The cast requires the application context to be an Application; any other Context type
        // throws ClassCastException here.
        ApplicationHolder.setApplication((Application) app.getApplicationContext());

        appContext = app.getApplicationContext();

        // Kept by reference; the frame size and callback getters read this object directly.
        this.config = config;

        ClipFilter.getInstance().init(appContext.getApplicationContext());

        configureEngine(config);

        // A null or empty exportPath leaves StoragePaths to resolve its own default on the first
        // getExportPath.
        if (!TextUtils.isEmpty(config.exportPath)) {
            StoragePaths.setExportPath(config.exportPath);
        }

        PrefsManager.getInstance().initContext(appContext);
        // 配置 EditorConfig
        EditorConfig.defaultScale = appContext.getResources().getDisplayMetrics().density;
        // Density comes from the application context but the locale from the passed context's
        // resources, so the caller's context decides the locale.
        EditorConfig.defaultLocale = app.getResources().getConfiguration().locale;

        ModuleInitializer.init(appContext);
        NativeErrorHandler.init(appContext);
        // Loads with 0xFFFF after init(appContext), where isFeatureSupported passes 55.
        NativeErrorHandler.load(0xFFFF);

        /**
         * 初始化 Asset 资源
         */
        initAssets(app.getApplicationContext().getAssets());

        // Receives the context as passed in, not its application context.
        ComponentsHelper.init(app);

        return this;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    /**
     * Only stored and returned; neither setter here changes EngineHolder.logEnabled, which comes
     * from the config.
     */
    public EngineManager setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
        return this;
    }

    public EngineManager setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
        return this;
    }

    /**
     * 基础配置参数
     * 使用 Builder 模式构建
     */
    public static class EngineConfig {

        public EditTemplateListener templateCallback;

        // 视频宽度
        public int frameWidth = 0;
        // 视频高度
        public int frameHeight = 0;

        // 导出路径
        public String exportPath;

        // 是否开启log
        public boolean logEnabled;

        public HostEngine host;

        // 是否使用 Asset
        private boolean useAssets;

        /**
         * Copies every builder field at build time, so later changes to the builder do not reach
         * an already built config.
         */
        private EngineConfig(ConfigBuilder builder) {
            templateCallback = ConfigBuilder.getTemplateCallback(builder);
            frameWidth = ConfigBuilder.getFrameWidth(builder);
            frameHeight = ConfigBuilder.getFrameHeight(builder);
            exportPath = ConfigBuilder.getExportPath(builder);
            logEnabled = ConfigBuilder.isLogEnabled(builder);
            host = ConfigBuilder.getHost(builder);
            useAssets = ConfigBuilder.isUseAssets(builder);
        }

        /**
         * useAssets is private and read only through this static accessor, which configureEngine
         * uses.
         */
        public static boolean isUseAssets(EngineConfig config) {
            return config.useAssets;
        }

        /**
         * Fields never set keep Java defaults: frame sizes 0, strings and references null, flags
         * false.
         */
        public static final class ConfigBuilder {
            private EditTemplateListener templateCallback;

            // 视频宽度
            private int frameWidth;
            // 视频高度
            private int frameHeight;

            // 导出路径
            private String exportPath;

            // 是否开启log
            private boolean logEnabled = false;

            // 是否使用Asset，默认不使用
            private boolean useAssets = false;

            private HostEngine host;

            public static EditTemplateListener getTemplateCallback(ConfigBuilder builder) {
                return builder.templateCallback;
            }

            public static int getFrameWidth(ConfigBuilder builder) {
                return builder.frameWidth;
            }

            public static int getFrameHeight(ConfigBuilder builder) {
                return builder.frameHeight;
            }

            public static String getExportPath(ConfigBuilder builder) {
                return builder.exportPath;
            }

            public static boolean isLogEnabled(ConfigBuilder builder) {
                return builder.logEnabled;
            }

            public static HostEngine getHost(ConfigBuilder builder) {
                return builder.host;
            }

            public static boolean isUseAssets(ConfigBuilder builder) {
                return builder.useAssets;
            }

            /**
             * Each call makes a new EngineConfig from the builder's current values, so one builder
             * can yield several configs.
             */
            public EngineConfig build() {
                return new EngineConfig(this);
            }

            public ConfigBuilder setHost(HostEngine host) {
                this.host = host;
                return this;
            }

            public ConfigBuilder setTemplateCallback(EditTemplateListener templateCallback) {
                this.templateCallback = templateCallback;
                return this;
            }

            /**
             * 是否要打开 log 日志
             */
            public ConfigBuilder setLogEnabled(boolean value) {
                this.logEnabled = value;
                return this;
            }

            public ConfigBuilder setUseAssets(boolean value) {
                this.useAssets = value;
                return this;
            }

            public ConfigBuilder setFrameHeight(int height) {
                this.frameHeight = height;
                return this;
            }

            public ConfigBuilder setFrameWidth(int width) {
                this.frameWidth = width;
                return this;
            }

            public ConfigBuilder setExportPath(String path) {
                this.exportPath = path;
                return this;
            }
        }
    }
}
