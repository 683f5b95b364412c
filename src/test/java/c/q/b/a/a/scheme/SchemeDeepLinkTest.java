/*
 * Drives a browsable VIEW link through manifest resolution, the splash screen and the home. It
 * checks that exactly one activity claims the link and that the start is attributed to an app
 * link. It then checks that the splash forwards to the home, and that the home launches a view
 * intent for the store page named by the link's package parameter. A final pause and resume checks
 * that the link is consumed only once.
 */
package c.q.b.a.a.scheme;

import static com.dordeno.dorritro.home.page.HomeTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import app.mediasource.MediaSourceFacade;

import com.dordeno.dorritro.home.page.MainActivity;
import com.dordeno.mobile.platform.mediasource.model.Attribution;
import com.privatra.status.video.edit.page.SplashActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A launch deep link (.../startapp?todocode=...) from outside: the manifest resolves it to the
 * launcher, whose app-link check attributes the start to it; the lifecycle callbacks keep the link
 * and hand it to the notification service once the home is shown; todo code 61009 opens the store page.
 */
@RunWith(RobolectricTestRunner.class)
public class SchemeDeepLinkTest {

    @Test
    public void outsideLinkOpensAppAndRunsItsTodoCode() throws Exception {
        // Waits up to 100 rounds of 50 ms (about five seconds) for the media-source facade to
        // report that it is working, because the attribution assertion further down reads from it;
        // the loop ends early once it is.
        for (int i = 0; i < 100 && !MediaSourceFacade.isWorking(); i++) {
            idle(50);
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://example.com/startapp?todocode=61009&maxVersion=2147483647&package=com.example.next"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // With the BROWSABLE category added, only intent filters that accept browsable links
        // match, and a count of exactly one proves no second activity also claims the link.
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        assertEquals(1, found.size());
        assertEquals(SplashActivity.class.getName(), found.get(0).activityInfo.name);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Attribution.AppLink, MediaSourceFacade.getAttribution());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity home = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(home).getNextStartedActivity();
        // The home may start other activities first, so this skips them until the first
        // ACTION_VIEW; if none comes, opened becomes null and the getDataString call below throws,
        // failing the test.
        while (opened != null && !Intent.ACTION_VIEW.equals(opened.getAction())) {
            opened = shadowOf(home).getNextStartedActivity();
        }
        // The store page's id is the link's package parameter, com.example.next.
        assertEquals("market://details?id=com.example.next", opened.getDataString());

        // The link is handled once: resuming the home again opens nothing more.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
