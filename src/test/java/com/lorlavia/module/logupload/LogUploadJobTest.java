/*
 * Writes a log file where the upload service looks for today's log and presses the settings page's
 * upload button. It then polls the stub server's recorded posts to the filerecord path until one
 * appears. The recorded fileUrl is fetched and must return exactly the bytes written, which ties
 * the storage PUT to the record. The finally block resets the debug config and stops the server
 * even if polling ran out.
 */
package com.lorlavia.module.logupload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.debugconfig.DebugConfig;

import com.dordeno.dorritro.home.page.HomeTestSupport;
import com.dordeno.dorritro.setting.page.UploadLogActivity;
import com.privatra.dorritro.library.commonutils.debugconfig.MastConfig;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Date;

import lib.app.feature.setting.R;
import server.StubServer;

/**
 * Log upload: the settings page's upload button hands today's log to the log upload service, whose
 * uploader asks the server for an upload ticket, PUTs the file to the storage host it names and
 * records the file's address on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class LogUploadJobTest {

    @Test
    public void todaysLogIsUploadedAndRecorded() throws Exception {
        StubServer server = HomeTestSupport.serve();
        try {
            // The path comes from the service's own toLogFilePath for the current date, so the
            // file lands where the button's handler looks.
            File log = new File(LogUploadServiceImpl.toLogFilePath(new Date()));
            // mkdirs creates the log directory when it is missing. Its result is ignored, and the
            // write below fails if the directory could not be made.
            log.getParentFile().mkdirs();
            byte[] text = "12:00 export started\n".getBytes(StandardCharsets.UTF_8);
            Files.write(log.toPath(), text);

            UploadLogActivity page = Robolectric.buildActivity(UploadLogActivity.class).setup().get();
            page.findViewById(R.id.btn_upload_log).performClick();

            JSONArray records = new JSONArray();
            // Up to 300 rounds, each a 20 ms real sleep plus 100 ms of looper time, so about six
            // seconds of wall time. The loop stops as soon as one record exists.
            for (int i = 0; i < 300 && records.length() == 0; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                records = new JSONArray(get(server.baseUrl() + "/stub/posts?path=api/rest/support/sp/filerecord"));
            }
            // Exactly one record; two by this point would mean the upload was recorded twice.
            assertEquals(1, records.length());
            String fileUrl = records.getJSONObject(0).getString("fileUrl");
            // Reading the file back from the recorded address checks that the PUT body reached
            // storage intact.
            try (InputStream in = new URL(fileUrl).openStream()) {
                assertArrayEquals(text, in.readAllBytes());
            }
        } finally {
            // Resets the debug config to an empty MastConfig whatever the outcome, and stops the
            // server last.
            DebugConfig.save(new MastConfig());
            DebugConfig.clear();
            server.stop();
        }
    }

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
