/*
 * Runs FaceCacheFacade end to end under Robolectric. Each test creates empty image files in a
 * temporary folder and calls init with a FaceDetector. It then starts scan on folder or file paths
 * and waits on a CountDownLatch that the scan callback counts down. Finally it reads the results
 * through queryItems, noPendingDirectories and removeItem. Every facade call is static, so release
 * runs after each test to pair with the init that each test makes. scan returns false while the
 * storage permission is missing and true once shadowOf grants it.
 */
package face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import app.face.detect.FaceDetector;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The gallery's face scan (VidImageGalleryFragment): the face cache is set up with the app's face
 * detector, a photo folder is scanned, each image gets its face flag (the engine stand-in finds no
 * face), the folder counts as done, and the gallery pages through and removes cached items.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceCacheJobTest {

    /**
     * Gives each test a fresh folder, which the rule deletes afterwards, so files from one test
     * never reach another test's scan.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void release() {
        FaceCacheFacade.release();
    }

    @Test
    public void galleryScanCachesTheFolderImages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = tmp.newFolder("DCIM");
        // Of these three files only a.jpg and b.PNG count as images, and the upper-case extension
        // still matches; notes.txt is left out of the cache.
        new File(dir, "a.jpg").createNewFile();
        new File(dir, "b.PNG").createNewFile();
        new File(dir, "notes.txt").createNewFile();
        File other = tmp.newFolder("Pictures");
        new File(other, "c.webp").createNewFile();
        String[] dirs = {dir.getAbsolutePath(), other.getAbsolutePath()};

        FaceCacheFacade.init(app, new FaceDetector());
        // Without the storage permission nothing is scanned.
        assertFalse(FaceCacheFacade.scan(dirs, true, (d, t) -> { }));
        // Nothing has been scanned yet, so the folders are not reported as done.
        assertFalse(FaceCacheFacade.noPendingDirectories(dirs));

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The latch opens after two callback calls, and the test expects the two folders in dirs
        // to produce them.
        CountDownLatch done = new CountDownLatch(2);
        assertTrue(FaceCacheFacade.scan(dirs, true, (d, t) -> done.countDown()));
        // The wait is bounded: if fewer than two callbacks arrive within 20 seconds, await returns
        // false and the test fails instead of hanging.
        assertTrue(done.await(20, TimeUnit.SECONDS));

        // The gallery asks for the first page over all its folders.
        ItemPage page = FaceCacheFacade.queryItems(0, 10, dirs);
        // 3 is a.jpg and b.PNG from DCIM plus c.webp from Pictures; notes.txt was never cached.
        assertEquals(3, page.count());
        for (CachedFaceItem item : page.getItems()) {
            // The files are empty, and every cached flag must come out 0.
            assertEquals(0, item.getHasFace());
        }
        // Limiting the query to DCIM leaves its 2 images, because c.webp lives in Pictures.
        assertEquals(2, FaceCacheFacade.queryItems(0, 10, new String[]{dir.getAbsolutePath()}).count());
        // Once the scan has reported back, both folders count as done.
        assertTrue(FaceCacheFacade.noPendingDirectories(dirs));

        // Removing one of the 3 cached items leaves 2 in the next query over the same folders.
        FaceCacheFacade.removeItem(page.getItems().get(0));
        assertEquals(2, FaceCacheFacade.queryItems(0, 10, dirs).count());
    }

    @Test
    public void singleImageScansDoNotBlockFolderScans() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = tmp.newFolder("DCIM");
        File photo = new File(dir, "a.jpg");
        photo.createNewFile();
        FaceCacheFacade.init(app, new FaceDetector());
        // The gallery scans one picked image at a time (initFaceImage); each path is a plain file.
        for (int i = 0; i < 4; i++) {
            // Each of the four scans of the same file path must be accepted with true, even while
            // earlier ones may still be queued.
            assertTrue(FaceCacheFacade.scan(new String[]{photo.getAbsolutePath()}, true, (d, t) -> { }));
        }
        CountDownLatch done = new CountDownLatch(1);
        // This folder scan must still report back within 10 seconds, which shows that the four
        // file scans did not hold it up.
        assertTrue(FaceCacheFacade.scan(new String[]{dir.getAbsolutePath()}, true, (d, t) -> done.countDown()));
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void firstPageFromMemoryStartsWithTheNewestImage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = tmp.newFolder("DCIM");
        for (int i = 1; i <= 3; i++) {
            File photo = new File(dir, i + ".jpg");
            photo.createNewFile();
            // The modification times are 1,000,000, 2,000,000 and 3,000,000 ms, so 3.jpg is the
            // newest.
            photo.setLastModified(i * 1000000L);
        }
        String[] dirs = {dir.getAbsolutePath()};
        FaceCacheFacade.init(app, new FaceDetector());
        CountDownLatch done = new CountDownLatch(1);
        assertTrue(FaceCacheFacade.scan(dirs, true, (d, t) -> done.countDown()));
        assertTrue(done.await(20, TimeUnit.SECONDS));

        // Three images are cached, so a page of two is served from memory, newest first.
        ItemPage page = FaceCacheFacade.queryItems(0, 2, dirs);
        // 3.jpg has the largest time, so it leads the page, and the count shows that the page
        // stopped at 2 of the 3 items.
        assertEquals(new File(dir, "3.jpg").getAbsolutePath(), page.getItems().get(0).getPath());
        assertEquals(2, page.count());
    }
}
