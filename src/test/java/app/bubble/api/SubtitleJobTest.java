package app.bubble.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.dordeno.wecycle.module.db.entity.TemplateInner;
import com.dordeno.wecycle.module.db.entity.TemplateLocal;
import com.lorlavia.mobile.tools.service.template.TemplateServiceUtils;
import com.lorlavia.mobile.tools.service.camera.bean.RecordClip;
import com.lorlavia.mobile.tools.service.camera.bean.RecordOutParams;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;
import com.selterel.mobile.engineapi.api.IEnginePro;
import com.selterel.mobile.engineapi.api.IPlayerApi;
import com.selterel.mobile.engineapi.impl.EditPlayerServiceImpl;
import com.selterel.mobile.engineapi.api.subtitle.object.SubtitleFObject;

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

import app.cache.db.MusicDbManager;
import editor.viewmodel.EditorViewModel;
import jallarix.engine.base.QBubbleTextSource;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QMediaSource;

/**
 * A cover title added in the normal editor (opened as the camera opens it, its view model started
 * as EditorFragment starts it): the cover subtitle API makes the subtitle object and its data API
 * adds it; it lands in the project as a cover text effect (group 35 of the storyboard's data clip).
 * A subtitle through the subtitle tab is StickerTabJobTest's.
 */
@RunWith(RobolectricTestRunner.class)
public class SubtitleJobTest {

    private static final String BUBBLE = "assets_android://jallarix/bubbleframe/0x0900500000080001.xyt";

    private static long lastOpen;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void idle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** A built-in template as the template service's initAssets records it: its row and its file. */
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

    /** Opens the normal editor as the camera does and starts its view model as EditorFragment does. */
    private IEnginePro openEditor() throws Exception {
        File clip = tmp.newFile("rec.mp4");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        MusicDbManager.init(RuntimeEnvironment.getApplication());
        long loadEnd = System.currentTimeMillis() + 15000;
        while (!ModuleServiceMgr.getService(IEditorService.class).getEngineLoadState() && System.currentTimeMillis() < loadEnd) {
            Thread.sleep(100);
        }
        builtIn("0x0900500000080001", "Bubble", BUBBLE);

        FragmentActivity camera = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecordOutParams record = new RecordOutParams(new ArrayList<>(Collections.singletonList(new RecordClip(clip.getPath(), 0, 0, 1f))), 720, 1280);
        // The editor service ignores an open within 3 s of the last one (an earlier test's).
        Thread.sleep(Math.max(0, lastOpen + 3100 - System.currentTimeMillis()));
        ModuleServiceMgr.getService(IEditorService.class).openNormalEditorForCamera(camera, null, null, record, null, new ArrayList<>());
        lastOpen = System.currentTimeMillis();
        Intent intent = shadowOf(camera).getNextStartedActivity();

        // The editor's view model, started with the editor's arguments as EditorFragment starts it
        // (restoreState, initEngine, then loadEngineApis once the project is ready).
        EditorViewModel model = ViewModelProviders.of(camera).get(EditorViewModel.class);
        model.restoreState(intent.getExtras());
        model.initEngine(intent.getExtras());
        for (int i = 0; i < 200 && model.getEngineData().getValue() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        IEnginePro engine = model.getEngineInstance();
        assertEquals(10000, engine.getStoryboard().getDuration());
        model.loadEngineApis();
        // The editor's player, as EditorFragment attaches it.
        engine.setPlayerApi((IPlayerApi) new EditPlayerServiceImpl().createPlayerFragment());
        return engine;
    }

    @Test
    public void coverSubtitleAddedInTheEditorBecomesACoverTextEffect() throws Exception {
        IEnginePro engine = openEditor();

        BubbleEditApi cover = engine.getCoverSubtitleAPI();
        SubtitleFObject title = cover.getSubtitleObjectFactory().createSubtitleById(BUBBLE);
        title.setText("Cover");
        cover.getDataApi().addObject(title);

        QClip dataClip = engine.getStoryboard().getDataClip();
        // The effect is inserted first and given its text source after, on the queue's thread.
        for (int i = 0; i < 100 && (dataClip.getEffectCountByGroup(2, 35) == 0
                || dataClip.getEffectByGroup(2, 35, 0).getProperty(4104) == null); i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(1, dataClip.getEffectCountByGroup(2, 35));
        QEffect effect = dataClip.getEffectByGroup(2, 35, 0);
        QBubbleTextSource text = (QBubbleTextSource) ((QMediaSource) effect.getProperty(4104)).getSource();
        assertEquals("Cover", text.getText());
    }
}
