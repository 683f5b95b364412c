/*
 * Drives the normal editor through its music tab into the picker, slides the play popup's clip
 * range with a drag, and checks the shadow player's state and position. It then feeds the picker's
 * result back to the editor and reads the music bean that the engine holds. The stub server lives
 * in MusicPickJobTest's static field and is started once for the class. A MusicPickJobTest
 * instance is used only to drive the screen: showPicker must run before tapTrack, and
 * waitUntilReady before the clip view is touched. Playback time moves on only through
 * MusicPickJobTest.idle, so the step counts below assume each call advances the player by the same
 * amount.
 */
package com.selterel.garvotia.module.tool.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import app.cache.db.MusicDbManager;
import editor.viewmodel.EditorViewModel;
import music.tool.app.MusicResources;

import com.app.lite.module.tool.music.R;
import com.selterel.garvotia.module.tool.editor.misc.EditorTestSupport;
import com.selterel.garvotia.module.tool.editor.misc.ui.EditorActivity;
import com.lorlavia.mobile.tools.service.music.MusicBean;
import com.selterel.mobile.engineapi.api.IEnginePro;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Range playback: the normal editor's music tab opens the picker; in its play popup, sliding the
 * clip range restarts the track at the range's new start, playback stops at the range's end, and
 * "use" puts the song with that range into the editor's project. Its own class: the download
 * library serves only the first test of a JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicRangeJobTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Starts the server that MusicPickJobTest owns, once for the whole class; the test hands its
     * static server field to serve().
     */
    @BeforeClass
    public static void startServer() throws Exception {
        MusicPickJobTest.startServer();
    }

    /**
     * Stops the shared server after the last test, so the next class in the same JVM can start its
     * own.
     */
    @AfterClass
    public static void stopServer() {
        MusicPickJobTest.stopServer();
    }

    @Test
    public void draggedRangePlaysFromItsStartAndStopsAtItsEndAndGoesToTheEditor() throws Exception {
        // The instance is only a screen driver; its picker, page and rows fields are read after
        // showPicker and tapTrack have run.
        MusicPickJobTest screen = new MusicPickJobTest();
        MusicPickJobTest.serve(MusicPickJobTest.server);
        screen.playOnDevice();
        EditorTestSupport.loadEngine();
        // The camera activity is only the context that openForCamera builds the editor intent
        // from, so the editor opens as a camera project.
        FragmentActivity camera = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class,
                EditorTestSupport.openForCamera(camera, EditorTestSupport.recordedClip(tmp, "rec.mp4"))).setup().get();
        EditorTestSupport.idle();
        // The engine comes from the view model of the editor's main fragment; it is the same
        // instance that the music tab later writes the chosen song into.
        IEnginePro engine = ViewModelProviders.of(editor.getSupportFragmentManager().findFragmentById(com.selterel.garvotia.module.tool.editor.R.id.fragment))
                .get(EditorViewModel.class).getEngineInstance();
        editor.findViewById(com.selterel.garvotia.module.tool.editor.R.id.text_music).performClick();
        EditorTestSupport.idle();
        editor.findViewById(com.selterel.garvotia.module.tool.editor.R.id.layout_music_select).performClick();
        EditorTestSupport.idle();
        // The picker is not launched automatically; the intent the editor asked to start is
        // captured here, given to showPicker, and kept to route the result back.
        Intent request = shadowOf(editor).getNextStartedActivity();
        screen.showPicker(request);
        // A camera project takes 15 s of music; Slow Rain lasts 32 s: the range can slide by up to 17 s.
        MediaPlayer player = screen.tapTrack(2);
        // The bar holds the song's length once the popup is ready.
        screen.waitUntilReady();
        // The tapped track must already be in the top-music table before its range is dragged; the
        // same row later gives the file path to compare with the editor's.
        assertNotNull("not downloaded", MusicDbManager.getTopMusicDbHelper().findById(9003L));
        View clip = screen.page.getView().findViewById(MusicResources.MusicIdRes.mcv_clip);
        long t = SystemClock.uptimeMillis();
        // The drag starts at mid-width and moves 1000 px left, which moves the range toward the
        // song's end; the assertion below only needs the new start above 16000 ms, inside the 17 s
        // the range can slide.
        int x = clip.getWidth() / 2;
        clip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 1, 0));
        // A MOVE at the down point comes before the 1000 px one, so the drag begins exactly where
        // the finger went down; all events share one timestamp.
        clip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, 1, 0));
        clip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x - 1000, 1, 0));
        clip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x - 1000, 1, 0));
        // Runs the work the drag posted, including the restart of playback at the new start.
        shadowOf(Looper.getMainLooper()).idle();
        // Playback starts again at the range's new start ...
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        // The position right after the restart is the range's start; it is compared at the end
        // with the project's source start.
        int start = player.getCurrentPosition();
        assertTrue(String.valueOf(start), start > 16000);
        // ... and stops at its end, 15 s later.
        for (int i = 0; i < 14; i++) {
            MusicPickJobTest.idle();
        }
        // Fourteen idle steps must leave the player started and two more must stop it, so the stop
        // is pinned to the range's end rather than happening early or never.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        MusicPickJobTest.idle();
        MusicPickJobTest.idle();
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(player).getState());

        // "Use" hands the song back; the editor's music tab puts it into the project with the range.
        String song = MusicDbManager.getTopMusicDbHelper().findById(9003L).getPath();
        // The shadow retriever returns metadata only for paths registered with it; the audio key
        // is set for this exact file so it reads as having audio.
        ShadowMediaMetadataRetriever.addMetadata(song, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
        // Taps "use" on row 2, the same row whose range was dragged.
        screen.rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.post_view).performClick();
        // Waits up to 100 steps for the picker to finish, which is when its result code and intent
        // are set.
        for (int i = 0; i < 100 && !screen.picker.isFinishing(); i++) {
            MusicPickJobTest.idle();
        }
        // Delivers the picker's result to the editor as an activity result, matched to the
        // original request intent.
        shadowOf(editor).receiveResult(request, shadowOf(screen.picker).getResultCode(), shadowOf(screen.picker).getResultIntent());
        EditorTestSupport.idle();
        // Confirms the music tab; the project's music bean is read only after this.
        editor.findViewById(com.selterel.garvotia.module.tool.editor.R.id.iv_yes).performClick();
        EditorTestSupport.idle();
        MusicBean music = engine.getMusicApi().getMusicBean();
        assertEquals(song, music.getFilePath());
        // The source start must equal the position where the player restarted, and the length must
        // equal the camera project's 15 s.
        assertEquals(start, music.getSrcStartPos());
        assertEquals(15000, music.getSrcDestLen());
    }
}
