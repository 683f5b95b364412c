/*
 * Reads a whole file into a string and writes a string over a file, both using a named charset.
 */
package common.support.cache.base.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads and writes a whole text file in the given charset.
 */
public class FileIO {

    /** Returns null when the file can't be read. */
    public static String readFile(File file, String charset) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from file.length() up front. The loop also stops at end of
            // stream, so off counts only the bytes actually read if the file got shorter.
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int len;
            while (off < data.length && (len = in.read(data, off, data.length - off)) != -1) {
                off += len;
            }
            return new String(data, 0, off, charset);
        } catch (IOException e) {
            // Any IOException gives null. That includes an unknown charset name in new String,
            // since UnsupportedEncodingException is an IOException.
            return null;
        }
    }

    public static void writeFile(String content, File file, String charset) throws IOException {
        // FileOutputStream replaces any existing content. Errors, including an unknown charset,
        // are passed to the caller.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(charset));
        }
    }
}
