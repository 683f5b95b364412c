/*
 * Single-method callback used to signal that a task has finished.
 */
package gallery.loader;

public interface SimpleCallback {
    
    /**
     * 任务结束
     */
    void onDone();
}
