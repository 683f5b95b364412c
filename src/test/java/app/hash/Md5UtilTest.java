/*
 * Writes the three bytes of "abc" into the app's files directory. It checks md5OfFile against a
 * fixed lowercase hex digest and against md5OfString of the same text. It also checks that a file
 * that does not exist gives null rather than an exception.
 */
package app.hash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MD5 of a file's bytes, and null for a file that cannot be read. */
@RunWith(RobolectricTestRunner.class)
public class Md5UtilTest {

    @Test
    public void hashesFileContent() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "abc.bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("abc".getBytes("UTF-8"));
        }
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.md5OfFile(file));
        assertEquals(Md5Util.md5OfFile(file), Md5Util.md5OfString("abc"));
        // missing.bin is never created, so this covers the unreadable-file path.
        assertNull(Md5Util.md5OfFile(new File(file.getParentFile(), "missing.bin")));
    }
}
