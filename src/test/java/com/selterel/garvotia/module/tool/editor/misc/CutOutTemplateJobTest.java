/*
 * Drives one end-to-end job through the home screen against a local StubServer. A photo is put on
 * the phone, the home feed is loaded and the third group tab is clicked, then the first card of
 * the refreshed feed is made into a template preview. The preview's next step leads to the
 * gallery, and the picked photo must route to MattingActivity, whose engine content area is then
 * checked on screen. The server started first is stopped in the finally block whatever the
 * outcome.
 */
package com.selterel.garvotia.module.tool.editor.misc;

import static com.dordeno.dorritro.home.page.HomeTestSupport.feed;
import static com.dordeno.dorritro.home.page.HomeTestSupport.home;
import static com.dordeno.dorritro.home.page.HomeTestSupport.idle;
import static com.selterel.garvotia.template.TemplateDownloadJobTest.make;
import static com.selterel.garvotia.template.TemplateDownloadJobTest.next;
import static com.selterel.garvotia.template.TemplateDownloadJobTest.photoOnPhone;
import static com.selterel.garvotia.template.TemplateDownloadJobTest.pickPhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;

import com.dordeno.dorritro.home.page.HomeTestSupport;
import com.dordeno.dorritro.home.page.MainActivity;
import com.selterel.garvotia.module.tool.editor.ModuleResource;
import com.selterel.garvotia.module.tool.editor.misc.preview.TemplateWheelActivity;
import com.selterel.garvotia.module.tool.editor.misc.ui.MattingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.template.preview.TemplatePreviewPresenter;
import server.StubServer;

/**
 * A cut-out (custom adjust) photo template of the home's "Love" group: its make downloads it and
 * opens the gallery, and the picked photo opens the matting screen. (A class of its own: the
 * download library serves only the first test of a JVM.)
 */
@RunWith(RobolectricTestRunner.class)
public class CutOutTemplateJobTest {

    @Test
    public void cutOutCardOfTheHomeOpensMatting() throws Exception {
        // Started before any screen so the home's requests can reach it; the try/finally below
        // guarantees stop() even when an assertion fails.
        StubServer server = HomeTestSupport.serve();
        try {
            photoOnPhone();
            MainActivity home = home();
            feed(home, 3);
            ((LinearLayout) home.findViewById(com.privatra.status.video.edit.R.id.start_group_tabs)).getChildAt(2).performClick();
            // The feed is read again after the tab click, so its position 0 card is taken from the
            // list as it stands after the switch; make() returns the preview opened from that
            // card.
            TemplateWheelActivity preview = make(home, feed(home, 4).findViewHolderForAdapterPosition(0).itemView);
            // Checked before going on, so a wrong card fails here rather than at the matting
            // assertion further down.
            assertTrue(TemplatePreviewPresenter.TemplateHolder.getTemplates().get(0).isNeedCustomAdjust());
            Intent intent = pickPhoto(next(preview));
            assertEquals(MattingActivity.class.getName(), intent.getComponent().getClassName());
            MattingActivity matting = Robolectric.buildActivity(MattingActivity.class, intent).setup().visible().get();
            // Lets pending main-thread work run so the matting layout settles; isShown() is true
            // only when the view and all its ancestors are visible and attached.
            idle(300);
            assertTrue(matting.findViewById(ModuleResource.Id.rl_engine_content).isShown());
        } finally {
            server.stop();
        }
    }
}
