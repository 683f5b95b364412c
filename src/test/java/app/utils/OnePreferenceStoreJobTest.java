/*
 * One test across several screens that share stored preferences. A JDK HttpServer tap sits in
 * front of the StubServer: it records each request's decoded path, query and body, forwards the
 * request, and copies back the status and body. Remote config's template hosts and a debug proxy
 * in DebugConfig both point at the tap, so the app's calls pass through it. An install-referrer
 * broadcast is sent before the splash and home start. The test then goes Mine, Settings, Template
 * language and picks "ml", and checks that the feed request, the feedback post and the H5 bridge's
 * getLanguage answer all carry it.
 */
package app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import app.debugconfig.DebugConfig;
import app.language.LanguageHelper;
import app.network.core.RetrofitClient;
import app.remoteconfig.RemoteConfigManager;

import com.dordeno.dorritro.base.SimpleFragmentActivity;
import com.dordeno.dorritro.home.page.HomeTestSupport;
import com.dordeno.dorritro.home.page.MainActivity;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.dordeno.dorritro.setting.page.SettingActivity;
import com.dordeno.dorritro.setting.page.SettingLanguageActivity;
import com.elnerex.mobile.h5core.core.H5PageImpl;
import com.elnerex.mobile.h5core.ui.H5Activity;
import com.privatra.dorritro.library.commonutils.debugconfig.MastConfig;
import com.privatra.status.video.edit.page.SplashActivity;
import com.selterel.garvotia.module.service.IAppFrameworkService;
import com.sun.net.httpserver.HttpServer;

import lib.app.feature.setting.R;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import server.StubServer;

/**
 * One preference store: a referrer delivered through the manifest's install receiver before the
 * first start is what the framework service reads; after the start, the community language picked
 * in Settings -> Template language is what the feed's next request asks for, what the feedback
 * sends and what the web page's bridge answers.
 */
@RunWith(RobolectricTestRunner.class)
public class OnePreferenceStoreJobTest {

