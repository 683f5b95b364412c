/*
 * Runs under Robolectric, waits for the editor service to finish loading its engine, then checks
 * where each AI module looks for its models. Every module path must be the shared model folder
 * plus a fixed subfolder name, and no segment model version may be stored. Finally it sets and
 * then clears an explicit segment model path, to show both the override and the fallback.
 */
package ai.segment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import ai.engine.util.ModelPathProvider;
import ai.engine.util.PrefsManager;
import ai.sytedex.HeadSegEngine;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import face.landmark.FaceLandmarkSdk;
import pelterex.api.PelteRexManager;

/**
 * The AI modules as the program sets them up: App.onCreate has the editor service load its engine
 * SDK, which initialises segmentation, face landmarks, head segmentation, cloth segmentation and
 * smart crop, each finding its model folder under the app's files. No model ships in this build's
 * assets, so no model version is recorded and the copy is tried again on the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class AiModelSetupJobTest {

    @Test
    public void appStartSetsUpTheModelFolders() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        IEditorService editor = ModuleServiceMgr.getService(IEditorService.class);
        // Polls every 50 ms for up to 60 seconds, because the load state may still be false when
        // the service is first fetched. The assert after the loop fails the test on timeout.
        long end = System.currentTimeMillis() + 60_000;
        while (!editor.getEngineLoadState() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue(editor.getEngineLoadState());

        // One model folder for the app (resolved once per process), one subfolder per module.
        String base = ModelPathProvider.getModelPath(app);
        // The base path must end with a slash, so that appending a bare folder name like segment
        // gives a valid path.
        assertTrue(base.endsWith("/.QEngine/.aiModel/"));
        assertEquals(base + "segment", ModuleInitializer.getModelPath());
        assertEquals(base + "face", FaceLandmarkSdk.getModelPath());
        assertEquals(base + "syteDex", HeadSegEngine.getInstance().getModelPath());
        assertEquals(base + "segcloth", segment.engine.SegmentEngine.getInstance().modelPath);
        assertEquals(base + "smartmodel", PelteRexManager.getModelPath());
        // 0 is the getInt fallback, so this checks that no version key was written.
        assertEquals(0, PrefsManager.getInstance().getInt("segment_model_version", 0));

        // A model path the caller sets wins over the bundled one for new handles.
        ModuleInitializer.setModelPath("/sdcard/models/seg");
        assertEquals("/sdcard/models/seg", ModuleInitializer.getModelPath());
        // Passing null clears the override, and the getter falls back to the base segment folder,
        // which also restores the state for later tests.
        ModuleInitializer.setModelPath(null);
        assertEquals(base + "segment", ModuleInitializer.getModelPath());
    }
}
