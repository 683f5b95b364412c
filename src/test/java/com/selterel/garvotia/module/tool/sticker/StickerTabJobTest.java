package com.selterel.garvotia.module.tool.sticker;

import static com.selterel.garvotia.module.tool.editor.misc.EditorTestSupport.idle;
import static com.selterel.garvotia.template.TemplateDownloadJobTest.photoOnPhone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.dorritro.home.page.HomeTestSupport;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;
import com.lorlavia.mobile.tools.service.template.TemplateListType;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.garvotia.module.tool.editor.R;
import com.selterel.garvotia.module.tool.editor.misc.EditorTestSupport;
import com.selterel.garvotia.module.tool.editor.misc.ui.EditorActivity;
import com.selterel.garvotia.module.widget.ui.TemplateSubtitleInputFragment;
import com.selterel.mobile.engineapi.api.IEnginePro;
import com.selterel.mobile.engineapi.view.ThumbTimeLineView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import editor.viewmodel.EditorViewModel;
import jallarix.engine.base.QBubbleTextSource;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QMediaSource;
import server.StubServer;

/**
 * The editor opened as the camera opens it; the sticker and subtitle bar buttons open their tabs
 * (found through the service lookup), whose lists are refreshed from the server: they list its
 * stickers and subtitle bubbles. A tap on a sticker downloads it, a second adds it and yes keeps
 * it: the project's data clip holds it as a sticker effect (group 8). A tap on a bubble downloads
 * it, a second asks for the text, and done adds the typed subtitle as a text effect (group 3).
 * The theme tab's filter page lists the bundled filter and the server's. The sticker tab's
 * timeline shows the clip's frames again after it is resized.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerTabJobTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private EditorActivity editor;

    /** Taps the first item of a list once it lists count items. */
    private void tapFirst(int listId, int count) throws InterruptedException {
        RecyclerView list = editor.findViewById(listId);
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() < count; i++) {
            Thread.sleep(50);
            idle();
        }
        list.measure(0, 0);
        list.layout(0, 0, 1080, 400);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
    }

    /** Waits for the first listed template of a kind (the tapped one) to be downloaded and returns it. */
    private static VidTemplate downloaded(TemplateListType kind) throws InterruptedException {
        VidTemplate template = ModuleServiceMgr.getService(ITemplateService2.class).getVidTemplateList(kind).get(0);
        for (int i = 0; i < 100 && template.getDownloadState() != VidTemplate.DownloadState.Downloaded; i++) {
            Thread.sleep(50);
            idle();
        }
        return template;
    }

    private static void waitForEffect(QClip dataClip, int group) throws InterruptedException {
        for (int i = 0; i < 100 && dataClip.getEffectCountByGroup(2, group) == 0; i++) {
            Thread.sleep(50);
            idle();
        }
    }

    /** Opens the editor on the clip as the camera opens it, and waits for its project to load. */
    private IEnginePro openEditor(File clip) throws Exception {
        photoOnPhone();
        EditorTestSupport.loadEngine();
        FragmentActivity camera = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Intent intent = EditorTestSupport.openForCamera(camera, clip);
        editor = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        idle();
        Fragment fragment = editor.getSupportFragmentManager().findFragmentById(R.id.fragment);
        IEnginePro engine = ViewModelProviders.of(fragment).get(EditorViewModel.class).getEngineInstance();
        for (int i = 0; i < 100 && engine.getStoryboard() == null; i++) { // the project loads on the engine's thread
            Thread.sleep(50);
            idle();
        }
        return engine;
    }

    @Test
    public void stickerAndTypedSubtitleLandInTheProject() throws Exception {
        // A pool thread's exception is printed instead of going to the app's crash handler,
        // which ends the process.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        File clip = EditorTestSupport.recordedClip(tmp, "rec.mp4");
        StubServer server = HomeTestSupport.serve();
        try {
            IEnginePro engine = openEditor(clip);
            QClip dataClip = engine.getStoryboard().getDataClip();

            // Sticker: the server's two stickers; the first is downloaded, then added.
            editor.findViewById(R.id.text_sticker).performClick();
            idle();
            tapFirst(R.id.rv_sticker, 2);
            VidTemplate sticker = downloaded(TemplateListType.Sticker);
            tapFirst(R.id.rv_sticker, 2);
            editor.findViewById(R.id.iv_yes).performClick();
            waitForEffect(dataClip, 8);
            assertEquals(1, dataClip.getEffectCountByGroup(2, 8));
            assertEquals(sticker.getFilePath(), engine.getBubbleApi().getStickerApi().getStickers().get(0).getEffectPath());

            // Subtitle: the server's bubble is downloaded; a second tap asks for the text.
            editor.findViewById(R.id.text_sub_title).performClick();
            idle();
            tapFirst(R.id.rv_subtitle, 1);
            downloaded(TemplateListType.Bubble);
            tapFirst(R.id.rv_subtitle, 1);
            TemplateSubtitleInputFragment input = (TemplateSubtitleInputFragment) editor.getSupportFragmentManager()
                    .findFragmentByTag(TemplateSubtitleInputFragment.class.getName());
            ((EditText) input.getView().findViewById(R.id.et_input)).setText("Hello");
            input.getView().findViewById(R.id.tv_input_done).performClick();
            idle();
            waitForEffect(dataClip, 3);
            assertEquals(1, dataClip.getEffectCountByGroup(2, 3));
            QBubbleTextSource text = (QBubbleTextSource) ((QMediaSource) dataClip.getEffectByGroup(2, 3, 0).getProperty(4104)).getSource();
            assertEquals("Hello", text.getText());
            editor.findViewById(R.id.iv_yes).performClick();
            idle();

            // Filter: the theme tab's filter page lists the bundled filter and the server's.
            editor.findViewById(R.id.text_theme).performClick();
            editor.findViewById(R.id.tv_filter).performClick();
            RecyclerView filters = editor.findViewById(R.id.rv_filter);
            for (int i = 0; i < 100 && filters.getAdapter().getItemCount() < 2; i++) {
                Thread.sleep(50);
                idle();
            }
            assertEquals(2, filters.getAdapter().getItemCount());
        } finally {
            server.stop();
        }
    }

    @Test
    public void stickerTimelineFillsItsThumbnailsAgainAfterAResize() throws Exception {
        // The thumbnails load on a pool thread; its exception is printed, not sent to the crash
        // handler.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        File clip = EditorTestSupport.recordedClip(tmp, "rec.mp4");
        StubServer server = HomeTestSupport.serve();
        try {
            openEditor(clip);
            editor.findViewById(R.id.text_sticker).performClick();
            idle();
            ThumbTimeLineView timeline = editor.findViewById(R.id.tlv);
            timeline.layout(0, 0, 1000, 100);
            waitForThumbnail(timeline);
            // The timeline is resized (the screen turns): its new slots get the clip's frames too.
            timeline.layout(0, 0, 1500, 100);
            waitForThumbnail(timeline);
            assertNotNull(((ImageView) timeline.getChildAt(timeline.getChildCount() - 1)).getDrawable());
        } finally {
            server.stop();
        }
    }

    private static void waitForThumbnail(ThumbTimeLineView timeline) throws InterruptedException {
        for (int i = 0; i < 100 && ((ImageView) timeline.getChildAt(timeline.getChildCount() - 1)).getDrawable() == null; i++) {
            Thread.sleep(50);
            idle();
        }
    }
}
