/*
 * Builds and holds the app-wide framework singleton that runs startup setup in a fixed order.
 * makeInstance checks the package name, passes it to AudioConfig, then constructs the object. The
 * constructor runs initFramework first: storage helpers, asset access, the key-value store,
 * native-bridge callbacks, log flags and a benchmark mark. It then runs initComponents: storage
 * layout, display metrics, engine enabling, hardware-codec caching, the native error handler and a
 * background sample-rate probe. getInstance returns whatever makeInstance last stored.
 */
package app.framework;

import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import app.asset.AppLog;
import app.asset.AssetCopier;
import app.asset.AudioConfig;
import app.asset.FileUtils;
import app.asset.KeyValueStore;
import app.asset.NativeBridge;
import app.asset.NativeErrorHandler;
import app.asset.ResultCallback;
import app.asset.StorageUtils;
import app.editor.common.EditorConstants;
import app.editor.media.HwCodecUtil;
import app.framework.base.BaseFramework;
import app.framework.components.ComponentsHelper;
import app.framework.components.GlobalComponentsManager;
import app.framework.components.StorageManager;
import app.log.Logger;

import com.mediarecorder.engine.PerfBenchmark;

public class AppFramework extends BaseFramework {
    private static final String TAG = "VivaAppFramework";
    private static final boolean ENABLE_LOG = true;

    /**
     * Null until makeInstance succeeds; every later makeInstance call replaces it with a new
     * object.
     */
    private static AppFramework instance;

    private Application application;

    /**
     * Returns null if makeInstance has not yet been called.
     */
    public static AppFramework getInstance() {
        return instance;
    }

    /**
     * initFramework must run before initComponents. StorageManager, reached from initComponents,
     * reads StorageUtils and KeyValueStore, which initFramework sets up.
     */
    private AppFramework(Application app) {
        super(app);
        this.application = app;
        initFramework();
        initComponents(this.application.getApplicationContext());
    }

    /**
     * 初始化Framework架构层的基本对象
     * Framework层依赖的基础类，底层
     */
    private void initFramework() {
        Context context = application.getApplicationContext();
        StorageUtils.init(context);
        AssetCopier.setAssetManager(application.getAssets());
        KeyValueStore.getInstance().init(context);
        AudioConfig.enabled = true;
        // The callback only logs the message of a non-null error; success results are ignored.
        NativeBridge.setResultCallback(new ResultCallback() {

            @Override
            public void onError(Throwable e) {
                if (e != null) {
                    Logger.log(TAG,"Result Listener " + e.getMessage());
                }
            }

            @Override
            public void onSuccess(Object result) {

            }
        });
        AppLog.logLevel = 31;
        AppLog.logEnabled = true;
        NativeBridge.setLogEnabled(ENABLE_LOG);
        AudioConfig.initialized = true;
        PerfBenchmark.startBenchmark("app_enter");
        if (AudioConfig.initialized) {
            FileUtils.ensureDirectory(AudioConfig.DEFAULT_DIR);
        }
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either one throws before any state changes.
     * AudioConfig.init runs before construction because StorageManager builds its directory paths
     * from AudioConfig.packageName during the constructor.
     */
    public static synchronized AppFramework makeInstance(Application app, String packageFullName, String appShortName, boolean isRelease) throws Throwable {
        if (TextUtils.isEmpty(packageFullName)) {
            throw new Throwable(
                    "Please call JallaRixApp.makeInstance() in your application construct function");
        }

        AudioConfig.init(packageFullName, appShortName);
        // construct application
        instance = new AppFramework(app);
        return instance;
    }

    private void initComponents(Context context) {
        StorageManager.init(application.getApplicationContext());
        ComponentsHelper.init(context);
        // Density and locale are captured once at startup, so later configuration changes are not
        // reflected in these statics.
        EditorConstants.DENSITY_SCALE = context.getResources().getDisplayMetrics().density;
        EditorConstants.DEFAULT_LOCALE = context.getResources().getConfiguration().locale;
        // initializer is the EngineManager field inherited from BaseFramework.
        initializer.enableEngine();
        PerfBenchmark.startBenchmark("app_bgk_task_done");
        // Any Throwable is swallowed so startup continues. If setting the priority of the calling
        // thread throws, the codec-capability caching is skipped.
        try {
            Process.setThreadPriority(-1);
            HwCodecUtil.cacheHwCodecCap(false);
        } catch (Throwable th) {
            // do Nothing
        }
        NativeErrorHandler.init(application.getApplicationContext());
        // Returns at once; the sample rate is filled in later on a separate thread.
        GlobalComponentsManager.initGlobalComponents(context);
    }
}
