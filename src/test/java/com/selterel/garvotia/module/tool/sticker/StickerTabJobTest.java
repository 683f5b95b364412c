package com.selterel.garvotia.module.tool.sticker;

import static org.junit.Assert.assertEquals;
import static com.selterel.garvotia.module.tool.editor.misc.EditorTestSupport.builtIn;
import static com.selterel.garvotia.module.tool.editor.misc.EditorTestSupport.idle;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.selterel.garvotia.module.tool.editor.R;
import com.selterel.garvotia.module.tool.editor.misc.EditorTestSupport;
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

import java.io.File;
import java.util.HashMap;
import java.util.Map;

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
        File clip = EditorTestSupport.recordedClip(tmp, "rec.mp4");
        server = StubServer.start(0);
        Map<String, Object> hosts = new HashMap<>();
        hosts.put("debug_template_domain_v_4_2_2", server.baseUrl());
        hosts.put("RELEASE_TEMPLATE_DOMAIN_V_4_2_2", server.baseUrl());
        RemoteConfigManager.getInstance().updateConfig(hosts);
        EditorTestSupport.loadEngine();
        builtIn("0x0500600000000001", "Sticker", STICKER);
        builtIn("0x0900500000080001", "Bubble", BUBBLE);

        FragmentActivity camera = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Intent intent = EditorTestSupport.openForCamera(camera, clip);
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
