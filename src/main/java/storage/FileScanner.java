/*
 * Scans one folder without descending into subfolders. Each entry whose extension is in the given
 * set is reported to the listener with its absolute path and last-modified time. Each name is
 * normalized, then must match FILE_NAME_PATTERN, and names that do not match are skipped. An
 * exception thrown for one entry is swallowed so the scan moves on to the next.
 */
package storage;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileScanner {
    /**
     * Matches only names with exactly one dot: group 1 is the part before it and group 2 the
     * extension, and either may be empty.
     */
    private static final Pattern FILE_NAME_PATTERN = Pattern.compile("([^\\.]*)\\.([^\\.]*)");

    public interface FileListener {
        void onFile(String path, long timeStamp) throws Exception;
    }

    private static String normalizeName(String name) {
        int pos = name.lastIndexOf(".");
        String part1 = name.substring(0, pos + 1);
        if (part1.contains(".")) {
            String suffix = name.substring(pos);
            name = part1.replaceAll(".", "_") + suffix;
        }
        return name;
    }

    public static void scanFolder(File folder, FileListener listener, Set<String> supportExtensions) throws Exception {
        String[] files = folder.list();
        // File.list gives null for a non-directory or an I/O error and an empty array for an empty
        // folder; in all of these cases nothing is reported.
        if (files == null || files.length == 0) {
            return;
        }
        String folderPath = "total files:" + files.length;
        // Arrays.asList is backed by the array, so reversing the list reverses files in place, and
        // the loop runs in the opposite of list() order.
        Collections.reverse(Arrays.asList(files));
        for (String file : files) {
            File child = new File(folder, file);
            String name = normalizeName(file);
            Matcher matcher = FILE_NAME_PATTERN.matcher(name);
            try {
                if (matcher.matches()) {
                    String fileName = matcher.group(1);
                    String extensionName = matcher.group(2);
                    String fullName = child.getAbsolutePath();
                    // The extension is lowercased before the lookup, so supportExtensions must
                    // hold lowercase entries to match.
                    if (extensionName != null && supportExtensions.contains(extensionName.toLowerCase())) {
                        listener.onFile(fullName, child.lastModified());
                    }
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }
}
