/*
 * Static helpers that bring the editor tests to the state the camera leaves them in. loadEngine
 * initialises the MusicDbManager caches and waits for the editor service's engine load. builtIn
 * registers template rows and files, and recordedClip makes a clip whose metadata only
 * Robolectric's retriever shadow reports. openForCamera makes the camera's open-editor call with
 * that clip. The tests call loadEngine first, which also sets up the caches builtIn writes to. The
 * only shared state is lastOpen, which spaces successive opens across every test in one JVM.
 */
package com.selterel.garvotia.module.tool.editor.misc;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.dordeno.wecycle.module.db.entity.TemplateInner;
import com.dordeno.wecycle.module.db.entity.TemplateLocal;
import com.lorlavia.mobile.tools.service.camera.bean.RecordClip;
import com.lorlavia.mobile.tools.service.camera.bean.RecordOutParams;
import com.lorlavia.mobile.tools.service.template.TemplateServiceUtils;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;

import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import app.cache.db.MusicDbManager;

/** The editor tests' shared set-up: the engine loaded at the app start, built-in templates, a recorded clip, the camera's open. */
public final class EditorTestSupport {
    /**
     * Wall-clock time of the last openForCamera call. It is static, so it spans all test classes
     * in the JVM; it starts at 0, so the first open never waits.
     */
    private static long lastOpen;

    private EditorTestSupport() {
    }

    /**
     * Advances the paused main looper 20 times by 100 ms, 2 s of simulated time in all, running
     * tasks posted with delays up to that.
     */
    public static void idle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * The home feed's template cache opened, as it is by the time an editor opens, and the app
     * start's engine SDK load (which installs the built-in themes) waited for.
     */
    public static void loadEngine() throws InterruptedException {
        MusicDbManager.init(RuntimeEnvironment.getApplication());
        // Polls every 100 ms for at most 15 s of real time without idling the looper; on timeout
        // it returns quietly and leaves the failure to later assertions.
        long end = System.currentTimeMillis() + 15000;
        while (!ModuleServiceMgr.getService(IEditorService.class).getEngineLoadState() && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
    }

    /** A built-in template as the template service's initAssets records it: its row and its file. */
    public static long builtIn(String ttid, String biz, String path) {
        TemplateInner inner = new TemplateInner();
        inner.setBiz(biz);
        inner.setTtid(ttid);
        // The numeric id is derived from the hex ttid and stored on both rows, so the local-file
        // row matches the inner row; it is also returned for tests to compare with the engine's
        // theme id.
        inner.setTtidLong(TemplateServiceUtils.hexToLong(ttid));
        MusicDbManager.getTemplateInnerCache().insertOrReplace(inner);
        TemplateLocal local = new TemplateLocal();
        local.setTtid(ttid);
        local.setTtidLong(inner.getTtidLong());
        local.setFilePath(path);
        MusicDbManager.getTemplateLocalCache().addLocal(local);
        return inner.getTtidLong();
    }

    /** A 10 s 720x1280 video file, as the camera records it. */
    public static File recordedClip(TemporaryFolder tmp, String name) throws Exception {
        File clip = tmp.newFile(name);
        // Metadata is keyed by the file's path in the retriever shadow; the file itself stays
        // empty, so only code reading it through MediaMetadataRetriever sees a video.
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        return clip;
    }

    /**
     * Opens the normal editor as the camera does (IEditorService.openNormalEditorForCamera with
     * the one clip) and returns the started intent. The service ignores an open within 3 s of the
     * last one, so this waits that out.
     */
    public static Intent openForCamera(FragmentActivity camera, File clip) throws InterruptedException {
        // The single clip is wrapped in a mutable ArrayList, and the output size matches the
        // clip's 720x1280 metadata.
        RecordOutParams record = new RecordOutParams(new ArrayList<>(Collections.singletonList(new RecordClip(clip.getPath(), 0, 0, 1f))), 720, 1280);
        // Worked case: last open at t=10000, now t=11000, so it sleeps 10000+3100-11000 = 2100 ms;
        // the extra 100 ms keeps a margin over the 3 s window, and Math.max stops a negative sleep
        // once the window has passed.
        Thread.sleep(Math.max(0, lastOpen + 3100 - System.currentTimeMillis()));
        ModuleServiceMgr.getService(IEditorService.class).openNormalEditorForCamera(camera, null, null, record, null, new ArrayList<>());
        // Recorded after the call, so the next wait counts from this open.
        lastOpen = System.currentTimeMillis();
        // The shadow only records the started activity and does not launch it; this consumes the
        // intent, and the result is null if the service started nothing.
        return shadowOf(camera).getNextStartedActivity();
    }
}
