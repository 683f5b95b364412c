/*
 * Walks a user path through the home against the stub server. It waits for the feed, switches to
 * the third group tab and taps the fourth card, then opens the template preview from the recorded
 * intent and presses its make button. The assertions follow the intent each step records. They end
 * with the gallery intent's template type, the parcelled template's cloud flag and the selection
 * limit of one. The server is stopped in finally, so a failed assertion does not leave it running.
 */
package com.dordeno.dorritro.home.page;

import static com.dordeno.dorritro.home.page.HomeTestSupport.feed;
import static com.dordeno.dorritro.home.page.HomeTestSupport.home;
import static com.dordeno.dorritro.home.page.HomeTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.dorritro.GalleryTemplateActivity;
import com.selterel.garvotia.module.tool.editor.misc.preview.TemplateWheelActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/**
 * A cloud template (subtype 100) of the server's "Love" group, tapped on the home: its preview's
 * make button takes the cloud path, the gallery for a cloud template (whose pick then goes to the
 * cloud compose of CloudComposeJobTest).
 */
@RunWith(RobolectricTestRunner.class)
public class CloudTemplateFromHomeTest {

    @Test
    public void cloudCardOfTheHomeOpensTheCloudGallery() throws Exception {
        StubServer server = HomeTestSupport.serve();
        try {
            MainActivity home = home();
            // Waits until the first page lists at least three cards, so the home and its group
            // tabs are loaded before the tab row is read.
            feed(home, 3);
            LinearLayout groups = home.findViewById(com.privatra.status.video.edit.R.id.start_group_tabs);
            // Child index 2 is the third tab; asserting its text ties the test to the server data,
            // so the click below selects the Love group.
            assertEquals("Love", ((TextView) groups.getChildAt(2)).getText().toString());
            groups.getChildAt(2).performClick();
            // feed returns the visible list once it holds at least four cards, that is, once the
            // Love page has replaced the earlier one.
            RecyclerView list = feed(home, 4);
            // Scrolling first lays out position 3, so findViewHolderForAdapterPosition does not
            // return null for it.
            list.scrollToPosition(3);
            idle(200);
            // Drops the intents recorded so far, so the next one read is the one started by the
            // card tap.
            shadowOf(home).clearNextStartedActivities();
            list.findViewHolderForAdapterPosition(3).itemView.performClick();
            idle(200);

            Intent wheel = shadowOf(home).getNextStartedActivity();
            assertEquals(TemplateWheelActivity.class.getName(), wheel.getComponent().getClassName());
            TemplateWheelActivity preview = Robolectric.buildActivity(TemplateWheelActivity.class, wheel).setup().visible().get();
            idle(500);
            // Ids are looked up by name with getIdentifier; a missing name gives 0, findViewById
            // then returns null and the cast text read fails.
            int titleId = preview.getResources().getIdentifier("template_tv_title", "id", preview.getPackageName());
            assertEquals("Love Portrait", ((TextView) preview.findViewById(titleId)).getText().toString());
            // The opening is dropped within the fast-click interval of the clock's start.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The make button is pressed only after the clock has moved past the fast-click
            // interval; otherwise the click would be dropped and no gallery intent recorded.
            preview.findViewById(preview.getResources().getIdentifier("template_btn_make", "id", preview.getPackageName())).performClick();
            idle(300);

            Intent gallery = shadowOf(preview).getNextStartedActivity();
            assertEquals(GalleryTemplateActivity.class.getName(), gallery.getComponent().getClassName());
            assertEquals("Cloud", gallery.getStringExtra("template_type"));
            // The template is read back as a Parcelable keyed by its class name.
            VidTemplate picked = gallery.getParcelableExtra(VidTemplate.class.getName());
            assertTrue(picked.isCloud());
            // The default of 0 for a missing extra makes an absent limit fail the check instead of
            // passing it.
            assertEquals(1, gallery.getIntExtra("max_select_number", 0));
        } finally {
            server.stop();
        }
    }
}
