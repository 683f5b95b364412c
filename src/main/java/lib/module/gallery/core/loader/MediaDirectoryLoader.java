/*
 * Wraps the caller's callback in a GalleryLoader callback that ignores onStart and forwards each
 * result to onLoaded. It then starts that loader through the activity's LoaderManager, passing the
 * media type in the args bundle.
 */
package lib.module.gallery.core.loader;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;

import com.selterel.library.gallery.bean.PhotoDirectory;
import com.selterel.library.gallery.param.MediaType;

import java.util.List;

import gallery.loader.GalleryLoader;
import lib.module.gallery.core.listener.DirectoryLoadCallback;

/**
 * Loads the media store's directories of one media type through the activity's LoaderManager.
 * The loader id comes from tag and type, so a second load with the same pair restarts the first.
 */
public final class MediaDirectoryLoader {

    private MediaDirectoryLoader() {
    }

    public static void load(FragmentActivity activity, String tag, MediaType type,
                            final DirectoryLoadCallback<PhotoDirectory> callback, boolean loadAll, String path) {
        // If the activity or the callback is null, nothing loads and nothing is reported.
        if (activity == null || callback == null) {
            return;
        }
        Bundle args = new Bundle();
        // Uses the same key that GalleryCursorLoader reads: the MediaType class name, mapped to
        // the enum's name.
        args.putString(MediaType.class.getName(), type.name());
        GalleryLoader loader = new GalleryLoader(activity, new gallery.loader.DirectoryLoadCallback<PhotoDirectory>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(List<PhotoDirectory> directoryList) {
                callback.onLoaded(directoryList);
            }
        }, loadAll, path);
        try {
            // For example, tag "main" with type Image gives the id "mainImage".hashCode().
            LoaderManager.getInstance(activity).restartLoader((tag + type.name()).hashCode(), args, loader);
        } catch (RuntimeException e) {
            callback.onError();
        }
    }
}
