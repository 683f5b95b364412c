package c.q.b.a.a.scheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.dordeno.dorritro.home.page.MainActivity;
import com.privatra.status.video.edit.page.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A launch deep link (.../startapp?todocode=...): the lifecycle callbacks keep the splash's link and
 * hand it to the notification service once the home is shown; todo code 61009 opens the store page.
 */
@RunWith(RobolectricTestRunner.class)
public class SchemeDeepLinkTest {

    @Test
    public void deepLinkRunsItsTodoCodeOnceHomeShows() {
        Intent launch = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://example.com/startapp?todocode=61009&maxVersion=2147483647&package=com.example.next"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity home = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(home).getNextStartedActivity();
        while (opened != null && !Intent.ACTION_VIEW.equals(opened.getAction())) {
            opened = shadowOf(home).getNextStartedActivity();
        }
        assertEquals("market://details?id=com.example.next", opened.getDataString());

        // The link is handled once: resuming the home again opens nothing more.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
