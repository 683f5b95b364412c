/*
 * Shows device media of one MediaType in a four-column grid grouped under month headers. onCreate
 * reads the media type and an optional "ExtraPath" from the arguments; onCreateView inflates the
 * layout from getRes(), attaches the grid adapter and starts a directory load. When the loader
 * returns, each directory's items are sorted and interleaved with year/month header items, an
 * "All" directory holding every item is placed first, and the list goes to the GalleryListener.
 * setData then fills the grid with one chosen directory. Item taps pass through the adapter click
 * listener: bad files raise a toast, all others go to the GalleryListener.
 */
package com.selterel.library.gallery;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.base.context.AppContext;
import app.media.gallery.core.R;
import gallery.adapter.MediaGridAdapter;
import app.media.gallery.core.callback.DirectoryLoadCallback;
import app.media.gallery.core.loader.MediaDirectoryLoader;
import app.log.Logger;

import com.privatra.dorritro.library.commonutils.ToastUtils;
import com.selterel.library.gallery.bean.Media;
import com.selterel.library.gallery.bean.PhotoDirectory;
import com.selterel.library.gallery.param.MediaType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VidSimpleGalleryFragment extends Fragment {
    private static final String TAG = "SimpleGallery";
    public GalleryListener listener;
    /**
     * Used both as the grid column count and as the width of a full-row header item.
     */
    private final int mSpanCount = 4;
    private String mFilePath = "";
    private PhotoDirectory curDirectory;
    public MediaType mediaType = MediaType.Image;
    public MediaGridAdapter mAdapter;
    /**
     * The list handed to the adapter; the span lookup indexes it by adapter position, so it must
     * hold the same items in the same order.
     */
    private final ArrayList<Media> curMediaList = new ArrayList<>();

    private View mNullView;

    public VidSimpleGalleryFragment() {

    }

    /**
     * onDataUpdated only redraws the current adapter contents; onResultLoaded rebuilds the
     * directory list.
     */
    private void refreshData() {
        MediaDirectoryLoader.load(getActivity()
                , "", mediaType,
                new DirectoryLoadCallback<PhotoDirectory>() {
                    @Override
                    public void onDataUpdated() {
                        Logger.debug(TAG, "onDateUpdate" + System.currentTimeMillis());
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onResultLoaded(List<PhotoDirectory> directories) {
                        Logger.debug(TAG, "onResultCallback" + System.currentTimeMillis());
                        // 所有照片
                        PhotoDirectory all = new PhotoDirectory();
                        all.setName("All");
                        for (PhotoDirectory directory : directories) {
                            List<Media> medias = directory.getMedias();
                            for (Media media : medias) {
                                all.addPhoto(media);
                            }
                        }

                        for (PhotoDirectory directory : directories) {
                            sortDirectoryData(directory);
                        }
                        // Uses PhotoDirectory's natural order; "All" is inserted afterwards at
                        // index 0 so it always stays first.
                        Collections.sort(directories);
                        sortDirectoryData(all);
                        directories.add(0, all);
                        if (listener != null) {
                            listener.onDirectoriesLoaded(directories);
                        }

                    }
                }, true, mFilePath);
    }

    /**
     * Sorts by Media's natural order, then builds a new list that places a header Media before
     * each run of items sharing one year and month; the header reuses that item's path, modified
     * time, year and month.
     */
    private static void sortDirectoryData(PhotoDirectory directory) {
        List<Media> medias = directory.getMedias();
        Collections.sort(medias);
        List<Media> mediaList = new ArrayList<>();
        // The -1 start values make the first item always open a new header, as real years and
        // months differ from -1.
        int lastYear = -1;
        int lastMonth = -1;
        // 每个新的年月之前插入一个时间标题项
        for (Media media : medias) {
            int year = media.modifiedYear;
            // Year and month are compared together, so the same month in two different years gets
            // two headers; a header appears only when consecutive items differ, so this relies on
            // the sort grouping months together.
            if (year != lastYear || media.modifiedMonth != lastMonth) {
                lastYear = year;
                lastMonth = media.modifiedMonth;
                Media timeMedia = new Media(-1, "", media.getPath(), -1, media.modified, year, lastMonth);
                mediaList.add(timeMedia);
            }
            mediaList.add(media);
        }
        directory.setMedias(mediaList);
    }

    public MediaGridAdapter getAdapter() {
        return mAdapter;
    }

    public int getRes() {
        return R.layout.vid_gallery_simple_fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enum.valueOf throws if the argument is missing or is not a MediaType constant name, so
        // callers must always pass it.
        mediaType = MediaType.valueOf(getArguments().getString(MediaType.class.getName()));
        mFilePath = getArguments().getString("ExtraPath");
        // A null or empty path is normalised to "" before being handed to the loader.
        if (TextUtils.isEmpty(mFilePath)) {
            mFilePath = "";
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(getRes(), container, false);
        RecyclerView recyclerView = root.findViewById(R.id.rv);
        mNullView = root.findViewById(R.id.v_null);
        GridLayoutManager manager = new GridLayoutManager(inflater.getContext(), mSpanCount, RecyclerView.VERTICAL, false);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // 类型为 -1 / -2 的标题项占满一整行
            @Override
            public int getSpanSize(int position) {
                if (curMediaList != null) {
                    // Header items of type -1 or -2 take all four columns; every other item takes
                    // one cell.
                    if (curMediaList.get(position).mediaType == -1 || curMediaList.get(position).mediaType == -2) {
                        return mSpanCount;
                    }
                } else {
                    if (curDirectory.getMedias().get(position).mediaType == -1 || curDirectory.getMedias().get(position).mediaType == -2) {
                        return mSpanCount;
                    }
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(manager);
        // An adapter injected through setAdapter, or kept from an earlier view, is reused; only a
        // new one gets the media type set.
        if (mAdapter == null) {
            mAdapter = new MediaGridAdapter(getContext(), new MediaGridAdapter.ItemClickListener() {
                @Override
                public void onItemClick(Media media) {
                    // Bad files are stopped here, so the GalleryListener only ever sees valid
                    // media.
                    if (media.isBadFile()) {
                        ToastUtils.showToastWithDuration(AppContext.getAppContext(),
                                R.string.str_ve_clip_add_msg_invalid_file, Toast.LENGTH_SHORT);
                    } else {
                        if (listener != null) {
                            listener.onMediaSelected(media);
                        }
                    }
                }
            });
            mAdapter.setMediaType(mediaType);
        }
        recyclerView.setAdapter(mAdapter);
        // The load restarts on every view creation, so each recreated view gets fresh directory
        // data.
        refreshData();
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Must run before onCreateView for the injected adapter to be used; its media type is not set
     * here.
     */
    public void setAdapter(MediaGridAdapter adapter) {
        mAdapter = adapter;
        mAdapter.setListener(new MediaGridAdapter.ItemClickListener() {
            @Override
            public void onItemClick(Media media) {
                if (media.isBadFile()) {
                    ToastUtils.showToastWithDuration(AppContext.getAppContext(),
                            R.string.str_ve_clip_add_msg_invalid_file, Toast.LENGTH_SHORT);
                } else {
                    if (listener != null) {
                        listener.onMediaSelected(media);
                    }
                }
            }
        });
    }

    /**
     * Needs the view to exist, since it uses mNullView and mAdapter. The empty placeholder depends
     * only on the directory's own size, and in Video mode an extra leading item is added first,
     * shifting every directory item down one position.
     */
    public void setData(PhotoDirectory directory) {
        curDirectory = directory;
        if (directory.getMedias().size() == 0) {
            mNullView.setVisibility(View.VISIBLE);
        } else {
            mNullView.setVisibility(View.GONE);
        }
        curMediaList.clear();
        if (mediaType == MediaType.Video) {
            Media media1 = new Media(-1, "", "", 2, 0L, 0, 0);
            curMediaList.add(media1);
        }
        curMediaList.addAll(directory.getMedias());
        mAdapter.setMedias(curMediaList);
    }

    public void setListener(GalleryListener listener) {
        this.listener = listener;
    }

    /**
     * onMediaSelected receives only items that passed the bad-file check; onDirectoriesLoaded gets
     * the sorted list with "All" first.
     */
    public interface GalleryListener {
        void onMediaSelected(Media media);

        void onDirectoriesLoaded(List<PhotoDirectory> directories);
    }
}
