package com.garvotia.mast.studio;

import static com.dordeno.dorritro.home.page.HomeTestSupport.feed;
import static com.dordeno.dorritro.home.page.HomeTestSupport.home;
import static com.selterel.garvotia.template.TemplateDownloadJobTest.id;
import static com.selterel.garvotia.template.TemplateDownloadJobTest.idle;
import static com.selterel.garvotia.template.TemplateDownloadJobTest.make;
import static com.selterel.garvotia.template.TemplateDownloadJobTest.next;
import static com.selterel.garvotia.template.TemplateDownloadJobTest.photoOnPhone;
import static com.selterel.garvotia.template.TemplateDownloadJobTest.pickPhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.dorritro.home.adapter.TemplateAdapter;
import com.dordeno.dorritro.home.page.HomeTestSupport;
import com.dordeno.dorritro.home.page.MainActivity;
import com.lorlavia.mobile.tools.service.upload.UploadTemplateParams;
import com.privatra.status.video.edit.R;
import com.selterel.garvotia.module.tool.editor.misc.ui.EditorActivity;
import com.selterel.garvotia.module.tool.editor.misc.viewmodel.ViewModelMastEditor;
import com.selterel.library.gallery.capture.GalleryCaptureJobTest;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/**
 * A mast template of the home, made with the phone's photo and exported in the mast editor: the
 * result page opens on the exported video, done, and its Share sends that file.
 */
@RunWith(RobolectricTestRunner.class)
public class MastExportResultJobTest {

    @Test
    public void exportedMastVideoIsSharedFromTheResultPage() throws Exception {
        StubServer server = HomeTestSupport.serve();
        try {
            photoOnPhone();
            MainActivity home = home();
            RecyclerView list = feed(home, 2);
            TemplateAdapter cards = (TemplateAdapter) list.getAdapter();
            int mast = 0;
            while (cards.getItem(mast) == null || !cards.getItem(mast).isMast()) {
                mast++;
            }
            list.scrollToPosition(mast);
            idle(200);
            Intent intent = pickPhoto(next(make(home, list.findViewHolderForAdapterPosition(mast).itemView)));
            EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, intent).setup().visible().get();
            idle(1000);
            ViewModelMastEditor project = new ViewModelProvider(editor.getSupportFragmentManager()
                    .findFragmentById(id(editor, "fragment"))).get(ViewModelMastEditor.class);
            for (long end = System.currentTimeMillis() + 20000; project.getEnginePro() == null && System.currentTimeMillis() < end; ) {
                idle(100); // export needs the engine the editor attaches once the project is loaded
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a tap within 1 s of the last is dropped
            editor.findViewById(id(editor, "btn_export")).performClick();

            intent = next(editor);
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
            shadowOf(page.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("video/*"), sender);
            share.performClick();
            Intent send = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(video, VideoStore.added);
            assertEquals(VideoStore.ROW, send.getParcelableExtra(Intent.EXTRA_STREAM));
        } finally {
            server.stop();
        }
    }

    /** The phone's media store, with no row yet for the exported video: the share adds it. */
    public static class VideoStore extends GalleryCaptureJobTest.OnePhotoMediaStore {
        static final Uri ROW = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "1");
        static String added;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return new MatrixCursor(projection);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            added = values.getAsString(MediaStore.Video.Media.DATA);
            return ROW;
        }
    }
}
