/*
 * Loads the user's play history from LyricAudioRepository page by page into one NetData entry
 * under a fixed key. It follows the favorites loader's cache rules with two differences. A fresh
 * load first sends the callback a null list, and fetchPage merges a reply only when it is the page
 * right after the cached index. Linking beans to TopMediaItem objects also pushes the list to the
 * callback, so each successful fetch with a callback set delivers the list twice.
 */
package com.selterel.garvotia.module.tool.music.module;

import app.lyric.api.LyricAudioRepository;

import com.dordeno.dorritro.lyric.LyricFavoriteAndHistoryListEntity;
import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.lorlavia.mobile.tools.service.music.TopMediaItem;
import com.selterel.garvotia.module.tool.music.bean.AudioBean;
import com.selterel.garvotia.module.tool.music.bean.NetData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MusicHistoryDataHelper {
    private static final String TAG = "MusicHistoryDataHelper";
    private static final String KEY = "tag_history";

    public interface Callback {
        void onAudioListLoaded(List<AudioBean> audioBeanList);
        List<TopMediaItem> getTopMediaItems();
    }

    private Callback callback;
    private Map<String, NetData> netDataMap;
    private int currentPage;
    private long userId;

    public MusicHistoryDataHelper() {
        this.netDataMap = new HashMap<>();
        this.currentPage = 0;
        this.userId = 0;
    }

    /**
     * A non-empty cache that reaches pageNo is replayed. Otherwise the page after the cached index
     * is fetched, and only when hasMore is set, e.g. index 1 and pageNo 4 fetch page 2.
     */
    public void loadPage(int pageNo, long userId) {
        NetData netData = netDataMap.get(KEY);
        if (netData != null) {
            List<AudioBean> audioBeans = netData.audioBeans;
            if (audioBeans != null && audioBeans.size() != 0) {
                int i = netData.index;
                if (i >= pageNo) {
                    //已加载当前页，不重新加载
                    if (callback != null) {
                        callback.onAudioListLoaded(netData.audioBeans);
                    }
                    return;
                }
                if (netData.hasMore) {
                    i++;
                    //尝试加载下一页数据
                    fetchPage(i, userId);
                }
                return;
            }
        }
        //重新请求
        if (callback != null) {
            // The callback gets null first, so the caller can clear what it shows before the new
            // data arrives.
            callback.onAudioListLoaded(null);
        }
        netDataMap.put(KEY, new NetData());
        fetchPage(pageNo, userId);

    }

    public void fetchPage(final int pageNo, final long userId) {
        LyricAudioRepository.fetchHistory(pageNo, userId, new RetrofitCallback<LyricFavoriteAndHistoryListEntity>() {
            @Override
            public void onSuccess(LyricFavoriteAndHistoryListEntity lyricFavoriteAndHistoryListEntity) {
                // An empty or missing reply is reported as null only for page 1; later empty pages
                // end with no callback.
                if (lyricFavoriteAndHistoryListEntity == null || lyricFavoriteAndHistoryListEntity.getRecords() == null || lyricFavoriteAndHistoryListEntity.getRecords().size() <= 0) {
                    if (callback != null && pageNo == 1) {
                        callback.onAudioListLoaded(null);
                    }
                    return;
                }
                List<AudioBean> audioBeans = AudioBean.parseList(lyricFavoriteAndHistoryListEntity.getRecords());
                NetData netData = netDataMap.get(KEY);
                if (netData == null) {
                    netData = new NetData();
                }
                netData.hasMore = lyricFavoriteAndHistoryListEntity.isHasMore();
                // The gap between the asked page and the cached index decides the merge. A gap of
                // 1 from index 0 replaces the list, a gap of 1 from a later index appends
                // non-empty pages, and any other gap leaves the cache unchanged. For example,
                // index 2 with page 3 appends, while page 5 changes nothing yet still updates
                // currentPage.
                int i = pageNo - netData.index;
                if (i == 1) {
                    if (netData.index == 0) {
                        netData.index = pageNo;
                        netData.audioBeans = audioBeans;
                        netDataMap.put(KEY, netData);
                    } else {
                        if (audioBeans.size() > 0) {
                            netData.index = pageNo;
                            netData.audioBeans.addAll(audioBeans);
                            netDataMap.put(KEY, netData);
                        }
                    }
                }
                // Recorded for loadNextPage even when the reply was not merged.
                currentPage = pageNo;
                MusicHistoryDataHelper.this.userId = userId;
                if (callback != null) {
                    attachTopMediaItems(callback.getTopMediaItems());
                }
                if (callback != null) {
                    callback.onAudioListLoaded(netData.audioBeans);
                }
            }
        });
    }

    public void loadNextPage() {
        // Before any successful fetch, this asks for page 1 with user id 0.
        fetchPage(currentPage + 1, userId);
    }

    public void setCallback(Callback listener) {
        this.callback = listener;
    }

    public void attachTopMediaItems(List<TopMediaItem> topMediaItems) {
        if (netDataMap.isEmpty()) {
            return;
        }

        if (netDataMap.get(KEY) == null) {
            return;
        }

        List<AudioBean> audioBeanList = netDataMap.get(KEY).audioBeans;
        if (audioBeanList == null) {
            return;
        }

        // Each bean gets the TopMediaItem whose mediaId equals its audio id, or null when none
        // matches. topMediaItems must be non-null once beans are cached.
        for (AudioBean audioBean : audioBeanList) {
            TopMediaItem item = null;
            for (TopMediaItem topMediaItem : topMediaItems) {
                if (topMediaItem.mediaId.equals(String.valueOf(audioBean.getNetBean().getAudioid()))) {
                    item = topMediaItem;
                    break;
                }
            }
            audioBean.setTopMediaItem(item);
        }
        // This delivery lets a caller of attachTopMediaItems receive the relinked list without
        // another fetch.
        if (callback != null) {
            callback.onAudioListLoaded(audioBeanList);
        }
    }
}
