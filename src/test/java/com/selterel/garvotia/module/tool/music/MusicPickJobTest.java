/*
 * Tests the online music picker against one stub server per class. openPicker sends the app's HTTP
 * traffic to that server through the debug proxy setting, binds the download library's service in
 * this process, fakes the media player, and asks the music service for the picker as the editor's
 * music tab does. showPicker then builds the started TopMusicSelectActivity and waits for the
 * first class page to fill. Each test taps a track through tapTrack, which returns the player that
 * started, and then either uses the downloaded track and lyric or controls playback. The instance
 * fields carry this state from the helpers into the test body.
 */
package com.selterel.garvotia.module.tool.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.cache.db.MusicDbManager;
import app.debugconfig.DebugConfig;
import lrc.LrcRow;
import lrc.LyricLoader;
import music.tool.app.MusicResources;
import music.tool.ui.BaseMusicAdapter;

import com.app.lite.module.tool.music.R;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.lorlavia.mobile.tools.service.music.IMusicSelectService2;
import com.lorlavia.mobile.tools.service.music.MusicSelectListener;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.privatra.dorritro.library.commonutils.debugconfig.MastConfig;
import com.selterel.garvotia.module.tool.music.ui.impl.MusicListFragment;
import com.selterel.garvotia.module.tool.music.ui.impl.TopMusicSelectActivity;
import com.selterel.garvotia.module.tool.music.ui.impl.TopMusicSelectFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/**
 * Pick music: the picker is asked for as the editor's music tab asks for it
 * (IMusicSelectService2.startTopMusicSelectActivity); it lists the server's tracks of the first
 * class, a tapped track is downloaded with its lyric, and "use" hands both files back to the caller.
 * A tapped track plays in the play popup, whose play button pauses and resumes it. The download
 * library serves only the first test of a JVM (here the pick test, first in JUnit's order).
 */
@RunWith(RobolectricTestRunner.class)
public class MusicPickJobTest {

