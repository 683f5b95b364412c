/*
 * Checks the template list job against a local server. The server's base URL is written into
 * remote config under both host keys before the template service is looked up, so the service
 * reaches this server. For each of three group codes the test starts a refresh and pumps the main
 * looper until the listener answers, then reads that group's list back and checks that every
 * template is one of the recognised kinds. Finally, group 20001 must hold three templates, one of
 * them titled "Golden Hour".
 */
package com.selterel.garvotia.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;
import com.lorlavia.mobile.tools.service.template.TemplateRefreshListener;
import com.lorlavia.mobile.tools.service.template.VidTemplate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.remoteconfig.RemoteConfigManager;
import server.StubServer;

/**
 * The home feed's list job: the template service, found through the service lookup, fetches each
 * group's page from the server (its host set where the app reads it), keeps it, and gives it back
 * as templates, each of a kind the preview's make goes on with.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateListJobTest {

    @Test
    public void refreshTemplateListFetchesAndKeepsEachGroupPage() throws Exception {
        // The address comes from baseUrl at run time rather than being fixed, so both host keys
        // point at whatever this server instance listens on.
        StubServer server = StubServer.start(0);
        try {
            Map<String, Object> hosts = new HashMap<>();
            // Both keys get the same address, so whichever of the two the service reads, it
            // reaches this server.
            hosts.put("debug_template_domain_v_4_2_2", server.baseUrl());
            hosts.put("RELEASE_TEMPLATE_DOMAIN_V_4_2_2", server.baseUrl());
            // This must run before any refresh, or the service would build its requests without
            // the server's address.
            RemoteConfigManager.getInstance().updateConfig(hosts);

            ITemplateService2 service = ModuleServiceMgr.getService(ITemplateService2.class);
            assertNotNull(service);

            for (long group : new long[]{20001L, 20002L, 20003L}) {
                // A one-element array lets the anonymous listener write the outcome: 0 means no
                // answer yet, -1 means failure, and anything else is the group code reported.
                long[] result = {0};
                // As the feed asks: page 1 of 20, no cache.
                service.refreshTemplateList(group, false, "-1", 1, 20, 0, false, "", 0, 0, new TemplateRefreshListener() {
                    @Override
                    public void onNetSuccess(long groupCode) {
                        result[0] = groupCode;
                    }

                    @Override
                    public void onNetFailed() {
                        result[0] = -1;
                    }
                });
                // Pumps queued main-thread work every 20 ms for up to 15 seconds and stops as soon
                // as the listener writes a value; on timeout the value stays 0.
                long end = System.currentTimeMillis() + 15000;
                while (result[0] == 0 && System.currentTimeMillis() < end) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(20);
                }
                // A failure leaves -1 and a timeout leaves 0, so equality with the group code
                // proves this group's page arrived.
                assertEquals(group, result[0]);
                // Each is of a kind the preview's make goes on with (TemplatePreviewPresenter.onTemplateClick).
                for (VidTemplate t : service.getVidTemplateList(group, false)) {
                    assertTrue(t.getTitle(), t.isLyric() || t.isBeats() || t.isMast() || t.isVvc() || t.isNeedCustomAdjust()
                            || t.isCloud() || t.isCloudText() || t.isCloudPictureOrGif());
                }
            }

            // Group 20001 is read again after 20002 and 20003 were refreshed, so its page must
            // still be kept alongside theirs.
            List<VidTemplate> templates = service.getVidTemplateList(20001L, false);
            List<String> titles = new ArrayList<>();
            for (VidTemplate template : templates) {
                titles.add(template.getTitle());
            }
            assertEquals(3, templates.size());
            assertTrue(titles.toString(), titles.contains("Golden Hour"));
        } finally {
            // The server is stopped in finally so that a failed assertion does not leave it
            // running.
            server.stop();
        }
    }
}
