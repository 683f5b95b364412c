/*
 * Holds one picker's selection: the chosen paths, a cap on their number that is nine unless set,
 * and GIF and WebP flags. Instances live in a static map, one per key, so every caller that asks
 * with the same key gets the same object and the same list, kept for the life of the process.
 * getSelectedPaths returns the live list, not a copy, so code that adds to it directly skips
 * addPath's null and duplicate checks.
 */
package gallery.config.picker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The selected paths of one picker, kept per key so the fragments of a picker share them.
 */
public class PickerManager {
    public static final String KEY_DEFAULT = "KEY_DEFAULT";
    private static final Map<String, PickerManager> INSTANCES = new HashMap<>();

    private final ArrayList<String> selectedPaths = new ArrayList<>();
    private int maxCount = 9;
    private boolean gifSupported = true;
    private boolean webpSupported = true;

    public static PickerManager getInstance() {
        return getInstance(KEY_DEFAULT);
    }

    /**
     * Synchronized so that two threads asking for a new key at the same moment still get a single
     * instance. The instance methods are not synchronized.
     */
    public static synchronized PickerManager getInstance(String key) {
        PickerManager manager = INSTANCES.get(key);
        if (manager == null) {
            manager = new PickerManager();
            INSTANCES.put(key, manager);
        }
        return manager;
    }

    public ArrayList<String> getSelectedPaths() {
        return selectedPaths;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * With maxCount 9 and nine paths, 9 < 9 is false. A maxCount of 0 or less never allows a
     * selection.
     */
    public boolean canSelectMore() {
        return selectedPaths.size() < maxCount;
    }

    /**
     * type is the media type of the path; the selection keeps paths only.
     */
    public void addPath(String path, int type) {
        // Null paths and paths already in the list are ignored. The cap is not checked here, so
        // callers must call canSelectMore first.
        if (path != null && !selectedPaths.contains(path)) {
            selectedPaths.add(path);
        }
    }

    public void removePath(String path, int type) {
        // Removing a path that is not in the list leaves the list as it was.
        selectedPaths.remove(path);
    }

    public void clearSelectedPaths() {
        selectedPaths.clear();
    }

    public boolean isGifSupported() {
        return gifSupported;
    }

    public boolean isWebpSupported() {
        return webpSupported;
    }
}
