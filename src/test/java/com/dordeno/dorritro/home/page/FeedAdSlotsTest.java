/*
 * Runs the home against the stub server with an ad configuration supplied both as remote-config
 * values and in the server's data. It then checks that unfilled ads leave the feed intact. The
 * Birthday tab's list must hold three cards with one ad position, and a tapped card must open the
 * preview directly with that position list passed on. The preview's page at that position must be
 * the native ad holder with an empty title.
 */
package com.dordeno.dorritro.home.page;

import static com.dordeno.dorritro.home.page.HomeTestSupport.feed;
import static com.dordeno.dorritro.home.page.HomeTestSupport.home;
import static com.dordeno.dorritro.home.page.HomeTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.template.preview.WheelAdapterFactory;

import com.dordeno.dorritro.home.adapter.TemplateAdapter;
import com.selterel.garvotia.module.tool.editor.misc.preview.TemplateWheelActivity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/**
 * The feed's ad slots with ads switched on: every ad answers "no fill" here, so the feed shows all
 * its templates, a tapped card skips the interstitial and opens the preview, and the preview's
 * native slot stays empty beside the template pages.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedAdSlotsTest {

    /**
     * Turns on both the list ads and the template-entry ads; the list config gives one group an ad
     * at position "1", which the adapter later reports as [1].
     */
    private static final String ADS = "{\"templateListAdConfig\":{\"adSwitch\":\"open\",\"groupAdConfigList\":"
            + "[{\"groupId\":20002,\"adPosition\":\"1\"}]},"
            + "\"enterTemplateAdConfig\":{\"adSwitch\":\"open\",\"startFromN\":0,\"hourNewUserProtection\":0}}";

    @Test
    public void feedShowsWithoutFilledAds() throws Exception {
        // The same JSON goes under the release and the debug key; serve writes both pairs into the
        // server's appConfig and into the remote config.
        StubServer server = HomeTestSupport.serve("RELEASE_AD_CONFIG_V_1_0_8", ADS, "debug_ad_config_v1_0_8", ADS);
        try {
            MainActivity home = home();
            feed(home, 3);
            // The Birthday group's tab: a tab other than the first takes its slots with its page.
            ((LinearLayout) home.findViewById(com.privatra.status.video.edit.R.id.start_group_tabs)).getChildAt(1).performClick();
            RecyclerView list = feed(home, 3);
            TemplateAdapter adapter = (TemplateAdapter) list.getAdapter();
            // Count and ad positions are checked separately: the position list still reads [1]
            // although no ad filled, while the count stays at the three cards.
            assertEquals(3, adapter.getItemCount());
            assertEquals(Collections.singletonList(1), adapter.getAdPositions());

            shadowOf(home).clearNextStartedActivities();
            // With no interstitial filled, tapping the first card starts the preview intent
            // directly, which is read below as the next started activity.
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            idle(200);
            Intent wheel = shadowOf(home).getNextStartedActivity();
            assertEquals(TemplateWheelActivity.class.getName(), wheel.getComponent().getClassName());
            // The list's ad positions travel in the intent, and the preview's own slot is checked
            // at that same index further down.
            assertEquals(Collections.singletonList(1), wheel.getIntegerArrayListExtra("ARG_TEMPLATE_AD_POSITION_LIST"));

            TemplateWheelActivity preview = Robolectric.buildActivity(TemplateWheelActivity.class, wheel).setup().visible().get();
            idle(500);
            int titleId = preview.getResources().getIdentifier("template_tv_title", "id", preview.getPackageName());
            assertEquals("Happy Birthday Balloons", ((TextView) preview.findViewById(titleId)).getText().toString());
            RecyclerView pages = preview.findViewById(preview.getResources().getIdentifier("template_rv_wheel", "id", preview.getPackageName()));
            // Position 1 is the ad index passed in the intent; scrolling lays it out so that its
            // view holder can be found.
            pages.scrollToPosition(1);
            idle(300);
            RecyclerView.ViewHolder slot = pages.findViewHolderForAdapterPosition(1);
            assertTrue(slot instanceof WheelAdapterFactory.NativeAdViewHolder);
            // An empty title shows the holder was bound without any ad content.
            assertEquals("", ((WheelAdapterFactory.NativeAdViewHolder) slot).titleView.getText().toString());
        } finally {
            server.stop();
        }
    }
}
