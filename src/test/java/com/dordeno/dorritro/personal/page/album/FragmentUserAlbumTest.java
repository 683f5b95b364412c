package com.dordeno.dorritro.personal.page.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.db.helper.BaseDataManager;
import app.db.helper.TemplateDbManager;

import com.dordeno.dorritro.db.entity.TemplateEntity;
import com.dordeno.dorritro.home.page.MainActivity;
import com.dordeno.dorritro.personal.R;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * My videos: the home's second tab lists the made videos of the template database whose files
 * still exist.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentUserAlbumTest {

    @Test
    public void mineTabListsMadeVideos() throws Exception {
        BaseDataManager.initialized = false;
        BaseDataManager.init(RuntimeEnvironment.getApplication());
        File video = File.createTempFile("made", ".mp4");
        TemplateEntity made = new TemplateEntity();
        made.setTemplateId("0x0100000000080058");
        made.setTemplateTitle("Birthday");
        made.setVideoPath(video.getAbsolutePath());
        made.setMakeTime(System.currentTimeMillis());
        new TemplateDbManager().insert(made);

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(com.privatra.status.video.edit.R.id.start_tab_mine).performClick();

        // The album loads on a worker thread and shows the rows 200 ms later on the main thread.
        TextView title = null;
        for (int i = 0; i < 50 && (title == null || !"My Album (1)".contentEquals(title.getText())); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            title = home.findViewById(R.id.tv_title);
        }
        assertNotNull(title);
        assertEquals("My Album (1)", title.getText().toString());
        RecyclerView list = home.findViewById(R.id.rv_album_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
