/*
 * Packs a fake tombstone with CrashPacker and checks the result in the app's CrashInfo directory.
 * It then reruns the non-lazy framework set-up, which uploads what is waiting there. The test
 * polls the stub server's record of crash-report posts until one appears. It then checks that the
 * reported fileUrl is an http address and that the directory is empty again. The order matters:
 * the pack must have left exactly one file before the upload step runs, or the final empty check
 * proves nothing.
 */
package com.selterel.module.app.fragment;

import static com.dordeno.dorritro.home.page.HomeTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.crash.config.CrashPacker;
import app.network.core.RetrofitClient;

import com.dordeno.dorritro.home.page.HomeTestSupport;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.selterel.garvotia.module.service.IAppNotLazyFrameworkService;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/**
 * Crash logs: the packer set up at start packs a crash's tombstone with the app's trail into a zip,
 * and the next start uploads it, reports its address to the server and removes it.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashLogUploadJobTest {

    @Test
    public void packedCrashLogIsUploadedAtNextStart() throws Exception {
        StubServer server = HomeTestSupport.serve();
        // The start's requests built the main client before the debug proxy was set.
        RetrofitClient.clearDefaultClient();
        try {
            File tombstone = File.createTempFile("tombstone", ".txt");
            Files.write(tombstone.toPath(), "signal 11 (SIGSEGV)".getBytes(StandardCharsets.UTF_8));
            CrashPacker.getInstance().packLog(tombstone.getAbsolutePath());
            File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "CrashInfo");
            // Exactly one packed file, so the later empty directory shows this very file was
            // removed after upload.
            assertEquals(1, dir.listFiles().length);

            ModuleServiceMgr.getService(IAppNotLazyFrameworkService.class).init();
            JSONArray reports = new JSONArray();
            // Up to 100 rounds of 50 ms idling; each round reads the posts the server recorded for
            // the crash path as a JSON array and stops once it is non-empty.
            for (int i = 0; i < 100 && reports.length() == 0; i++) {
                idle(50);
                reports = new JSONArray(get(server.baseUrl() + "/stub/posts?path=api/rest/report/crash"));
            }
            assertEquals(1, reports.length());
            assertTrue(reports.getJSONObject(0).getString("fileUrl").startsWith("http"));
            assertEquals(0, dir.listFiles().length);
        } finally {
            server.stop();
        }
    }

    /**
     * Reads the whole response body as UTF-8; try-with-resources closes the stream even when
     * reading throws.
     */
    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
