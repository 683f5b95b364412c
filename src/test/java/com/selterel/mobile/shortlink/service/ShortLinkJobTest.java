/*
 * Points the short link service at a local stub server through the remote config, then checks both
 * halves of the service. parseLink must append the content type, category id and each extra pair
 * as query parameters, in that order. buildShortLink must deliver, through its callback, a link on
 * the stub's /s/ path that answers with a redirect back to the long link. The config singleton is
 * shared with every test in the JVM, so the finally block puts the hosts back even when an
 * assertion fails.
 */
package com.selterel.mobile.shortlink.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Pair;

import app.remoteconfig.RemoteConfigManager;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.common.service.shortlink.IBuildShortLinkService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import server.StubServer;

/**
 * Short links: the short link service found through the service lookup puts the content's
 * parameters on the share link and has the link server shorten it; the short link leads back to
 * the long one.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortLinkJobTest {

    @Test
    public void shareLinkIsShortenedAndLeadsBack() throws Exception {
        StubServer server = StubServer.start(0);
        try {
            // The platform client's host comes from the remote config: here the server.
            Map<String, Object> hosts = new HashMap<>();
            // Both keys point at the stub, so the test does not depend on which one the client
            // reads.
            hosts.put("RELEASE_TEMPLATE_DOMAIN_V_4_2_2", server.baseUrl());
            hosts.put("debug_template_domain_v_4_2_2", server.baseUrl());
            RemoteConfigManager.getInstance().updateConfig(hosts);
            IBuildShortLinkService service = ModuleServiceMgr.getService(IBuildShortLinkService.class);
            String longLink = service.parseLink("https://share.example/t", 0, "c7",
                    Collections.singletonList(new Pair<>("ttid", "0x0100000000080058")).iterator());
            assertEquals("https://share.example/t?contentType=0&categoryId=c7&ttid=0x0100000000080058", longLink);

            AtomicReference<String> shortLink = new AtomicReference<>();
            // The link arrives later through the callback, so it is held in an AtomicReference
            // that the loop below polls.
            service.buildShortLink(longLink, shortLink::set);
            // Up to 300 rounds of a 20 ms real sleep plus 100 ms of main looper time: the sleep
            // gives the network threads real time, and the idling runs any work they post back to
            // the main thread.
            for (int i = 0; i < 300 && shortLink.get() == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            assertTrue(shortLink.get(), shortLink.get().startsWith(server.baseUrl() + "/s/"));
            HttpURLConnection c = (HttpURLConnection) new URL(shortLink.get()).openConnection();
            // With redirects off, the 302 and its Location header are read as sent instead of
            // being followed to the long link's host.
            c.setInstanceFollowRedirects(false);
            assertEquals(302, c.getResponseCode());
            assertEquals(longLink, c.getHeaderField("Location"));
        } finally {
            // The config outlives the test in this JVM: the hosts go back to their defaults.
            Map<String, Object> defaults = new HashMap<>();
            defaults.put("RELEASE_TEMPLATE_DOMAIN_V_4_2_2", "");
            defaults.put("debug_template_domain_v_4_2_2", "");
            RemoteConfigManager.getInstance().updateConfig(defaults);
            server.stop();
        }
    }
}
