/*
 * Drives a photo template with three image slots and one text slot from the home feed to the share
 * sheet, using a rewritten copy of the stub server's data. Two media store providers are
 * installed: ThreePhotoStore lists three PNGs written to the cache dir, and VideoStore records the
 * path the share inserts and answers with a fixed row. Each step reads the next activity's intent
 * from the one before through the shared helpers and builds that activity by hand. The checks
 * follow the picked order into the editor and the typed text into the export. The exported file
 * must then reach the share intent.
 */
package editor.template;

import static com.dordeno.dorritro.home.page.HomeTestSupport.feed;
import static com.dordeno.dorritro.home.page.HomeTestSupport.home;
import static com.selterel.garvotia.template.TemplateDownloadJobTest.id;
import static com.selterel.garvotia.template.TemplateDownloadJobTest.idle;
import static com.selterel.garvotia.template.TemplateDownloadJobTest.make;
import static com.selterel.garvotia.template.TemplateDownloadJobTest.next;
import static com.selterel.garvotia.template.TemplateDownloadJobTest.photoOnPhone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import app.editor.preview.PreviewAdapter;
import audio.bgm.ExportSettings;
import gallery.adapter.ImageMediaGridAdapter;

import com.dordeno.dorritro.home.page.HomeTestSupport;
import com.dordeno.dorritro.home.page.MainActivity;
import com.garvotia.mast.studio.UltimateActivity;
import com.lorlavia.mobile.tools.service.template.TemplateListType;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.upload.UploadTemplateParams;
import com.privatra.status.video.edit.R;
import com.selterel.dorritro.GalleryTemplateActivity;
import com.selterel.garvotia.module.tool.editor.misc.preview.TemplateWheelActivity;
import com.selterel.garvotia.module.tool.editor.misc.ui.EditorActivity;
import com.selterel.library.gallery.capture.GalleryCaptureJobTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/**
 * A photo template with three photo slots and one text slot (the first card of the home feed, made
 * so in the server's data for this test): "make" downloads it, the gallery picks three photos, the
 * mast editor holds all three in the order picked, shows the text slot and switches between its
 * photo, text and music tabs, and the text typed there goes with the export. The result page opens
 * on the exported video, done, and its Share sends that file.
 */
@RunWith(RobolectricTestRunner.class)
public class MastSlotsJobTest {

