/*
 * Holds one page of song records, typed as LyricInfoEntity's song bean, with hasMore telling
 * whether another page follows.
 */
package com.dordeno.dorritro.lyric;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the user's favourite or recently used songs.
 */
public class LyricFavoriteAndHistoryListEntity implements Serializable {
    private List<LyricInfoEntity.AudiolistBean> records;
    private boolean hasMore;

    public List<LyricInfoEntity.AudiolistBean> getRecords() { return records; }
    public boolean isHasMore() { return hasMore; }
}
