/*
 * Initialises MusicDbManager with the Robolectric application and exercises three of its stores in
 * one test: the top-music helper by path and by id, the user-music repository by local path, and
 * the template cache queried by scene.
 */
package app.cache.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dordeno.wecycle.module.db.entity.Template;
import com.dordeno.wecycle.module.db.entity.TopMusic;
import com.dordeno.wecycle.module.db.entity.UserMusic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The module database through MusicDbManager's repositories on Robolectric's SQLite. */
@RunWith(RobolectricTestRunner.class)
public class MusicDbManagerTest {

    @Test
    public void repositoriesStoreAndQueryRows() {
        MusicDbManager.init(RuntimeEnvironment.getApplication());

        TopMusicDbHelper topMusic = MusicDbManager.getTopMusicDbHelper();
        long id = topMusic.insert(new TopMusic(null, "/sdcard/a.mp3", "A", 3000L, 1L, "artist", null, null));
        assertEquals("A", topMusic.findByPath("/sdcard/a.mp3").getTitle());
        assertEquals("/sdcard/a.mp3", topMusic.findById(id).getPath());
        // A path with no stored row returns null rather than throwing.
        assertNull(topMusic.findByPath(""));

        UserMusic music = new UserMusic(7L, "song", "me", 3L, 1, null, "/sdcard/s.mp3", "http://host/s.mp3");
        MusicDbManager.getUserMusicRepository().insert(music);
        assertEquals("song", MusicDbManager.getUserMusicRepository().findByLocalPath("/sdcard/s.mp3").getName());

        TemplateCache templates = MusicDbManager.getTemplateCache();
        Template shown = new Template();
        shown.setTcid(5);
        shown.setScenecode(2);
        shown.setBusinessType(1);
        shown.setState(1);
        // This template differs from the first only in its state (5 instead of 1). Both queries
        // return one row, so the second template is filtered out, and passing -1 as the last
        // argument gives the same single row.
        Template excluded = new Template();
        excluded.setTcid(5);
        excluded.setScenecode(2);
        excluded.setBusinessType(1);
        excluded.setState(5);
        templates.add(shown);
        templates.add(excluded);
        assertEquals(1, templates.findByScene(1, 5, 2).size());
        assertEquals(1, templates.findByScene(1, 5, -1).size());
    }
}
