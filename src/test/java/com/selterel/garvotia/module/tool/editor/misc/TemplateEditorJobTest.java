/*
 * Two template-editor jobs, each ending by building the activity from EditorActivity's intent and
 * checking the fragment it hosts. The lyric job runs through the home and the StubServer: the song
 * path gets audio metadata up front and the first card becomes a preview. The photo pick must then
 * start a Template-type editor with a one-clip storyboard and the song, after which the watermark,
 * photo panel and music tab are checked. The beats job skips the home: it hands a VidTemplate with
 * the BeatsTheme subtype, photos and a song to TemplateEditorLauncher and expects the beat editor.
 */
package com.selterel.garvotia.module.tool.editor.misc;

import static com.dordeno.dorritro.home.page.HomeTestSupport.feed;
import static com.dordeno.dorritro.home.page.HomeTestSupport.home;
import static com.selterel.garvotia.template.TemplateDownloadJobTest.make;
import static com.selterel.garvotia.template.TemplateDownloadJobTest.next;
import static com.selterel.garvotia.template.TemplateDownloadJobTest.photoOnPhone;
import static com.selterel.garvotia.template.TemplateDownloadJobTest.pickPhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dordeno.dorritro.home.page.HomeTestSupport;
import com.dordeno.dorritro.home.page.MainActivity;
import com.google.android.material.tabs.TabLayout;
import com.lorlavia.mobile.tools.service.tool.music.MusicOutParams;
import com.lorlavia.mobile.tools.service.template.TemplateListType;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.lorlavia.mobile.tools.service.tool.gallery.GalleryOutParams;
import com.selterel.garvotia.module.tool.editor.R;
import com.selterel.garvotia.module.tool.editor.misc.ui.EditorActivity;
import com.selterel.garvotia.module.tool.editor.misc.ui.TemplateBeatEditorFragment;
import com.selterel.garvotia.module.tool.editor.misc.ui.TemplateEditorFragment;
import com.selterel.garvotia.module.tool.editor.misc.preview.TemplateWheelActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.asset.AudioConfig;
import app.template.preview.TemplatePreviewPresenter;
import audio.bgm.ExportSettings;
import editor.template.TemplateEditorLauncher;
import server.StubServer;

