/*
 * Seeds external storage with a Songs folder holding one mp3 and one text file. The test opens the
 * explorer with file type 1, checks the Songs row and presses scan. The scan result comes back as
 * the activity's result: RESULT_OK, with music_list holding each found path followed by a comma.
 * Here that is only the mp3.
 */
package com.selterel.garvotia.module.tool.fileexplorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import app.module.tool.file.explorer.core.ResourceIds;

/**
 * Picking music with the file explorer: a checked folder is searched for music files, which come
 * back under music_list; files of other kinds are left out.
 */
@RunWith(RobolectricTestRunner.class)
public class FileExplorerJobTest {

    @Test
    public void checkedFolderReturnsItsMusic() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File folder = new File(root, "Songs");
        // mkdirs returns false when the folder already exists, so an existing directory also
        // passes.
        assertTrue(folder.mkdirs() || folder.isDirectory());
        File song = new File(folder, "a.mp3");
        // Each file gets one byte, so neither is empty.
        try (FileOutputStream out = new FileOutputStream(song)) {
            out.write(1);
        }
        try (FileOutputStream out = new FileOutputStream(new File(folder, "b.txt"))) {
            out.write(1);
        }

        Intent intent = new Intent().putExtra(FileExplorerActivity.KEY_EXPLORER_FILE_TYPE, 1);
        FileExplorerActivity activity = Robolectric.buildActivity(FileExplorerActivity.class, intent).setup().get();
        ListView list = activity.findViewById(ResourceIds.ViewIds.file_listview);
        int row = -1;
        // Finds the Songs row by name; if several rows matched, the last one would win.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("Songs".equals(((IconifiedText) list.getAdapter().getItem(i)).getName())) {
                row = i;
            }
        }
        assertTrue(row >= 0);
        ((IconifiedText) list.getAdapter().getItem(row)).setSelected(true);

        // The loop mixes real 20 ms sleeps with main-looper idling, for up to 50 rounds, so work
        // posted back from other threads gets run until the activity finishes.
        activity.findViewById(ResourceIds.ViewIds.btn_scan).performClick();
        for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // One more idle runs anything posted while the activity was finishing, before the result
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Every path carries a trailing comma, so one song gives its path plus a single comma, and
        // the txt file adds nothing.
        assertEquals(song.getAbsolutePath() + ",", shadowOf(activity).getResultIntent().getStringExtra("music_list"));
    }
}
