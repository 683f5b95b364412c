/*
 * Builds a real editor engine from a recorded clip, the way the camera opens the editor, then adds
 * a cover title through the engine's cover subtitle API and inspects the storyboard's data clip.
 * openEditor drives EditorViewModel in this order: restoreState, initEngine, wait for the engine
 * data, loadEngineApis, then attach a player. addCoverTitle creates the subtitle from the bundled
 * bubble, adds it, and polls until the cover effect holds its text source. One test checks the
 * stored text; the other checks that load rebuilds a subtitle object from an effect whose region
 * was removed.
 */
package app.bubble.api;

import static org.junit.Assert.assertEquals;
import static com.selterel.garvotia.module.tool.editor.misc.EditorTestSupport.idle;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.selterel.garvotia.module.tool.editor.misc.EditorTestSupport;
import com.selterel.mobile.engineapi.api.IEnginePro;
import com.selterel.mobile.engineapi.api.IPlayerApi;
import com.selterel.mobile.engineapi.impl.EditPlayerServiceImpl;
import com.selterel.mobile.engineapi.api.subtitle.object.FakeObject;
import com.selterel.mobile.engineapi.api.subtitle.object.SubtitleFObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import editor.viewmodel.EditorViewModel;
import jallarix.engine.base.QBubbleTextSource;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QMediaSource;

/**
 * A cover title added in the normal editor (opened as the camera opens it, its view model started
 * as EditorFragment starts it): the cover subtitle API makes the subtitle object and its data API
 * adds it; it lands in the project as a cover text effect (group 35 of the storyboard's data clip).
 * A subtitle through the subtitle tab is StickerTabJobTest's.
 */
@RunWith(RobolectricTestRunner.class)
public class SubtitleJobTest {

    /** The default subtitle bubble the app ships. */
    private static final String BUBBLE = "assets_android://jallarix/other_template/0x0900500000080001.xyt";

    /**
     * TemporaryFolder gives each test a fresh folder for the recorded clip and deletes it
     * afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Opens the normal editor as the camera does and starts its view model as EditorFragment does. */
    private IEnginePro openEditor() throws Exception {
        File clip = EditorTestSupport.recordedClip(tmp, "rec.mp4");
        EditorTestSupport.loadEngine();

        FragmentActivity camera = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Intent intent = EditorTestSupport.openForCamera(camera, clip);

        // The editor's view model, started with the editor's arguments as EditorFragment starts it
        // (restoreState, initEngine, then loadEngineApis once the project is ready).
        EditorViewModel model = ViewModelProviders.of(camera).get(EditorViewModel.class);
        model.restoreState(intent.getExtras());
        model.initEngine(intent.getExtras());
        // Polls up to 200 times with 20 ms sleeps. Each round sleeps, so background work can run,
        // and idles the main looper, so results posted to it are delivered. Together this allows
        // about 4 s for the engine data.
        for (int i = 0; i < 200 && model.getEngineData().getValue() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        IEnginePro engine = model.getEngineInstance();
        // Confirms that the project was built from the recorded clip before loadEngineApis runs,
        // which happens only after the engine data has arrived.
        assertEquals(10000, engine.getStoryboard().getDuration());
        model.loadEngineApis();
        // The editor's player, as EditorFragment attaches it.
        engine.setPlayerApi((IPlayerApi) new EditPlayerServiceImpl().createPlayerFragment());
        return engine;
    }

    /** Adds the cover title "Cover" and waits until its effect holds its text. */
    private static SubtitleFObject addCoverTitle(IEnginePro engine, BubbleEditApi cover) throws Exception {
        SubtitleFObject title = cover.getSubtitleObjectFactory().createSubtitleById(BUBBLE);
        title.setText("Cover");
        cover.getDataApi().addObject(title);
        QClip dataClip = engine.getStoryboard().getDataClip();
        // The effect is inserted first and given its text source after, on the queue's thread.
        for (int i = 0; i < 100 && (dataClip.getEffectCountByGroup(2, 35) == 0
                || dataClip.getEffectByGroup(2, 35, 0).getProperty(4104) == null); i++) {
            Thread.sleep(50);
            idle();
        }
        return title;
    }

    @Test
    public void coverSubtitleAddedInTheEditorBecomesACoverTextEffect() throws Exception {
        IEnginePro engine = openEditor();

        addCoverTitle(engine, engine.getCoverSubtitleAPI());

        QClip dataClip = engine.getStoryboard().getDataClip();
        // Exactly one effect in the group shows that a single addObject creates a single cover
        // effect.
        assertEquals(1, dataClip.getEffectCountByGroup(2, 35));
        QEffect effect = dataClip.getEffectByGroup(2, 35, 0);
        QBubbleTextSource text = (QBubbleTextSource) ((QMediaSource) effect.getProperty(4104)).getSource();
        assertEquals("Cover", text.getText());
    }

    @Test
    public void coverSubtitleWithoutRegionIsRebuiltWhenTheEditorLoads() throws Exception {
        IEnginePro engine = openEditor();

        BubbleEditApi cover = engine.getCoverSubtitleAPI();
        SubtitleFObject title = addCoverTitle(engine, cover);
        QClip dataClip = engine.getStoryboard().getDataClip();
        // A cover text effect that has no region, then the load the editor runs on opening.
        dataClip.getEffectByGroup(2, 35, 0).setProperty(4102, null);
        cover.load();

        // The title is rebuilt from its effect beside the one added above.
        FakeObject rebuilt = null;
        // Keeps any object other than the one added. If several qualify, the last in sorted order
        // wins; if none does, rebuilt stays null and the cast below fails with a
        // NullPointerException.
        for (FakeObject object : cover.getDataApi().getSortedObjects()) {
            if (object != title) {
                rebuilt = object;
            }
        }
        assertEquals("Cover", ((SubtitleFObject) rebuilt).getText());
    }
}
