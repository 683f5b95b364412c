/*
 * Walks a recording from the home's camera route into the editor and then through upload.
 * editorFromCamera fakes the camera hardware, drives the record panel's complete steps, tells the
 * metadata retriever what the clips hold, and builds the editor from the intent the camera screen
 * started. uploadWithTwoHashtags picks hashtags in the upload panel, presses Upload and waits for
 * the home's tip. The test then reads what the stub server received to check the hashtags, the
 * cover and the video file, and finally taps Play on the tip. DraftJobTest and
 * UploadRefusedJobTest reuse both helpers.
 */
package com.selterel.garvotia.module.tool.editor.misc.upload;

import static com.dordeno.dorritro.home.page.HomeTestSupport.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.apkinfo.CreatorRouter;

import audio.bgm.ExportSettings;

import com.dordeno.dorritro.base.SimpleFragmentActivity;
import com.dordeno.dorritro.home.page.HomeTestSupport;
import com.dordeno.dorritro.home.page.MainActivity;
import com.dordeno.dorritro.video.ui.TemplateVideoActivity;
import com.lorlavia.mobile.tools.service.camera.bean.RecordClip;
import com.lorlavia.mobile.tools.service.camera.bean.RecordOutParams;
import com.selterel.garvotia.module.tool.camera.CameraRecordFragment;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewView;
import com.selterel.garvotia.module.tool.editor.R;
import com.selterel.garvotia.module.tool.editor.misc.EditorTestSupport;
import com.selterel.garvotia.module.tool.editor.misc.ui.EditorActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import server.StubServer;

/**
 * Upload from the normal editor, reached from the home through the camera route: two hashtags
 * picked in the hashtag picker, Upload exports the project and publishes it with its cover; the
 * home's upload tip shows the success, whose Play plays the video.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadJobTest {

    /** Camera route from the home, record, complete: the normal editor with the camera clip. */
    static EditorActivity editorFromCamera(MainActivity home) throws Exception {
        // Loaded first, before any screen in the route is built.
        EditorTestSupport.loadEngine();
        // Granted up front so permission checks along the route pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers a camera for facing 0 and 1 (back and front in Camera.CameraInfo), so either
        // lens the recorder asks for has an entry.
        for (int facing = 0; facing < 2; facing++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        CreatorRouter.openFragment(home, "http://tool/CameraRecordFragment", new Bundle());
        SimpleFragmentActivity camera = Robolectric.buildActivity(SimpleFragmentActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().visible().get();
        idle(500);
        // Skips the preview's buttons and calls the presenter's panel listener directly, in the
        // order a user would go: complete, then the Complete target.
        ICameraPreviewView.CameraPreviewListener panel = ((CameraRecordFragment) camera.fragment).present.getPanelListener();
        panel.onComplete();
        idle(1500);
        panel.onTargetSelected(ICameraPreviewView.ClickTarget.Complete);
        idle(500);
        // The camera screen starts the editor with a RecordOutParams extra that lists the recorded
        // clips; the same intent is reused below to build the editor.
        Intent open = shadowOf(camera).getNextStartedActivity();
        // The recorder stand-in encodes nothing: the decoder is told what the clip holds.
        for (RecordClip clip : ((RecordOutParams) open.getParcelableExtra(RecordOutParams.class.getName())).mRecordClips) {
            ShadowMediaMetadataRetriever.addMetadata(clip.path, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
            // Each recorded path reads as one 1500 ms portrait clip, 720 wide by 1280 high.
            ShadowMediaMetadataRetriever.addMetadata(clip.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "1500");
            ShadowMediaMetadataRetriever.addMetadata(clip.path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
            ShadowMediaMetadataRetriever.addMetadata(clip.path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        }
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, open).setup().visible().get();
        idle(1000);
        return editor;
    }

    /** Picks the first two recommended hashtags (the picker closes on a tap), taps Upload and waits for the home's tip. */
    static View uploadWithTwoHashtags(MainActivity home, EditorActivity editor) throws Exception {
        // The upload panel is the fragment in the upload container. The picker dialog lives in the
        // panel's child fragment manager, so it is looked up there and not on the activity.
        Fragment panel = editor.getSupportFragmentManager().findFragmentById(R.id.layout_upload_container);
        // Picks position 0, then position 1. The picker closes after each tap, so it is opened
        // again for the second hashtag.
        for (int position = 0; position < 2; position++) {
            editor.findViewById(R.id.upload_hashtags).performClick();
            DialogFragment picker = null;
            // Waits up to 100 rounds until a dialog tagged hashtags exists and has a view;
            // requireView below depends on that.
            for (int i = 0; i < 100 && (picker == null || picker.getView() == null); i++) {
                idle(50);
                picker = (DialogFragment) panel.getChildFragmentManager().findFragmentByTag("hashtags");
            }
            ((ViewGroup) picker.requireView().findViewById(com.tagview.library.res.R.id.flowlayout)).getChildAt(position).performClick();
            idle(100);
        }
        editor.findViewById(R.id.upload_btn_upload).performClick();
        View tip = home.findViewById(com.privatra.status.video.edit.R.id.start_upload_tip);
        // Returns the tip whether or not it became visible within 300 rounds; callers assert on
        // its child views.
        for (int i = 0; i < 300 && tip.getVisibility() != View.VISIBLE; i++) {
            idle(50);
        }
        return tip;
    }

    /**
     * Reads the whole response body from the stub server; try-with-resources closes the stream
     * even when reading fails.
     */
    private static byte[] get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void uploadPublishesWithTheHashtagsAndTheHomeShowsIt() throws Exception {
        StubServer server = HomeTestSupport.serve();
        MainActivity home = HomeTestSupport.home();
        View tip = uploadWithTwoHashtags(home, editorFromCamera(home));

        assertEquals(View.VISIBLE, tip.findViewById(R.id.popUploadSuccess).getVisibility());
        // The stub server lists the posts it received for the publish path; the first entry is
        // taken as the published video.
        JSONObject video = new JSONArray(new String(get(server.baseUrl() + "/stub/posts?path=/api/rest/video/publish"), "UTF-8")).getJSONObject(0);
        // The array must hold exactly the first two recommended tags, in this order.
        assertEquals("[\"birthday\",\"love\"]", video.getJSONArray("hashTags").toString());
        // The thumb is the cover the editor exported; the video file arrived as well.
        assertArrayEquals(Files.readAllBytes(Paths.get(ExportSettings.getInstance().getCurrentClipInfo().clipPath)),
                get(server.baseUrl() + video.getString("thumbUrl")));
        // For the video file, only its length is checked.
        assertTrue(get(server.baseUrl() + video.getString("fileUrl")).length > 0);

        // Play on the success tip must start the template video screen from the home activity.
        tip.findViewById(R.id.iv_btn_play_upload_success).performClick();
        assertEquals(TemplateVideoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        server.stop();
    }
}
