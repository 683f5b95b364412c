package com.selterel.mobile.engineapi.vvc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.dordeno.jallarix.sdk.base.model.MediaMissionModel;
import com.lorlavia.mobile.tools.service.engine.IVvcEditorService;
import com.lorlavia.mobile.tools.service.template.TemplateListType;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;
import com.selterel.dorritro.GalleryForVvcActivity;
import com.selterel.garvotia.module.tool.editor.misc.ui.VVCEditorActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.asset.AudioConfig;
import editor.template.VvcTemplateLauncher;

/**
 * A vvc template (a shared project archive: project, its two pictures, share info locking the
 * second) is installed as the template preview installs it; the gallery is asked for the one
 * replaceable picture; the user's picture replaces it and the editor opens on the replaced project.
 */
@RunWith(RobolectricTestRunner.class)
public class VvcTemplateJobTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static void entry(ZipOutputStream zip, String name, byte[] data) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(data);
        zip.closeEntry();
    }

    @Test
    public void vvcTemplateReplacesItsPictureAndOpensTheEditor() throws Exception {
        IEditorService editor = ModuleServiceMgr.getService(IEditorService.class);
        idleUntil(editor::getEngineLoadState);
        String ttid = "0x0600000000000001";
        File archive = new File(AudioConfig.cacheRootDir + AudioConfig.prjSubDir + ttid + ".vvc");
        archive.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive))) {
            entry(zip, "template.prj", "QStoryboard-project 1\n0\t3000\ta.png\n0\t3000\tb.png\n"
                    .getBytes(StandardCharsets.UTF_8));
            entry(zip, "media/a.png", png());
            entry(zip, "media/b.png", png());
            entry(zip, "share_info.json", "{\"version\":2,\"editorSpecs\":{\"b.png\":1}}".getBytes(StandardCharsets.UTF_8));
        }
        VidTemplate template = new VidTemplate();
        template.setTtid(ttid);
        template.setSubtype(String.valueOf(TemplateListType.Vvc.subtcid));

        FragmentActivity preview = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        int[] installed = {-1};
        new VvcTemplateLauncher().setTemplate(template).setCategoryId("1").setCategoryName("Trending")
                .installAndOpen(preview, status -> installed[0] = status);
        idleUntil(() -> installed[0] == 0);
        assertEquals(0, installed[0]);
        Intent gallery = shadowOf(preview).getNextStartedActivity();
        assertEquals(GalleryForVvcActivity.class.getName(), gallery.getComponent().getClassName());
        // The locked picture is not offered: one picture to choose.
        assertEquals(1, gallery.getIntExtra("max_select_number", 0));
        IVvcEditorService vvc = ModuleServiceMgr.getService(IVvcEditorService.class);
        assertEquals(ttid, vvc.getTtid());

        // What the gallery does with the chosen picture.
        File mine = tmp.newFile("mine.png");
        Files.write(mine.toPath(), png());
        ArrayList<MediaMissionModel> models = new ArrayList<>();
        models.add(new MediaMissionModel.Builder().filePath(mine.getPath()).build());
        vvc.setModelList(new Intent().putParcelableArrayListExtra("intent_result_key_media_list", models));
        boolean[] replaced = {false};
        vvc.handleReplace(() -> {
            replaced[0] = true;
            editor.openVvcTemplateEditor(preview, template, "1", "Trending", null);
            return null;
        });
        idleUntil(() -> replaced[0]);
        Intent opened = shadowOf(preview).getNextStartedActivity();
        assertEquals(VVCEditorActivity.class.getName(), opened.getComponent().getClassName());
        String project = new String(Files.readAllBytes(new File(opened.getStringExtra("prj_path")).toPath()), StandardCharsets.UTF_8);
        assertTrue(project, project.contains(mine.getPath()));
        assertTrue(project, project.contains("b.png"));
    }
}
