/*
 * Adapts the app's DirectoryLoadCallback to the library loader. load passes every argument through
 * unchanged and turns the library's error and loaded events into onDataUpdated and onResultLoaded.
 */
package app.media.gallery.core.loader;

import androidx.fragment.app.FragmentActivity;

import com.selterel.library.gallery.bean.PhotoDirectory;
import com.selterel.library.gallery.param.MediaType;

import java.util.List;

import app.media.gallery.core.callback.DirectoryLoadCallback;

/**
 * Loads the directories of one media type; see lib.module.gallery.core.loader.MediaDirectoryLoader.
 */
public final class MediaDirectoryLoader {

    /**
     * No instances; load is static.
     */
    private MediaDirectoryLoader() {
    }

    public static void load(FragmentActivity activity, String tag, MediaType type,
                            final DirectoryLoadCallback<PhotoDirectory> callback, boolean loadAll, String path) {
        // The callback is called without a null check, so a null callback fails when the result
        // arrives.
        lib.module.gallery.core.loader.MediaDirectoryLoader.load(activity, tag, type,
                new lib.module.gallery.core.listener.DirectoryLoadCallback<PhotoDirectory>() {
                    @Override
                    public void onError() {
                        // An error reaches the caller as onDataUpdated with no list, not as a
                        // separate failure signal.
                        callback.onDataUpdated();
                    }

                    @Override
                    public void onLoaded(List<PhotoDirectory> directories) {
                        callback.onResultLoaded(directories);
                    }
                }, loadAll, path);
    }
}
