/*
 * Runs the music picker's search against a local stub server. The server is started by
 * HomeTestSupport.serve, handed to MusicPickJobTest.serve before anything asks for music, and
 * stopped in a finally block. The first test starts the picker through the music select service,
 * builds it from the recorded intent, and reads rows through firstRow, which polls until a row is
 * bound. The second test calls NetMusicDataHelper's search directly and collects what its callback
 * receives.
 */
package com.selterel.garvotia.module.tool.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.dorritro.home.page.HomeTestSupport;
import com.dordeno.dorritro.lyric.LyricInfoEntity;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.lorlavia.mobile.tools.service.music.IMusicSelectService2;
import com.lorlavia.mobile.tools.service.music.MusicSelectListener;
import com.lorlavia.mobile.tools.service.music.TopMediaItem;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.selterel.garvotia.module.tool.music.bean.AudioBean;
import com.selterel.garvotia.module.tool.music.bean.HotMusicDataBean;
import com.selterel.garvotia.module.tool.music.module.NetMusicDataHelper;
import com.selterel.garvotia.module.tool.music.ui.impl.TopMusicSelectActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import music.tool.app.MusicResources.MusicIdRes;
import music.tool.ui.BaseMusicAdapter;
import server.StubServer;

/**
 * Music search: in the picker (asked for as the editor's music tab asks for it), the first class
 * page lists the server's tracks by their names; a word typed in the search box and sent lists
 * only the server's tracks whose name or author has it, with their names and lengths.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicSearchJobTest {

    /** The first track row's name and length, once the list shows rows. */
    private static String firstRow(RecyclerView rows) throws InterruptedException {
        // Makes at most 100 rounds, and each lets pending work run, so rows that load
        // asynchronously have time to bind.
        for (int i = 0; i < 100; i++) {
            MusicPickJobTest.idle();
            // The adapter is checked each round because it may be set only once loading ends, and
            // positions with no bound view holder are skipped.
            for (int p = 0; rows.getAdapter() != null && p < rows.getAdapter().getItemCount(); p++) {
                RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(p);
                TextView name = holder == null ? null : holder.itemView.findViewById(MusicIdRes.tv_music_name);
                if (name != null && name.getText().length() > 0) {
                    // The result is the name, a space and the info text, for example "Slow Rain
                    // 00:32".
                    return name.getText() + " " + ((TextView) holder.itemView.findViewById(MusicIdRes.tv_info)).getText();
                }
            }
        }
        // Returns null when no row showed a name, so assertNotNull fails instead of this helper
        // throwing.
        return null;
    }

    @Test
    public void searchedWordListsOnlyMatchingTracks() throws Exception {
        StubServer server = HomeTestSupport.serve();
        try {
            MusicPickJobTest.serve(server);
            // A plain FragmentActivity acts as the editor that starts the picker for a result.
            FragmentActivity editor = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            // The listener's callbacks are empty because only the listed tracks are checked.
            ModuleServiceMgr.getService(IMusicSelectService2.class).startTopMusicSelectActivity(editor, true,
                    EditorType.Normal, "edit", 10000, 30000, new MusicSelectListener() {
                        @Override
                        public void onSelectMusic(MediaItem mediaItem, int start, int end, String lrc) {
                        }

                        @Override
                        public void onSelectMusic(MediaItem mediaItem) {
                        }
                    });
            MusicPickJobTest.idle();
            MusicPickJobTest pick = new MusicPickJobTest();
            // The started activity is not launched on its own here, so the intent recorded on the
            // editor's shadow is passed to showPicker, which exposes picker and rows.
            pick.showPicker(shadowOf(editor).getNextStartedActivityForResult().intent);
            TopMusicSelectActivity picker = pick.picker;
            // A class page lists the server's (online) tracks by their names.
            RecyclerView tracks = pick.rows;
            assertNotNull(firstRow(tracks));
            BaseMusicAdapter shown = (BaseMusicAdapter) tracks.getAdapter();
            // firstRow is called again, and the regex strips the trailing space, digits and
            // colons, so "Slow Rain 00:32" becomes "Slow Rain" and can be compared with the
            // adapter's first name.
            assertEquals(shown.getAudioList().get(0).getNetBean().getName(), firstRow(tracks).replaceFirst(" [0-9:]+$", ""));

            picker.findViewById(MusicIdRes.iv_search).performClick();
            EditText input = picker.findViewById(MusicIdRes.et_search);
            input.setText("rain");
            // Sending IME_ACTION_SEARCH to the box runs its editor action as the keyboard's search
            // key would.
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // Results are read from the separate rv_search_top list, not from the class page's
            // rows.
            RecyclerView found = picker.findViewById(MusicIdRes.rv_search_top);
            assertEquals("Slow Rain 00:32", firstRow(found));
            assertEquals(1, ((BaseMusicAdapter) found.getAdapter()).getAudioList().size());
        } finally {
            server.stop();
        }
    }

    @Test
    public void searchedTrackHasItsPictureAsAvatar() throws Exception {
        StubServer server = HomeTestSupport.serve();
        try {
            MusicPickJobTest.serve(server);
            // The picker's search, as its search box asks for a word.
            NetMusicDataHelper search = new NetMusicDataHelper(EditorType.Normal);
            List<List<AudioBean>> found = new ArrayList<>();
            search.setListener(new NetMusicDataHelper.MusicResultCallback() {
                @Override
                public List<TopMediaItem> getTopMediaItems() {
                    return new ArrayList<>();
                }

                @Override
                public void onHotMusicLoaded(HotMusicDataBean hotMusicDataBean) {
                }

                @Override
                public void onMusicLoaded(List<AudioBean> audioList) {
                }

                @Override
                public void onSearchLoaded(String keyWord, List<AudioBean> audioList) {
                    // Null lists are skipped, so the wait below keeps going until real results
                    // arrive.
                    if (audioList != null) {
                        found.add(audioList);
                    }
                }

                @Override
                public void onPageSelected(int position, int id) {
                }
            });
            // Asks for page 1 of results for "rain".
            search.loadSearchData("rain", 1);
            // If no result arrives within 100 rounds, found.get(0) below throws.
            for (int i = 0; i < 100 && found.isEmpty(); i++) {
                MusicPickJobTest.idle();
            }
            LyricInfoEntity.AudiolistBean track = found.get(0).get(0).getNetBean();
            assertEquals("Slow Rain", track.getName());
            // Its avatar is its picture, not its audio file.
            assertNotNull(track.getCoverurl());
            // Checks that the avatar URL equals the cover URL.
            assertEquals(track.getCoverurl(), track.getAvatarurl());
        } finally {
            server.stop();
        }
    }
}
