/*
 * Runs two Robolectric scenarios against a StubServer whose remote ad config switches on one ad
 * slot, and checks which screen follows when no ad is served. serve starts the server with that
 * config, and preview reaches the template preview from the home feed. Each test stops the server
 * in a finally block, so a failed assertion does not leave it running into the next test.
 */
package app.ad;

import static com.dordeno.dorritro.home.page.HomeTestSupport.feed;
import static com.dordeno.dorritro.home.page.HomeTestSupport.home;
import static com.dordeno.dorritro.home.page.HomeTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.ad.splash.AdMobSplashHelper;

import com.dordeno.dorritro.home.page.HomeTestSupport;
import com.dordeno.dorritro.home.page.MainActivity;
import com.privatra.status.video.edit.page.SplashActivity;
import com.selterel.garvotia.module.tool.editor.misc.preview.TemplateWheelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/**
 * Ad slots switched on by the remote ad config, each answered "no fill" by the AdMob stand-in:
 * the splash goes on to the home and the preview's back interstitial lets the preview close (the
 * feed's slots are FeedAdSlotsTest's, the app-open ad AppOpenAdTest's, the pro template's reward
 * ProTemplateRewardTest's).
 */
@RunWith(RobolectricTestRunner.class)
public class AdNoFillJobsTest {

    static StubServer serve(String adConfig) throws Exception {
        // The same JSON is stored under both the release and the debug key, so the slot is
        // switched on whichever of the two keys the app reads.
        return HomeTestSupport.serve("RELEASE_AD_CONFIG_V_1_0_8", adConfig, "debug_ad_config_v1_0_8", adConfig);
    }

    /** Opens the preview of the feed's first card, Golden Hour. */
    static TemplateWheelActivity preview() throws Exception {
        MainActivity home = home();
        // Clicking the first card only records the start intent. The preview activity is built
        // from that intent by hand below, because Robolectric does not launch started activities
        // itself.
        feed(home, 3).findViewHolderForAdapterPosition(0).itemView.performClick();
        idle(200);
        Intent wheel = shadowOf(home).getNextStartedActivity();
        TemplateWheelActivity preview = Robolectric.buildActivity(TemplateWheelActivity.class, wheel).setup().visible().get();
        idle(500);
        return preview;
    }

    @Test
    public void splashWithoutAdOpensTheHome() throws Exception {
        // With hourNewUserProtection at 0, the assertion below confirms the splash ad is wanted,
        // so the test shows that the splash still moves on when the ad request fails.
        StubServer server = serve("{\"newSplashAdConfig\":{\"adSwitch\":\"open\",\"hourNewUserProtection\":0}}");
        try {
            assertTrue(new AdMobSplashHelper().shouldShowSplashAd());
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Intent next = null;
            // Polls at most 50 times, idling 50 ms each round (about 2.5 s of looper time), and
            // stops at the first started activity. If none starts, next stays null and the
            // class-name check throws a NullPointerException instead of failing an assertion.
            for (int i = 0; i < 50 && next == null; i++) {
                idle(50);
                next = shadowOf(splash).getNextStartedActivity();
            }
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(splash.isFinishing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void previewClosesWithoutBackInterstitial() throws Exception {
        StubServer server = serve("{\"templatePreviewBackAdConfig\":{\"adSwitch\":\"open\",\"hourNewUserProtection\":0}}");
        try {
            TemplateWheelActivity preview = preview();
            assertTrue(PreviewBackAd.getInstance().checkShowConditions());
            // The back button is looked up at run time by its resource name, "template_iv_back",
            // in the preview's own package.
            preview.findViewById(preview.getResources().getIdentifier("template_iv_back", "id", preview.getPackageName())).performClick();
            idle(200);
            assertTrue(preview.isFinishing());
            // No started activity means the preview closed without putting any other screen, such
            // as an interstitial, in front.
            assertNull(shadowOf(preview).getNextStartedActivity());
        } finally {
            server.stop();
        }
    }
}
