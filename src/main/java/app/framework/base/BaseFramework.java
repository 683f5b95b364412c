/*
 * Holds the application and an EngineManager shared with subclasses. It also offers startInit,
 * which moves tool setup onto a shared executor: AppEnvironment is created first, then
 * ToolComponents is initialized. Failures are printed rather than thrown to the caller.
 */
package app.framework.base;

import android.app.Application;

import app.editor.media.AppEnvironment;
import app.editor.media.EngineManager;
import app.framework.components.ToolComponents;
import app.log.Logger;

import com.dordeno.dorritro.task.ThreadPoolTaskManagerKt;

public class BaseFramework {
    private static final String TAG = "VivaBaseFramework";

    /**
     * Public and created eagerly so subclass setup can call enableEngine on it during
     * construction.
     */
    public EngineManager initializer = new EngineManager();

    private Application application;
    public BaseFramework(Application application) {
        this.application = application;
    }

    private void initToolBase(long currentTimeMillis) {
        try {
            AppEnvironment.createInstance();
            // Time is measured from when startInit captured it, so the figure includes any wait in
            // the executor queue.
            Logger.log(TAG, "ToolBase.makeInstance timestamp:" + (System.currentTimeMillis() - currentTimeMillis));
            ToolComponents.getInstance().init(application);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void startInit() {
        long currentTimeMillis = System.currentTimeMillis();
        ThreadPoolTaskManagerKt.getExecutor().execute(() -> {
            initToolBase(currentTimeMillis);
        });
        // This elapsed time covers only submitting the task, not the work itself.
        Logger.log(TAG, "Application timestamp:" + (System.currentTimeMillis() - currentTimeMillis));
    }
}
