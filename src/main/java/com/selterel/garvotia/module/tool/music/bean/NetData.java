/*
 * A plain holder with public fields and no logic; callers fill and read audioBeans, index and
 * hasMore directly.
 */
package com.selterel.garvotia.module.tool.music.bean;

import java.util.List;

/**
 * Pages of one server music list loaded so far: the songs, the last page index and whether more
 * pages exist.
 */
public class NetData {
    public List<AudioBean> audioBeans;
    public int index;
    public boolean hasMore;
}
