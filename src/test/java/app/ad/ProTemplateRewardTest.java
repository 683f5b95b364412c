/*
 * Uses the stub server's default config, switches the home feed to its second group tab and makes
 * the card at position 2 through TemplateDownloadJobTest.make, which returns the opened preview.
 * The pro popup is found by its fragment tag and its watch-video button is pressed. The test then
 * expects the failure toast, the template still locked in TemplateProAdHelper, and no new activity
 * started by the preview.
 */
package app.ad;

import static com.dordeno.dorritro.home.page.HomeTestSupport.feed;
import static com.dordeno.dorritro.home.page.HomeTestSupport.home;
import static com.dordeno.dorritro.home.page.HomeTestSupport.idle;
import static com.selterel.garvotia.template.TemplateDownloadJobTest.make;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import app.base.ui.PermissionResources;
import app.template.preview.TemplatePreviewPresenter;

import com.dordeno.dorritro.home.page.HomeTestSupport;
import com.dordeno.dorritro.home.page.MainActivity;
import com.selterel.garvotia.module.tool.editor.misc.preview.TemplateWheelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/**
 * A pro template (named in the pro-template ad config of the server's remote config) made from
 * its preview by an unpaid user: the pro popup asks to unlock it; its "watch a video" asks for a
 * rewarded ad, which answers "no fill", so the user is told and the template stays locked.
 */
@RunWith(RobolectricTestRunner.class)
public class ProTemplateRewardTest {

    @Test
    public void rewardWithoutAdUnlocksNothing() throws Exception {
        StubServer server = HomeTestSupport.serve();
        try {
            MainActivity home = home();
            feed(home, 3);
            // The Birthday group's third card.
            ((LinearLayout) home.findViewById(com.privatra.status.video.edit.R.id.start_group_tabs)).getChildAt(1).performClick();
            TemplateWheelActivity preview = make(home, feed(home, 3).findViewHolderForAdapterPosition(2).itemView);
            // The ttid is read from the static TemplateHolder list at index 2, the same position
            // as the clicked card, so it names the template now in the preview.
            String ttid = TemplatePreviewPresenter.TemplateHolder.getTemplates().get(2).getTtid();
            assertTrue(TemplateProAdHelper.getInstance().isProTemplate(ttid));
            idle(200);
            // If no fragment has the tag "proTemplate", popup is null and requireView below throws
            // a NullPointerException.
            DialogFragment popup = (DialogFragment) preview.getSupportFragmentManager().findFragmentByTag("proTemplate");
            popup.requireView().findViewById(preview.getResources().getIdentifier("btn_watch_video", "id", preview.getPackageName())).performClick();
            // The 500 ms idle gives the rewarded-ad request time to come back with its failure
            // before the results are checked.
            idle(500);

            // The toast is compared with the app's string resource rather than a literal, so the
            // check still holds if the text's wording or language changes.
            assertEquals(preview.getString(PermissionResources.StringRes2.str_watermark_remove_failed), ShadowToast.getTextOfLatestToast());
            assertFalse(TemplateProAdHelper.getInstance().isUnlocked(ttid));
            assertNull(shadowOf(preview).getNextStartedActivity());
        } finally {
            server.stop();
        }
    }
}
