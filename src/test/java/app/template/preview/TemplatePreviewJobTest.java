/*
 * Two flows from the home screen. The first points the template hosts in remote config at a local
 * StubServer and waits up to 15 s for the template list to show a card. It taps the first card and
 * checks that the started intent targets TemplateWheelActivity at position 0, then builds that
 * activity and reads its title. The second uses HomeTestSupport's server and feed helpers: it sets
 * a minimum app code on the first template, runs the make flow, and expects the loading dialog to
 * be showing.
 */
package app.template.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.dorritro.home.adapter.TemplateAdapter;
import com.dordeno.dorritro.home.page.HomeTestSupport;
import com.dordeno.dorritro.home.page.MainActivity;
import com.selterel.garvotia.module.tool.editor.misc.preview.TemplateWheelActivity;
import com.selterel.garvotia.template.TemplateDownloadJobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import app.remoteconfig.RemoteConfigManager;
import app.ui.loading.LoadingDialogHelper;
import server.StubServer;

/**
 * Template preview from the home: a tapped card of the first group opens the preview carousel on
 * that template.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplatePreviewJobTest {

    /**
     * Keeps running the main looper for roughly ms milliseconds, sleeping 20 ms between passes, so
     * work that other threads post in the meantime also runs.
     */
    private static void idle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void tappedCardOpensPreviewOfThatTemplate() throws Exception {
        StubServer server = StubServer.start(0);
        try {
            Map<String, Object> hosts = new HashMap<>();
            // Both the debug and release keys point at the stub, so either one the build reads
            // sends template requests there.
            hosts.put("debug_template_domain_v_4_2_2", server.baseUrl());
            hosts.put("RELEASE_TEMPLATE_DOMAIN_V_4_2_2", server.baseUrl());
            RemoteConfigManager.getInstance().updateConfig(hosts);

            MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
            // The id is looked up by name at run time; if it is missing, getIdentifier gives 0,
            // findViewById gives null, and the assertNotNull below fails.
            int listId = home.getResources().getIdentifier("rvTemplateList", "id", home.getPackageName());
            RecyclerView list = null;
            long end = System.currentTimeMillis() + 15000;
            while (System.currentTimeMillis() < end) {
                idle(100);
                list = home.findViewById(listId);
                // Stops once at least one card is bound; a missing or empty list keeps the loop
                // going until the deadline.
                if (list != null && list.getChildCount() > 0) {
                    break;
                }
            }
            assertNotNull(list);
            list.getChildAt(0).performClick();
            idle(200);

            Intent wheel = shadowOf(home).getNextStartedActivity();
            assertNotNull(wheel);
            assertEquals(TemplateWheelActivity.class.getName(), wheel.getComponent().getClassName());
            // -1 as the default makes a missing position extra fail this assertion.
            assertEquals(0, wheel.getIntExtra("ARG_POSITION", -1));

            TemplateWheelActivity preview = Robolectric.buildActivity(TemplateWheelActivity.class, wheel).setup().visible().get();
            idle(500);
            int titleId = preview.getResources().getIdentifier("template_tv_title", "id", preview.getPackageName());
            // The title text comes from the template data the stub server serves.
            assertEquals("Golden Hour", ((TextView) preview.findViewById(titleId)).getText().toString());
        } finally {
            server.stop();
        }
    }

    /** "Make" on a template naming a minimum app code, with no app key stored, goes on to fetch it. */
    @Test
    public void makeOnTemplateWithMinimumCodeWithoutStoredAppKey() throws Exception {
        StubServer server = HomeTestSupport.serve();
        try {
            TemplateDownloadJobTest.photoOnPhone();
            MainActivity home = HomeTestSupport.home();
            RecyclerView list = HomeTestSupport.feed(home, 1);
            ((TemplateAdapter) list.getAdapter()).getItem(0).setAppmincode("100300");
            TemplateDownloadJobTest.make(home, list.getChildAt(0));
            // The template's package is being fetched behind the loading dialog.
            assertTrue(LoadingDialogHelper.isShowing());
        } finally {
            server.stop();
        }
    }
}
