/*
 * Posts feedback through the real page and checks what the stub server stored. The app's debug
 * configuration is pointed at the server as an HTTP proxy, and the feedback fragment is opened
 * through its route. After the send click, the test polls the server's record of posts until one
 * has arrived and the page is finishing.
 */
package com.dordeno.dorritro.home.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import app.apkinfo.CreatorRouter;
import app.debugconfig.DebugConfig;

import com.dordeno.dorritro.base.SimpleFragmentActivity;
import com.privatra.dorritro.library.commonutils.debugconfig.MastConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import server.StubServer;
import shared.module.main.home.R;

/**
 * Feedback: the page opened through its route posts the contact and text to the server (reached
 * through the app's debug proxy setting), which keeps it; on success the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void feedbackIsPostedAndKept() throws Exception {
        // The port the server listens on is read back with port() for the proxy setting rather
        // than fixed here.
        StubServer server = StubServer.start(0);
        try {
            // A bare activity only serves as the context the route starts from; its next started
            // intent is the feedback page.
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            // The tester's debug setting: the app's requests go through the server as HTTP proxy.
            MastConfig debug = new MastConfig();
            debug.setProxyHost("127.0.0.1");
            debug.setProxyPort(String.valueOf(server.port()));
            DebugConfig.save(debug);
            DebugConfig.clear();
            // The route string selects the feedback fragment; openFragment records a start of
            // SimpleFragmentActivity on the host, and the next line builds that activity from the
            // intent.
            CreatorRouter.openFragment(host, "http://home/FragmentFeedback", null);
            SimpleFragmentActivity page = Robolectric.buildActivity(SimpleFragmentActivity.class,
                    shadowOf(host).getNextStartedActivity()).setup().get();

            ((EditText) page.findViewById(R.id.etEmail)).setText("user@example.com");
            ((EditText) page.findViewById(R.id.etContent)).setText("Export stops at 50%");
            page.findViewById(R.id.tvSendView).performClick();

            JSONArray posts = new JSONArray();
            // Polls at most 300 times, stopping once a post exists and the page is finishing. Each
            // round sleeps 20 ms of real time so network threads can work, advances the main
            // looper by 100 ms so queued callbacks run, then rereads the posts recorded for the
            // feedback path.
            for (int i = 0; i < 300 && (posts.length() == 0 || !page.isFinishing()); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                try (InputStream in = new URL(server.baseUrl() + "/stub/posts?path=api/rest/feedback/add").openStream()) {
                    posts = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
            }
            // Exactly one post means the send click did not submit twice.
            assertEquals(1, posts.length());
            JSONObject kept = posts.getJSONObject(0);
            assertEquals("user@example.com", kept.getString("contact"));
            assertEquals("Export stops at 50%", kept.getString("description"));
            // Checks only that the info string holds a DeviceID key, not its value.
            assertTrue(kept.getString("info").contains("\"DeviceID\""));
            assertTrue(page.isFinishing());
        } finally {
            // The preferences outlive the test in this JVM: take the proxy off again.
            DebugConfig.save(new MastConfig());
            DebugConfig.clear();
            server.stop();
        }
    }
}