    @Test
    public void pickedLanguageAndInstallReferrerAreReadWhereTheAppReadsThem() throws Exception {
        StubServer server = StubServer.start(0);
        // The app reaches the server through a tap that notes each request and passes it on.
        List<String> requests = new CopyOnWriteArrayList<>();
        // Port 0 picks a free port; a backlog of 0 leaves the queue length to the system default.
        HttpServer tap = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        tap.createContext("/", ex -> {
            byte[] body = ex.getRequestBody().readAllBytes();
            // The raw query is null when the URL has none; the record then holds the text "null"
            // after '?', while the forwarded URL leaves the query out.
            String query = ex.getRequestURI().getRawQuery();
            // URLDecoder also turns '+' into spaces, so a record can differ from what went over
            // the wire; the checks below only look for substrings.
            requests.add(URLDecoder.decode(ex.getRequestURI().getRawPath() + "?" + query + " " + new String(body, StandardCharsets.UTF_8), "UTF-8"));
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + ex.getRequestURI().getRawPath()
                    + (query == null ? "" : "?" + query)).openConnection();
            c.setRequestMethod(ex.getRequestMethod());
            // Only the first value of each request header is copied to the forwarded request.
            ex.getRequestHeaders().forEach((k, v) -> c.setRequestProperty(k, v.get(0)));
            // Only requests that carry a body open an output stream upstream.
            if (body.length > 0) {
                c.setDoOutput(true);
                c.getOutputStream().write(body);
            }
            // getInputStream throws for status 400 and up, so those bodies are read from the error
            // stream; the tap replies with the same status and length.
            byte[] answer = (c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()).readAllBytes();
            ex.sendResponseHeaders(c.getResponseCode(), answer.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(answer);
            }
        });
        tap.start();
        try {
            // The template host (remote config) and the debug proxy, as in HomeTestSupport.serve.
            String tapUrl = "http://127.0.0.1:" + tap.getAddress().getPort();
            RemoteConfigManager.getInstance().updateConfig(Map.of("debug_template_domain_v_4_2_2", tapUrl,
                    "RELEASE_TEMPLATE_DOMAIN_V_4_2_2", tapUrl));
            MastConfig proxy = new MastConfig();
            proxy.setProxyHost("127.0.0.1");
            proxy.setProxyPort(String.valueOf(tap.getAddress().getPort()));
            // Saves a debug config whose proxy is the tap; the finally block saves an empty
            // MastConfig and clears again to undo it.
            DebugConfig.save(proxy);
            DebugConfig.clear();
            RetrofitClient.clearDefaultClient();

            // The install broadcast, as the system sends it to the manifest's receiver.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                    .putExtra("referrer", "mediaSource%3Dshare%26adset%3Dreferrer35"));
            shadowOf(Looper.getMainLooper()).idle();

            // The start: the launcher opens the home, whose feed comes in.
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            MainActivity home = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().visible().get();
            HomeTestSupport.feed(home, 1);
            IAppFrameworkService framework = ModuleServiceMgr.getService(IAppFrameworkService.class);
            // The framework service's backed-up referrer JSON must hold the decoded adset from the
            // broadcast.
            assertEquals("referrer35", framework.getInstallReferrerJSONObjectBackUp().optString("adset"));

            // Mine -> settings -> Template language -> Malayalam.
            home.findViewById(com.privatra.status.video.edit.R.id.start_tab_mine).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            home.findViewById(com.dordeno.dorritro.personal.R.id.iv_setting).performClick();
            SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
            ShadowActivity settingShadow = shadowOf(setting);
            setting.findViewById(R.id.layout_community).performClick();
            Activity languages = Robolectric.buildActivity(SettingLanguageActivity.class, settingShadow.getNextStartedActivity()).setup().get();
            // Finds the position whose strLanTag is "ml"; if no entry has that tag, get throws
            // once the index runs past the end.
            int ml = 0;
            while (!"ml".equals(LanguageHelper.getLanguageList().get(ml).strLanTag)) {
                ml++;
            }
            // Clears the recorded requests so that the feed search below sees only requests made
            // after the pick.
            requests.clear();
            ListView list = languages.findViewById(R.id.lv_language);
            // Clicks the list's child at that index as the view for position ml.
            list.performItemClick(list.getChildAt(ml), ml, ml);
            assertTrue(languages.isFinishing());

            // The feed reloads for the new language.
            String feed = null;
            // Up to 150 rounds of 100 ms for a request whose text contains
            // getSpecificTemplateGroupV2.
            for (int i = 0; i < 150 && feed == null; i++) {
                HomeTestSupport.idle(100);
                feed = requests.stream().filter(r -> r.contains("getSpecificTemplateGroupV2")).findFirst().orElse(null);
            }
            // Only the "ml_" prefix of lang is checked, not the part after it; String.valueOf
            // makes a null feed print as "null" in the message.
            assertTrue(String.valueOf(feed), feed != null && feed.contains("\"lang\":\"ml_"));

            // The feedback carries it.
            setting.findViewById(R.id.layout_feed_back).performClick();
            // The feedback screen is built from the intent the settings page started.
            Activity feedback = Robolectric.buildActivity(SimpleFragmentActivity.class, settingShadow.getNextStartedActivity()).setup().get();
            ((EditText) feedback.findViewById(shared.module.main.home.R.id.etEmail)).setText("user@example.com");
            ((EditText) feedback.findViewById(shared.module.main.home.R.id.etContent)).setText("Wrong language");
            feedback.findViewById(shared.module.main.home.R.id.tvSendView).performClick();
            JSONArray posts = new JSONArray();
            // Polls the stub's record of posts to the feedback path until at least one is present.
            for (int i = 0; i < 150 && posts.length() == 0; i++) {
                HomeTestSupport.idle(100);
                try (InputStream in = new URL(server.baseUrl() + "/stub/posts?path=api/rest/feedback/add").openStream()) {
                    posts = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
            }
            // info is a string holding JSON, which must include community set to ml.
            assertTrue(posts.getJSONObject(0).getString("info").contains("\"community\":\"ml\""));

            // The web page's bridge answers it.
            setting.findViewById(R.id.layout_privacy_policy).performClick();
            H5Activity page = Robolectric.buildActivity(H5Activity.class, settingShadow.getNextStartedActivity()).setup().get();
            // The page's content view is a WebView; its shadow exposes the registered JavaScript
            // interfaces and the last script evaluated.
            ShadowWebView web = shadowOf((WebView) page.getPage().getContentView());
            ((H5PageImpl.Bridge) web.getJavascriptInterface(H5PageImpl.BRIDGE_NAME))
                    .postMessage("{\"action\":\"getLanguage\",\"param\":{},\"callbackId\":\"cb1\"}");
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(web.getLastEvaluatedJavascript(), web.getLastEvaluatedJavascript().contains("\"communityLanguage\":\"ml\""));
        } finally {
            // Saving an empty MastConfig and clearing removes the proxy before both servers stop.
            DebugConfig.save(new MastConfig());
            DebugConfig.clear();
            tap.stop(0);
            server.stop();
        }
    }
}
