/*
 * Opens the home activity against the stub server and polls until ShadowDialog reports a dialog.
 * The wait runs up to 300 rounds of 20 ms real sleep and 100 ms of main looper time. It then
 * checks the dialog is showing and that VersionUpdateManager records having shown one this time.
 * The debug config goes back to an empty MastConfig in the finally block, so later tests do not
 * inherit it.
 */
package com.selterel.update;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.dordeno.dorritro.home.page.HomeTestSupport;
import com.dordeno.dorritro.home.page.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.debugconfig.DebugConfig;
import com.privatra.dorritro.library.commonutils.debugconfig.MastConfig;
import server.StubServer;

/**
 * The update check: the home asks the server for the latest version when it opens; a newer one
 * than the installed version shows the update dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @Test
    public void homeShowsUpdateDialogForNewerVersion() throws Exception {
        StubServer server = HomeTestSupport.serve();
        try {
            Robolectric.buildActivity(MainActivity.class).setup().get();
            Dialog dialog = null;
            for (int i = 0; i < 300 && dialog == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // getLatestDialog returns whichever dialog was shown last, so any dialog ends the
                // loop; the hasShowThisTime check below ties it to the update manager.
                dialog = ShadowDialog.getLatestDialog();
            }
            assertNotNull(dialog);
            assertTrue(dialog.isShowing());
            assertTrue(VersionUpdateManager.Companion.hasShowThisTime());
        } finally {
            DebugConfig.save(new MastConfig());
            DebugConfig.clear();
            server.stop();
        }
    }
}
