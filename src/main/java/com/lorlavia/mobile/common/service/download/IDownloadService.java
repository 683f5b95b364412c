/*
 * Download contract with three entry points: an explicit url, save path and caption; a url alone;
 * or a parameter object. Each takes an IDownloadListener.
 */
package com.lorlavia.mobile.common.service.download;

import androidx.fragment.app.FragmentActivity;

import com.lorlavia.mobile.common.service.IBaseService;

public interface IDownloadService extends IBaseService {

    /**
     * Mutable holder for the parameter-object overload; it carries the host activity, messages and
     * the default-dialog flag with the url and listener.
     */
    class DownloadFileParams {
        public FragmentActivity activity;
        public String url;
        public String savePath;
        public String cancelStr;
        public String successStr;
        public IDownloadListener iDownloadListener;
        public boolean isUseDefaultDialog;
    }

    void downloadFile(String url, String savePath, String showCaption, IDownloadListener iDownloadListener);

    void downloadFile(final String url, final IDownloadListener iDownloadListener);

    void downloadFile(DownloadFileParams downloadFileParams);
}
