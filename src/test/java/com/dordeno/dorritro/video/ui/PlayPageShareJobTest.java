/*
 * Plays a made video through the video module service, then presses the share popup's More channel
 * until the sent text carries the server's short link. The test registers MediaStoreWithVideo
 * under the media authority and an app that accepts video sends. It waits for the remote config
 * that names the share link, then starts TemplateVideoActivity from the intent the service started
 * on a plain FragmentActivity. Each poll round reopens the popup, clicks More, reads the chooser's
 * inner send intent and dismisses the popup, because the short link may arrive later than the
 * first click.
 */
package com.dordeno.dorritro.video.ui;

import static com.dordeno.dorritro.home.page.HomeTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import app.remoteconfig.RemoteConfigManager;

import com.dordeno.dorritro.home.page.HomeTestSupport;
import com.dordeno.dorritro.model.TemplateAlbumVideoModel;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.dordeno.dorritro.wiget.ShareChannelView;
import com.selterel.garvotia.module.service.video.IModuleVideoService;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/**
 * Share on the play page: the share button opens the share popup, and its "More" channel sends the
 * video to other apps with the template's share words from the server and the short link the
 * server made of the share link its remote config names.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayPageShareJobTest {

    @Test
    public void moreChannelSendsVideoWithShareWords() throws Exception {
        StubServer server = HomeTestSupport.serve();
        try {
            // Registered under the media authority, so the share's lookup of the video row gets
            // this provider's one-row cursor.
            Robolectric.setupContentProvider(MediaStoreWithVideo.class, "media");
            ResolveInfo sender = new ResolveInfo();
            sender.activityInfo = new ActivityInfo();
            sender.activityInfo.packageName = "org.example.chat";
            sender.activityInfo.name = "org.example.chat.Send";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("video/*"), sender);

            // The start's remote config (from the server) names the share link.
            String shareConfig = "RELEASE_L_TEMP_SHARE_CONFIG_V_4_3_2";
            // Polls up to 100 rounds of idle(100) until getString2 gives a value; null means the
            // config has not loaded yet.
            for (int i = 0; i < 100 && RemoteConfigManager.getInstance().getString2(shareConfig) == null; i++) {
                idle(100);
            }
            // The model carries a template id, the title that goes into the share words, and the
            // path of a file that really exists.
            TemplateAlbumVideoModel video = new TemplateAlbumVideoModel();
            video.setTemplateId("0x0500000000000101");
            video.setTemplateTitle("Golden Hour");
            video.setVideoPath(File.createTempFile("made", ".mp4").getAbsolutePath());
            ArrayList<TemplateAlbumVideoModel> videos = new ArrayList<>();
            videos.add(video);
            // Any FragmentActivity works as the caller here. The service starts the play page from
            // it, and the intent it started is then used to build TemplateVideoActivity.
            FragmentActivity album = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            ModuleServiceMgr.getService(IModuleVideoService.class).startTemplateVideo(album,
                    new Intent().putParcelableArrayListExtra("videoList", videos).putExtra("videoIndex", 0));
            Activity page = Robolectric.buildActivity(TemplateVideoActivity.class,
                    shadowOf(album).getNextStartedActivity()).setup().get();

            String text = null;
            // Ends once the text holds the server's /s/ short path, after at most 40 rounds of
            // idle(100), so a first text sent without the link is simply retried.
            for (int i = 0; i < 40 && (text == null || !text.contains(server.baseUrl() + "/s/")); i++) {
                idle(100);
                page.findViewById(lib.app.module.video.R.id.iv_video_share).performClick();
                PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                ViewGroup channels = popup.getContentView().findViewById(app.main.feature.video.R.id.ll_share_btn_container);
                // Channels are matched by their label, and only the one reading More is clicked.
                for (int c = 0; c < channels.getChildCount(); c++) {
                    ShareChannelView channel = (ShareChannelView) channels.getChildAt(c);
                    if ("More".contentEquals(channel.textView.getText())) {
                        channel.performClick();
                    }
                }
                Intent chooser = shadowOf(page).getNextStartedActivity();
                assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
                Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
                // Besides the text, the send must carry the video as a stream.
                assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
                text = send.getStringExtra(Intent.EXTRA_TEXT);
                // Dismissing lets the next round open a fresh popup, which is then read again as
                // the latest window.
                popup.dismiss();
            }
            // The share words, then the short link the server made of the share link.
            assertTrue(text, text.startsWith("Made with mAst: Golden Hour " + server.baseUrl() + "/s/"));
        } finally {
            server.stop();
        }
    }

    /** The media store, already holding the made video (the share looks its row up). */
    public static class MediaStoreWithVideo extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Every query returns one row with _ID 7, whatever the uri or selection, so the
            // share's lookup always finds a row.
            MatrixCursor cursor = new MatrixCursor(new String[]{BaseColumns._ID});
            cursor.addRow(new Object[]{7});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "video/mp4";
        }

        /**
         * Writes change nothing: insert gives null, and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
