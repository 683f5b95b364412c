/*
 * Runs the slide show project flow through the module services. makeProject writes two small PNG
 * files into a temporary folder, hands them to the editor service as clip models, and pumps the
 * main looper until the project assistant reports finished; every test starts with it. The first
 * test checks the saved project file and the storyboard's clip count, then starts a slide export
 * and waits on its listener for a result. The other two attach the slide player fragment to an
 * activity and call its preview surface callbacks by hand: once to reach playback, and twice to
 * check that only one player is initialised.
 */
package com.selterel.mobile.engineapi.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.fragment.app.FragmentActivity;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.IEditorExportService;
import com.lorlavia.mobile.tools.service.editor.EditorExportListener;
import com.lorlavia.mobile.tools.service.editor.ExportResultBean;
import com.lorlavia.mobile.tools.service.engine.EditPlayerService;
import com.lorlavia.mobile.tools.service.engine.EditPlayerViewSizeListener;
import com.lorlavia.mobile.tools.service.mast.ClipEngineModel;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;
import com.selterel.mobile.engineapi.api.project.IProjectService;
import com.selterel.mobile.engineapi.player.EditPlayerFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import app.editor.project.ProjectMakingAssistant;
import audio.bgm.ExportSettings;

/**
 * A template's pictures become a slide show project (through the editor service, as the template
 * flow starts it), the project is saved to its file, and the export service writes the video file
 * through the engine stand-in; the editor's player plays the project.
 */
@RunWith(RobolectricTestRunner.class)
public class SlideProjectJobTest {
    /**
     * Each test gets a fresh folder that is deleted afterwards, so pictures never carry over
     * between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Returns early once done holds, or else after ms milliseconds. It never fails on timeout, so
     * each caller asserts the condition itself afterwards.
     */
    private static void idleUntil(BooleanSupplier done, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Makes the slide show project of two pictures the way the template flow does. */
    private void makeProject() throws Exception {
        ArrayList<ClipEngineModel> models = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // Each picture is a blank 64 by 64 PNG; the quality of 100 is ignored for lossless
            // PNG, and the project maker gets a real image file to read.
            File picture = tmp.newFile("picture" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ClipEngineModel model = new ClipEngineModel();
            // Only path is set on each model; the other fields keep their defaults.
            model.path = picture.getAbsolutePath();
            models.add(model);
        }

        // The project is made asynchronously, so its completion is read from the assistant
        // singleton rather than from this call.
        ModuleServiceMgr.getService(IEditorService.class).initProject(models, new ArrayList<>(), new VidTemplate());
        idleUntil(() -> ProjectMakingAssistant.getInstance().isFinished(), 10000);
        // Asserting here turns a timeout into a clear failure, so later steps never run on a
        // half-made project.
        assertTrue(ProjectMakingAssistant.getInstance().isFinished());
    }

    @Test
    public void picturesMakeASavedProjectThatExports() throws Exception {
        makeProject();
        // The project service reports where the project was saved, and isFile proves that a file
        // was written there.
        String projectPath = ModuleServiceMgr.getService(IProjectService.class).getPrjPath();
        assertTrue(new File(projectPath).isFile());
        // Two pictures must give two clips in the current storyboard held by ExportSettings.
        assertEquals(2, ExportSettings.getInstance().getCurrentStoryboard().getClipCount());

        // The listener records only a finished result. A failure leaves result[0] null, so the
        // wait runs its full 10 seconds and assertNotNull fails.
        final ExportResultBean[] result = new ExportResultBean[1];
        IEditorExportService.ExportParams params = new IEditorExportService.ExportParams();
        params.editorExportListener = new EditorExportListener() {
            @Override
            public void exportFailed(long errCode, String strMessage) {
            }

            @Override
            public void exportFinished(ExportResultBean output) {
                result[0] = output;
            }

            @Override
            public void exportProgress(int newPos) {
            }
        };
        // The params carry only the listener; every other export setting keeps its default.
        ModuleServiceMgr.getService(IEditorExportService.class).startSlideExport(params);
        idleUntil(() -> result[0] != null, 10000);

        assertNotNull(result[0]);
        // A non-empty file at the export URL shows that video data was actually written.
        assertTrue(new File(result[0].getExportUrl()).length() > 0);
    }

    @Test
    public void projectPlaysInTheEditorPlayer() throws Exception {
        makeProject();
        final boolean[] ready = new boolean[1];
        EditPlayerFragment player = (EditPlayerFragment) ModuleServiceMgr.getService(EditPlayerService.class)
                .createSlidePlayerFragment(new EditPlayerViewSizeListener() {
                    @Override
                    public void onFirstInitSuccess() {
                        ready[0] = true;
                    }

                    @Override
                    public void onFrameSizeGet(int width, int height) {
                    }

                    @Override
                    public void onStreamSizeInit(int width, int height) {
                    }
                });
        // Here the storyboard is marked ready before the fragment is attached, the reverse of the
        // order in the last test.
        player.setStoryBoardReady(true);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, player).commitNow();
        // The system reports the preview surface once it has a size.
        SurfaceView surface = (SurfaceView) player.getView().findViewById(
                activity.getResources().getIdentifier("previewSurfaceView", "id", activity.getPackageName()));
        // Every callback registered on the surface holder that Robolectric keeps for this view
        // gets a 360 by 640 RGBA size, as the system would report.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceChanged(surface.getHolder(), PixelFormat.RGBA_8888, 360, 640);
        }
        idleUntil(() -> ready[0], 10000);
        assertTrue(ready[0]);

        // Playback is proven by the position moving past 0 within 5 seconds, not just by
        // isPlaying.
        player.getPlayerControl().play();
        idleUntil(() -> player.getPlayerControl().getPosition() > 0, 5000);
        assertTrue(player.getPlayerControl().isPlaying());
        assertTrue(player.getPlayerControl().getPosition() > 0);
    }

    @Test
    public void surfaceChangedTwiceBeforeTheProjectIsReadyMakesOnePlayer() throws Exception {
        makeProject();
        // Counts onFirstInitSuccess calls; a count of 2 would mean each of the two surface changes
        // made its own player.
        final AtomicInteger created = new AtomicInteger();
        EditPlayerFragment player = (EditPlayerFragment) ModuleServiceMgr.getService(EditPlayerService.class)
                .createSlidePlayerFragment(new EditPlayerViewSizeListener() {
                    @Override
                    public void onFirstInitSuccess() {
                        created.incrementAndGet();
                    }

                    @Override
                    public void onFrameSizeGet(int width, int height) {
                    }

                    @Override
                    public void onStreamSizeInit(int width, int height) {
                    }
                });
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, player).commitNow();
        SurfaceView surface = (SurfaceView) player.getView().findViewById(
                activity.getResources().getIdentifier("previewSurfaceView", "id", activity.getPackageName()));
        // The surface gets its size twice while the storyboard is still being made.
        for (int i = 0; i < 2; i++) {
            for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceChanged(surface.getHolder(), PixelFormat.RGBA_8888, 360, 640);
            }
        }
        // Ready is set only after both surface changes, so both arrive while the storyboard is not
        // ready.
        player.setStoryBoardReady(true);
        // Waits up to a second for a second init. If one comes, the wait ends early and the
        // equality check fails; otherwise the wait runs out and exactly one init is seen.
        idleUntil(() -> created.get() > 1, 1000);
        assertEquals(1, created.get());
    }
}
