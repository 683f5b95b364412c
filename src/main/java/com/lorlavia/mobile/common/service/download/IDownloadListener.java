/*
 * Per-file callbacks keyed by fileID, so one listener can follow several downloads.
 * onDownloadPause carries no id, so it cannot name which download paused.
 */
package com.lorlavia.mobile.common.service.download;

/**
 * Progress and result of a file download, by file id (its url).
 */
public interface IDownloadListener {

    void onDownloadProgress(String fileID, long progress);

    void onDownloadComplete(String fileID, String fileUrl, String filePath, long time);

    void onDownloadFailed(String fileID, int errorCode, String errMsg);

    void onDownloadPause();
}
