package com.dordeno.dorritro.search.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.remoteconfig.RemoteConfigManager;
import app.search.ui.TemplateAdapter2;
import app.utils.JsonUtils;

import com.app.module.search.R;
import com.dordeno.dorritro.home.page.MainActivity;
import com.dordeno.dorritro.search.bean.SearchHistoryBean;
import com.selterel.garvotia.module.service.search.MaterialRecordsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import server.StubServer;

/**
 * Search: the home's search entry opens the search page; a word typed and sent with Enter shows the
 * server's matching templates in the result grid and is kept as history.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

    @Test
    public void typedWordShowsMatchingTemplates() throws Exception {
        StubServer server = StubServer.start(0);
        try {
            MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The template host is given after the home has started, so only the search uses it.
            Map<String, Object> hosts = new HashMap<>();
            hosts.put("debug_template_domain_v_4_2_2", server.baseUrl());
            hosts.put("RELEASE_TEMPLATE_DOMAIN_V_4_2_2", server.baseUrl());
            RemoteConfigManager.getInstance().updateConfig(hosts);
            shadowOf(home).clearNextStartedActivities();
            home.findViewById(com.privatra.status.video.edit.R.id.start_search).performClick();
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());

            SearchActivity page = Robolectric.buildActivity(SearchActivity.class, next).setup().get();
            EditText input = page.findViewById(R.id.searchStr);
            input.setText("birthday");
            // The result view drops calls within its fast-click interval of the clock's start.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));

            RecyclerView grid = null;
            for (int i = 0; i < 300 && (grid == null || !(grid.getAdapter() instanceof TemplateAdapter2)
                    || ((TemplateAdapter2) grid.getAdapter()).getMaterials().isEmpty()); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
                grid = page.findViewById(R.id.recyclerView);
            }
            TemplateAdapter2 adapter = (TemplateAdapter2) grid.getAdapter();
            assertTrue(page.findViewById(R.id.searchResultContainer).isShown());
            StringBuilder titles = new StringBuilder();
            for (MaterialRecordsBean bean : adapter.getMaterials()) {
                titles.append(bean.getTitle()).append('|');
            }
            assertTrue(titles.toString(), titles.toString().contains("Happy Birthday Balloons|"));
            assertTrue(titles.toString(), titles.toString().contains("Cake Countdown|"));
            assertTrue(titles.toString(), titles.toString().contains("Best Friend Birthday|"));
            assertEquals(titles.toString(), 3, adapter.getMaterials().size());
            SearchHistoryBean history = JsonUtils.readObject("TemplateSearchHistory", "TemplateSearchHistory", SearchHistoryBean.class);
            assertEquals("birthday", history.getList().get(0));
        } finally {
            server.stop();
        }
    }
}
