/*
 * Extracts a zip archive into a folder, and writes files or whole folder trees into an open zip
 * stream. unZip streams each entry through one 64 KB buffer and rejects any entry whose resolved
 * path falls outside the destination. It also creates parent folders as needed and returns the
 * written paths. addToZip recurses over a folder so that every file becomes its own entry, named
 * relative to dir. The caller owns the ZipOutputStream and must finish and close it.
 */
package app.asset;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Unpacks zip files and adds files to a zip.
 */
public final class ZipUtils {

    private ZipUtils() {
    }

    /** Unpacks the zip into destDir; returns the paths of the files written, as destDir names them. */
    public static ArrayList<String> unZip(String zipPath, String destDir) throws IOException {
        ArrayList<String> files = new ArrayList<>();
        File dest = new File(destDir);
        // The trailing separator makes the prefix test exact: with a destination named out, an
        // entry that resolves into a sibling folder named outside does not pass as inside.
        String destCanonical = dest.getCanonicalPath() + File.separator;
        byte[] buf = new byte[64 * 1024];
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(dest, entry.getName());
                // Entries may not leave the destination folder.
                if (!out.getCanonicalPath().startsWith(destCanonical)) {
                    throw new IOException("Bad zip entry: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    // A directory entry only creates the folder and adds nothing to the returned
                    // list.
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    // read returns -1 at the end of the current entry, so this loop copies one
                    // entry only; getNextEntry then moves to the next.
                    while ((n = in.read(buf)) > 0) {
                        os.write(buf, 0, n);
                    }
                }
                // The recorded path joins destDir as given, not its canonical form, with the raw
                // entry name.
                files.add((destDir.endsWith(File.separator) ? destDir : destDir + File.separator) + entry.getName());
            }
        }
        return files;
    }

    /** Adds dir + name to the zip under name; a folder is added with all its files. */
    public static void addToZip(String dir, String name, ZipOutputStream zipOut) throws IOException {
        File file = new File(dir + name);
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Children keep the same dir, so names grow as name, separator, child, and the
                    // archive mirrors the folder tree. A folder whose listing is null adds
                    // nothing.
                    addToZip(dir, name + File.separator + child.getName(), zipOut);
                }
            }
            return;
        }
        zipOut.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[64 * 1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                zipOut.write(buf, 0, n);
            }
        }
        zipOut.closeEntry();
    }
}
