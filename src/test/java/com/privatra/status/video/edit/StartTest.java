/*
 * Checks the cold start path. The application context must be the one AppContext holds. The splash
 * is built and idled until it queues the home intent and finishes, and the home is built from that
 * intent. The last assertion counts lines under the UserBehaviorLog tag, so debug mode is switched
 * on before the splash runs; otherwise the attribution line would not reach the log.
 */
package com.privatra.status.video.edit;

import static com.dordeno.dorritro.home.page.HomeTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.core.base.context.AppContext;
import app.mediasource.MediaSourceFacade;

import com.dordeno.dorritro.home.page.MainActivity;
import com.dordeno.jallarix.common.UserBehaviorLog;
import com.privatra.status.video.edit.page.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: App.onCreate runs and sets up the install attribution, the launcher shows no ad (the
 * AdMob stand-in has none) and opens the home through the route http://home/MainActivity, then
 * finishes; the home asks once for a dynamic link, and the stand-in's answer (none) is handled.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensHome() throws Exception {
        assertSame(RuntimeEnvironment.getApplication(), AppContext.getContext());
        // Waits up to 100 rounds of idle(50) for the media source to start working; the test
        // carries on even if it never does.
        for (int i = 0; i < 100 && !MediaSourceFacade.isWorking(); i++) {
            idle(50);
        }
        // The attribution events reach the behaviour log; in debug mode it writes them out.
        UserBehaviorLog.setDebugMode(true);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Lets the home's posted work run, including the dynamic link request and the handling of
        // its answer.
        idle(200);
        assertNotNull(home.findViewById(R.id.start_main_container));
        // Exactly one matching line: zero means the attribution was not logged, two means it was
        // logged twice. The line must start with User_Source_Original_Info and carry both the type
        // and the null origin.
        assertEquals(1, ShadowLog.getLogsForTag("UserBehaviorLog").stream()
                .filter(l -> l.msg.startsWith("User_Source_Original_Info")
                        && l.msg.contains("type=firebase") && l.msg.contains("origin=null")).count());
    }
}
