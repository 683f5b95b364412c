/*
 * Five tests of services the home starts with. Two post JSON messages straight into a web page's
 * bridge and check the script it evaluates or that the page closes. One registers a token on an
 * FCM channel and polls the stub server for the registration. Two drive the home's export tip: one
 * from a skipped cloud make whose video then plays, one from a posted export report whose video
 * has no row. The private helpers open the web page through the hybrid service and reach its
 * bridge through the WebView shadow.
 */
package com.dordeno.dorritro.home.page;

import static com.dordeno.dorritro.home.page.HomeTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.lifecycle.ViewModelProvider;

import app.push.fcm.FcmPushChannel;
import app.shared.framework.event.ExportReport;
import app.push.register.PushManager;

import com.dordeno.dorritro.eventbus.EventBusHelper;
import com.dordeno.dorritro.home.view.TemplateExportTip;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.dordeno.dorritro.video.ui.TemplateVideoActivity;
import com.elnerex.mobile.h5core.core.H5PageImpl;
import com.elnerex.mobile.h5core.ui.H5Activity;
import com.garvotia.mast.CloudComposeJobTest;
import com.garvotia.mast.export.VideoExportViewModel;
import com.garvotia.mast.studio.UltimateActivity;
import com.privatra.status.video.edit.R;
import com.selterel.garvotia.module.service.h5.IVidHybirdService;
import com.selterel.garvotia.module.tool.editor.misc.EngineLoadManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import server.StubServer;

