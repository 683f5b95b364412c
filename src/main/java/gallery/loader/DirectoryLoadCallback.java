/*
 * Callback pair signalling that a load began and delivering the loaded list.
 */
package gallery.loader;

import java.util.List;

public interface DirectoryLoadCallback<T> {
    /**
     * 开始加载
     */
    void onStart();
    
    /**
     * 加载用图片列表
     */
    void onResult(List<T> directoryList);
}
