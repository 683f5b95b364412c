/*
 * Runs the same camera-to-upload path as UploadJobTest, but against stub data that allows one
 * hashtag per video. Because two hashtags are picked, the publish is refused. The home's tip must
 * then show its failure view and hide its success view.
 */
package com.selterel.garvotia.module.tool.editor.misc.upload;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.dordeno.dorritro.home.page.HomeTestSupport;
import com.dordeno.dorritro.home.page.MainActivity;
import com.selterel.garvotia.module.tool.editor.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import server.StubServer;

/**
 * The upload path of UploadJobTest against a server whose rules take one hashtag a video: it
 * refuses the publish, and the home's upload tip shows the failure.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadRefusedJobTest {

    /**
     * Holds the edited data file, which is deleted after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void refusedPublishShowsTheFailTip() throws Exception {
        // The stub data is copied and the copy edited, so the file on disk and the tests that read
        // it keep the default rules.
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8));
        data.getJSONObject("videoRules").put("maxHashtags", 1);
        File file = tmp.newFile("data.json");
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        // Set only around serve() and cleared right after, so servers started later in the same
        // JVM do not pick up the edited data.
        System.setProperty("server.data", file.getPath());
        StubServer server = HomeTestSupport.serve();
        System.clearProperty("server.data");
        MainActivity home = HomeTestSupport.home();
        View tip = UploadJobTest.uploadWithTwoHashtags(home, UploadJobTest.editorFromCamera(home));

        assertEquals(View.VISIBLE, tip.findViewById(R.id.popUploadFail).getVisibility());
        assertEquals(View.GONE, tip.findViewById(R.id.popUploadSuccess).getVisibility());
        server.stop();
    }
}
