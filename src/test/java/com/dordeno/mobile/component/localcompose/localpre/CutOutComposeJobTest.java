/*
 * Waits for the editor engine to load, writes a blank 64 by 96 PNG as the picked photo, and passes
 * it with a one-image rule to MastExporter.exportMast. Every listener call is recorded in events.
 * The main looper is then pumped for up to 20 seconds until an error or done event appears, and
 * the exact list shows the steps reached before the stop.
 */
package com.dordeno.mobile.component.localcompose.localpre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;

import com.module.cloud.build.export.ExportListener;
import com.module.cloud.build.export.MastExporter;
import com.selterel.garvotia.module.tool.editor.misc.EngineLoadManager;

import audio.bgm.ExportSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A mast template whose rule cuts the person out of the picked photo (process event 2, human
 * segmentation), composed as the template gallery starts it: the preprocessing sets up the AI
 * segmentation and asks the engine for the mask; the engine stand-in finds no subject, so the
 * compose stops with the segmenter's "no mask" code before any project is built.
 */
@RunWith(RobolectricTestRunner.class)
public class CutOutComposeJobTest {

    /**
     * Holds each listener call as text, in order. The final assert compares the whole list, so any
     * extra step or progress value fails the test.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void cutOutWithoutSubjectStopsTheCompose() throws Exception {
        // The engine loads in the background; this allows up to 400 waits of 50 ms, about 20
        // seconds, before the assert below fails.
        for (int i = 0; i < 400 && !EngineLoadManager.getInstance().isLoaded(); i++) {
            Thread.sleep(50);
        }
        assertTrue(EngineLoadManager.getInstance().isLoaded());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "person.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A new ARGB_8888 bitmap has every pixel transparent, so the picture holds nothing to
            // cut out.
            Bitmap.createBitmap(64, 96, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The rule asks for exactly one image, matching the single path passed below.
        String rule = "{\"process_rule\":{\"image_number\":1,\"process_event_data_sources\":[{\"index\":1,"
                + "\"process_events\":[{\"process_event_type\":2}]}]}}";

        MastExporter.exportMast(ExportSettings.getInstance().getEngine(), 1002L, rule, null,
                Collections.singletonList(photo.getAbsolutePath()), new ExportListener() {
                    @Override public void onStart() { events.add("start"); }
                    @Override public void onProgress(int progress) { events.add("progress " + progress); }
                    @Override public void onStep(int step) { events.add("step " + step); }
                    @Override public void onSuccess(String path) { events.add("done " + path); }
                    @Override public void onError(int errorCode) { events.add("error " + errorCode); }
                });
        // Stops at the first error or done event, or after 20 seconds of uptime.
        long end = SystemClock.uptimeMillis() + 20000;
        while (SystemClock.uptimeMillis() < end && !events.toString().contains("error")
                && !events.toString().contains("done")) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Progress stops at 30 and no done event follows, so nothing after the mask step ran.
        assertEquals("[step 1, progress 30, error 401]", events.toString());
    }
}