/**
 * The home's own helpers at its start: the app language it stores is what a web page's bridge
 * answers; a push token that arrives afterwards is registered on the server with the home's push
 * tags; and a cloud make left with "Skip waiting" comes back to the home's export tip, whose Play
 * opens the made video.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeHelpersJobTest {

    @Test
    public void webPageBridgeAnswersTheAppLanguage() {
        // The message names the action, empty params and a callback id, and the bridge answers by
        // evaluating a callback call that carries the same id.
        ShadowWebView web = post(openWebPage(HomeTestSupport.home()), "{\"action\":\"getLanguage\",\"param\":{},\"callbackId\":\"cb1\"}");
        // The answer carries language en and communityLanguage ta, the language values the home
        // stored at its start.
        assertEquals("window.H5Bridge&&H5Bridge._callback(\"cb1\",{\"language\":\"en\",\"communityLanguage\":\"ta\"})",
                web.getLastEvaluatedJavascript());
    }

    @Test
    public void webPageBackToHomeTodoClosesThePage() throws Exception {
        MainActivity home = HomeTestSupport.home();
        H5Activity page = openWebPage(home);
        post(page, "{\"action\":\"startBiz\",\"param\":{\"todoCode\":62001},\"callbackId\":\"cb1\"}");
        // Gives the handling time to run on the main looper before the finish state is read.
        idle(100);
        assertTrue(page.isFinishing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void arrivingPushTokenIsRegisteredWithTheHomesTags() throws Exception {
        StubServer server = HomeTestSupport.serve();
        // Play services are not on the JVM, so the start registers no FCM channel: it is registered
        // here as the start does where they are, and its token arrives.
        FcmPushChannel fcm = new FcmPushChannel();
        try {
            HomeTestSupport.home();
            // Registered only after the home has started, so the token arrives after the start.
            PushManager.getInstance().registerClient(fcm.getChannelId(), fcm);
            fcm.active = true;
            fcm.setToken("fcm-token-1");
            JSONArray posts = new JSONArray();
            // Polls up to 100 rounds of 100 ms, rereading the posts the server recorded for the
            // token report path until one appears.
            for (int i = 0; i < 100 && posts.length() == 0; i++) {
                idle(100);
                posts = new JSONArray(get(server.baseUrl() + "/stub/posts?path=api/rest/mc/push/reportToken/v2"));
            }
            assertTrue("no push registration reached the server", posts.length() > 0);
            JSONObject registration = posts.getJSONObject(0);
            assertEquals("fcm-token-1", registration.getJSONArray("registerParam").getJSONObject(0).getString("registerId"));
            String tags = registration.getJSONArray("tags").toString();
            // Passing tags as the message prints the whole array when a tag is missing.
            assertTrue(tags, tags.contains("\"FCM\"") && tags.contains("\"Android\"") && tags.contains("\"en\""));
        } finally {
            // Removes the channel from PushManager's shared registry so that later tests in this
            // JVM do not see it, then stops the server.
            PushManager.getClients(PushManager.getInstance()).remove(fcm.getChannelId());
            server.stop();
        }
    }

    @Test
    public void skippedCloudMakeShowsTheExportTipWhosePlayOpensTheVideo() throws Exception {
        StubServer server = HomeTestSupport.serve();
        try {
            MainActivity home = HomeTestSupport.home();
            // Waits up to 200 rounds of 50 ms for the engine to load, leaving early once it has;
            // if it never loads, the test goes on and fails later.
            for (int i = 0; i < 200 && !EngineLoadManager.getInstance().isLoaded(); i++) {
                idle(50);
            }
            // CloudComposeJobTest.openCloudMake supplies the intent that opens the cloud make from
            // this home.
            ActivityController<UltimateActivity> page = Robolectric.buildActivity(UltimateActivity.class, CloudComposeJobTest.openCloudMake(home)).setup();
            // Taken from the page's own ViewModelProvider, so it is the instance the page uses;
            // its video path is compared with the player's below.
            VideoExportViewModel make = new ViewModelProvider(page.get()).get(VideoExportViewModel.class);

            page.get().findViewById(R.id.mast_btn_skip).performClick();
            // Skip finishes only the make page; the home stays open to receive the result.
            assertTrue(page.get().isFinishing());
            assertFalse(home.isFinishing());
            // Takes the page through the rest of its lifecycle so it is destroyed while the make
            // goes on without it.
            page.pause().stop().destroy();
            TemplateExportTip tip = home.findViewById(R.id.start_export_tip);
            // Waits up to 400 rounds of 100 ms, because the video finishes only after the make
            // page has gone.
            for (int i = 0; i < 400 && !tip.isShowing(); i++) {
                idle(100);
            }
            assertTrue(tip.isShowing());
            assertEquals("Your Video is ready", ((TextView) tip.findViewById(com.shared.framework.home.R.id.tv_export_tip)).getText().toString());

            shadowOf(home).clearNextStartedActivities();
            tip.findViewById(com.shared.framework.home.R.id.btn_confirm).performClick();
            Intent play = shadowOf(home).getNextStartedActivity();
            assertEquals(TemplateVideoActivity.class.getName(), play.getComponent().getClassName());
            TemplateVideoActivity video = Robolectric.buildActivity(TemplateVideoActivity.class, play).setup().get();
            VideoView view = video.findViewById(lib.app.module.video.R.id.vv_template_video);
            // The file must exist at the path the view model reports, and the player must have
            // been given that same path.
            assertTrue(new File(make.getVideoPath()).isFile());
            assertEquals(make.getVideoPath(), shadowOf(view).getVideoPath());
        } finally {
            server.stop();
        }
    }

    @Test
    public void playOnTheExportTipOfADeletedVideoKeepsTheHomeOpen() throws Exception {
        MainActivity home = HomeTestSupport.home();
        // A skipped make reports its video, which the user then deletes in the album: no row has its id.
        ExportReport report = ExportReport.create();
        report.setSuccess(true);
        report.setThumbPath("");
        report.setTemplateCode("0x0500000000000101");
        report.setTitle("Made");
        report.setTcid("3");
        report.setSubtype("0");
        report.setMessage("");
        report.setId(987654321L);
        // Posting the report on the event bus alone is what shows the tip here, without any make
        // page.
        EventBusHelper.getInstance().post(report);
        idle(100);
        TemplateExportTip tip = home.findViewById(R.id.start_export_tip);
        assertTrue(tip.isShowing());

        shadowOf(home).clearNextStartedActivities();
        tip.findViewById(com.shared.framework.home.R.id.btn_confirm).performClick();
        // Play on a report whose id matches no row starts nothing, and the home survives the
        // click.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(home.isFinishing());
    }

    /** The home opens a web page through the hybrid service. */
    private static H5Activity openWebPage(MainActivity home) {
        Bundle params = new Bundle();
        params.putString("u", "https://pages.example/index.html");
        // startPage must return true for the bundle; the u parameter carries the page address.
        assertTrue(ModuleServiceMgr.getService(IVidHybirdService.class).startPage(home, params));
        // The page is built from the intent recorded on the home, so it runs exactly as the hybrid
        // service started it.
        return Robolectric.buildActivity(H5Activity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** The page's script posts a message to the bridge, as H5Bridge.call does. */
    private static ShadowWebView post(H5Activity page, String message) {
        // The content view is cast to WebView so its shadow gives access to the registered
        // JavaScript interfaces and the last evaluated script.
        ShadowWebView web = shadowOf((WebView) page.getPage().getContentView());
        ((H5PageImpl.Bridge) web.getJavascriptInterface(H5PageImpl.BRIDGE_NAME)).postMessage(message);
        return web;
    }

    private static String get(String url) throws Exception {
        // Reads the whole response as UTF-8 text; try-with-resources closes the stream even when
        // reading fails.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
