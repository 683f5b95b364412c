/*
 * Builds a folder of three empty files and checks that FileScanner.scanFolder passes the callback
 * a path only for files whose extension is in the given set.
 */
package storage;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Scanning a folder reports only the files whose extension is supported. */
@RunWith(RobolectricTestRunner.class)
public class FileScannerTest {

    @Test
    public void reportsSupportedExtensionsOnly() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "scan");
        dir.mkdirs();
        // a.JPG must match the lower-case "jpg" entry, b.v1.png must match on its last suffix
        // despite the earlier dot, and c.txt is outside the set.
        for (String name : new String[]{"a.JPG", "b.v1.png", "c.txt"}) {
            new File(dir, name).createNewFile();
        }
        List<String> found = new ArrayList<>();
        FileScanner.scanFolder(dir, (path, time) -> found.add(new File(path).getName()),
                new HashSet<>(Arrays.asList("jpg", "png")));
        // The names are sorted so the check does not depend on the order in which the scanner
        // reports files.
        found.sort(null);
        assertEquals(Arrays.asList("a.JPG", "b.v1.png"), found);
    }
}
