/*
 * Holds the polling and compression settings for one composite run together with the request they
 * apply to.
 */
package com.dordeno.mobile.component.valmevik.core;

import androidx.annotation.Keep;

@Keep
public class CompositeConfig {
    private int quality;
    private int queryMaxCount;
    private int queryPeriod;
    private int threshold;
    private CompositeRequest request;

    /**
     * Delegates with threshold -1, and through that constructor gets quality 60.
     */
    public CompositeConfig(int queryPeriod, int queryMaxCount, CompositeRequest request) {
        this(queryPeriod, queryMaxCount, -1, request);
    }


    public int getQuality() {
        return quality;
    }

    public int getQueryMaxCount() {
        return queryMaxCount;
    }

    public int getQueryPeriod() {
        return queryPeriod;
    }

    public CompositeRequest getRequest() {
        return request;
    }

    public int getThreshold() {
        return threshold;
    }

    /**
     * Only the query count and period can change after construction; the other fields stay as the
     * constructor set them.
     */
    public void setQueryMaxCount(int queryMaxCount) {
        this.queryMaxCount = queryMaxCount;
    }

    public void setQueryPeriod(int queryPeriod) {
        this.queryPeriod = queryPeriod;
    }

    public CompositeConfig(int queryPeriod, int queryMaxCount, int threshold, CompositeRequest request) {
        this.queryPeriod = queryPeriod;
        this.queryMaxCount = queryMaxCount;
        this.threshold = threshold;
        this.request = request;
        this.quality = 60;
    }


    /**
     * The only constructor that takes an explicit quality instead of the default 60.
     */
    public CompositeConfig(int queryPeriod, int queryMaxCount, int threshold, int quality, CompositeRequest request) {
        this.queryPeriod = queryPeriod;
        this.quality = quality;
        this.queryMaxCount = queryMaxCount;
        this.threshold = threshold;
        this.request = request;
    }

}
