/*
 * Checks the editor's Draft button. The editor is reached through the camera route from
 * UploadJobTest, and the project file it already wrote is deleted. Clicking Draft must then write
 * the file again and show the saved toast.
 */
package com.selterel.garvotia.module.tool.editor.misc.upload;

import static com.dordeno.dorritro.home.page.HomeTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import audio.bgm.ExportSettings;

import com.dordeno.dorritro.home.page.HomeTestSupport;
import com.selterel.garvotia.module.tool.editor.R;
import com.selterel.garvotia.module.tool.editor.misc.ui.EditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.StubServer;

/** Draft in the normal editor reached from the home through the camera route: the project file is written and the user told. */
@RunWith(RobolectricTestRunner.class)
public class DraftJobTest {

    @Test
    public void draftSavesTheProject() throws Exception {
        StubServer server = HomeTestSupport.serve();
        EditorActivity editor = UploadJobTest.editorFromCamera(HomeTestSupport.home());
        // The current clip's clipTitle holds the project file's path here, so deleting that file
        // gives Draft something observable to recreate.
        File project = new File(ExportSettings.getInstance().getCurrentClipInfo().clipTitle);
        // The editor wrote the new project when it opened; Draft writes it again.
        assertTrue(project.delete());

        editor.findViewById(R.id.upload_btn_draft).performClick();
        // Polls up to 100 times and stops as soon as the file reappears.
        for (int i = 0; i < 100 && !project.exists(); i++) {
            idle(50);
        }
        assertTrue(project.exists());
        assertEquals(editor.getString(R.string.str_saved_success), ShadowToast.getTextOfLatestToast());
        server.stop();
    }
}
