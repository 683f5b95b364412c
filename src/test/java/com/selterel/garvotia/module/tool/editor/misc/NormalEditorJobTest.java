package com.selterel.garvotia.module.tool.editor.misc;

import static org.junit.Assert.assertEquals;
import static com.selterel.garvotia.module.tool.editor.misc.EditorTestSupport.builtIn;
import static com.selterel.garvotia.module.tool.editor.misc.EditorTestSupport.idle;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.IEditorExportService;
import com.lorlavia.mobile.tools.service.editor.EditorExportListener;
import com.lorlavia.mobile.tools.service.editor.ExportResultBean;
import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.selterel.garvotia.module.tool.editor.R;
import com.selterel.garvotia.module.tool.editor.misc.ui.EditorActivity;
import com.selterel.garvotia.module.tool.music.ui.impl.TopMusicSelectActivity;
import com.selterel.mobile.engineapi.api.IEnginePro;
import com.selterel.mobile.engineapi.player.EditPlayerFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import editor.viewmodel.EditorViewModel;

/**
 * The normal editor, opened as the camera opens it (IEditorService.openNormalEditorForCamera with
 * one recorded clip): the engine stand-in builds the project; then a theme and a filter are
 * picked in the theme tab and a cover frame in the cover tab (from the upload panel), each
 * confirmed with yes and read back from the project.
 */
