/*
 * Template-level counterpart of IDownloadListener: events carry the VidTemplate instead of a file
 * id, and completion passes the local path.
 */
package com.lorlavia.mobile.tools.service.template;

/**
 * Progress and result of downloading a template package; onUpZip marks the start of unpacking.
 */
public interface TemplateDownloadListener {

    void onDownloadProgress(long progress);

    void onUpZip();

    void onDownloadComplete(VidTemplate template, String path);

    void onDownloadFailed(VidTemplate template, int errorCode, String errorMsg);
}
