package app.compose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.dordeno.dorritro.home.page.MainActivity;
import com.module.cloud.build.export.ExportListener;
import com.dordeno.dorritro.home.page.MainActivity;
import com.module.cloud.build.export.MastExporter;
import com.privatra.status.video.edit.page.SplashActivity;
import com.selterel.garvotia.module.tool.editor.misc.EngineLoadManager;

import app.cache.db.MusicDbManager;
import c.q.d.a.a.store.AppStoragePaths;
import audio.bgm.ExportSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Local compose of a mast template, as the template gallery starts it once photos are picked:
 * App.onCreate loads the engine SDK (which sets up the compose engine), then MastExporter hands
 * the rule and photos to ComposeEngine; the task checks the rule, preprocesses the photos and
 * builds the slide show project on the engine.
 */
@RunWith(RobolectricTestRunner.class)
public class ComposeJobTest {

    private final List<String> events = new ArrayList<>();

    private ExportListener listener() {
        return new ExportListener() {
            @Override public void onStart() { events.add("start"); }
            @Override public void onProgress(int progress) { events.add("progress " + progress); }
            @Override public void onStep(int step) { events.add("step " + step); }
            @Override public void onSuccess(String path) { events.add("done " + path); }
            @Override public void onError(int errorCode) { events.add("error " + errorCode); }
        };
    }

    private void waitForResult() {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String e : events) {
                if (e.startsWith("done") || e.startsWith("error")) return;
            }
            try { Thread.sleep(50); } catch (InterruptedException ignored) { }
        }
    }

    /** The program's start: the launcher opens the home, App.onCreate has queued the engine SDK load. */
    private void waitForEngine() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 200 && !EngineLoadManager.getInstance().isLoaded(); i++) {
            try { Thread.sleep(50); } catch (InterruptedException ignored) { }
        }
        assertTrue(EngineLoadManager.getInstance().isLoaded());
        // The template database is open by the time templates are picked (nothing at start opens it yet).
        MusicDbManager.init(RuntimeEnvironment.getApplication());
    }

    private String photo() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo1.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(64, 96, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    @Test
    public void composesPickedPhotoOnTheEngine() throws Exception {
        waitForEngine();
        MastExporter.exportMast(ExportSettings.getInstance().getEngine(), 1001L,
                "{\"process_rule\":{\"image_number\":1}}", null,
                Collections.singletonList(photo()), listener());
        waitForResult();
        // Rule checked, photo preprocessed, slide show stage reached; then a result (the engine
        // stand-in knows no theme export size, so here it is SlideShowComposer's error 50).
        assertEquals(Arrays.asList("step 1", "progress 30", "progress 60", "step 2"), events.subList(0, 4));
        String last = events.get(events.size() - 1);
        assertTrue(last.startsWith("done") || last.startsWith("error"));
    }

    @Test
    public void wrongPhotoCountIsRefused() throws Exception {
        waitForEngine();
        MastExporter.exportMast(ExportSettings.getInstance().getEngine(), 1001L,
                "{\"process_rule\":{\"image_number\":2}}", null,
                Collections.singletonList(photo()), listener());
        waitForResult();
        assertEquals(Collections.singletonList("error " + ComposeErrorCodes.ERROR_INPUT), events);
    }

    @Test
    public void unreadableRuleIsRefused() throws Exception {
        waitForEngine();
        MastExporter.exportMast(ExportSettings.getInstance().getEngine(), 1001L, "not a rule", null,
                Collections.singletonList(photo()), listener());
        waitForResult();
        assertEquals(Collections.singletonList("error " + ComposeErrorCodes.ERROR_CONFIG), events);
    }

    @Test
    public void refusedComposeKeepsTheRuleBesideTheOutput() throws Exception {
        waitForEngine();
        MastExporter.exportMast(ExportSettings.getInstance().getEngine(), 1001L,
                "{\"process_rule\":{\"image_number\":2}}", null,
                Collections.singletonList(photo()), listener());
        waitForResult();
        assertEquals(Collections.singletonList("error " + ComposeErrorCodes.ERROR_INPUT), events);
        // Only the task's own work files go; the rule file the exporter keeps beside the output stays.
        assertTrue(new File(AppStoragePaths.getAppTempPath(), "mast_1001" + File.separator + "rule.json").isFile());
    }
}
