/*
 * Starts a local StubServer and puts two entries into RemoteConfigManager: a dev config with
 * useKakaRate 100, and a Kaka domain that points at the server. The config is set before
 * initAnalytics runs. One key-value event is then logged, and the test polls the stub's record of
 * posts to the log upload path, unzipping each body until the event name appears.
 */
package app.init;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.remoteconfig.RemoteConfigManager;

import com.dordeno.jallarix.common.UserBehaviorLog;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

import server.StubServer;

/**
 * Behaviour analytics: with kaka on in the remote dev config, the analytics set-up starts the Kaka
 * back-end beside Facebook, and a behaviour event reaches the Kaka log upload on the log host the
 * remote config names.
 */
@RunWith(RobolectricTestRunner.class)
public class BehaviourAnalyticsJobTest {

    @Test
    public void behaviourEventReachesKakaUpload() throws Exception {
        // Port 0 lets the system pick a free port, which baseUrl then carries.
        StubServer server = StubServer.start(0);
        try {
            HashMap<String, Object> remote = new HashMap<>();
            remote.put("RELEASE_DEV_CONFIG", "{\"useKakaRate\":100}");
            remote.put("RELEASE_KAKA_DOMAIN_V_4_4_7", server.baseUrl());
            RemoteConfigManager.getInstance().updateConfig(remote);
            AnalyticsInitializer.initAnalytics((Application) RuntimeEnvironment.getApplication());

            HashMap<String, String> params = new HashMap<>();
            params.put("from", "test");
            UserBehaviorLog.onKVEvent("Kaka_Probe", params);

            String uploaded = "";
            // Up to 300 rounds, each idling the looper by 100 ms. Each round re-reads every
            // recorded post and appends it, so text can repeat; only containment is checked.
            for (int i = 0; i < 300 && !uploaded.contains("Kaka_Probe"); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                JSONArray posts = new JSONArray(get(server.baseUrl() + "/stub/posts?path=api/rest/log/upload"));
                for (int p = 0; p < posts.length(); p++) {
                    // Each recorded post keeps its body as a string under dataGzip, which gunzip
                    // turns back into text.
                    uploaded += gunzip(posts.getJSONObject(p).getString("dataGzip"));
                }
            }
            assertTrue(uploaded, uploaded.contains("Kaka_Probe"));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop();
        }
    }

    /**
     * ISO-8859-1 maps each char from 0 to 255 back to a single byte, so a gzip stream kept one
     * byte per char comes back unchanged; it is then unzipped and read as UTF-8.
     */
    private static String gunzip(String latin1) throws Exception {
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(latin1.getBytes(StandardCharsets.ISO_8859_1)))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Reads the whole body of a GET to the stub and returns it as UTF-8 text.
     */
    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
