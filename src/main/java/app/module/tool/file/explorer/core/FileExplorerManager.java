/*
 * scanFiles starts a new background thread that walks each given path depth-first through collect,
 * keeping files whose extension matches the type, then posts the list to the main looper for the
 * listener. Each scan records its thread in scanThread, and a newer scan replaces it. Both collect
 * and the posted result check that field, so an older scan stops at its next entry and its result
 * is dropped. cancelScan sets the shared flag, which ends the walk and suppresses delivery, and
 * tells the listener at once.
 */
package app.module.tool.file.explorer.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Turns the explorer's checked paths into the media files they hold: a checked folder is searched
 * through, hidden files are skipped, and only files of the explorer's type (1 music, 2 video,
 * 4 photo, 6 photo or video) are kept. The scan runs off the main thread and reports on it.
 */
public class FileExplorerManager {

    public interface SelectionListener {
        void onScanComplete(List<File> listFile);

        void onCancel();
    }

    private final int fileType;
    private final SelectionListener listener;
    /**
     * Posting through this handler makes onScanComplete run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Both fields are volatile because they are written on the caller's thread and read on the
     * scan thread.
     */
    private volatile boolean cancelled;
    private volatile Thread scanThread;
    private boolean selectable = true;

    /**
     * The context is not kept.
     */
    public FileExplorerManager(Context context, int fileType, SelectionListener listener) {
        this.fileType = fileType;
        this.listener = listener;
    }

    /** Hidden files and folders are not listed. */
    public boolean isFiltered(File file) {
        return file.isHidden() || file.getName().startsWith(".");
    }

    /** While not selectable, a scan request is ignored. */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void scanFiles(final List<String> paths) {
        if (!selectable) {
            return;
        }
        // Clears any earlier cancel so that the new scan can run; a cancel after this point still
        // stops it.
        cancelled = false;
        Thread scan = new Thread(() -> {
            // The scan keeps a reference to its own thread so that the posted result can tell
            // whether this scan is still the latest.
            final Thread self = Thread.currentThread();
            final List<File> found = new ArrayList<>();
            for (String path : paths) {
                collect(new File(path), found);
            }
            mainHandler.post(() -> {
                // For example, if scan A is running and scan B starts, scanThread becomes B; A's
                // collect returns at its next entry and A's posted list is ignored.
                if (!cancelled && scanThread == self && listener != null) {
                    listener.onScanComplete(found);
                }
            });
        }, "FileExplorerScan");
        // scanThread is set before start, so collect on the new thread already sees itself as the
        // current scan rather than returning at once.
        scanThread = scan;
        scan.start();
    }

    public void cancelScan() {
        cancelled = true;
        if (listener != null) {
            listener.onCancel();
        }
    }

    private void collect(File file, List<File> out) {
        // This check runs on every file and folder, so a cancel or a newer scan ends the walk at
        // the next entry; a hidden folder is never descended into.
        if (cancelled || Thread.currentThread() != scanThread || isFiltered(file)) {
            return;
        }
        if (file.isDirectory()) {
            // listFiles returns null for a folder that cannot be read, and such a folder adds
            // nothing.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    collect(child, out);
                }
            }
        } else if (matches(file.getName())) {
            out.add(file);
        }
    }

    private boolean matches(String name) {
        // Only the text after the last dot is compared, lowercased with Locale.US so that matching
        // does not depend on the device's language; a name with no dot never matches.
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return false;
        }
        String ext = name.substring(dot + 1).toLowerCase(Locale.US);
        // Type 6 accepts both photo and video extensions, and any type not listed matches nothing.
        switch (fileType) {
            case 1:
                return contains(FileSuffixes.getMusicSuffixes(), ext);
            case 2:
                return contains(FileSuffixes.getVideoSuffixes(), ext);
            case 4:
                return contains(FileSuffixes.getPhotoSuffixes(), ext);
            case 6:
                return contains(FileSuffixes.getPhotoSuffixes(), ext) || contains(FileSuffixes.getVideoSuffixes(), ext);
            default:
                return false;
        }
    }

    private static boolean contains(String[] suffixes, String ext) {
        for (String suffix : suffixes) {
            if (suffix.equals(ext)) {
                return true;
            }
        }
        return false;
    }
}
