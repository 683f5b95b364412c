/*
 * Runs the cloud compose flow against a local stub server. The remote config template hosts and
 * the debug proxy both point at that server. The app is brought up through splash and home until
 * the editing engine reports loaded, then the mAst service opens the result page for one generated
 * photo. The test pumps the main looper until share or retry shows, then compares the downloaded
 * result with the bytes the server holds for the upload it recorded. The finally block resets the
 * debug config and stops the server whatever the outcome.
 */
package com.garvotia.mast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import app.debugconfig.DebugConfig;
import app.remoteconfig.RemoteConfigManager;

import com.dordeno.dorritro.home.page.MainActivity;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.garvotia.mast.export.VideoExportViewModel;
import com.garvotia.mast.studio.UltimateActivity;
import com.lorlavia.mobile.tools.service.mast.ImAstService;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.gallery.GalleryOutParams;
import com.lorlavia.mobile.tools.service.upload.UploadTemplateParams;
import com.privatra.dorritro.library.commonutils.debugconfig.MastConfig;
import com.privatra.status.video.edit.R;
import com.privatra.status.video.edit.page.SplashActivity;
import com.selterel.garvotia.module.tool.editor.misc.EngineLoadManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import server.StubServer;

/**
 * Cloud compose: once photos are picked for a cloud template, the mAst service opens the result
 * page, which uploads the photo, asks the server to compose, polls the result, downloads the
 * composed file and offers it for sharing.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudComposeJobTest {

    @Test
    public void pickedPhotoIsComposedOnTheServerAndOffered() throws Exception {
        // Port 0 lets the server take any free port; baseUrl and port report the one it took.
        StubServer server = StubServer.start(0);
        try {
            Map<String, Object> hosts = new HashMap<>();
            // Both the debug and release keys are set, so the template host resolves to the stub
            // server in either build type.
            hosts.put("debug_template_domain_v_4_2_2", server.baseUrl());
            hosts.put("RELEASE_TEMPLATE_DOMAIN_V_4_2_2", server.baseUrl());
            RemoteConfigManager.getInstance().updateConfig(hosts);
            MastConfig debug = new MastConfig();
            debug.setProxyHost("127.0.0.1");
            debug.setProxyPort(String.valueOf(server.port()));
            // The proxy settings are saved and then cleared here; the finally block repeats the
            // same pair with an empty MastConfig to undo them.
            DebugConfig.save(debug);
            DebugConfig.clear();

            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // Idling runs the splash's posted work so it queues the home intent that is taken
            // next.
            shadowOf(Looper.getMainLooper()).idle();
            MainActivity home = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
            // Polls at most 200 times with 50 ms sleeps, about ten seconds. Sleeping lets work on
            // other threads progress between idles. The loop ends quietly if the engine never
            // loads, and the later assertions then fail.
            for (int i = 0; i < 200 && !EngineLoadManager.getInstance().isLoaded(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }

            // openCloudMake returns the intent the service queued on home, which must name
            // UltimateActivity.
            Intent intent = openCloudMake(home);
            assertEquals(UltimateActivity.class.getName(), intent.getComponent().getClassName());

            UltimateActivity page = Robolectric.buildActivity(UltimateActivity.class, intent).setup().get();
            View share = page.findViewById(R.id.mast_btn_share);
            View retry = page.findViewById(R.id.mast_btn_retry);
            long end = System.currentTimeMillis() + 40000;
            // Waits up to 40 seconds for either outcome: share visible means the compose finished,
            // retry visible means it failed. The loop stops on whichever shows first, and the
            // assertion below fails if retry won or time ran out.
            while (System.currentTimeMillis() < end && share.getVisibility() != View.VISIBLE && retry.getVisibility() != View.VISIBLE) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertEquals(View.VISIBLE, share.getVisibility());

            // The result is the server's composition of the uploaded photo, downloaded to the device.
            JSONObject uploaded = new JSONArray(get(server.baseUrl() + "/stub/posts?path=api/rest/support/upload")).getJSONObject(0);
            // The upload is read back from a path built from the recorded post's id and name
            // fields, giving the bytes the app sent.
            byte[] sent = read(server.baseUrl() + "/files/upload/" + uploaded.get("id") + "-" + uploaded.getString("name"));
            // ViewModelProvider returns the same instance for the same owner, so this is the view
            // model the page used, and getVideoPath is where it wrote the result.
            File result = new File(new ViewModelProvider(page).get(VideoExportViewModel.class).getVideoPath());
            assertTrue(result.isFile());
            // The downloaded file must match the upload byte for byte, so any change to it on the
            // device fails the test.
            assertArrayEquals(sent, Files.readAllBytes(result.toPath()));
        } finally {
            DebugConfig.save(new MastConfig());
            DebugConfig.clear();
            server.stop();
        }
    }

    /** A photo picked for the cloud template Golden Hour: the mAst service opens the result page (its intent). */
    public static Intent openCloudMake(MainActivity home) throws Exception {
        // The same value serves as template code and ttid, and the upload params take the ttid, so
        // one id is used throughout.
        VidTemplate template = new VidTemplate();
        template.setTemplateCode("0x0500000000000101");
        template.setTtid("0x0500000000000101");
        template.setTitle("Golden Hour");
        template.setSubtype("100");
        UploadTemplateParams upload = new UploadTemplateParams();
        upload.setTemplateId(template.getTtid());
        upload.setmVideoType("template");
        // A single-item list. The photo file is rewritten on every call under the same name in the
        // cache dir.
        GalleryOutParams picked = new GalleryOutParams(Collections.singletonList(photo()), true, false);
        // The last two arguments are null. The page start lands on home, where the shadow returns
        // it as the next started activity, or null if none was started.
        ModuleServiceMgr.getService(ImAstService.class).openPreviewPage(home, upload, template, picked, null, null);
        return shadowOf(home).getNextStartedActivity();
    }

    private static String photo() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo1.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A blank 64x96 ARGB bitmap written as PNG. PNG ignores the quality argument, so the
            // bytes depend only on the pixels.
            Bitmap.createBitmap(64, 96, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    /**
     * Reads the whole body of a GET; try-with-resources closes the stream even when reading fails.
     */
    private static byte[] read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * Decodes the body as UTF-8 for the JSON parsing above.
     */
    private static String get(String url) throws Exception {
        return new String(read(url), java.nio.charset.StandardCharsets.UTF_8);
    }
}
