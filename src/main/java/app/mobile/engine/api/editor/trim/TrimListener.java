/*
 * Callback that receives the start and end of an applied trim.
 */
package app.mobile.engine.api.editor.trim;

public interface TrimListener {
    void onRangeChanged(int start, int end);
}
