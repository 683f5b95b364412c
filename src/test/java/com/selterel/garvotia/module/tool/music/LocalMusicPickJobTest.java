/*
 * Tests the local music picker against a fake MediaStore. DeviceMedia answers audio queries with
 * the rows stored in ROWS. The test seeds a long track and a short one, switches top music off
 * through RemoteConfigManager, and asks the music service for a track as an editor would. The
 * service must start LocalMusicSelectActivity for a result. That intent is built into the picker,
 * the listed track is tapped, and the picker's result is replayed into the caller so the listener
 * receives the track.
 */
package com.selterel.garvotia.module.tool.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.remoteconfig.RemoteConfigManager;
import music.tool.ui.MediaListAdapter;

import com.app.lite.module.tool.music.R;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.lorlavia.mobile.tools.service.music.IMusicSelectService2;
import com.lorlavia.mobile.tools.service.music.MusicSelectListener;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.selterel.garvotia.module.tool.music.ui.impl.LocalMusicSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Local music: with top music switched off by remote config, the editor's music request opens the
 * local picker, which lists the device's audio (MediaStore) and hands a tapped track back.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalMusicPickJobTest {

    /** The device's media store: one audio row per file given. */
    public static class DeviceMedia extends ContentProvider {
        /**
         * Static so the test can fill it before Robolectric creates the provider; each value is
         * one row, keyed by a path or a label.
         */
        static final Map<String, Object[]> ROWS = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The columns are whatever projection the caller asks for, so each row in ROWS must
            // list its values in that projection's order.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Any other URI gets an empty cursor with the same columns.
            if (uri.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)) {
                // Values come in HashMap order, so the rows have no fixed order.
                for (Object[] row : ROWS.values()) {
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void deviceTrackIsListedAndHandedBack() throws Exception {
        File song = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Music/Evening Tide.mp3");
        song.getParentFile().mkdirs();
        Files.write(song.toPath(), new byte[]{1, 2, 3});
        // _ID, TITLE, DATA, DATE_MODIFIED, DURATION, ARTIST (the picker's projection order)
        DeviceMedia.ROWS.put(song.getPath(), new Object[]{7, "Evening Tide", song.getPath(), 1700000000L, 45000L, "Ana"});
        // This row lasts 3000 ms against 45000 ms for the first, and its path points at no file;
        // the picker must leave it out.
        DeviceMedia.ROWS.put("short", new Object[]{8, "Jingle", song.getPath() + ".x", 1700000000L, 3000L, "Ana"});
        // Registered under MediaStore.AUTHORITY, so the app's resolver queries for MediaStore URIs
        // reach DeviceMedia.
        Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
        Map<String, Object> config = new HashMap<>();
        // Both keys are set to close, so top music is off whichever key is read.
        config.put("debug_open_top_music_v2_8_1", "close");
        config.put("RELEASE_OPEN_TOP_MUSIC_V2_8_1", "close");
        RemoteConfigManager.getInstance().updateConfig(config);

        FragmentActivity editor = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MediaItem[] picked = new MediaItem[1];
        // picked is a one-slot array so the anonymous listener can write to it; both callbacks
        // store the item.
        ModuleServiceMgr.getService(IMusicSelectService2.class).startTopMusicSelectActivity(editor, false,
                EditorType.Normal, "edit", 10000, 30000, new MusicSelectListener() {
                    @Override
                    public void onSelectMusic(MediaItem mediaItem, int start, int end, String lrc) {
                        picked[0] = mediaItem;
                    }

                    @Override
                    public void onSelectMusic(MediaItem mediaItem) {
                        picked[0] = mediaItem;
                    }
                });
        MusicPickJobTest.idle();
        // The service starts the picker for a result from the editor activity; the recorded
        // request is checked here and reused to build the picker.
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(LocalMusicSelectActivity.class.getName(), request.intent.getComponent().getClassName());

        LocalMusicSelectActivity picker = Robolectric.buildActivity(LocalMusicSelectActivity.class, request.intent).setup().get();
        RecyclerView rows = picker.findViewById(R.id.rv_local_music_list);
        MediaListAdapter adapter = (MediaListAdapter) rows.getAdapter();
        // getMediaList is null until the MediaStore load finishes, so this waits for up to 100
        // idle calls.
        for (int i = 0; i < 100 && adapter.getMediaList() == null; i++) {
            MusicPickJobTest.idle();
        }
        // Only the track long enough to be music is listed, under the header row.
        assertEquals(1, adapter.getMediaList().size());
        // Position 1, because position 0 is the header row.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_root).performClick();
        MusicPickJobTest.idle();
        assertTrue("picker still open", picker.isFinishing());
        // Robolectric does not deliver the result by itself; replaying it into the caller lets the
        // service's result handling call the listener.
        shadowOf(editor).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        MusicPickJobTest.idle();
        assertNotNull("no music handed back", picked[0]);
        assertEquals("Evening Tide", picked[0].title);
        assertEquals(song.getPath(), picked[0].path);
    }
}
