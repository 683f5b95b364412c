/*
 * Tests the music dialog service from the camera side. The returned sheet is filled from the stub
 * server, a "use" tap downloads the track, and the listener must receive a media item whose path
 * points to a non-empty file. A second test runs the music player service on a short track and
 * checks its state once playback ends. The shadow player's info provider is global, so each test
 * sets the duration it needs before anything plays.
 */
package com.selterel.garvotia.module.tool.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import music.tool.app.MusicResources;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.lorlavia.mobile.tools.service.music.IMusicPlayerService;
import com.lorlavia.mobile.tools.service.music.IMusicSelectService2;
import com.lorlavia.mobile.tools.service.music.MusicDialogSelectionListener;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.selterel.garvotia.module.music.MusicPlayerServiceImpl;
import com.selterel.garvotia.module.tool.music.ui.impl.MusicRecommendFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;

import server.StubServer;

/**
 * Recommend sheet: the camera asks IMusicSelectService2 for the music dialog; it lists the server's
 * recommended tracks, and "use" on one downloads it and hands the file back to the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicRecommendJobTest {

    @Test
    public void usedTrackIsDownloadedAndHandedBack() throws Exception {
        // Port 0 takes any free port; the server is stopped in finally even when an assertion
        // fails.
        StubServer server = StubServer.start(0);
        try {
            MusicPickJobTest.serve(server);
            // Every media source reports 30 s, so the player does not depend on what the
            // downloaded file contains.
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));

            FragmentActivity camera = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            // A one-slot array lets the anonymous listener store the item, because a local
            // captured by it must be effectively final.
            MediaItem[] picked = new MediaItem[1];
            // The sheet comes back as a DialogFragment; the test reads its views directly instead
            // of going through the listener.
            DialogFragment sheet = ModuleServiceMgr.getService(IMusicSelectService2.class).showMusicSelectionDialog(
                    camera.getSupportFragmentManager(), EditorType.NormalCamera, "camera", 3000, 15000, true, null,
                    new MusicDialogSelectionListener() {
                        @Override
                        public void onSelectionClear() {
                        }

                        @Override
                        public void onDismiss() {
                        }

                        // Both onSelectMusic overloads store the item, so the hand-back counts
                        // whichever one the sheet calls.
                        @Override
                        public void onSelectMusic(MediaItem mediaItem, int start, int end, String lrc) {
                            picked[0] = mediaItem;
                        }

                        @Override
                        public void onSelectMusic(MediaItem mediaItem) {
                            picked[0] = mediaItem;
                        }
                    });
            assertTrue(sheet instanceof MusicRecommendFragment);
            RecyclerView rows = null;
            // Loops until the sheet has a view, its list has an adapter and the adapter has rows,
            // up to 100 idle steps; the view is looked up each time because it is null until the
            // sheet is created.
            for (int i = 0; i < 100 && (rows == null || rows.getAdapter() == null || rows.getAdapter().getItemCount() == 0); i++) {
                MusicPickJobTest.idle();
                rows = sheet.getView() == null ? null : sheet.getView().findViewById(MusicResources.MusicIdRes.recycler_view);
            }
            // The list must hold more than two rows before the first one is used.
            assertTrue("no recommended tracks", rows.getAdapter().getItemCount() > 2);
            rows.findViewHolderForAdapterPosition(0).itemView.findViewById(MusicResources.MusicIdRes.post_view).performClick();
            // The loop ends as soon as the listener fires, or after 100 steps, in which case the
            // next assertion fails.
            for (int i = 0; i < 100 && picked[0] == null; i++) {
                MusicPickJobTest.idle();
            }
            assertNotNull("no music handed back", picked[0]);
            // The path doubles as the failure message; File.length returns 0 for a missing file,
            // so this catches both a missing and an empty download.
            assertTrue(picked[0].path, new File(picked[0].path).length() > 0);
        } finally {
            server.stop();
        }
    }

    /** JUnit's name order runs this after the download test, which must come first in the JVM. */
    @Test
    public void playedToTheEndTheTrackReadsAsStopped() throws Exception {
        // A 1 s track plays to its end: the player must read as stopped, so a later start plays again.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // init must succeed before startLocalMusic; the provider above gives any path, this one
        // included, a 1 s length.
        MusicPlayerServiceImpl player = new MusicPlayerServiceImpl();
        assertTrue(player.init());
        assertTrue(player.startLocalMusic("/sdcard/short.mp3"));
        // One idle step must run the 1 s track to its end; after it the service must report STOP
        // and not a playing state.
        MusicPickJobTest.idle();
        assertEquals(IMusicPlayerService.PlayState.STOP, player.getPlayState());
        player.destroy();
    }
}