/**
 * Template editor jobs: a lyric template of the home, made from its preview, comes down with its
 * song; the gallery's photo and the song make the project, and the editor service opens the
 * template editor on it (with the watermark an unpaid user gets), whose music tab is chosen. A
 * beats template started as the preview starts it (TemplateEditorLauncher) opens the beat editor.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateEditorJobTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * One second of main-looper time in 100 ms steps, half of what EditorTestSupport.idle() runs.
     */
    private static void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Waits up to 15 s for the activity to start another and returns its intent (null if none). */
    private static Intent nextStarted(FragmentActivity activity) {
        Intent intent = null;
        // The 15 s limit is real time, while each round advances the looper by 1 s;
        // getNextStartedActivity consumes the intent, so a second call would return the next one.
        for (long end = System.currentTimeMillis() + 15000; intent == null && System.currentTimeMillis() < end; ) {
            idle();
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }

    private String photo(String name) throws Exception {
        File file = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file holds real PNG bytes of a blank 720x1280 bitmap, unlike song(), whose file
            // stays empty and is known only through the retriever shadow.
            Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** A 20 s song with an audio track, as the music picker hands it on. */
    private String song(String name) throws Exception {
        String path = tmp.newFile(name).getPath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "20000");
        return path;
    }

    @Test
    public void lyricTemplateOfTheHomeOpensInTemplateEditorWithItsSong() throws Exception {
        // A pool thread's exception is kept and fails the test, instead of going to the app's
        // crash handler, which ends the process.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            e.printStackTrace();
            crashes.add(e);
        });
        StubServer server = HomeTestSupport.serve();
        try {
            photoOnPhone();
            // The device reads the template's song (the server's track 9001) as 30 s of audio.
            String song = AudioConfig.ROOT_PATH + AudioConfig.MUSIC_PATH + "9001.wav";
            ShadowMediaMetadataRetriever.addMetadata(song, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
            ShadowMediaMetadataRetriever.addMetadata(song, MediaMetadataRetriever.METADATA_KEY_DURATION, "30000");
            // The home's first card, a lyric template: make downloads it and its song, then the
            // gallery picks the photo.
            MainActivity home = home();
            // feed(home, 1) returns the list, and position 0 is its first card; make() returns the
            // preview opened from that card.
            TemplateWheelActivity preview = make(home, feed(home, 1).findViewHolderForAdapterPosition(0).itemView);
            assertTrue(TemplatePreviewPresenter.TemplateHolder.getTemplates().get(0).isLyric());
            Intent intent = pickPhoto(next(preview));
            assertEquals(EditorActivity.class.getName(), intent.getComponent().getClassName());
            // The editor type travels as a string extra keyed by EditorType's class name, holding
            // the enum constant's name.
            assertEquals(EditorType.Template.name(), intent.getStringExtra(EditorType.class.getName()));
            // The project holds the photo's clip and the song.
            assertEquals(1, ExportSettings.getInstance().getStoryboard().getClipCount());
            assertEquals(song, ((MusicOutParams) intent.getParcelableExtra(MusicOutParams.class.getName())).mMusicFilePath);

            EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
            idle();
            Fragment fragment = editor.getSupportFragmentManager().findFragmentById(R.id.fragment);
            assertTrue(fragment instanceof TemplateEditorFragment);

            // An unpaid user's template editor shows the watermark over the preview.
            assertEquals(android.view.View.VISIBLE, editor.findViewById(R.id.viewWatermark).getVisibility());
            // The photo panel shows first; the music tab puts the music panel in its place.
            assertNotNull(editor.findViewById(R.id.rv_preview_image_list));
            TabLayout tabs = editor.findViewById(R.id.ll_menu_container);
            // Index 1 is the music tab; select() fires the tab listener, and idle() lets the panel
            // swap run before the lookup.
            tabs.getTabAt(1).select();
            idle();
            assertNotNull(editor.findViewById(R.id.rv_panel_music_list));
            // Checked last, so a crash on any thread during the steps above fails the test.
            assertEquals(new ArrayList<Throwable>(), new ArrayList<>(crashes));
        } finally {
            server.stop();
        }
    }

    @Test
    public void beatsTemplateOpensInBeatEditor() throws Exception {
        EditorTestSupport.loadEngine();
        List<String> photos = Arrays.asList(photo("c.png"), photo("d.png"));
        String song = song("beat.mp3");
        VidTemplate template = new VidTemplate();
        template.setTtid("0x0100900000000102");
        template.setTitle("Beats");
        // The subtype, given as the string form of BeatsTheme's subtcid, is the only
        // beats-specific field set on this template.
        template.setSubtype(String.valueOf(TemplateListType.BeatsTheme.subtcid));

        // The editor service ignores an open within 3 s of the last one (the other test's).
        Thread.sleep(3100);
        FragmentActivity preview = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Each setter returns the launcher, and start() starts the editor from the preview
        // activity, whose started intent is read next.
        new TemplateEditorLauncher(preview)
                .setGalleryParams(new GalleryOutParams(new ArrayList<>(photos), true, false))
                .setMusicParams(new MusicOutParams(0, 20000, song, null))
                .setTemplate(template)
                .setDefaultImages(new ArrayList<>(photos))
                .start();
        // Null if nothing starts within 15 s, which assertNotNull then reports.
        Intent intent = nextStarted(preview);
        assertNotNull(intent);
        assertEquals(EditorType.TemplateBeats.name(), intent.getStringExtra(EditorType.class.getName()));
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        idle();
        Fragment fragment = editor.getSupportFragmentManager().findFragmentById(R.id.fragment);
        assertTrue(fragment instanceof TemplateBeatEditorFragment);
        // isShown() also needs the fragment's view attached with visible ancestors, so this checks
        // more than the type test above.
        assertTrue(fragment.getView().isShown());
    }
}
