/*
 * Drives MainActivity through its lifecycle with an ActivityController to send the app to the
 * background and bring it back, while the remote config (served through AdNoFillJobsTest.serve)
 * switches on the app-open ad. The test reads the static lastShowMillis and the adLoader of the
 * AppOpenAdManager singleton directly to show that a request was made and that nothing loaded.
 */
package app.ad;

import static app.ad.AdNoFillJobsTest.serve;
import static com.dordeno.dorritro.home.page.HomeTestSupport.idle;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dordeno.dorritro.home.page.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.StubServer;

/**
 * The app-open ad, switched on by the remote ad config: leaving the home requests it, the AdMob
 * stand-in answers "no fill", and coming back shows nothing over the home.
 */
@RunWith(RobolectricTestRunner.class)
public class AppOpenAdTest {

    @Test
    public void backToAppWithoutAppOpenAdStaysOnHome() throws Exception {
        StubServer server = serve("{\"appOpenAdConfig\":{\"adSwitch\":\"open\",\"hourNewUserProtection\":0,\"minBackgroundTime\":0}}");
        try {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity home = controller.get();
            assertTrue(AppOpenAdManager.getInstance().shouldShowAd());
            // This snapshot is taken before backgrounding, so the strict greater-than below passes
            // only if pause and stop moved the timestamp.
            long before = AppOpenAdManager.lastShowMillis;
            // To the background (the app-open ad is requested) and back (it would show if loaded).
            controller.pause().stop();
            idle(200);
            assertTrue(AppOpenAdManager.lastShowMillis > before);
            assertFalse(AppOpenAdManager.getInstance().adLoader.isAdLoaded());
            // Clears the intents queued during setup, so the null check after resuming sees only
            // what the return to the app starts.
            shadowOf(home).clearNextStartedActivities();
            controller.restart().start().resume();
            idle(200);
            assertNull(shadowOf(home).getNextStartedActivity());
            assertFalse(home.isFinishing());
        } finally {
            server.stop();
        }
    }
}
