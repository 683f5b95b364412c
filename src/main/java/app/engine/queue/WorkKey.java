/*
 * A Runnable tagged with an optional EngineResult; its key is the work's class name when that work
 * is revertible, otherwise empty.
 */
package app.engine.queue;

import android.text.TextUtils;

public abstract class WorkKey implements Runnable {

    private EngineResult work;

    public WorkKey() {
    }

    public WorkKey(EngineResult work) {
        this.work = work;
    }

    public String getKey() {
        if (work == null || !work.isRevertible()) {
            return "";
        }
        return work.getClass().getName();
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof WorkKey) {
            String key = getKey();
            // Empty keys never match, so only revertible works of the same class compare equal.
            if (!TextUtils.isEmpty(key)) {
                return key.equals(((WorkKey) o).getKey());
            }
        }
        return false;
    }
}
