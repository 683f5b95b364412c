package com.dordeno.dorritro.search.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.search.ui.SearchTemplateAdapter;
import app.utils.JsonUtils;

import com.app.module.search.R;
import com.dordeno.dorritro.eventbus.EventBusHelper;
import com.dordeno.dorritro.home.page.HomeTestSupport;
import com.dordeno.dorritro.home.page.MainActivity;
import com.dordeno.dorritro.search.bean.SearchHistoryBean;
import com.selterel.garvotia.module.service.search.MaterialRecordsBean;
import com.selterel.garvotia.module.service.search.SearchMultiEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

import server.StubServer;

/**
 * Search: the home's search entry opens the search page, which shows the server's trending tags; a
 * word typed and sent with Enter shows the server's matching templates in the result grid and is
 * kept as history.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

    @Test
    public void typedWordShowsMatchingTemplates() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The server is given after the home has started, so only the search uses it.
        StubServer server = HomeTestSupport.serve();
        try {
            shadowOf(home).clearNextStartedActivities();
            home.findViewById(com.privatra.status.video.edit.R.id.start_search).performClick();
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());

            SearchActivity page = Robolectric.buildActivity(SearchActivity.class, next).setup().get();
            // The trending tags show the server's most used hashtags, the most used first.
            ViewGroup tags = page.findViewById(R.id.trending_view);
            for (int i = 0; i < 100 && !(tags.isShown() && tagNames(tags).startsWith("birthday|")); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            assertTrue(tagNames(tags), tags.isShown() && tagNames(tags).startsWith("birthday|love|diwali|"));
            EditText input = page.findViewById(R.id.searchStr);
            input.setText("birthday");
            // The result view drops calls within its fast-click interval of the clock's start.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));

            RecyclerView grid = resultGrid(page);
            SearchTemplateAdapter adapter = (SearchTemplateAdapter) grid.getAdapter();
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

    @Test
    public void loadMoreAfterPushedResultAddsNoDuplicates() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        StubServer server = HomeTestSupport.serve();
        try {
            shadowOf(home).clearNextStartedActivities();
            home.findViewById(com.privatra.status.video.edit.R.id.start_search).performClick();
            SearchActivity page = Robolectric.buildActivity(SearchActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
            ViewGroup tags = page.findViewById(R.id.trending_view);
            for (int i = 0; i < 100 && !(tags.isShown() && tagNames(tags).startsWith("birthday|")); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            EditText input = page.findViewById(R.id.searchStr);
            input.setText("birthday");
            // The result view drops calls within its fast-click interval of the last one taken,
            // which an earlier case may have left later than this case's clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            RecyclerView grid = resultGrid(page);
            SearchTemplateAdapter adapter = (SearchTemplateAdapter) grid.getAdapter();
            assertEquals(3, adapter.getMaterials().size());

            // A result pushed over the event bus (the first page) turns on loading more at the
            // grid's end.
            SearchMultiEntity pushed = new SearchMultiEntity();
            pushed.setMaterialrecords(new ArrayList<>(adapter.getMaterials()));
            EventBusHelper.getInstance().post(pushed);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            int shown = adapter.getItemCount();
            // The user flings to the end and the grid comes to rest there.
            grid.smoothScrollBy(0, 10);
            grid.stopScroll();
            for (int i = 0; i < 300 && adapter.getItemCount() == shown; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // The next page has nothing more, so the grid keeps the three templates and shows its
            // end.
            StringBuilder titles = new StringBuilder();
            for (MaterialRecordsBean bean : adapter.getMaterials()) {
                titles.append(bean.getTitle()).append('|');
            }
            assertEquals(titles.toString(), 3, adapter.getMaterials().size());
            assertEquals(4, adapter.getItemCount());
        } finally {
            server.stop();
        }
    }

    /** The result grid, once it shows the templates found. */
    private static RecyclerView resultGrid(SearchActivity page) throws InterruptedException {
        RecyclerView grid = null;
        for (int i = 0; i < 300 && (grid == null || !(grid.getAdapter() instanceof SearchTemplateAdapter)
                || ((SearchTemplateAdapter) grid.getAdapter()).getMaterials().isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            grid = page.findViewById(R.id.recyclerView);
        }
        return grid;
    }

    /** The tag texts in a view, in order, each followed by "|". */
    private static String tagNames(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder names = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            names.append(tagNames(((ViewGroup) view).getChildAt(i)));
        }
        return names.toString();
    }
}
