/*
 * Follows a vvc template from the home feed to the editor, against the local server that
 * HomeTestSupport starts. The test waits for the engine to load and binds the download library's
 * service in process. It then opens the home, switches to the third group tab, taps the fifth
 * card, builds the preview from the captured intent and presses make. After checking the gallery
 * intent, it writes a PNG as the user's picture and hands it to the vvc service for replacement.
 * From the replace callback it opens the editor, whose project file must name both the new picture
 * and b.png.
 */
package com.selterel.mobile.engineapi.vvc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.dorritro.home.page.HomeTestSupport;
import com.dordeno.dorritro.home.page.MainActivity;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.dordeno.jallarix.sdk.base.model.MediaMissionModel;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.lorlavia.mobile.tools.service.engine.IVvcEditorService;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;
import com.selterel.dorritro.GalleryForVvcActivity;
import com.selterel.garvotia.module.tool.editor.misc.preview.TemplateWheelActivity;
import com.selterel.garvotia.module.tool.editor.misc.ui.VVCEditorActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * The vvc template of the server's "Love" group, tapped on the home: its preview's make button
 * downloads its shared project archive (project, two pictures, share info locking the second) and
 * the launcher installs it from where the download saved it; the gallery is asked for the one
 * replaceable picture; the user's picture replaces it and the editor opens on the replaced project.
 */
@RunWith(RobolectricTestRunner.class)
public class VvcTemplateJobTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Waits at most 15 seconds for done, moving the main looper's clock forward 20 ms on each pass
     * so delayed messages come due. It never fails on timeout, so callers assert afterwards.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // The download library hands its results to the main thread with a delay.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /**
     * Encodes a blank 64 by 64 ARGB bitmap as PNG bytes in memory; these are written out as the
     * user's chosen picture.
     */
    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void vvcCardOfTheHomeReplacesItsPictureAndOpensTheEditor() throws Exception {
        StubServer server = HomeTestSupport.serve();
        try {
            IEditorService editor = ModuleServiceMgr.getService(IEditorService.class);
            // Nothing below starts until getEngineLoadState is true or 15 seconds have passed.
            idleUntil(editor::getEngineLoadState);
            // The download library's service runs here, in the same process, as it does on a device.
            Application application = RuntimeEnvironment.getApplication();
            // Binding to this component returns the binder of a service built right here, so the
            // library's bind call connects without another process.
            shadowOf(application).setComponentNameAndServiceForBindService(new ComponentName(application, FileDownloadService.SeparateProcessService.class),
                    Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get().onBind(new Intent()));
            MainActivity home = HomeTestSupport.home();
            // feed is called before and after the tab switch; the second call returns the list the
            // card is taken from.
            HomeTestSupport.feed(home, 3);
            ((LinearLayout) home.findViewById(com.privatra.status.video.edit.R.id.start_group_tabs)).getChildAt(2).performClick();
            RecyclerView list = HomeTestSupport.feed(home, 5);
            list.scrollToPosition(4);
            HomeTestSupport.idle(200);
            // Earlier started activities are cleared, so the next one read below is the one this
            // card's click opens.
            shadowOf(home).clearNextStartedActivities();
            list.findViewHolderForAdapterPosition(4).itemView.performClick();
            HomeTestSupport.idle(200);
            Intent wheel = shadowOf(home).getNextStartedActivity();
            TemplateWheelActivity preview = Robolectric.buildActivity(TemplateWheelActivity.class, wheel).setup().visible().get();
            HomeTestSupport.idle(500);
            // The opening is dropped within the fast-click interval of the clock's start.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The make button's id is resolved by name in the preview's package.
            preview.findViewById(preview.getResources().getIdentifier("template_btn_make", "id", preview.getPackageName())).performClick();
            Intent[] gallery = {null};
            // The assignment inside the condition keeps the first intent found, so the wait stops
            // as soon as the preview starts any activity; the next line checks that it is the vvc
            // gallery.
            idleUntil(() -> (gallery[0] = shadowOf(preview).getNextStartedActivity()) != null);

            assertEquals(GalleryForVvcActivity.class.getName(), gallery[0].getComponent().getClassName());
            VidTemplate template = gallery[0].getParcelableExtra(VidTemplate.class.getName());
            assertTrue(template.isVvc());
            // The locked picture is not offered: one picture to choose.
            assertEquals(1, gallery[0].getIntExtra("max_select_number", 0));
            IVvcEditorService vvc = ModuleServiceMgr.getService(IVvcEditorService.class);
            // The vvc service must hold this exact ttid once the make step has run.
            assertEquals("0x0500000000000305", vvc.getTtid());

            // What the gallery does with the chosen picture.
            File mine = tmp.newFile("mine.png");
            Files.write(mine.toPath(), png());
            ArrayList<MediaMissionModel> models = new ArrayList<>();
            models.add(new MediaMissionModel.Builder().filePath(mine.getPath()).build());
            // The picture is handed over the way the gallery returns it: a list under the
            // intent_result_key_media_list extra.
            vvc.setModelList(new Intent().putParcelableArrayListExtra("intent_result_key_media_list", models));
            boolean[] replaced = {false};
            // The callback runs only after the replacement, so the editor it opens, read below as
            // the next started activity, sees the replaced project.
            vvc.handleReplace(() -> {
                replaced[0] = true;
                editor.openVvcTemplateEditor(preview, template, "20003", "Love", null);
                return null;
            });
            idleUntil(() -> replaced[0]);
            Intent opened = shadowOf(preview).getNextStartedActivity();
            assertEquals(VVCEditorActivity.class.getName(), opened.getComponent().getClassName());
            // The project file named by the prj_path extra is read as UTF-8 text; it must contain
            // the new picture's path and still name b.png, which was not replaced.
            String project = new String(Files.readAllBytes(new File(opened.getStringExtra("prj_path")).toPath()), StandardCharsets.UTF_8);
            assertTrue(project, project.contains(mine.getPath()));
            assertTrue(project, project.contains("b.png"));
        } finally {
            // The server is stopped in finally so that it does not outlive a failed assertion.
            server.stop();
        }
    }
}
