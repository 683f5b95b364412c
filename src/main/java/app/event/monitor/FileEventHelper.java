/*
 * Thin pass-through that keeps file event ids in one place, FileEventMapper, so this monitor and
 * the system monitor report identical ids.
 */
package app.event.monitor;

import app.system.monitor.FileEventMapper;

/**
 * Maps a FileObserver event to the file-change event id SystemEventManager reports; the mapping is
 * the one the system monitor uses (FileEventMapper).
 */
public class FileEventHelper {

    public static long getSysEventId(int event, String itemName) {
        return FileEventMapper.toEventId(event, itemName);
    }
}
