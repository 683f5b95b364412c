/*
 * Loads the user's favorite audios from LyricAudioRepository page by page, keeping the pages
 * gathered so far in one NetData entry under a fixed key. loadPage reuses that cache when it
 * already covers the asked page; otherwise it fetches the next page or starts over. fetchPage
 * merges each reply, remembers page and user for loadNextPage, links each audio to a matching
 * TopMediaItem and hands the whole list to the callback. The callback also supplies the
 * TopMediaItem list used for that link.
 */
package com.selterel.garvotia.module.tool.music.module;

import app.lyric.api.LyricAudioRepository;

import com.dordeno.dorritro.lyric.LyricFavoriteAndHistoryListEntity;
import com.dordeno.dorritro.lyric.LyricInfoEntity;
import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.lorlavia.mobile.tools.service.music.TopMediaItem;
import com.selterel.garvotia.module.tool.music.bean.AudioBean;
import com.selterel.garvotia.module.tool.music.bean.NetData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MusicFavoriteDataHelper {
    private static final String TAG = "MusicFavoriteDataHelper";
    private static final String KEY = "tag_music";
    private static final int PAGE_FIRST = 1;

    public interface Callback {
        void onAudioListLoaded(List<AudioBean> audioBeanList);

        List<TopMediaItem> getTopMediaItems();
    }

    private Callback callback;

    /**
     * Holds at most one entry, under KEY.
     */
    private Map<String, NetData> netDataMap;

    private int currentPage;

    private long userId;

    public MusicFavoriteDataHelper() {
        this.netDataMap = new HashMap<>();
        this.currentPage = 0;
        this.userId = 0;
    }

    /**
     * With a non-empty cache the asked page is never fetched directly. If the cache reaches pageNo
     * it is replayed; otherwise the page after the cached index is fetched, and only when hasMore
     * is set. For example, index 2 and pageNo 5 fetch page 3, and with hasMore false no callback
     * fires.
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
        netDataMap.put(KEY, new NetData());
        // With no usable cache, the entry is reset before the asked page is fetched.
        fetchPage(pageNo, userId);
    }

    public void fetchPage(final int pageNo, final long userId) {
        LyricAudioRepository.fetchFavorites(pageNo, userId, new RetrofitCallback<LyricFavoriteAndHistoryListEntity>() {
            @Override
            public void onSuccess(LyricFavoriteAndHistoryListEntity lyricFavoriteAndHistoryListEntity) {
                // An empty or missing reply is reported as null only for the first page; later
                // empty pages end silently.
                if (lyricFavoriteAndHistoryListEntity == null || lyricFavoriteAndHistoryListEntity.getRecords() == null || lyricFavoriteAndHistoryListEntity.getRecords().size() <= 0) {
                    if (callback != null && pageNo == PAGE_FIRST) {
                        callback.onAudioListLoaded(null);
                    }
                    return;
                }
                for (LyricInfoEntity.AudiolistBean audiolistBean : lyricFavoriteAndHistoryListEntity.getRecords()) {
                    // Every record from this list is marked as collected before parsing.
                    audiolistBean.setHasCollect(1);
                }

                List<AudioBean> audioBeans = AudioBean.parseList(lyricFavoriteAndHistoryListEntity.getRecords());
                NetData netData = netDataMap.get(KEY);
                if (netData == null) {
                    netData = new NetData();
                }
                netData.hasMore = lyricFavoriteAndHistoryListEntity.isHasMore();
                // Page one replaces the cached list. Other pages are appended only when they bring
                // items, and the index then moves to that page.
                if (pageNo == PAGE_FIRST) {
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
                // Stored even when nothing was appended, so loadNextPage continues from the page
                // just fetched.
                currentPage = pageNo;
                MusicFavoriteDataHelper.this.userId = userId;

                if (callback != null) {
                    // Linking runs before the callback, so the delivered beans already carry their
                    // TopMediaItem.
                    attachTopMediaItems(callback.getTopMediaItems());
                }
                if (callback != null) {
                    callback.onAudioListLoaded(netData.audioBeans);
                }
            }
        });
    }

    public void loadNextPage() {
        // Before any successful fetch, this requests page 1 with user id 0.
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

        // For each bean, a linear search finds the TopMediaItem whose mediaId equals the audio id;
        // with no match the bean's link is set to null. topMediaItems must be non-null once beans
        // are cached.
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
    }
}
