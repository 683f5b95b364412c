package com.selterel.garvotia.module.tool.sticker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.widget.EditText;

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
import com.selterel.garvotia.module.widget.ui.TemplateSubtitleInputFragment;
import com.selterel.mobile.engineapi.api.IEnginePro;

import org.junit.After;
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
import java.util.HashMap;
import java.util.Map;

import app.cache.db.MusicDbManager;
import app.remoteconfig.RemoteConfigManager;
import editor.viewmodel.EditorViewModel;
import jallarix.engine.base.QBubbleTextSource;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QMediaSource;
import server.StubServer;

/**
 * The editor opened as the camera opens it; the sticker and subtitle bar buttons open their tabs
 * (found through the service lookup), whose lists are refreshed from the server (no sticker or
 * bubble group there, so the built-in ones are listed). A tap on a downloaded sticker adds it and
 * yes keeps it: the project's data clip holds it as a sticker effect (group 8). A tap on a bubble
 * asks for the text, and done adds the subtitle as a text effect (group 3).
 */
@RunWith(RobolectricTestRunner.class)
public class StickerTabJobTest {

    private static final String BUBBLE = "assets_android://jallarix/bubbleframe/0x0900500000080001.xyt";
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
        MusicDbManager.getTemplateLocalCache().addLocal(local);
    }

    private static long lastOpen;
    private StubServer server;
    private EditorActivity editor;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /** Opens the editor as the camera does and returns its engine. */
    private IEnginePro openEditor() throws Exception {
        // A pool thread's exception is printed instead of going to the app's crash handler,
        // which ends the process.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        File clip = tmp.newFile("rec.mp4");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        server = StubServer.start(0);
        Map<String, Object> hosts = new HashMap<>();
        hosts.put("debug_template_domain_v_4_2_2", server.baseUrl());
        hosts.put("RELEASE_TEMPLATE_DOMAIN_V_4_2_2", server.baseUrl());
        RemoteConfigManager.getInstance().updateConfig(hosts);
        MusicDbManager.init(RuntimeEnvironment.getApplication());
        long loadEnd = System.currentTimeMillis() + 15000;
        while (!ModuleServiceMgr.getService(IEditorService.class).getEngineLoadState() && System.currentTimeMillis() < loadEnd) {
            Thread.sleep(100);
        }
        builtIn("0x0500600000000001", "Sticker", STICKER);
        builtIn("0x0900500000080001", "Bubble", BUBBLE);

        FragmentActivity camera = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecordOutParams record = new RecordOutParams(new ArrayList<>(Collections.singletonList(new RecordClip(clip.getPath(), 0, 0, 1f))), 720, 1280);
        // The editor service ignores an open within 3 s of the last one (the other test's).
        Thread.sleep(Math.max(0, lastOpen + 3100 - System.currentTimeMillis()));
        ModuleServiceMgr.getService(IEditorService.class).openNormalEditorForCamera(camera, null, null, record, null, new ArrayList<>());
        lastOpen = System.currentTimeMillis();
        Intent intent = shadowOf(camera).getNextStartedActivity();
        editor = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        idle();
        Fragment fragment = editor.getSupportFragmentManager().findFragmentById(R.id.fragment);
        return ViewModelProviders.of(fragment).get(EditorViewModel.class).getEngineInstance();
    }

    private void clickFirst(int listId) {
        RecyclerView list = editor.findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 400);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
    }

    private static void waitForEffect(QClip dataClip, int group) throws InterruptedException {
        for (int i = 0; i < 100 && dataClip.getEffectCountByGroup(2, group) == 0; i++) {
            Thread.sleep(50);
            idle();
        }
    }

    @Test
    public void stickerPickedInTheStickerTabLandsInTheProject() throws Exception {
        IEnginePro engine = openEditor();
        editor.findViewById(R.id.text_sticker).performClick();
        idle();
        clickFirst(R.id.rv_sticker);
        editor.findViewById(R.id.iv_yes).performClick();
        QClip dataClip = engine.getStoryboard().getDataClip();
        waitForEffect(dataClip, 8);
        assertEquals(1, dataClip.getEffectCountByGroup(2, 8));
        assertEquals(STICKER, engine.getBubbleApi().getStickerApi().getStickers().get(0).getEffectPath());
    }

    @Test
    public void subtitleTypedInTheSubtitleTabLandsInTheProject() throws Exception {
        IEnginePro engine = openEditor();
        editor.findViewById(R.id.text_sub_title).performClick();
        idle();
        clickFirst(R.id.rv_subtitle);
        TemplateSubtitleInputFragment input = (TemplateSubtitleInputFragment) editor.getSupportFragmentManager()
                .findFragmentByTag(TemplateSubtitleInputFragment.class.getName());
        ((EditText) input.getView().findViewById(R.id.et_input)).setText("Hello");
        input.getView().findViewById(R.id.tv_input_done).performClick();
        idle();
        QClip dataClip = engine.getStoryboard().getDataClip();
        waitForEffect(dataClip, 3);
        assertEquals(1, dataClip.getEffectCountByGroup(2, 3));
        QBubbleTextSource text = (QBubbleTextSource) ((QMediaSource) dataClip.getEffectByGroup(2, 3, 0).getProperty(4104)).getSource();
        assertEquals("Hello", text.getText());
    }
}
