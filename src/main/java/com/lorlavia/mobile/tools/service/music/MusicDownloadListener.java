/*
 * onPercent receives a long; onFailed carries only a message, no error code.
 */
package com.lorlavia.mobile.tools.service.music;

/**
 * Progress and result of a music download.
 */
public interface MusicDownloadListener {

    void onPercent(long percent);

    void onSuccess();

    void onFailed(String errorMsg);
}
