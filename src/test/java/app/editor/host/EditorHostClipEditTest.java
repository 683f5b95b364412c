/*
 * Drives clip edits end to end through the editor host: each test writes a project file naming two
 * recorded clips, starts EditorHostImpl with a panel and session listener, and polls until the
 * engine reports ready. Edits go in through the player controller's EffectEditorCallback methods
 * and land asynchronously. Every check therefore polls the storyboard in 50 ms rounds, calling
 * idle() between reads, before it asserts. Each test loads the engine first and releases its host
 * at the end.
 */
package app.editor.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.selterel.garvotia.module.tool.editor.misc.EditorTestSupport.idle;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.dordeno.jallarix.sdk.utils.VeMSize;
import com.selterel.garvotia.module.tool.editor.misc.EditorTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

import app.clip.effects.ClipUtils;
import app.clip.model2.ClipModel;
import app.editor.effect2.EffectEditorCallback;
import app.effect.action.EffectPropertyUtils;
import app.engine.editor.EditorController;
import app.engine.editor.SessionListener;
import app.engine.view.EditorView;
import app.engine.view.PanelView;
import jallarix.engine.base.QRange;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QKeyFrameColorCurveData;
import jallarix.engine.clip.QMediaSource;

/**
 * The editor host opens a project file through the engine stand-in; a trim and a reorder given to
 * its clip commands (the engine's EffectEditorCallback) run as works on the engine work queue,
 * and change the clips in the storyboard; the trim is kept in the undo history.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorHostClipEditTest {

    /**
     * Gives each test a fresh folder for its clips and project file; openProject relies on this,
     * because TemporaryFolder.newFile fails when a file of that name already exists in the folder.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Reads clip index's property 12290 as a QMediaSource and returns its source, which the tests
     * compare with a clip file's path to learn which clip sits at a position; the cast fails if
     * that property holds another type.
     */
    private static Object source(EditorController engine, int index) {
        return ((QMediaSource) engine.getStoryboard().getClip(index).getProperty(12290)).getSource();
    }

    @Test
    public void trimAndReorderCommandsChangeTheProject() throws Exception {
        // Exceptions thrown on other threads are only printed, so a failing work shows in the log
        // while the test still reaches its assertions.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        Context app = RuntimeEnvironment.getApplication();
        EditorTestSupport.loadEngine();
        File clip = EditorTestSupport.recordedClip(tmp, "clip.mp4");
        File second = EditorTestSupport.recordedClip(tmp, "second.mp4");
        File project = tmp.newFile("p.prj");
        try (FileWriter w = new FileWriter(project)) {
            // A header line, then one tab-separated line per clip with the same two numbers before
            // its path, so the storyboard opens with the two clips in file order.
            w.write("QStoryboard-project 1\n0\t10000\t" + clip.getPath() + "\n0\t10000\t" + second.getPath() + "\n");
        }

        FrameLayout panel = new FrameLayout(app);
        // Only the container and a 720x1280 size are supplied; the engine, player and activity
        // getters return null, so this test runs the host with no player or activity behind it.
        PanelView screen = new PanelView() {
            public ViewGroup getPanelContainer() { return panel; }
            public VeMSize getPanelSize() { return new VeMSize(720, 1280); }
            public EditorController getEngine() { return null; }
            public EditorView getPlayer() { return null; }
            public FragmentActivity getActivity() { return null; }
        };
        // A one-element array lets the anonymous listener set a flag that the test reads after
        // init.
        boolean[] started = new boolean[1];
        SessionListener session = new SessionListener() {
            public void onRelease() {}
            public void onFileSaved(String filePath, boolean result) {}
            public void onStart() { started[0] = true; }
        };
        EditorHostImpl host = new EditorHostImpl();
        host.init(new HostContext(app, project.getPath(), screen, session, null));
        // Waits up to 50 rounds of 50 ms, about 2.5 s, calling idle() each round, and stops early
        // once isReady is true; if the engine never gets ready, the assertions below fail.
        for (int i = 0; i < 50 && !host.getEngine().isReady(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(started[0]);
        EditorController engine = host.getEngine();
        assertEquals(2, engine.getStoryboard().getClipCount());

        // The trim bar's selection: clip 0 from 2 s, 5 s long.
        EffectEditorCallback clips = engine.getPlayerController();
        // The trim runs as queued work, so the loop waits until the callback's getClipCount turns
        // non-zero, and the extra idle() lets any follow-up post run before the storyboard is
        // read.
        clips.onSelectionChanged(0, 2000, 5000);
        for (int i = 0; i < 50 && clips.getClipCount() == 0; i++) {
            Thread.sleep(50);
            idle();
        }
        idle();
        // The clip keeps its path, and its range reads 2000 and 5000, the same two values that
        // were passed to onSelectionChanged.
        QRange range = (QRange) engine.getStoryboard().getClip(0).getProperty(12292);
        assertEquals(clip.getPath(), source(engine, 0));
        assertEquals(2000, range.get(0));
        assertEquals(5000, range.get(1));
        assertEquals(1, clips.getClipCount());
        assertTrue(engine.hasUnsavedChanges());

        // Reorder: the second clip moved to the front.
        clips.onClipMoved(1, 0);
        // The move also lands asynchronously, so the loop polls until position 0 holds the second
        // clip's path; the two asserts after it then confirm a swap, with the first clip now at
        // position 1.
        for (int i = 0; i < 50 && !second.getPath().equals(source(engine, 0)); i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(second.getPath(), source(engine, 0));
        assertEquals(clip.getPath(), source(engine, 1));
        host.release();
    }

    /** Opens a project of the two clips through the editor host and waits until it is ready. */
    private EditorHostImpl openProject(File clip, File second) throws Exception {
        // Writes the same two-clip project as the first test, so each caller starts from the clips
        // in the order clip, second.
        File project = tmp.newFile("p.prj");
        try (FileWriter w = new FileWriter(project)) {
            w.write("QStoryboard-project 1\n0\t10000\t" + clip.getPath() + "\n0\t10000\t" + second.getPath() + "\n");
        }
        Context app = RuntimeEnvironment.getApplication();
        FrameLayout panel = new FrameLayout(app);
        PanelView screen = new PanelView() {
            public ViewGroup getPanelContainer() { return panel; }
            public VeMSize getPanelSize() { return new VeMSize(720, 1280); }
            public EditorController getEngine() { return null; }
            public EditorView getPlayer() { return null; }
            public FragmentActivity getActivity() { return null; }
        };
        SessionListener session = new SessionListener() {
            public void onRelease() {}
            public void onFileSaved(String filePath, boolean result) {}
            public void onStart() {}
        };
        EditorHostImpl host = new EditorHostImpl();
        // Readiness is not asserted here: after about 2.5 s the host is returned either way, and a
        // not-ready engine shows up as a failure in the caller's own waits and asserts.
        host.init(new HostContext(app, project.getPath(), screen, session, null));
        for (int i = 0; i < 50 && !host.getEngine().isReady(); i++) {
            Thread.sleep(50);
            idle();
        }
        return host;
    }

    @Test
    public void replacingAClipWithAStillSourceClearsTheAnimatedSourceFlag() throws Exception {
        EditorTestSupport.loadEngine();
        File clip = EditorTestSupport.recordedClip(tmp, "clip.mp4");
        File second = EditorTestSupport.recordedClip(tmp, "second.mp4");
        EditorHostImpl host = openProject(clip, second);
        EditorController engine = host.getEngine();
        // Clip 0 still carries the flag its earlier animated source left (false).
        engine.getStoryboard().getClip(0).setProperty(12381, Boolean.FALSE);

        // Clip 0's source replaced with the second clip's (a video, not animated); the dispatcher
        // hands its first model to the replace as the state to apply.
        ClipModel replacement = new ClipModel(engine.getStoryboard().getClip(1));
        // Clip 0 is replaced by a model of clip 1, with clip 0's own model passed as the third
        // argument. Clip 0's flag was set to FALSE above, so a TRUE flag shows it followed the new
        // source instead of keeping the old clip's value.
        engine.getPlayerController().onClipReplaced(0, replacement, new ClipModel(engine.getStoryboard().getClip(0)));
        // Up to 200 rounds, about 10 s, because two changes must both land: the path at position 0
        // and the flag. The != compares identity with Boolean.TRUE, matching assertSame below.
        for (int i = 0; i < 200 && (!second.getPath().equals(source(engine, 0))
                || engine.getStoryboard().getClip(0).getProperty(12381) != Boolean.TRUE); i++) { // the flag follows the source
            Thread.sleep(50);
            idle();
        }
        idle();
        assertEquals(second.getPath(), source(engine, 0));
        assertSame(Boolean.TRUE, engine.getStoryboard().getClip(0).getProperty(12381));
        host.release();
    }

    @Test
    public void curveEditWithoutEffectPropertiesStillSetsTheCurve() throws Exception {
        EditorTestSupport.loadEngine();
        EditorHostImpl host = openProject(EditorTestSupport.recordedClip(tmp, "clip.mp4"),
                EditorTestSupport.recordedClip(tmp, "second.mp4"));
        EditorController engine = host.getEngine();

        // A curve set on clip 0 with no effect property data, as the undo of a curve edit whose
        // old properties were null hands it: the curve is the one applied.
        QKeyFrameColorCurveData curve = EffectPropertyUtils.createDefaultCurve();
        // The curve object itself is expected on the effect, since assertSame below checks
        // identity rather than equal content.
        engine.getPlayerController().onCurveDataChanged(0, null, null, curve, null, 0, 0);
        QEffect effect = null;
        // The effect may not exist until the queued work runs, so it is looked up again after each
        // idle; if none appears within 50 rounds, effect stays null and assertSame fails against
        // the curve.
        for (int i = 0; i < 50 && effect == null; i++) {
            Thread.sleep(50);
            idle();
            effect = ClipUtils.getTypeOneEffect(engine.getStoryboard().getClip(0), 106, 0);
        }
        assertSame(curve, effect == null ? null : effect.getProperty(4229));
        host.release();
    }
}
