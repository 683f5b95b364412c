package com.selterel.garvotia.module.tool.music;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.cache.db.MusicDbManager;
import app.debugconfig.DebugConfig;
import music.tool.app.MusicResources;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.lorlavia.mobile.tools.service.music.IMusicSelectService2;
import com.lorlavia.mobile.tools.service.music.MusicDialogSelectionListener;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.privatra.dorritro.library.commonutils.debugconfig.MastConfig;
import com.selterel.garvotia.module.tool.music.ui.impl.MusicRecommendFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;

import server.StubServer;

/**
 * Recommend sheet: the camera asks IMusicSelectService2 for the music dialog; it lists the server's
 * recommended tracks, and "use" on one downloads it and hands the file back to the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicRecommendJobTest {

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    @Test
    public void usedTrackIsDownloadedAndHandedBack() throws Exception {
        StubServer server = StubServer.start(0);
        try {
            MusicDbManager.init(RuntimeEnvironment.getApplication());
            // The tester's debug setting: the app's requests go through the server as HTTP proxy.
            MastConfig debug = new MastConfig();
            debug.setProxyHost("127.0.0.1");
            debug.setProxyPort(String.valueOf(server.port()));
            DebugConfig.save(debug);
            DebugConfig.clear();
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
            // The download library's service runs here, in the same process, as it does on a device.
            android.app.Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).setComponentNameAndServiceForBindService(
                    new android.content.ComponentName(app, FileDownloadService.SeparateProcessService.class),
                    Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get().onBind(new Intent()));

            FragmentActivity camera = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            MediaItem[] picked = new MediaItem[1];
            DialogFragment sheet = ModuleServiceMgr.getService(IMusicSelectService2.class).showMusicSelectionDialog(
                    camera.getSupportFragmentManager(), EditorType.NormalCamera, "camera", 3000, 15000, true, null,
                    new MusicDialogSelectionListener() {
                        @Override
                        public void onSelectionClear() {
                        }

                        @Override
                        public void onDismiss() {
                        }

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
            for (int i = 0; i < 100 && (rows == null || rows.getAdapter() == null || rows.getAdapter().getItemCount() == 0); i++) {
                idle();
                rows = sheet.getView() == null ? null : sheet.getView().findViewById(MusicResources.MusicIdRes.recycler_view);
            }
            assertTrue("no recommended tracks", rows.getAdapter().getItemCount() > 2);
            rows.findViewHolderForAdapterPosition(0).itemView.findViewById(MusicResources.MusicIdRes.post_view).performClick();
            for (int i = 0; i < 100 && picked[0] == null; i++) {
                idle();
            }
            assertNotNull("no music handed back", picked[0]);
            assertTrue(picked[0].path, new File(picked[0].path).length() > 0);
        } finally {
            server.stop();
        }
    }
}
