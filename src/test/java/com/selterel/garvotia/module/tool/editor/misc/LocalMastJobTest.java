package com.selterel.garvotia.module.tool.editor.misc;

import static com.dordeno.dorritro.home.page.HomeTestSupport.feed;
import static com.dordeno.dorritro.home.page.HomeTestSupport.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.dorritro.home.page.HomeTestSupport;
import com.dordeno.dorritro.home.page.MainActivity;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.dorritro.GalleryTemplateActivity;
import com.selterel.garvotia.module.tool.editor.misc.preview.TemplateWheelActivity;
import com.selterel.garvotia.module.tool.editor.misc.ui.LocalMastActivity;
import com.selterel.garvotia.module.tool.editor.misc.ui.LocalMastFragment;
import com.selterel.garvotia.template.TemplateDownloadJobTest;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/**
 * A pre-process cloud template (no engine functions, a clip rule) of the "Love" group: its preview
 * downloads it, the gallery's "next" makes the project on the phone (MastExporter) and the local
 * mast editor opens on it; its "export" starts the video export.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalMastJobTest {

    /** Runs the main looper with its clock (the download library posts its callbacks delayed). */
    private static void idle(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static int id(android.app.Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private static View findClickable(View view, int id) {
        if (view.getId() == id && view.hasOnClickListeners()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findClickable(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Intent next(android.app.Activity from) throws InterruptedException {
        Intent intent = null;
        for (long end = System.currentTimeMillis() + 15000; intent == null && System.currentTimeMillis() < end; ) {
            idle(100);
            intent = shadowOf(from).getNextStartedActivity();
        }
        assertNotNull(intent);
        return intent;
    }

    @Test
    public void preProcessCloudTemplateOpensTheLocalMastEditor() throws Exception {
        StubServer server = HomeTestSupport.serve();
        try {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileDownloadService.SeparateProcessService.class),
                    Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get().onBind(new Intent()));
            File photo = new File(app.getCacheDir(), "beach.png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            java.lang.reflect.Field store = TemplateDownloadJobTest.PhotoStore.class.getDeclaredField("photo");
            store.setAccessible(true);
            store.set(null, photo.getPath());

            MainActivity home = home();
            feed(home, 3);
            ((LinearLayout) home.findViewById(com.privatra.status.video.edit.R.id.start_group_tabs)).getChildAt(2).performClick();
            RecyclerView list = feed(home, 6);
            list.scrollToPosition(5);
            idle(200);
            shadowOf(home).clearNextStartedActivities();
            list.findViewHolderForAdapterPosition(5).itemView.performClick();
            TemplateWheelActivity preview = Robolectric.buildActivity(TemplateWheelActivity.class, next(home)).setup().visible().get();
            idle(500);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            preview.findViewById(id(preview, "template_btn_make")).performClick();

            Intent intent = next(preview);
            assertEquals(GalleryTemplateActivity.class.getName(), intent.getComponent().getClassName());
            assertTrue(((VidTemplate) intent.getParcelableExtra(VidTemplate.class.getName())).isCloudPreProcess());
            Robolectric.setupContentProvider(TemplateDownloadJobTest.PhotoStore.class, MediaStore.AUTHORITY);
            GalleryTemplateActivity gallery = Robolectric.buildActivity(GalleryTemplateActivity.class, intent).setup().visible().get();
            View tick = null;
            for (long end = System.currentTimeMillis() + 10000; tick == null && System.currentTimeMillis() < end; ) {
                idle(100);
                tick = findClickable(gallery.getWindow().getDecorView(), id(gallery, "iv_preview_crop"));
                ((RecyclerView) gallery.findViewById(id(gallery, "rv_gallery_list"))).scrollToPosition(2);
            }
            tick.performClick();
            shadowOf(app).clearNextStartedActivities(); // the crop page the tick also opens is not used
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a tap within the fast-click interval is dropped
            gallery.findViewById(id(gallery, "ll_next")).performClick();

            intent = next(gallery);
            assertEquals(LocalMastActivity.class.getName(), intent.getComponent().getClassName());
            LocalMastActivity editor = Robolectric.buildActivity(LocalMastActivity.class, intent).setup().visible().get();
            idle(1000);
            assertTrue(editor.getSupportFragmentManager().findFragmentById(id(editor, "fragment")) instanceof LocalMastFragment);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // "Export" starts the video export: its button stays off until it ends.
            View export = editor.findViewById(id(editor, "btn_export"));
            export.performClick();
            idle(300);
            assertFalse(export.isEnabled()); // the export runs
        } finally {
            server.stop();
        }
    }
}
