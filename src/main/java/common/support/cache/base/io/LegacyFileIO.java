/*
 * Passes reads and writes straight to FileIO, so it behaves the same way. A failed read gives
 * null, write errors are passed to the caller, and existing files are overwritten.
 */
package common.support.cache.base.io;

import java.io.File;
import java.io.IOException;

/**
 * The file access of caches written before the codec switch; their files are plain text in the
 * given charset, as FileIO writes them.
 */
public class LegacyFileIO {

    public static String readFile(File file, String charset) {
        return FileIO.readFile(file, charset);
    }

    public static void writeFile(String content, File file, String charset) throws IOException {
        FileIO.writeFile(content, file, charset);
    }
}
