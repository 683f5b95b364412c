/*
 * Holds one process-wide ascending list of distinct long times. insertTime returns a time's
 * position in that order, which shifts as other times are added or removed. reset drops the
 * instance, so the next getInstance call starts with an empty list.
 */
package app.timeindex;

import java.util.ArrayList;
import java.util.Collections;

public class TimeIndexManager {
    private ArrayList<Long> times = new ArrayList<>();
    private static TimeIndexManager instance = null;

    private TimeIndexManager() {

    }

    public static void reset() {
        instance = null;
    }

    public static TimeIndexManager getInstance() {
        if (instance == null) {
            synchronized (TimeIndexManager.class) {
                if (instance == null) {
                    instance = new TimeIndexManager();
                }
            }
        }
        return instance;
    }

    /**
     * Adds only new values and re-sorts. For example, with [10, 30], inserting 20 gives [10, 20,
     * 30] and returns 1; inserting 20 again returns 1 without adding anything.
     */
    public synchronized int insertTime(long time) {
        if(!times.contains(time)) {
            times.add(time);
            Collections.sort(times);
        }
        return times.indexOf(time);
    }

    public synchronized void removeTime(long time) {
        if (times.contains(time)) {
            // A long argument cannot match remove(int), so it is boxed and the element is removed
            // by value rather than by index.
            times.remove(time);
            Collections.sort(times);
            StringBuilder log = new StringBuilder();
            for (long t : times) {
                log.append("/");
                log.append(t);
            }
        }
    }
}
