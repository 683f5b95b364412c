/*
 * Base of attribution sources: start calls init, init calls requestWhenOpen, that calls request,
 * and request calls requestAttribution, which does nothing here; subclasses override steps along
 * this chain. onRequestError schedules request again after two seconds through an RxJava timer
 * while retryCount is below maxRetry.
 */
package com.dordeno.mobile.platform.mediasource.base;

import android.content.Context;

import app.mediasource.MediaSourcePrefs;

import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;

/**
 * One attribution source. start() runs init(), which by default asks once through requestWhenOpen();
 * a failed request is retried every two seconds until the watch's retry budget is used up.
 */
public abstract class BaseMediaSource {
    protected final Context context;
    protected MediaSourcePrefs prefs;
    private int retryCount;
    /**
     * The budget of 3 holds until startWatch sets another; with 3, errors one to three each
     * schedule a retry and the fourth error in a row gets none.
     */
    private int maxRetry = 3;

    public BaseMediaSource(Context context) {
        this.context = context;
    }

    public void setPrefs(MediaSourcePrefs prefs) {
        this.prefs = prefs;
    }

    public void start() {
        init();
    }

    protected void init() {
        requestWhenOpen();
    }

    protected void requestWhenOpen() {
        request();
    }

    protected void request() {
        requestAttribution();
    }

    protected void requestAttribution() {
    }

    /** Starts counting retries afresh, allowing at most maxRetry of them. */
    protected void startWatch(int maxRetry) {
        this.maxRetry = maxRetry;
        retryCount = 0;
    }

    protected void retryLater(long delayMs) {
        // Counts before the delay, so getRetryCount already includes a retry that is still
        // waiting.
        retryCount++;
        // Completable.timer runs on RxJava's computation scheduler by default, so a retried
        // request does not run on the thread that reported the error.
        Completable.timer(delayMs, TimeUnit.MILLISECONDS).subscribe(this::request, Throwable::printStackTrace);
    }

    protected int getRetryCount() {
        return retryCount;
    }

    protected void onRequestError() {
        if (retryCount < maxRetry) {
            retryLater(2000L);
        }
    }
}
