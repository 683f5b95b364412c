/*
 * Walks a photo template from the home feed through preview, download and install, then through
 * the gallery into the mast editor, and back to the gallery from its photo panel. The static
 * helpers are shared with other tests. idle passes real time while driving the main looper, next
 * waits for an activity start, photoOnPhone binds the download service in-process and writes one
 * photo, make opens a feed card's preview and taps make, and pickPhoto ticks that photo and taps
 * next. PhotoStore serves that one photo to the gallery from the path photoOnPhone stores in its
 * static field, so photoOnPhone must run before pickPhoto.
 */
package com.selterel.garvotia.template;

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
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.asset.AudioConfig;
import app.cache.db.MusicDbManager;
import app.remoteconfig.RemoteConfigManager;

import com.dordeno.dorritro.home.page.MainActivity;
import com.selterel.dorritro.GalleryTemplateActivity;
import com.selterel.garvotia.module.tool.editor.misc.ui.EditorActivity;
import com.selterel.garvotia.module.tool.editor.misc.ui.TemplateMastEditorFragment;
import com.selterel.library.gallery.capture.GalleryCaptureJobTest;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.gallery.GalleryOutParams;
import com.selterel.garvotia.module.tool.editor.misc.preview.NewTemplateViewModel;
import com.selterel.garvotia.module.tool.editor.misc.preview.TemplateWheelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.template.preview.TemplatePreviewPresenter;
import server.StubServer;

