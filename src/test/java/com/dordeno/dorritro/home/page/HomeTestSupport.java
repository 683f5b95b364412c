/*
 * Helpers shared by the home tests. serve starts the stub server, optionally from a rewritten data
 * file, and feeds its base URL and any extra key-value pairs into the remote config. It also
 * routes the app's traffic through the debug proxy. idle and feed pump the main looper in real
 * time, while home builds a visible MainActivity. The tests call serve before home, so the home
 * starts against the server.
 */
package com.dordeno.dorritro.home.page;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import app.debugconfig.DebugConfig;
import app.network.core.RetrofitClient;
import app.remoteconfig.RemoteConfigManager;

import com.privatra.dorritro.library.commonutils.debugconfig.MastConfig;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import server.StubServer;

/** Shared set-up of the home job tests: the replacement server, the started home and its feed. */
public final class HomeTestSupport {

    /**
     * The private constructor leaves only the static helpers.
     */
    private HomeTestSupport() {
    }

    /**
     * Starts the replacement server and points the app's hosts at it (and any other remote values
     * given, which its remote config then gives as well, so the start's fetch keeps them).
     */
    public static StubServer serve(String... keyValues) throws Exception {
        // With no pairs the server gets null for its data file; otherwise it reads a temporary
        // copy that has the pairs added to its appConfig.
        StubServer server = StubServer.start(0, keyValues.length == 0 ? null : withConfig(keyValues));
        Map<String, Object> config = new HashMap<>();
        config.put("debug_template_domain_v_4_2_2", server.baseUrl());
        config.put("RELEASE_TEMPLATE_DOMAIN_V_4_2_2", server.baseUrl());
        // keyValues alternates key and value, and i + 1 < length stops before a trailing key that
        // has no value; three arguments, for example, give one pair.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            config.put(keyValues[i], keyValues[i + 1]);
        }
        // Both template-domain keys, debug and release, carry the base URL, so either one points
        // at the server.
        RemoteConfigManager.getInstance().updateConfig(config);
        // The app's clients reach it through its debug proxy; the default one made at start is dropped (as on a restart).
        MastConfig proxy = new MastConfig();
        proxy.setProxyHost("127.0.0.1");
        proxy.setProxyPort(String.valueOf(server.port()));
        DebugConfig.save(proxy);
        DebugConfig.clear();
        RetrofitClient.clearDefaultClient();
        return server;
    }

    /** The server's data set, as the server finds it, with the given values in its remote config. */
    private static String withConfig(String... keyValues) throws Exception {
        // The data path comes from the server.data system property and defaults to
        // stubs/server/data.json, resolved against the working directory.
        String path = System.getProperty("server.data", "stubs/server/data.json");
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            // Each pair overwrites or adds a key in the appConfig object; getJSONObject throws if
            // the data has no appConfig.
            data.getJSONObject("appConfig").put(keyValues[i], keyValues[i + 1]);
        }
        File file = File.createTempFile("data", ".json");
        // deleteOnExit removes the copy when the JVM ends, not when the server stops.
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    /**
     * Waits in real time: about every 20 ms it runs whatever is queued on the main looper, so
     * results posted from background threads are picked up.
     */
    public static void idle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        // A value of 0 or less runs no round at all.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    public static MainActivity home() {
        // setup takes the activity through create, start and resume; visible then makes its views
        // visible so that they lay out and take clicks.
        return Robolectric.buildActivity(MainActivity.class).setup().visible().get();
    }

    /** Waits until the visible feed lists at least count cards and returns it. */
    public static RecyclerView feed(MainActivity home, int count) throws InterruptedException {
        int listId = home.getResources().getIdentifier("rvTemplateList", "id", home.getPackageName());
        // Gives up after 15 seconds of real time and throws an AssertionError.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle(100);
            for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
                // Only a visible list fragment with a view counts, so a page hidden behind another
                // tab is never returned.
                if (f instanceof FragmentTemplateList && f.isVisible() && f.getView() != null) {
                    RecyclerView list = f.getView().findViewById(listId);
                    // At least count, not exactly: a list that holds more cards also passes.
                    if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() >= count) {
                        // One more round lets the new items lay out before the caller looks up
                        // their view holders.
                        idle(100);
                        return list;
                    }
                }
            }
        }
        throw new AssertionError("the feed showed fewer than " + count + " cards");
    }
}
