package com.selterel.garvotia.module.tool.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.cache.db.MusicDbManager;
import music.tool.app.MusicResources;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Range playback: in the picker's play popup, sliding the clip range restarts the track at the
 * range's new start, and playback stops at the range's end. Its own class: the download library
 * serves only the first test of a JVM. The picker is opened as MusicPickJobTest opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicRangeJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        MusicPickJobTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        MusicPickJobTest.stopServer();
    }

    @Test
    public void draggedRangePlaysFromItsStartAndStopsAtItsEnd() throws Exception {
        MusicPickJobTest screen = new MusicPickJobTest();
        screen.openPicker();
        // Slow Rain lasts 32 s, 2 s more than the 30 s range: the range can slide by up to 2 s.
        MediaPlayer player = screen.tapTrack(2);
        for (int i = 0; i < 20 && MusicDbManager.getTopMusicDbHelper().findById(9003L) == null; i++) {
            MusicPickJobTest.idle();
        }
        assertNotNull("not downloaded", MusicDbManager.getTopMusicDbHelper().findById(9003L));
        View clip = screen.page.getView().findViewById(MusicResources.MusicIdRes.mcv_clip);
        long t = SystemClock.uptimeMillis();
        int x = clip.getWidth() / 2;
        clip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 1, 0));
        clip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, 1, 0));
        clip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x - 1000, 1, 0));
        clip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x - 1000, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Playback starts again at the range's new start ...
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertTrue(String.valueOf(player.getCurrentPosition()), player.getCurrentPosition() > 1900);
        // ... and stops at its end, 30 s later.
        for (int i = 0; i < 29; i++) {
            MusicPickJobTest.idle();
        }
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        MusicPickJobTest.idle();
        MusicPickJobTest.idle();
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(player).getState());
    }
}
