/*
 * Drives the creator page end to end: a bare host activity asks CreatorRouter to open the page,
 * the intent it started is replayed into a SimpleFragmentActivity, and the test polls the hosted
 * UCenterFragment until the server's data has arrived. It then checks three things: the server's
 * creator name replaces the one passed in, the template list holds six items headed by a known
 * title, and the count label agrees. The stub server is stopped in the finally block, so a failing
 * assertion does not leave it running for later tests.
 */
package com.selterel.garvotia.module.tool.editor.misc.ucenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.apkinfo.CreatorRouter;

import com.dordeno.dorritro.base.SimpleFragmentActivity;
import com.dordeno.dorritro.home.page.HomeTestSupport;
import com.selterel.garvotia.module.tool.editor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/**
 * The creator page, opened through CreatorRouter.openUserCenter: it shows the creator from the
 * server and lists the creator's templates.
 */
@RunWith(RobolectricTestRunner.class)
public class CreatorPageJobTest {

    @Test
    public void creatorPageShowsTheCreatorAndTheirTemplates() throws Exception {
        // Started before any screen is built, so the page's requests have something to answer
        // them.
        StubServer server = HomeTestSupport.serve();
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            CreatorRouter.openUserCenter(host, "7001", "Asha", "", "Warm slideshows");
            // openUserCenter only starts an activity from the host; the intent it recorded is
            // taken back here so the real screen can be built from it.
            Intent intent = shadowOf(host).getNextStartedActivity();
            assertNotNull(intent);
            SimpleFragmentActivity screen = Robolectric.buildActivity(SimpleFragmentActivity.class, intent)
                    .setup().visible().get();
            UCenterFragment page = (UCenterFragment) screen.fragment;

            RecyclerView list = null;
            // Polls for up to 150 rounds. The break needs a filled list and the server's name
            // together, so a list that fills before the name is replaced keeps the loop going.
            for (int i = 0; i < 150; i++) {
                HomeTestSupport.idle(100);
                list = page.getView() == null ? null : page.getView().findViewById(R.id.recyclerTemplates);
                TextView name = page.getView() == null ? null : page.getView().findViewById(R.id.textViewUserName);
                if (list != null && list.getAdapter().getItemCount() > 0 && "Asha Studio".contentEquals(name.getText())) {
                    break;
                }
            }
            // The name from the bundle is replaced by the server's; the list holds the creator's six templates.
            assertEquals("Asha Studio", ((TextView) page.getView().findViewById(R.id.textViewUserName)).getText().toString());
            assertEquals(6, list.getAdapter().getItemCount());
            assertEquals("Golden Hour", page.getAdapter().getData().get(0).getTitle());
            assertEquals("6 templates", ((TextView) page.getView().findViewById(R.id.textViewCount)).getText().toString());
        } finally {
            server.stop();
        }
    }
}
