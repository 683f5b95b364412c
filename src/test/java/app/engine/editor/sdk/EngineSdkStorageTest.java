/*
 * Fetches the editor service through ModuleServiceMgr and waits for its engine load to finish. It
 * then checks that AudioConfig's package name equals the application's package and that its
 * project directory path contains that package.
 */
package app.engine.editor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.asset.AudioConfig;

/**
 * The app's start loads the editor SDK (IEditorService.syscLoadEngineSdk); the SDK's init starts the
 * engine's app framework, which names the app's storage after its package.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineSdkStorageTest {

    @Test
    public void engineLoadNamesTheAppStorage() throws Exception {
        IEditorService editor = ModuleServiceMgr.getService(IEditorService.class);
        long end = System.currentTimeMillis() + 10000;
        // Loading finishes asynchronously, so this polls for up to 10 seconds, idling the main
        // looper every 20 ms; if the deadline passes, the assertion below fails.
        while (!editor.getEngineLoadState() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(editor.getEngineLoadState());
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        assertEquals(pkg, AudioConfig.packageName);
        // The directory is passed as the assertion message, so a failure shows the actual path.
        assertTrue(AudioConfig.PROJECT_DIR, AudioConfig.PROJECT_DIR.contains(pkg));
    }
}