/**
 * Template download: "make" on a photo (mAst) template previewed from the home fetches the
 * server's package and installs it through the preview's download path (template service, download
 * service, unzip, local template table); then the gallery picks a photo for it and the mast
 * editor opens on that photo, whose photo panel reopens the gallery on it to replace it.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateDownloadJobTest {

    /**
     * Passes ms of wall-clock time in 20 ms steps and advances the looper's clock by 20 ms each
     * step, so both timers and background threads make progress; idle(100), for example, runs
     * about five steps.
     */
    public static void idle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /**
     * Resolves a view id by name in the activity's own package; the result is 0 if no such id
     * exists.
     */
    public static int id(android.app.Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /**
     * Searches depth-first for the first view with this id that also has a click listener, so a
     * non-clickable view reusing the id is passed over; returns null if none is found.
     */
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

    /** Waits up to 15 s for the activity to start another and returns its intent. */
    public static Intent next(android.app.Activity from) throws InterruptedException {
        Intent intent = null;
        // Polls in 100 ms idle steps for up to 15 s. Each poll consumes one started intent, so an
        // earlier start that was not cleared is what gets returned.
        for (long end = System.currentTimeMillis() + 15000; intent == null && System.currentTimeMillis() < end; ) {
            idle(100);
            intent = shadowOf(from).getNextStartedActivity();
        }
        assertNotNull(intent);
        return intent;
    }

    /** Runs the download library's service here, in the same process, as it does on a device; puts one photo on the phone. */
    public static File photoOnPhone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Binding to the download library's separate-process service returns this locally created
        // binder, so downloads run inside the test's process.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileDownloadService.SeparateProcessService.class),
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get().onBind(new Intent()));
        File photo = new File(app.getCacheDir(), "beach.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A small PNG is written so the gallery and editor have a real, decodable file.
            Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Static field read by PhotoStore.query; each call replaces it.
        PhotoStore.photo = photo.getPath();
        return photo;
    }

    /** Taps a home feed card, opens the template preview it starts and taps its "make". */
    public static TemplateWheelActivity make(MainActivity home, View card) throws InterruptedException {
        // Earlier starts are cleared so next returns the intent that this click starts.
        shadowOf(home).clearNextStartedActivities();
        card.performClick();
        TemplateWheelActivity preview = Robolectric.buildActivity(TemplateWheelActivity.class, next(home)).setup().visible().get();
        // Half a second of real time plus one second of looper time let the preview load before
        // make is tapped.
        idle(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        preview.findViewById(id(preview, "template_btn_make")).performClick();
        return preview;
    }

    /** In the gallery the intent opens, ticks the phone's photo and taps "next" (which makes the project); returns what it starts. */
    public static Intent pickPhoto(Intent intent) throws InterruptedException {
        // Registers PhotoStore under the media store authority so the gallery's queries reach it.
        Robolectric.setupContentProvider(PhotoStore.class, MediaStore.AUTHORITY);
        GalleryTemplateActivity gallery = Robolectric.buildActivity(GalleryTemplateActivity.class, intent).setup().visible().get();
        View tick = null;
        // Polls for up to 10 s; the grid is scrolled each pass so the photo's row gets bound and
        // its tick view can be found.
        for (long end = System.currentTimeMillis() + 10000; tick == null && System.currentTimeMillis() < end; ) {
            idle(100);
            tick = findClickable(gallery.getWindow().getDecorView(), id(gallery, "iv_preview_crop"));
            // The grid starts with the album header and the capture tile; the photo comes next.
            ((RecyclerView) gallery.findViewById(id(gallery, "rv_gallery_list"))).scrollToPosition(2);
        }
        tick.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the crop page the tick also opens is not used
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a tap within the fast-click interval is dropped
        gallery.findViewById(id(gallery, "ll_next")).performClick();
        return next(gallery);
    }

    /** The device's photos: one, in the cache dir. */
    public static class PhotoStore extends GalleryCaptureJobTest.OnePhotoMediaStore {
        /**
         * Set by photoOnPhone; query puts it in the one row it returns.
         */
        static String photo;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The parent's cursor is used only for its column names and is then closed; the row
            // below must follow that column order.
            MatrixCursor cursor = (MatrixCursor) super.query(uri, projection, selection, selectionArgs, sortOrder);
            MatrixCursor mine = new MatrixCursor(cursor.getColumnNames());
            cursor.close();
            // The values are positional, in the parent's column order, with the path from
            // photoOnPhone first.
            mine.addRow(new Object[]{photo, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, 1, "7", "Camera", "beach", 720, 1280, 1700000000L, 0L});
            return mine;
        }
    }

    @Test
    public void previewedTemplateIsDownloadedAndInstalled() throws Exception {
        StubServer server = StubServer.start(0);
        try {
            // Both the debug and release remote-config keys point at the stub server, so the
            // template domain resolves to it under either key.
            Map<String, Object> hosts = new HashMap<>();
            hosts.put("debug_template_domain_v_4_2_2", server.baseUrl());
            hosts.put("RELEASE_TEMPLATE_DOMAIN_V_4_2_2", server.baseUrl());
            RemoteConfigManager.getInstance().updateConfig(hosts);
            File photo = photoOnPhone();
            MainActivity home = home();
            // The template compared below comes from index 1 of the preview holder's list, the
            // same position as the tapped card's child index.
            TemplateWheelActivity preview = make(home, feed(home, 2).getChildAt(1));

            VidTemplate template = TemplatePreviewPresenter.TemplateHolder.getTemplates().get(1);
            NewTemplateViewModel viewModel = new ViewModelProvider(preview).get(NewTemplateViewModel.class);
            // Polls up to 15 s until the view model holds the mast template.
            for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end && viewModel.getMastVidTemplate().getValue() == null; ) {
                idle(100);
            }
            assertEquals(template.getTtid(), viewModel.getMastVidTemplate().getValue().getTtid());

            // Unpacked under the template root, the package removed, the template file registered.
            String root = AudioConfig.ROOT_DIR + AudioConfig.TEMPLATE_DIR;
            // After unzip the file must sit at root/ttid/ttid.xyt, with root/ttid.zip removed.
            String xyt = root + template.getTtid() + File.separator + template.getTtid() + ".xyt";
            assertTrue(new File(xyt).isFile());
            assertFalse(new File(root + template.getTtid() + ".zip").exists());
            // The local template table must know the xyt path, not just the file system.
            assertNotNull(MusicDbManager.getTemplateLocalCache().findByPath(xyt));

            // With the package in, the preview opens the gallery for the template's photos (MastProjectManager).
            Intent intent = next(preview);
            assertEquals(GalleryTemplateActivity.class.getName(), intent.getComponent().getClassName());
            // The photo is ticked in the grid, then "next" makes the project and opens the mast editor.
            intent = pickPhoto(intent);
            assertEquals(EditorActivity.class.getName(), intent.getComponent().getClassName());
            EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, intent).setup().visible().get();
            idle(1000);
            // The editor's main fragment must be the mast editor, which shows that the intent
            // opened a photo-template project.
            assertTrue(editor.getSupportFragmentManager().findFragmentById(id(editor, "fragment")) instanceof TemplateMastEditorFragment);

            // Tapping the photo in the photo panel reopens the gallery on it, to replace it.
            View tick = null;
            // Polls up to 5 s for the clickable panel image, idling 100 ms after each miss.
            for (long end = System.currentTimeMillis() + 5000; tick == null && System.currentTimeMillis() < end; idle(100)) {
                tick = findClickable(editor.getWindow().getDecorView(), id(editor, "iv_template_preview_image"));
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a tap within 1 s of the last is dropped
            tick.performClick();
            intent = shadowOf(editor).getNextStartedActivity();
            assertEquals(GalleryTemplateActivity.class.getName(), intent.getComponent().getClassName());
            // The gallery must reopen with exactly the current photo's path in its out params.
            assertEquals(Collections.singletonList(photo.getPath()), ((GalleryOutParams) intent.getParcelableExtra(GalleryOutParams.class.getName())).files);
        } finally {
            server.stop();
        }
    }
}
