package com.selterel.garvotia.module.tool.editor.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.selterel.garvotia.module.tool.editor.misc.preview.TemplateWheelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import app.apkinfo.AppTodoHandler;
import app.cache.db.MusicDbManager;
import app.remoteconfig.RemoteConfigManager;
import app.template.preview.TemplatePreviewPresenter;
import server.StubServer;

/**
 * Todo code 630006 (a banner or push naming a template id): the editor service waits for the
 * engine, fetches the template from the server and opens the template preview carousel on it.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenTemplateByIdJobTest {

    @Test
    public void todoOpensTheNamedTemplateInThePreview() throws Exception {
        StubServer server = StubServer.start(0);
        try {
            Map<String, Object> hosts = new HashMap<>();
            // Both keys point at the stub, so the lookup reaches it whichever key is read.
            hosts.put("debug_template_domain_v_4_2_2", server.baseUrl());
            hosts.put("RELEASE_TEMPLATE_DOMAIN_V_4_2_2", server.baseUrl());
            RemoteConfigManager.getInstance().updateConfig(hosts);
            MusicDbManager.init(RuntimeEnvironment.getApplication());

            FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            AppTodoHandler.handleTodo(home, 630006, "{\"ttid\":\"0x0500000000000101\",\"skipHome\":true}", "banner");
            Intent intent = null;
            long end = System.currentTimeMillis() + 20000;
            // Polls for up to 20 s of real time; each round idles the main looper 100 ms and
            // sleeps 20 ms, so both main-thread callbacks and background fetching progress. On
            // timeout intent stays null, which assertNotNull reports.
            while (intent == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
                intent = shadowOf(home).getNextStartedActivity();
            }
            assertNotNull(intent);
            assertEquals(TemplateWheelActivity.class.getName(), intent.getComponent().getClassName());
            // The holder's first entry is the template the preview opened on, and its title must
            // match the one the stub serves.
            assertEquals("Golden Hour", TemplatePreviewPresenter.TemplateHolder.getTemplates().get(0).getTitle());
        } finally {
            server.stop();
        }
    }
}
