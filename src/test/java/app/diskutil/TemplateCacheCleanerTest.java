/*
 * Builds a cache folder with a 600-byte zip dated earlier and a subfolder holding a 500-byte file
 * dated later, 1100 bytes in all, then clears it down to a limit of 800. Only the older zip should
 * go.
 */
package app.diskutil;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Clearing the template cache folder down to its limit, oldest entries first. */
@RunWith(RobolectricTestRunner.class)
public class TemplateCacheCleanerTest {

    @Test
    public void deletesOldestUntilUnderLimit() throws Exception {
        File root = new File(RuntimeEnvironment.getApplication().getFilesDir(), "mAst/templates");
        File old = write(new File(root, "old.zip"), 600, 1_000_000L);
        File dir = new File(root, "new");
        write(new File(dir, "a.xyt"), 500, 9_000_000L);
        // The folder's own time is set after the file inside it is written, because creating that
        // file changes the folder's modification time.
        dir.setLastModified(9_000_000L);

        // Going oldest first, old.zip is deleted and 500 bytes remain, which is under 800, so the
        // newer folder is kept.
        TemplateCacheCleaner.clearTemplateCacheFiles(root.getAbsolutePath(), 800);

        assertFalse(old.exists());
        assertTrue(dir.exists());
    }

    private static File write(File file, int size, long time) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        // The time is set after the stream is closed, because writing the file would otherwise
        // update it again.
        file.setLastModified(time);
        return file;
    }
}
