/*
 * A pure function with a fixed priority: removal comes before removal of the folder itself, which
 * comes before an attribute change. So a mask holding both DELETE and ATTRIB maps to 1.
 */
package app.system.monitor;

import android.os.FileObserver;

/**
 * Turns a FileObserver event into the file-change event id the monitor callback reports: 1 for a
 * file removed or moved away, 2 for the watched folder itself removed or moved, 3 for changed
 * attributes; 0 for anything else, which is not reported.
 */
public class FileEventMapper {

    public static long toEventId(int event, String path) {
        // Drops any bits outside ALL_EVENTS before the tests.
        int type = event & FileObserver.ALL_EVENTS;
        if ((type & (FileObserver.DELETE | FileObserver.MOVED_FROM)) != 0) {
            return 1L;
        }
        if ((type & (FileObserver.DELETE_SELF | FileObserver.MOVE_SELF)) != 0) {
            return 2L;
        }
        if ((type & FileObserver.ATTRIB) != 0) {
            return 3L;
        }
        return 0L;
    }
}
