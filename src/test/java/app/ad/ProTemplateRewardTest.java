package app.ad;

import static app.ad.AdNoFillJobsTest.preview;
import static app.ad.AdNoFillJobsTest.serve;
import static com.dordeno.dorritro.home.page.HomeTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import app.base.ui.PermissionResources;

import com.selterel.garvotia.module.tool.editor.misc.preview.TemplateWheelActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/**
 * A pro template (named in the remote pro-template ad config) made from its preview: the popup's
 * "watch a video" asks for a rewarded ad, which answers "no fill", so the user is told and the
 * template stays locked.
 */
@RunWith(RobolectricTestRunner.class)
public class ProTemplateRewardTest {

    @Test
    public void rewardWithoutAdUnlocksNothing() throws Exception {
        String ttid = "0x0500000000000101";
        StubServer server = serve("{\"proTemplateADConfig\":{\"adSwitch\":\"open\",\"tempList\":[\"" + ttid + "\"]}}");
        try {
            TemplateWheelActivity preview = preview();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            preview.findViewById(preview.getResources().getIdentifier("template_btn_make", "id", preview.getPackageName())).performClick();
            idle(200);
            DialogFragment popup = (DialogFragment) preview.getSupportFragmentManager().findFragmentByTag("proTemplate");
            popup.requireView().findViewById(preview.getResources().getIdentifier("btn_watch_video", "id", preview.getPackageName())).performClick();
            idle(500);

            assertEquals(preview.getString(PermissionResources.StringRes2.str_watermark_remove_failed), ShadowToast.getTextOfLatestToast());
            assertFalse(TemplateProAdHelper.getInstance().isUnlocked(ttid));
            assertNull(shadowOf(preview).getNextStartedActivity());
        } finally {
            server.stop();
        }
    }
}
