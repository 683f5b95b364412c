/*
 * Loads two music lists: audio files found on the device by MusicScanner, and top-music database
 * rows turned into TopMediaItem objects. Each load is an ExAsyncTask whose doInBackground builds
 * the list. Its onPostExecute stores the list, clears that load's flag and notifies the
 * SortListener. The current SortType picks the comparator used for scanning and for later
 * re-sorts, and searchMedia filters the device list from the last load. loadMediaItems starts both
 * loads, so isLoading stays true until both have delivered.
 */
package com.selterel.garvotia.module.tool.music.module;

import android.text.TextUtils;

import app.core.base.context.AppContext;
import app.music.sort.MediaItemComparator;
import app.music.scan.MusicScanner;

import app.cache.db.MusicDbManager;

import com.privatra.jallarix.common.ExAsyncTask;
import com.dordeno.wecycle.module.db.entity.TopMusic;
import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.lorlavia.mobile.tools.service.music.TopMediaItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalMusicDataHelper {

    private static final String TAG = "LocalMusicDataHelper";
    /**
     * Both flags start true, so isLoading reports loading before any load has been started.
     */
    private boolean mediaLoading = true;
    private boolean topLoading = true;

    public enum SortType {
        A2Z,
        DATE,
    }

    public interface SortListener {
        void onSortChanged(SortType sortType);

        void onTopMediaLoaded(List<TopMediaItem> topMediaItems);

        void onMediaLoaded(List<MediaItem> mediaItems, boolean attachTop);
    }

    public interface CompletionListener {
        void onLoaded();
    }

    private SortListener listener;

    private MediaItemComparator sorter;

    /**
     * DATE is the default, so a new helper's comparator uses order 3.
     */
    private SortType sortType = SortType.DATE;

    private List<MediaItem> mediaItems = new ArrayList<>();

    private List<TopMediaItem> topMediaItems = new ArrayList<>();

    private Map<String, TopMediaItem> topMediaMap = new HashMap<>();

    public LocalMusicDataHelper() {
        initSorter();
    }

    /**
     * A fresh comparator is built on every call; A2Z maps to order 1 and any other type to order
     * 3.
     */
    private void initSorter() {
        sorter = new MediaItemComparator();
        if (sortType == SortType.A2Z) {
            sorter.setOrder(1);
        } else {
            sorter.setOrder(3);
        }
    }

    /**
     * A finished load replaces mediaItems and topMediaItems with new lists, so a reference taken
     * earlier does not see later loads.
     */
    public List<MediaItem> getMediaItems() {
        return mediaItems;
    }

    public Map<String, TopMediaItem> getTopMediaMap() {
        return topMediaMap;
    }

    public List<TopMediaItem> getTopMediaItems() {
        return topMediaItems;
    }

    public boolean isLoading() {
        return mediaLoading || topLoading;
    }

    public void loadMediaItems(final boolean attachTop) {
        ExAsyncTask<Object, Void, List<MediaItem>> mediaLoader = new ExAsyncTask<Object, Void, List<MediaItem>>() {

            @Override
            public List<MediaItem> doInBackground(Object... objects) {
                // The sorter is read when the background work runs, so a sort type set before then
                // applies to the scan.
                return MusicScanner.scanMusic(AppContext.getContext(), sorter);
            }

            @Override
            public void onPostExecute(List<MediaItem> results) {
                mediaLoading = false;
                mediaItems = new ArrayList<MediaItem>();
                for (MediaItem item : results) {
                    // Scanned files whose path contains the "mAst/Templates/music/" segment are
                    // left out.
                    if (item.path.contains("mAst/Templates/music/")) continue;
                    mediaItems.add(item);
                }
                if (listener != null) {
                    // attachTop is passed through unchanged, which lets the listener tell a load
                    // apart from a re-sort notification, since a re-sort always passes false.
                    listener.onMediaLoaded(mediaItems, attachTop);
                }
            }
        };

        mediaLoading = true;
        mediaLoader.execute();

        //加载话题音乐数据
        loadTopMediaItems(null);
    }

    /**
     * When given, the completion listener runs after the SortListener, once the top list is
     * stored.
     */
    public void loadTopMediaItems(final CompletionListener completionListener) {

        ExAsyncTask<Object, Void, List<TopMediaItem>> topLoader = new ExAsyncTask<Object, Void, List<TopMediaItem>>() {

            @Override
            public List<TopMediaItem> doInBackground(Object... objects) {
                List<TopMusic> data = MusicDbManager.getTopMusicDbHelper().loadAll();
                List<TopMediaItem> itemList = new ArrayList<>();
                for (TopMusic music : data) {
                    TopMediaItem topMediaItem = new TopMediaItem();
                    topMediaItem.mediaId = String.valueOf(music.getId());
                    topMediaItem.title = music.getTitle();
                    topMediaItem.displayTitle = music.getTitle();
                    topMediaItem.path = music.getPath();
                    topMediaItem.title = music.getTitle();
                    topMediaItem.duration = music.getDuration();
                    topMediaItem.date = music.getDate();
                    topMediaItem.artist = music.getArtist();
                    topMediaItem.lrcPath = music.getLrcPath();
                    topMediaItem.coverPath = music.getCoverUrl();
                    itemList.add(topMediaItem);
                    // The map is filled during the background work and never cleared in this
                    // class. Rows from earlier loads stay, and a repeated id is overwritten by the
                    // newer item.
                    topMediaMap.put(topMediaItem.mediaId, topMediaItem);
                }
                return itemList;
            }

            @Override
            public void onPostExecute(List<TopMediaItem> results) {
                topLoading = false;
                topMediaItems = results;
                if (listener != null) {
                    listener.onTopMediaLoaded(topMediaItems);
                }
                if (completionListener != null) {
                    completionListener.onLoaded();
                }
            }
        };
        topLoading = true;
        topLoader.execute();
    }

    public List<MediaItem> searchMedia(String searchKey) {
        List<MediaItem> searchResultList = new ArrayList<>();
        // An empty or null key returns an empty list.
        if (TextUtils.isEmpty(searchKey)) return searchResultList;

        for (MediaItem item : mediaItems) {
            // Matching is a case-insensitive substring test on title or artist, e.g. key "bea"
            // matches title "Beat It". Items missing either title or artist are skipped even if
            // the other field would match.
            if (TextUtils.isEmpty(item.title) || TextUtils.isEmpty(item.artist)) continue;
            if (item.title.toUpperCase().contains(searchKey.toUpperCase())
                    || item.artist.toUpperCase().contains(searchKey.toUpperCase())) {
                searchResultList.add(item);
            }
        }
        return searchResultList;
    }

    public void setListener(SortListener listener) {
        this.listener = listener;
    }

    /**
     * Re-sorts the current device list with the new comparator and reports both the new type and
     * the list; the top list is not re-sorted.
     */
    public void setSortType(SortType sortType) {
        this.sortType = sortType;
        initSorter();
        MusicScanner.sortMusic(mediaItems, sorter);
        if (listener != null) {
            listener.onSortChanged(sortType);
            listener.onMediaLoaded(mediaItems, false);
        }
    }

    /**
     * DATE switches to A2Z and any other value switches to DATE.
     */
    public void toggleSortType() {
        if (sortType == SortType.DATE) {
            setSortType(SortType.A2Z);
        } else {
            setSortType(SortType.DATE);
        }
    }
}
