/*
 * Adds two template events to the plain download callbacks, so one listener serves both.
 */
package com.lorlavia.mobile.common.service.download;

/**
 * Download listener of a template package: also told when unpacking starts and when a
 * template's state changes.
 */
public interface IDownloadTemplateListener extends IDownloadListener {

    void onUpZip();

    void updateTemplateState(String lID, int state, boolean isLocal);
}
