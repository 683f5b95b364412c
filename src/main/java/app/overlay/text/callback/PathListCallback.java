/*
 * Callback that receives a list of paths at once, or one path at a time.
 */
package app.overlay.text.callback;

import java.util.List;

public interface PathListCallback {
    void onListLoaded(List<String> paths);
    void onItemLoaded(String path);
}
