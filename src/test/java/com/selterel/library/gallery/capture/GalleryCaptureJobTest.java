/*
 * Drives the gallery's camera capture flow under Robolectric. The first test grants permissions,
 * registers a provider under the media store authority that always returns one photo, and declares
 * a back and a front camera. It then opens the gallery through the gallery service and builds the
 * activity from the captured intent. Next it searches the view tree until the capture tile is
 * clickable, taps it, and presses the shutter on the camera fragment that appears. The second test
 * attaches the camera fragment on its own, pushes beauty values through its view model, and reads
 * the smoothing level back by reflection.
 */
package com.selterel.library.gallery.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import app.camera.beauty2.BeautyParams;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.gallery.IGalleryService;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.dorritro.GalleryTemplateActivity;
import com.selterel.library.gallery.VidImageGalleryFragment;
import com.selterel.library.gallery.viewmodel.ViewModelCamera;
import com.selterel.moblle.camera.api.CameraProImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;

/**
 * Camera from the template gallery: the capture tile opens the camera screen, the shutter takes a
 * photo through the recorder stand-in and the photo comes back to the gallery.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryCaptureJobTest {

    /**
     * Unlike a wait-until loop, this always takes the full ms milliseconds, pumping the main
     * looper every 20 ms so work posted back from other threads gets run along the way.
     */
    private static void idle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The device's media store with one photo in it. */
    public static class OnePhotoMediaStore extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Every query gets the same single-row cursor with these columns, whatever its URI,
            // selection or sort order, so every scan the gallery makes finds exactly one image.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA,
                    MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns._ID,
                    MediaStore.Files.FileColumns.BUCKET_ID, MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
                    MediaStore.Files.FileColumns.TITLE, MediaStore.Files.FileColumns.WIDTH,
                    MediaStore.Files.FileColumns.HEIGHT, MediaStore.Files.FileColumns.DATE_ADDED,
                    MediaStore.Files.FileColumns.DURATION});
            // The row is an image with id 1, in bucket "7" named Camera, 720 by 1280 in size, with
            // a duration of 0 as for a still picture.
            cursor.addRow(new Object[]{"/sdcard/DCIM/Camera/beach.jpg", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE,
                    1, "7", "Camera", "beach", 720, 1280, 1700000000L, 0L});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes do nothing: insert returns null, and delete and update report zero rows, so only
         * reading is exercised.
         */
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

    /**
     * Depth-first search, children in order, for a view with this id that has a laid-out height
     * and already has children, that is, a list on screen with items bound. It returns null until
     * then, which the caller treats as still loading.
     */
    private static View findShown(View view, int id) {
        if (view.getId() == id && view.getHeight() > 0 && ((ViewGroup) view).getChildCount() > 0) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findShown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The same depth-first walk, but it matches the id only once a click listener is attached, so
     * a tile that is bound but not yet wired up is skipped.
     */
    private static View findClickable(View view, int id) {
        if (view.getId() == id && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findClickable(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A device with a back and a front camera. */
    private static void addBackAndFrontCameras() {
        // Camera 0 is registered as back-facing and camera 1 as front-facing, so code that
        // enumerates cameras by facing finds both.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
    }

    @Test
    public void captureTileOpensCameraAndPhotoReturnsToGallery() throws Exception {
        // Camera, audio and storage permissions are granted up front so that no permission request
        // interrupts the flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registering under the media store authority routes the gallery's media queries to the
        // one-photo provider.
        Robolectric.setupContentProvider(OnePhotoMediaStore.class, MediaStore.AUTHORITY);
        addBackAndFrontCameras();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Apart from the Lyric type, a fresh template, the 1 and the "test" string, the arguments
        // are null, 0 or empty.
        ModuleServiceMgr.getService(IGalleryService.class).openGalleryForTemplate(host, null, null, null, null,
                null, 1, IGalleryService.TemplateType.Lyric, new VidTemplate(), 0, "", "", "test", null);
        // Robolectric records started activities instead of launching them, so the intent is taken
        // from the host's shadow and used to build the gallery below.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull(intent);

        GalleryTemplateActivity gallery = Robolectric.buildActivity(GalleryTemplateActivity.class, intent)
                .setup().visible().get();
        // Ids are resolved by name in the gallery's package; a 0 result means the name is absent,
        // and the searches below would then never match.
        int captureTileId = gallery.getResources().getIdentifier("iv_capture_view", "id", gallery.getPackageName());
        int listId = gallery.getResources().getIdentifier("rv_gallery_list", "id", gallery.getPackageName());
        View tile = null;
        // Polls for up to 10 seconds. Each pass idles 100 ms and looks for a clickable capture
        // tile, then scrolls the grid if the tile is not there yet.
        long end = System.currentTimeMillis() + 10000;
        while (tile == null && System.currentTimeMillis() < end) {
            idle(100);
            tile = findClickable(gallery.getWindow().getDecorView(), captureTileId);
            // The grid starts with the gallery header; the capture tile comes next.
            View grid = findShown(gallery.getWindow().getDecorView(), listId);
            // Scrolling happens only once the grid is shown with children; before that the loop
            // simply waits.
            if (tile == null && grid != null) {
                ((RecyclerView) grid).scrollToPosition(1);
            }
        }
        assertNotNull(tile);
        // The first fragment is the picker, read before the camera fragment is added. Nothing has
        // been picked yet, so it must not be at its selection limit.
        VidImageGalleryFragment picker = (VidImageGalleryFragment) gallery.getSupportFragmentManager().getFragments().get(0);
        assertFalse(picker.isSelectMax());
        // performClick runs the listener at once; the 300 ms idle then lets the transaction that
        // shows the camera fragment commit.
        tile.performClick();
        idle(300);

        // The camera fragment is looked up by its simple class name, used as its tag.
        GalleryCaptureFragment camera = (GalleryCaptureFragment) gallery.getSupportFragmentManager()
                .findFragmentByTag(GalleryCaptureFragment.class.getSimpleName());
        assertNotNull(camera);
        assertTrue(camera.isVisible());

        int shootId = gallery.getResources().getIdentifier("iv_camera_shoot_btn", "id", gallery.getPackageName());
        // The shutter is found inside the camera fragment's own view; the 1000 ms idle gives the
        // capture and its handoff back to the gallery time to run.
        camera.getView().findViewById(shootId).performClick();
        idle(1000);
        // The saved photo goes back to the gallery as a picked image, and the camera screen closes.
        assertFalse(camera.isVisible());
        // isSelectMax flipping from false to true is the evidence that the photo was added to the
        // picker as a pick.
        assertTrue(picker.isSelectMax());
    }

    @Test
    public void beautyChoiceSetsTheSmoothing() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        addBackAndFrontCameras();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GalleryCaptureFragment camera = new GalleryCaptureFragment();
        // commitNow attaches the fragment to the content view synchronously; the idle afterwards
        // lets any work it posted on start run before the view model is touched.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, camera).commitNow();
        idle(1000);
        // The beauty panel hands the user's values to the view model (smooth 70 here).
        ViewModelProviders.of(camera).get(ViewModelCamera.class).setBeautyBean(new BeautyParams(3, 45, 70, 45));
        // The fragment keeps its camera object in a private field named cameraPro; if that field
        // is renamed, getDeclaredField throws NoSuchFieldException here.
        Field cameraPro = GalleryCaptureFragment.class.getDeclaredField("cameraPro");
        cameraPro.setAccessible(true);
        // The third BeautyParams argument, 70, must come back as the smoothing level, which shows
        // the view model change reached the camera's beauty settings.
        assertEquals(70, ((CameraProImpl) cameraPro.get(camera)).getBeautyApi().getSmoothLevel());
    }
}
