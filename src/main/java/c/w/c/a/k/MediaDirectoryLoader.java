/*
 * Adapts the gallery library's directory loader to DirectoryLoadCallback. load runs one query for
 * a media type and turns an error, a null list or an empty list into onEmpty. loadImageVideoDirs
 * chains an image query and a video query, so the caller is called back once with everything
 * found.
 */
package c.w.c.a.k;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.selterel.library.gallery.bean.PhotoDirectory;
import com.selterel.library.gallery.param.MediaType;

import java.util.ArrayList;
import java.util.List;

import c.w.c.a.f.DirectoryLoadCallback;

/**
 * The picker's media directory loads, by media type, through the gallery's directory loader.
 */
public final class MediaDirectoryLoader {

    /**
     * Passed to the gallery loader with every query.
     */
    private static final String TAG = "VivaPicker";

    private MediaDirectoryLoader() {
    }

    public static void loadImageDirs(FragmentActivity activity, Bundle args, DirectoryLoadCallback<PhotoDirectory> callback) {
        load(activity, MediaType.Image, callback);
    }

    public static void loadVideoDirs(FragmentActivity activity, Bundle args, DirectoryLoadCallback<PhotoDirectory> callback) {
        load(activity, MediaType.Video, callback);
    }

    /** Images first, then videos; the callback gets both lists together. */
    public static void loadImageVideoDirs(final FragmentActivity activity, Bundle args, final DirectoryLoadCallback<PhotoDirectory> callback) {
        load(activity, MediaType.Image, new DirectoryLoadCallback<PhotoDirectory>() {
            @Override
            public void onLoaded(final List<PhotoDirectory> images) {
                // The video query starts only after the image result arrives, from inside its
                // callback.
                load(activity, MediaType.Video, new DirectoryLoadCallback<PhotoDirectory>() {
                    @Override
                    public void onLoaded(List<PhotoDirectory> videos) {
                        // A new list, so the lists passed in by the loader are not changed.
                        List<PhotoDirectory> all = new ArrayList<>(images);
                        all.addAll(videos);
                        callback.onLoaded(all);
                    }

                    @Override
                    public void onEmpty() {
                        // Images but no videos: the image list is reported alone.
                        callback.onLoaded(images);
                    }
                });
            }

            @Override
            public void onEmpty() {
                // No images: the caller gets the video query's result directly, so its onEmpty
                // fires only when both queries found nothing.
                load(activity, MediaType.Video, callback);
            }
        });
    }

    private static void load(FragmentActivity activity, MediaType type, final DirectoryLoadCallback<PhotoDirectory> callback) {
        lib.module.gallery.core.loader.MediaDirectoryLoader.load(activity, TAG, type,
                new lib.module.gallery.core.listener.DirectoryLoadCallback<PhotoDirectory>() {
                    @Override
                    public void onError() {
                        // An error is reported as onEmpty, so callers cannot tell a failed load
                        // from one that found nothing.
                        callback.onEmpty();
                    }

                    @Override
                    public void onLoaded(List<PhotoDirectory> directories) {
                        if (directories == null || directories.isEmpty()) {
                            callback.onEmpty();
                        } else {
                            callback.onLoaded(directories);
                        }
                    }
                }, true, "");
    }
}
