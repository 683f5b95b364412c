/*
 * Drives the real home activity under Robolectric against a template database seeded by made(),
 * then checks the album tab's play, delete, reopen and failed-cloud-make flows. Each test inserts
 * exactly one row first, because album() waits for a title counting one item and one bound row,
 * and fails otherwise. album() clicks the mine tab and pumps the main looper until the list is
 * ready. rowView() and dialogView() then reach views by id name inside that first row or inside a
 * tagged dialog. Tests that need the server start it with HomeTestSupport.serve() and stop it in a
 * finally block.
 */
package com.dordeno.dorritro.personal.page.album;

import static com.dordeno.dorritro.home.page.HomeTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.db.helper.BaseDataManager;
import app.db.helper.TemplateDbManager;

import com.dordeno.dorritro.db.entity.TemplateEntity;
import com.dordeno.dorritro.home.page.HomeTestSupport;
import com.dordeno.dorritro.home.page.MainActivity;
import com.dordeno.dorritro.personal.R;
import com.dordeno.dorritro.video.ui.TemplateVideoActivity;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.dorritro.GalleryTemplateActivity;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.StubServer;

/**
 * My videos, on the home's second tab: it lists the made videos of the template database whose
 * files still exist; a made video plays on the video page, is deleted with its file after the
 * confirm dialog, and a failed cloud make is re-opened from the album into the template's gallery.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumJobsTest {

    /**
     * Clearing initialized before init makes the data manager set itself up again for the current
     * test's application. The video path is a temp file that is really created, not just named, so
     * the row passes the album's check that its file exists.
     */
    private static TemplateEntity made(String code, String subtype, int makeFlag) throws Exception {
        BaseDataManager.initialized = false;
        BaseDataManager.init(RuntimeEnvironment.getApplication());
        TemplateEntity made = new TemplateEntity();
        made.setTemplateId(code);
        made.setTemplateTitle("Made");
        made.setTcid("3");
        made.setSubtype(subtype);
        made.setMakeFlag(makeFlag);
        made.setVideoPath(File.createTempFile("made", ".mp4").getAbsolutePath());
        made.setMakeTime(System.currentTimeMillis());
        new TemplateDbManager().insert(made);
        return made;
    }

    /** Opens the album tab and waits for its one row. */
    private static RecyclerView album(MainActivity home) throws Exception {
        home.findViewById(com.privatra.status.video.edit.R.id.start_tab_mine).performClick();
        // The album loads on a worker thread and shows the rows 200 ms later on the main thread.
        TextView title = null;
        // Polls at most 50 rounds and stops once the title reads My Album (1). Each round sleeps
        // 20 ms so the worker thread can finish, then advances the main looper 250 ms, which is
        // past the 200 ms delay before rows show.
        for (int i = 0; i < 50 && (title == null || !"My Album (1)".contentEquals(title.getText())); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            title = home.findViewById(R.id.tv_title);
        }
        // If polling ran out, this fails and shows the last title seen; a title view that never
        // appeared throws here instead.
        assertEquals("My Album (1)", title.getText().toString());
        RecyclerView list = home.findViewById(R.id.rv_album_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
        // An item count alone is not enough, since a view holder exists only after a layout pass.
        // The looper is advanced in 50 ms steps, up to 50 times, until position 0 is bound.
        for (int i = 0; i < 50 && list.findViewHolderForAdapterPosition(0) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return list;
    }

    /**
     * Looks the id up by resource name in the app package; an unknown name gives id 0,
     * findViewById returns null, and the caller's click throws.
     */
    private static View rowView(MainActivity home, RecyclerView list, String id) {
        return list.findViewHolderForAdapterPosition(0).itemView.findViewById(home.getResources().getIdentifier(id, "id", home.getPackageName()));
    }

    /**
     * The dialog is found by its fragment tag, and requireView throws if that fragment has no view
     * yet, which is why callers idle the looper after the click that shows it.
     */
    private static View dialogView(MainActivity home, String tag, String id) {
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(tag);
        return dialog.requireView().findViewById(home.getResources().getIdentifier(id, "id", home.getPackageName()));
    }

    @Test
    public void madeVideoPlays() throws Exception {
        TemplateEntity video = made("0x0500000000000101", "0", 0);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = album(home);
        // Drops intents started while the home was set up, so the thumbnail click's intent is the
        // next one read.
        shadowOf(home).clearNextStartedActivities();
        rowView(home, list, "iv_album_video_thumb").performClick();

        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(TemplateVideoActivity.class.getName(), play.getComponent().getClassName());
        // Builds the play page from the very intent the album sent, so its extras alone decide
        // which file the VideoView is given.
        TemplateVideoActivity page = Robolectric.buildActivity(TemplateVideoActivity.class, play).setup().get();
        VideoView view = page.findViewById(lib.app.module.video.R.id.vv_template_video);
        assertEquals(video.getVideoPath(), shadowOf(view).getVideoPath());
    }

    @Test
    public void reopenedHomeListsTheVideoAgain() throws Exception {
        made("0x0500000000000101", "0", 0);
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        album(first.get());
        // Lets the first home's pending delayed work run out before it is torn down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Back leaves the home; the album's onDestroy closes the database.
        first.get().onBackPressed();
        // Destroying the first home closes the database; the second album() call then checks that
        // a fresh home reopens it and lists the row again.
        first.pause().stop().destroy();
        album(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    @Test
    public void deletedVideoLeavesTheAlbum() throws Exception {
        TemplateEntity video = made("0x0500000000000101", "0", 0);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = album(home);
        rowView(home, list, "iv_album_delete").performClick();
        // Idling lets the confirm dialog attach, so dialogView can find it by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        dialogView(home, "AlbumDialog", "btn_album_del_confirm").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Both the file and the database row must be gone, and the title drops its count once the
        // list is empty.
        assertFalse(new File(video.getVideoPath()).exists());
        assertTrue(new TemplateDbManager().loadAll().isEmpty());
        assertEquals("My Album", ((TextView) home.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_empty_view).getVisibility());
    }

    @Test
    public void failedCloudMakeReopensItsGallery() throws Exception {
        // The server runs before the home is built, so the home's start-up requests reach it.
        StubServer server = HomeTestSupport.serve();
        try {
            made("0x0500000000000304", "100", 2);
            MainActivity home = HomeTestSupport.home();
            // The server's groups arrive first (showing them selects the feed tab again).
            HomeTestSupport.feed(home, 3);
            RecyclerView list = album(home);
            rowView(home, list, "iv_album_video_thumb").performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Cleared after the thumbnail click, so only what the reselect button starts is
            // examined.
            shadowOf(home).clearNextStartedActivities();
            dialogView(home, "CloudStateDialog", "btn_reselect_photo").performClick();
            Intent gallery = null;
            // The gallery may be started only after further background work, so it is polled up to
            // 100 times with idle(50) between reads.
            for (int i = 0; i < 100 && gallery == null; i++) {
                idle(50);
                gallery = shadowOf(home).getNextStartedActivity();
            }
            assertEquals(GalleryTemplateActivity.class.getName(), gallery.getComponent().getClassName());
            assertEquals("Cloud", gallery.getStringExtra("template_type"));
            assertEquals("Love Portrait", ((VidTemplate) gallery.getParcelableExtra(VidTemplate.class.getName())).getTitle());
        } finally {
            server.stop();
        }
    }
}
