/*
 * Runs one end-to-end template job against the StubServer. After a photo is put on the phone and
 * the home's third group tab is chosen, the sixth feed card is scrolled into view and made into a
 * preview. The preview's next step must reach the gallery with a cloud pre-process template. The
 * picked photo must then open LocalMastActivity hosting LocalMastFragment, and clicking export
 * must disable its button while the export runs. The editor's next started activity is launched as
 * the result page, whose share button must be visible; the server is stopped in finally.
 */
package com.selterel.garvotia.module.tool.editor.misc;

import static com.dordeno.dorritro.home.page.HomeTestSupport.feed;
import static com.dordeno.dorritro.home.page.HomeTestSupport.home;
import static com.selterel.garvotia.template.TemplateDownloadJobTest.id;
import static com.selterel.garvotia.template.TemplateDownloadJobTest.idle;
import static com.selterel.garvotia.template.TemplateDownloadJobTest.make;
import static com.selterel.garvotia.template.TemplateDownloadJobTest.next;
import static com.selterel.garvotia.template.TemplateDownloadJobTest.photoOnPhone;
import static com.selterel.garvotia.template.TemplateDownloadJobTest.pickPhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.dorritro.home.page.HomeTestSupport;
import com.dordeno.dorritro.home.page.MainActivity;
import com.garvotia.mast.studio.UltimateActivity;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.dorritro.GalleryTemplateActivity;
import com.selterel.garvotia.module.tool.editor.misc.preview.TemplateWheelActivity;
import com.selterel.garvotia.module.tool.editor.misc.ui.LocalMastActivity;
import com.selterel.garvotia.module.tool.editor.misc.ui.LocalMastFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/**
 * A pre-process cloud template (no engine functions, a clip rule) of the "Love" group: its preview
 * downloads it, the gallery's "next" makes the project on the phone (MastExporter) and the local
 * mast editor opens on it; its "export" exports the video and opens the result page with Share.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalMastJobTest {

    @Test
    public void preProcessCloudTemplateOpensTheLocalMastEditor() throws Exception {
        StubServer server = HomeTestSupport.serve();
        try {
            photoOnPhone();
            MainActivity home = home();
            feed(home, 3);
            ((LinearLayout) home.findViewById(com.privatra.status.video.edit.R.id.start_group_tabs)).getChildAt(2).performClick();
            RecyclerView list = feed(home, 6);
            // A RecyclerView only has view holders for bound rows, so position 5 is scrolled to
            // and the looper idled first; otherwise findViewHolderForAdapterPosition(5) would
            // return null.
            list.scrollToPosition(5);
            idle(200);
            TemplateWheelActivity preview = make(home, list.findViewHolderForAdapterPosition(5).itemView);

            Intent intent = next(preview);
            assertEquals(GalleryTemplateActivity.class.getName(), intent.getComponent().getClassName());
            // The template travels as a Parcelable extra keyed by VidTemplate's class name; it is
            // checked before the photo pick so a wrong card fails here.
            assertTrue(((VidTemplate) intent.getParcelableExtra(VidTemplate.class.getName())).isCloudPreProcess());
            intent = pickPhoto(intent);
            assertEquals(LocalMastActivity.class.getName(), intent.getComponent().getClassName());
            LocalMastActivity editor = Robolectric.buildActivity(LocalMastActivity.class, intent).setup().visible().get();
            idle(1000);
            // The container must hold a LocalMastFragment specifically, not just any fragment.
            assertTrue(editor.getSupportFragmentManager().findFragmentById(id(editor, "fragment")) instanceof LocalMastFragment);
            // Gives the fragment's posted main-thread work another second to run before export is
            // pressed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // "Export" starts the video export: its button stays off until it ends.
            View export = editor.findViewById(id(editor, "btn_export"));
            export.performClick();
            idle(300);
            assertFalse(export.isEnabled()); // the export runs
            // It ends on the result page, done, with Share.
            intent = next(editor);
            assertEquals(UltimateActivity.class.getName(), intent.getComponent().getClassName());
            // Only setup(), without visible(): the visibility read below is a view property that
            // does not need an attached window.
            UltimateActivity page = Robolectric.buildActivity(UltimateActivity.class, intent).setup().get();
            assertEquals(View.VISIBLE, page.findViewById(com.privatra.status.video.edit.R.id.mast_btn_share).getVisibility());
        } finally {
            server.stop();
        }
    }
}
