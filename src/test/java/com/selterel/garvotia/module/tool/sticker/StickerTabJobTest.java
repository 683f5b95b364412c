package com.selterel.garvotia.module.tool.sticker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.dordeno.wecycle.module.db.entity.TemplateInner;
import com.dordeno.wecycle.module.db.entity.TemplateLocal;
import com.lorlavia.mobile.tools.service.camera.bean.RecordClip;
import com.lorlavia.mobile.tools.service.camera.bean.RecordOutParams;
import com.lorlavia.mobile.tools.service.template.TemplateServiceUtils;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;
import com.selterel.garvotia.module.tool.editor.R;
import com.selterel.garvotia.module.tool.editor.misc.ui.EditorActivity;
import com.selterel.mobile.engineapi.api.IEnginePro;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.cache.db.MusicDbManager;
import editor.viewmodel.EditorViewModel;
import jallarix.engine.clip.QClip;

/**
 * The editor opened as the camera opens it; the sticker bar button opens the sticker tab (found
 * through the service lookup), a tap on a downloaded sticker adds it, yes keeps it, and the
 * project's data clip holds it as a sticker effect (group 8).
 */
@RunWith(RobolectricTestRunner.class)
public class StickerTabJobTest {

    private static final String STICKER = "assets_android://jallarix/sticker/0x0500600000000001.xyt";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void idle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void builtIn(String ttid, String biz, String path) {
        TemplateInner inner = new TemplateInner();
        inner.setBiz(biz);
        inner.setTtid(ttid);
        inner.setTtidLong(TemplateServiceUtils.hexToLong(ttid));
        MusicDbManager.getTemplateInnerCache().insertOrReplace(inner);
        TemplateLocal local = new TemplateLocal();
        local.setTtid(ttid);
        local.setTtidLong(inner.getTtidLong());
        local.setFilePath(path);
        MusicDbManager.getTemplateLocalCache().insertOrReplace(local);
    }

    @Test
    public void stickerPickedInTheStickerTabLandsInTheProject() throws Exception {
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            e.printStackTrace();
            crashes.add(e);
        });
        File clip = tmp.newFile("rec.mp4");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        MusicDbManager.init(RuntimeEnvironment.getApplication());
        builtIn("0x0100500000000000", "Theme", "assets_android://jallarix/theme/0x0100500000000000.xyt");
        builtIn("0x0500600000000001", "Sticker", STICKER);

        FragmentActivity camera = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecordOutParams record = new RecordOutParams(new ArrayList<>(Collections.singletonList(new RecordClip(clip.getPath(), 0, 0, 1f))), 720, 1280);
        ModuleServiceMgr.getService(IEditorService.class).openNormalEditorForCamera(camera, null, null, record, null, new ArrayList<>());
        Intent intent = shadowOf(camera).getNextStartedActivity();
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        idle();
        Fragment fragment = editor.getSupportFragmentManager().findFragmentById(R.id.fragment);
        IEnginePro engine = ViewModelProviders.of(fragment).get(EditorViewModel.class).getEngineInstance();

        editor.findViewById(R.id.text_sticker).performClick();
        idle();
        RecyclerView list = editor.findViewById(R.id.rv_sticker);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 400);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        System.out.println("DBG items=" + list.getAdapter().getItemCount() + " stickers=" + engine.getBubbleApi().getStickerApi().getStickers().size()+" sel="+engine.getBubbleApi().getFakeObjectController().getSelected());
        editor.findViewById(R.id.iv_yes).performClick();
        QClip dataClip = engine.getStoryboard().getDataClip();
        for (int i = 0; i < 100 && dataClip.getEffectCountByGroup(2, 8) == 0; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(1, dataClip.getEffectCountByGroup(2, 8));
        assertEquals(STICKER, engine.getBubbleApi().getStickerApi().getStickers().get(0).getEffectPath());
        assertEquals(new ArrayList<Throwable>(), new ArrayList<>(crashes));
    }
}