    /**
     * Each call advances the main looper 10 times by 100 ms, one second of looper time in all, and
     * sleeps 20 ms of real time between steps so work on other threads can post back.
     */
    static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** One server for the class: the app's HTTP clients keep the proxy they were first made with. */
    static StubServer server;
    private FragmentActivity editor;
    private ShadowActivity.IntentForResult request;
    TopMusicSelectActivity picker;
    MusicListFragment page;
    RecyclerView rows;
    /**
     * One-slot arrays so the anonymous listener can write to them; they stay null until the caller
     * receives a result.
     */
    private final MediaItem[] picked = new MediaItem[1];
    private final String[] lyric = new String[1];
    /** The device's players, as the program creates them. */
    private final List<MediaPlayer> players = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server choose a free port; serve reads it back through port().
        server = StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The music database, the app's requests through the server, the download library's service. */
    static void serve(StubServer server) {
        MusicDbManager.init(RuntimeEnvironment.getApplication());
        // The tester's debug setting: the app's requests go through the server as HTTP proxy.
        MastConfig debug = new MastConfig();
        debug.setProxyHost("127.0.0.1");
        debug.setProxyPort(String.valueOf(server.port()));
        DebugConfig.save(debug);
        DebugConfig.clear();
        // The download library's service runs here, in the same process, as it does on a device.
        android.app.Application app = RuntimeEnvironment.getApplication();
        // A bind to the separate-process service class returns the binder of a service built in
        // this JVM, so the download library talks to it directly.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(app, FileDownloadService.SeparateProcessService.class),
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get().onBind(new Intent()));
    }

    /** Opens the picker as the editor's music tab does and lists the server's first class. */
    void openPicker() throws Exception {
        // Must run before anything makes a request or starts a download.
        serve(server);
        // The player hooks must be set before the picker creates any player; otherwise players
        // stays empty and tapTrack fails.
        playOnDevice();

        editor = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // showPicker asserts that TopMusicSelectActivity is the activity this request started.
        ModuleServiceMgr.getService(IMusicSelectService2.class).startTopMusicSelectActivity(editor, true,
                EditorType.Normal, "edit", 10000, 30000, new MusicSelectListener() {
                    @Override
                    public void onSelectMusic(MediaItem mediaItem, int start, int end, String lrc) {
                        picked[0] = mediaItem;
                        lyric[0] = lrc;
                    }

                    @Override
                    public void onSelectMusic(MediaItem mediaItem) {
                        picked[0] = mediaItem;
                    }
                });
        idle();
        // The request is kept so the picker's result can later be replayed against the same
        // intent.
        request = shadowOf(editor).getNextStartedActivityForResult();
        showPicker(request.intent);
    }

    /** The device's player answers every track with a 60 s clip, ready at once. */
    void playOnDevice() {
        // Every data source reports a 60000 ms duration and a 0 ms preparation delay, so prepare
        // completes at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /** Starts the picker the caller asked for and waits for the server's first class to list. */
    void showPicker(Intent intent) throws Exception {
        assertEquals(TopMusicSelectActivity.class.getName(), intent.getComponent().getClassName());
        picker = Robolectric.buildActivity(TopMusicSelectActivity.class, intent).setup().get();
        MusicListFragment list = null;
        // Page 0 of the class pager is the favourites, page 1 the server's first class.
        for (int i = 0; i < 300 && (list = classPage(picker, 1)) == null; i++) {
            idle();
        }
        assertNotNull("no class page", list);
        page = list;
        rows = list.getView().findViewById(R.id.recyclerView);
        // Waits until the adapter has items and has stopped loading, so the assertions do not read
        // a half-finished load.
        for (int i = 0; i < 100 && (rows.getAdapter().getItemCount() == 0 || ((BaseMusicAdapter) rows.getAdapter()).isLoading()); i++) {
            idle();
        }
    }

    /** Taps a row: the track is selected, downloaded and played. */
    MediaPlayer tapTrack(int position) throws Exception {
        // The click on rl_root starts the selection, download and playback.
        rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rl_root).performClick();
        // Up to 50 idle calls, about 50 s of looper time, checking after each one whether any
        // created player has reached STARTED; the first such player is returned.
        for (int i = 0; i < 50; i++) {
            idle();
            for (MediaPlayer player : players) {
                if (shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED) {
                    return player;
                }
            }
        }
        throw new AssertionError("nothing plays");
    }

    /** The user waits for the download: the popup drops its "needs download" note once the song (and its lyric) is ready. */
    void waitUntilReady() throws Exception {
        // Waits up to 50 idle calls and returns silently if the note is still showing.
        View needDownload = page.getView().findViewById(MusicResources.MusicIdRes.tv_need_download);
        for (int i = 0; i < 50 && needDownload.getVisibility() == View.VISIBLE; i++) {
            idle();
        }
    }

    @Test
    public void pickedTrackIsDownloadedAndHandedBack() throws Exception {
        openPicker();
        BaseMusicAdapter adapter = (BaseMusicAdapter) rows.getAdapter();
        // The first row must be the first track of the server's first class.
        assertEquals("Moonlit Promise", adapter.getAudioList().get(0).getNetBean().getName());
        // Tap the track: it is selected and downloaded into the app's music folder.
        tapTrack(0);
        waitUntilReady();
        // "Use" hands the downloaded track back.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.post_view).performClick();
        for (int i = 0; i < 100 && !picker.isFinishing(); i++) {
            idle();
        }
        assertTrue("picker still open", picker.isFinishing());
        // Robolectric does not deliver the result by itself; replaying it into the caller lets the
        // service's result handling call the listener with the track and its lyric.
        shadowOf(editor).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
        assertNotNull("no music handed back", picked[0]);
        assertEquals("Moonlit Promise", picked[0].title);
        // The path doubles as the failure message; a non-zero length shows the download wrote the
        // file.
        assertTrue(picked[0].path, new File(picked[0].path).length() > 0);
        // The track's lyric came down with it.
        // Its lines, by time: each lasts until the next begins.
        List<LrcRow> lines = LyricLoader.read(lyric[0]);
        assertEquals("Moonlit promise", lines.get(0).text);
        assertEquals(5000, lines.get(0).end);
        assertEquals("Stay with me", lines.get(1).text);
        assertEquals(5000, lines.get(1).start);
    }

    @Test
    public void tappedTrackPlays() throws Exception {
        openPicker();
        MediaPlayer player = tapTrack(0);
        // The position is read, one second of looper time passes, and the position must then be
        // further on.
        int at = player.getCurrentPosition();
        idle();
        assertTrue(player.getCurrentPosition() > at);
    }

    @Test
    public void playButtonPausesAndResumes() throws Exception {
        openPicker();
        MediaPlayer player = tapTrack(0);
        View play = page.getView().findViewById(MusicResources.MusicIdRes.iv_play);
        // The popup's play button toggles: the first click pauses the player tapTrack returned,
        // and the second resumes it.
        play.performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player).getState());
        int at = player.getCurrentPosition();
        idle();
        // A paused player's position must not move over one idle call.
        assertEquals(at, player.getCurrentPosition());
        play.performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
    }

    /**
     * Returns the pager page only once it exists and has a view, and null otherwise, so callers
     * can keep polling.
     */
    private static MusicListFragment classPage(FragmentActivity picker, int page) {
        Fragment top = picker.getSupportFragmentManager().findFragmentByTag(TopMusicSelectFragment.class.getSimpleName());
        // Looks the page up by the tag FragmentPagerAdapter gives its pages: android:switcher:,
        // then the pager id, then the page index.
        Fragment f = top.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPagerMusic + ":" + page);
        return f != null && f.getView() != null ? (MusicListFragment) f : null;
    }
}