    /**
     * A fresh folder per test, deleted afterwards; the rewritten data file lives there.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The device's photos: three, in the cache dir. */
    public static class ThreePhotoStore extends GalleryCaptureJobTest.OnePhotoMediaStore {
        /**
         * Static because Robolectric creates the provider itself: the test fills this list before
         * the provider is set up, and every query reads it.
         */
        static final List<String> photos = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The parent's cursor is used only for its column names; its rows are dropped and it
            // is closed at once.
            MatrixCursor cursor = (MatrixCursor) super.query(uri, projection, selection, selectionArgs, sortOrder);
            MatrixCursor mine = new MatrixCursor(cursor.getColumnNames());
            cursor.close();
            for (int i = 0; i < photos.size(); i++) {
                // Values are positional and must follow the parent's column order; for a, b, c the
                // third value is 1, 2, 3, the name is the file name without ".png", and the ninth
                // grows by one per photo.
                mine.addRow(new Object[]{photos.get(i), MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, i + 1, "7", "Camera",
                        new File(photos.get(i)).getName().replace(".png", ""), 720, 1280, 1700000000L + i, 0L});
            }
            return mine;
        }
    }

    /** The phone's media store, with no row yet for the exported video: the share adds it. */
    public static class VideoStore extends GalleryCaptureJobTest.OnePhotoMediaStore {
        /**
         * Every insert returns this one row, and the share intent is expected to carry it.
         */
        static final Uri ROW = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "1");
        /**
         * Static so the test can read the path the share inserted from the provider instance
         * Robolectric created.
         */
        static String added;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // An empty cursor with the asked columns, so no existing row is found for the video
            // and the share has to insert one.
            return new MatrixCursor(projection);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            added = values.getAsString(MediaStore.Video.Media.DATA);
            return ROW;
        }
    }

    /** The server's data set with the first group's first template made a photo (mAst) template of 3 photos and 1 text. */
    private String slotsData() throws Exception {
        // The path is relative to the working directory the tests run in.
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8));
        String group = String.valueOf(data.getJSONArray("groups").getJSONObject(0).get("groupCode"));
        JSONArray templates = data.getJSONArray("templates");
        for (int i = 0; i < templates.length(); i++) {
            JSONObject t = templates.getJSONObject(i);
            // Codes are compared as strings, so a number in one place and a string in the other
            // still match; only the first matching template is changed.
            if (group.equals(String.valueOf(t.get("groupCode")))) {
                // Marks it as a mAst template with 3 images and 1 text, and drops templateExtend.
                t.put("subTcid", String.valueOf(TemplateListType.mAst.subtcid)).put("templateImgLength", 3).put("templateTextLength", 1).remove("templateExtend");
                break;
            }
        }
        File file = tmp.newFile("data.json");
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    /**
     * Depth-first search: each child subtree is searched in order, the first EditText found is
     * returned, and null comes back when the tree has none.
     */
    private static EditText edit(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = edit(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof EditText ? (EditText) view : null;
    }

    @Test
    public void templateGetsEveryPickedPhotoAndItsTextSlot() throws Exception {
        // The property is set only around serve() and cleared straight after, so only this server
        // gets the rewritten data.
        System.setProperty("server.data", slotsData());
        StubServer server = HomeTestSupport.serve();
        System.clearProperty("server.data");
        try {
            photoOnPhone();
            for (String name : new String[]{"a", "b", "c"}) {
                File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
                try (FileOutputStream out = new FileOutputStream(photo)) {
                    // A 72×128 bitmap saved as PNG; PNG is lossless, so the quality argument of
                    // 100 has no effect.
                    Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                ThreePhotoStore.photos.add(photo.getPath());
            }
            MainActivity home = home();
            // Position 0 of feed 1 is the first card, the template changed in slotsData.
            TemplateWheelActivity preview = make(home, feed(home, 1).findViewHolderForAdapterPosition(0).itemView);
            Intent intent = next(preview);
            assertEquals(GalleryTemplateActivity.class.getName(), intent.getComponent().getClassName());
            VidTemplate template = intent.getParcelableExtra(VidTemplate.class.getName());
            // Three image slots here show the rewritten data reached the app.
            assertEquals(3, template.getTemplateImgLength());

            // The three photos are ticked last one first, then "next" makes the project.
            Robolectric.setupContentProvider(ThreePhotoStore.class, MediaStore.AUTHORITY);
            GalleryTemplateActivity gallery = Robolectric.buildActivity(GalleryTemplateActivity.class, intent).setup().visible().get();
            RecyclerView grid = gallery.findViewById(id(gallery, "rv_gallery_list"));
            List<Integer> tiles = new ArrayList<>();
            // Up to 10 s of real time; the list is rebuilt each round so a partial load is not
            // counted twice, and insertion at index 0 reverses it: photo tiles at positions 1, 2,
            // 3 become [3, 2, 1].
            for (long end = System.currentTimeMillis() + 10000; tiles.size() < 3 && System.currentTimeMillis() < end; ) {
                idle(100);
                tiles.clear();
                for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getItemCount(); i++) {
                    if (grid.getAdapter().getItemViewType(i) == 1) {
                        tiles.add(0, i);
                    }
                }
            }
            List<String> picked = new ArrayList<>();
            for (int tile : tiles) {
                // A holder exists only for a bound position, so the tile is scrolled into view
                // before it is looked up.
                grid.scrollToPosition(tile);
                idle(200);
                ImageMediaGridAdapter.ImageViewHolder holder = (ImageMediaGridAdapter.ImageViewHolder) grid.findViewHolderForAdapterPosition(tile);
                // picked records each path in tick order; the editor's preview list must match it
                // exactly.
                picked.add(holder.media.getPath());
                holder.cropView.performClick();
                shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the crop page the tick also opens is not used
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a tap within the fast-click interval is dropped
            }
            // "next" shows its word and has a size to tap.
            ViewGroup nextButton = gallery.findViewById(id(gallery, "ll_next"));
            assertEquals("Next", ((TextView) nextButton.getChildAt(0)).getText().toString());
            // A non-zero size depends on the activity having been made visible, which lays the
            // views out.
            assertTrue(nextButton.getWidth() > 0 && nextButton.getHeight() > 0);
            nextButton.performClick();
            intent = next(gallery);
            assertEquals(EditorActivity.class.getName(), intent.getComponent().getClassName());

            // The editor opens on its text tab, which shows the template's text slot; a text is typed for it.
            EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, intent).setup().visible().get();
            idle(1000);
            // The system reports the preview surface once it has a size.
            SurfaceView surface = editor.findViewById(id(editor, "previewSurfaceView"));
            // Every registered callback gets surfaceChanged at 360×640, as the system would report
            // once the surface has a size.
            for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceChanged(surface.getHolder(), PixelFormat.RGBA_8888, 360, 640);
            }
            idle(1500);
            RecyclerView texts = editor.findViewById(id(editor, "rv_panel_text_list"));
            // One entry, matching the template's single text slot.
            assertEquals(1, texts.getAdapter().getItemCount());
            texts.findViewHolderForAdapterPosition(0).itemView.performClick();
            idle(300);
            AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
            // edit finds the input field inside the dialog's decor view wherever it is nested.
            edit(input.getWindow().getDecorView()).setText("Road trip 2024");
            input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle(300);

            // Its photo tab holds all three photos, in the order picked; the project has a clip each.
            TabLayout tabs = editor.findViewById(id(editor, "ll_menu_container"));
            tabs.getTabAt(0).select();
            idle(300);
            RecyclerView photos = editor.findViewById(id(editor, "rv_preview_image_list"));
            // Equal lists prove both the count and the order: three photos, ticked last tile
            // first.
            assertEquals(picked, ((PreviewAdapter) photos.getAdapter()).getPreviewUrls());
            assertEquals(3, ExportSettings.getInstance().getSlideShowSession().GetStoryboard().getClipCount());

            // Its tabs are photo, text and music: text again, photo, text, then music each show their panel.
            for (int tab : new int[]{1, 0, 1}) {
                tabs.getTabAt(tab).select();
                idle(300);
            }
            assertTrue(editor.findViewById(id(editor, "rv_panel_text_list")).isShown());
            tabs.getTabAt(2).select();
            idle(300);
            assertTrue(editor.findViewById(id(editor, "rv_panel_music_list")).isShown());

            // "Export" takes the typed text: the result page gets it marked edited, the session holds it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            editor.findViewById(id(editor, "btn_export")).performClick();
            intent = next(editor);
            // "yes" marks the text as edited in the params the result page receives.
            assertEquals("yes", ((UploadTemplateParams) intent.getParcelableExtra("upload_template_params")).getTextEdited());
            assertEquals("Road trip 2024", ExportSettings.getInstance().getSlideShowSession().getTextAnimationInfoArray()[0].getText());

            // The result page opens on the exported video, done, and its Share sends that file.
            assertEquals(UltimateActivity.class.getName(), intent.getComponent().getClassName());
            String video = ((UploadTemplateParams) intent.getParcelableExtra("upload_template_params")).getVideoPath();
            assertTrue(new File(video).isFile());
            UltimateActivity page = Robolectric.buildActivity(UltimateActivity.class, intent).setup().get();
            View share = page.findViewById(R.id.mast_btn_share);
            assertEquals(View.VISIBLE, share.getVisibility());
            Robolectric.setupContentProvider(VideoStore.class, MediaStore.AUTHORITY);
            ResolveInfo sender = new ResolveInfo();
            sender.activityInfo = new ActivityInfo();
            sender.activityInfo.packageName = "org.example.chat";
            sender.activityInfo.name = "org.example.chat.Send";
            // Registers a handler for sending video so the share has a target; the send intent is
            // then read from the started activity's EXTRA_INTENT, as a chooser intent carries it.
            shadowOf(page.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("video/*"), sender);
            share.performClick();
            Intent send = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            // The share inserted the exported file's path, and its stream is the row that insert
            // returned.
            assertEquals(video, VideoStore.added);
            assertEquals(VideoStore.ROW, send.getParcelableExtra(Intent.EXTRA_STREAM));
        } finally {
            server.stop();
        }
    }
}
