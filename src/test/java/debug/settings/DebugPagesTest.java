/*
 * Two paths into the debug tools. The first test taps the about page's logo nine times and expects
 * nothing to start. A tenth tap opens DebugSettingsActivity, where a proxy host and port are
 * applied and restart is pressed. The values are read after DebugConfig.clear(), so they must have
 * been saved, not just held. The second test long-presses the VeldaTro entry and expects exactly
 * one started service, MastBoxService, and no activity. It drains the intents queued by earlier
 * starts first, so only the press's own starts are counted.
 */
package debug.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;

import com.dordeno.dorritro.setting.page.AboutUsActivity;
import com.dordeno.dorritro.setting.page.debug.DebugSettingsActivity;
import com.privatra.dorritro.library.commonutils.debugconfig.MastConfig;
import com.selterel.veldatro.service.MastBoxService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.debugconfig.DebugConfig;
import app.module.tools.dev.R;
import c.s.f.w.SettingRes;

/**
 * The debug pages: ten taps on the about page's logo open the debug settings; a proxy applied
 * there is kept by "restart", where the app's requests read it.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugPagesTest {

    @Test
    public void logoTapsOpenDebugSettingsAndProxyIsSaved() {
        // The clock is moved on once before the activity is built; the ten taps then happen with
        // no further clock moves, all at the same simulated time.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        for (int i = 0; i < 9; i++) {
            about.findViewById(SettingRes.id.iv_logo).performClick();
        }
        // Nothing after nine taps and a start after the tenth pins the threshold at exactly ten.
        assertNull(shadowOf(about).getNextStartedActivity());
        about.findViewById(SettingRes.id.iv_logo).performClick();
        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(DebugSettingsActivity.class.getName(), next.getComponent().getClassName());

        DebugSettingsActivity debug = Robolectric.buildActivity(DebugSettingsActivity.class, next).setup().get();
        try {
            ((EditText) debug.findViewById(R.id.host)).setText("127.0.0.1");
            ((EditText) debug.findViewById(R.id.port)).setText("8899");
            // Apply runs before restart, so the values restart keeps are the ones typed above.
            debug.findViewById(R.id.applyConfigProxy).performClick();
            debug.findViewById(R.id.restartApp).performClick();

            DebugConfig.clear();
            assertEquals("127.0.0.1", DebugConfig.getConfig().getProxyHost());
            assertEquals("8899", DebugConfig.getConfig().getProxyPort());
        } finally {
            // Saving an empty MastConfig and clearing again puts the shared debug config back to
            // defaults, whether or not the assertions passed.
            DebugConfig.save(new MastConfig());
            DebugConfig.clear();
        }
    }

    @Test
    public void longPressOnVeldaTroOpensOnlyTheToolBox() {
        DebugSettingsActivity debug = Robolectric.buildActivity(DebugSettingsActivity.class).setup().get();
        // The empty loop drains every queued service start, so the list built below holds only
        // what the press started.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) { }
        View entry = debug.findViewById(R.id.toVeldaTro);
        long down = SystemClock.uptimeMillis();
        // Down and up share one down time, making them one gesture; idling the looper 500 ms past
        // the long-press timeout fires the long press before the release.
        entry.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 500));
        entry.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();

        // Only the tool box starts: the release is not also taken as a tap (which asks for the
        // overlay permission).
        List<String> started = new ArrayList<>();
        // Starts without a component are skipped, the same way the tool box test skips them.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (i.getComponent() != null) started.add(i.getComponent().getClassName());
        }
        assertEquals(Arrays.asList(MastBoxService.class.getName()), started);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
