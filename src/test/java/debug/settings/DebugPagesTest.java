package debug.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.dordeno.dorritro.setting.page.AboutUsActivity;
import com.dordeno.dorritro.setting.page.debug.DebugSettingsActivity;
import com.privatra.dorritro.library.commonutils.debugconfig.MastConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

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
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        for (int i = 0; i < 9; i++) {
            about.findViewById(SettingRes.id.iv_logo).performClick();
        }
        assertNull(shadowOf(about).getNextStartedActivity());
        about.findViewById(SettingRes.id.iv_logo).performClick();
        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(DebugSettingsActivity.class.getName(), next.getComponent().getClassName());

        DebugSettingsActivity debug = Robolectric.buildActivity(DebugSettingsActivity.class, next).setup().get();
        try {
            ((EditText) debug.findViewById(R.id.host)).setText("127.0.0.1");
            ((EditText) debug.findViewById(R.id.port)).setText("8899");
            debug.findViewById(R.id.applyConfigProxy).performClick();
            debug.findViewById(R.id.restartApp).performClick();

            DebugConfig.clear();
            assertEquals("127.0.0.1", DebugConfig.getConfig().getProxyHost());
            assertEquals("8899", DebugConfig.getConfig().getProxyPort());
        } finally {
            DebugConfig.save(new MastConfig());
            DebugConfig.clear();
        }
    }
}