@RunWith(RobolectricTestRunner.class)
public class NormalEditorJobTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void clickItem(FragmentActivity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 200);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    @Test
    public void cameraClipOpensInEditorAndTabsChangeTheProject() throws Exception {
        // A pool thread's exception is kept and fails the test, instead of going to the app's
        // crash handler, which ends the process.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            e.printStackTrace();
            crashes.add(e);
        });
        File clip = EditorTestSupport.recordedClip(tmp, "rec.mp4");
        EditorTestSupport.loadEngine();
        long theme = builtIn("0x0100500000000001", "Theme", "assets_android://jallarix/theme/0x0100500000000001.xyt");
        builtIn("0x0400600000000001", "Filter", "assets_android://jallarix/filter/0x0400600000000001.xyt");

        FragmentActivity camera = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Intent intent = EditorTestSupport.openForCamera(camera, clip);
        assertEquals(EditorActivity.class.getName(), intent.getComponent().getClassName());

        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        idle();
        Fragment fragment = editor.getSupportFragmentManager().findFragmentById(R.id.fragment);
        IEnginePro engine = ViewModelProviders.of(fragment).get(EditorViewModel.class).getEngineInstance();
        assertEquals(10000, engine.getStoryboard().getDuration());

        // Theme: the bar button opens the tab, whose two switches read their words; position 0 of
        // the list is the default theme.
        editor.findViewById(R.id.text_theme).performClick();
        idle();
        assertEquals("Theme", ((TextView) editor.findViewById(R.id.tv_theme)).getText().toString());
        assertEquals("Filter", ((TextView) editor.findViewById(R.id.tv_filter)).getText().toString());
        clickItem(editor, R.id.rv_theme, 1);
        editor.findViewById(R.id.iv_yes).performClick();
        idle();
        assertEquals(theme, engine.getThemeAPI().getTheme().getId());

        // Filter: the tab's filter page, whose list holds the one built-in filter.
        editor.findViewById(R.id.text_theme).performClick();
        editor.findViewById(R.id.tv_filter).performClick();
        idle();
        clickItem(editor, R.id.rv_filter, 0);
        editor.findViewById(R.id.iv_yes).performClick();
        idle();
        assertEquals("assets_android://jallarix/filter/0x0400600000000001.xyt", engine.getFilterApi().getFilterObject().getPath());

        // Cover: the upload panel's cover opens the tab; the bar picks 4 s and yes keeps it.
        editor.findViewById(R.id.upload_cover).performClick();
        idle();
        android.widget.SeekBar bar = findSeekBar(editor.findViewById(R.id.fl_tool));
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 4000, true);
        editor.findViewById(R.id.iv_yes).performClick();
        idle();
        assertEquals(4000, engine.getDataApi().getBasicData().getCoverProgress());
        assertEquals(new ArrayList<Throwable>(), new ArrayList<>(crashes));
    }

    /**
     * The music tab: its song row opens the top-music picker (for a result); the picker's song
     * comes back to the tab, which sets it as the background music, and yes keeps it.
     */
    @Test
    public void musicPickedInTheMusicTabBecomesTheBackgroundMusic() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        File clip = EditorTestSupport.recordedClip(tmp, "rec.mp4");
        File song = tmp.newFile("song.mp3");
        ShadowMediaMetadataRetriever.addMetadata(song.getPath(), MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(song.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "20000");
        EditorTestSupport.loadEngine();
        FragmentActivity camera = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, EditorTestSupport.openForCamera(camera, clip)).setup().get();
        idle();
        Fragment fragment = editor.getSupportFragmentManager().findFragmentById(R.id.fragment);
        IEnginePro engine = ViewModelProviders.of(fragment).get(EditorViewModel.class).getEngineInstance();

        editor.findViewById(R.id.text_music).performClick();
        idle();
        editor.findViewById(R.id.layout_music_select).performClick();
        idle();
        Intent picker = shadowOf(editor).getNextStartedActivity();
        assertEquals(TopMusicSelectActivity.class.getName(), picker.getComponent().getClassName());
        MediaItem item = new MediaItem();
        item.path = song.getPath();
        item.title = "Song";
        shadowOf(editor).receiveResult(picker, 669, new Intent().putExtra("MediaItem", (android.os.Parcelable) item)
                .putExtra("StartPosition", 2000).putExtra("EndPosition", 12000));
        idle();
        editor.findViewById(R.id.iv_yes).performClick();
        idle();
        assertEquals(song.getPath(), engine.getMusicApi().getMusicBean().getFilePath());
        assertEquals(2000, engine.getMusicApi().getMusicBean().getSrcStartPos());
    }

    /** A tab closed with yes: the tool bar ends at its new margin with no offset left over. */
    @Test
    public void toolBarSettlesWithNoOffsetWhenATabCloses() throws Exception {
        EditorActivity editor = openEditorOnRecordedClip().get();
        idle();
        editor.findViewById(R.id.text_theme).performClick();
        idle();
        editor.findViewById(R.id.iv_yes).performClick();
        idle();
        assertEquals(0f, editor.findViewById(R.id.fl_tool).getTranslationY(), 0f);
    }

    /** The editor left at once after its player is attached: the play it scheduled is dropped. */
    @Test
    public void editorLeftRightAfterItOpensDoesNotCrash() throws Exception {
        ActivityController<EditorActivity> editor = openEditorOnRecordedClip();
        for (int i = 0; i < 500 && editor.get().getSupportFragmentManager().findFragmentByTag(EditPlayerFragment.class.getName()) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        editor.pause().stop().destroy();
        idle();
    }

    /** The project exported through the export service: the result carries its 10 s length. */
    @Test
    public void exportedProjectReportsItsDuration() throws Exception {
        openEditorOnRecordedClip().get();
        idle();
        List<ExportResultBean> results = new CopyOnWriteArrayList<>();
        IEditorExportService.ExportParams params = new IEditorExportService.ExportParams();
        params.editorExportListener = new EditorExportListener() {
            @Override
            public void exportFailed(long errCode, String strMessage) {
            }

            @Override
            public void exportFinished(ExportResultBean result) {
                results.add(result);
            }

            @Override
            public void exportProgress(int newPos) {
            }
        };
        ModuleServiceMgr.getService(IEditorExportService.class).startExport(params);
        for (int i = 0; i < 300 && results.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertEquals(10000, results.get(0).getDuration());
    }

    /** Opens the editor on a recorded clip, as the camera does. */
    private ActivityController<EditorActivity> openEditorOnRecordedClip() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        File clip = EditorTestSupport.recordedClip(tmp, "rec.mp4");
        EditorTestSupport.loadEngine();
        FragmentActivity camera = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        return Robolectric.buildActivity(EditorActivity.class, EditorTestSupport.openForCamera(camera, clip)).setup();
    }

    private static android.widget.SeekBar findSeekBar(android.view.View view) {
        if (view instanceof android.widget.SeekBar) return (android.widget.SeekBar) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.SeekBar found = findSeekBar(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
