/*
 * Plain mutable holder with public fields and no logic; whoever builds it sets every value.
 */
package com.lorlavia.mobile.common.service.installreferrer;

/**
 * The Play install referrer answer handed to IAppFrameworkService's referrer listener.
 */
public class GoogleInstallReferrerDetail {
    /** The referrer query string, e.g. "utm_source=share&campaign=videoPage&adset=12". */
    public String installReferrer;
    /**
     * Seconds, not milliseconds; multiply by 1000 before building a java.util.Date.
     */
    public long referrerClickTimestampSeconds;
    public long installBeginTimestampSeconds;
}
