/*
 * Waits for the start-up config fetch to land in RemoteConfigManager by polling the share URL key
 * until it is non-null. The wait runs up to 300 rounds of 20 ms real sleep and 100 ms of main
 * looper time. It then checks the stored value against the server's text and that abTagList was
 * not kept as a config value. The finally block saves an empty MastConfig and clears DebugConfig,
 * so the debug settings this test ran with do not reach later tests.
 */
package com.selterel.module.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.debugconfig.DebugConfig;
import app.remoteconfig.RemoteConfigManager;

import com.dordeno.dorritro.home.page.HomeTestSupport;
import com.privatra.dorritro.library.commonutils.debugconfig.MastConfig;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/**
 * Remote config: the app's start asks the server for its config values (through the app's debug
 * proxy setting) and keeps them for the app; the A/B tag list goes to analytics, not the config.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigRefreshJobTest {

    @Test
    public void startFetchesTheRemoteConfig() throws Exception {
        StubServer server = HomeTestSupport.serve();
        try {
            String key = "RELEASE_APP_SHARE_URL_V2_1_0";
            // Null means not fetched yet; a key the server never sends stays null too, letting the
            // loop run its full length before the check below fails.
            for (int i = 0; i < 300 && RemoteConfigManager.getInstance().getString2(key) == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            assertEquals("Status videos made in a tap: http://share.example/app",
                    RemoteConfigManager.getInstance().getString2(key));
            // Null here shows the tag list was taken out of the values before they were stored.
            assertNull(RemoteConfigManager.getInstance().getString2("abTagList"));
        } finally {
            DebugConfig.save(new MastConfig());
            DebugConfig.clear();
            server.stop();
        }
    }
}
