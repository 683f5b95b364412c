/*
 * Starts a download of the stored VidTemplate by passing it and the stored listener to the
 * ITemplateService2 that ModuleServiceMgr returns. Callers build the object with both values and
 * then call download(). OnTemplateDownloadListener gives empty callbacks, so a subclass overrides
 * only the events it needs.
 */
package com.selterel.library.gallery.panel.download;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;
import com.lorlavia.mobile.tools.service.template.TemplateDownloadListener;
import com.lorlavia.mobile.tools.service.template.VidTemplate;

public class TemplateDownloader {

    private VidTemplate template;
    private OnTemplateDownloadListener listener;

    public TemplateDownloader(VidTemplate template, OnTemplateDownloadListener listener) {
        this.template = template;
        this.listener = listener;
    }

    /**
     * Returns without doing anything when the template is null or when ModuleServiceMgr returns no
     * service, so in those cases the listener is never handed on.
     */
    public void download() {
        if (template == null) {
            return;
        }
        ITemplateService2 templateService = ModuleServiceMgr.getService(ITemplateService2.class);
        if (templateService != null) {
            templateService.download(template, listener);
        }
    }

    /**
     * No-op adapter for TemplateDownloadListener, in which every callback body is empty.
     */
    public static class OnTemplateDownloadListener implements TemplateDownloadListener {

        @Override
        public void onDownloadComplete(VidTemplate vidTemplate, String filePath) {
        }

        @Override
        public void onDownloadFailed(VidTemplate vidTemplate, int reason, String msg) {
        }

        @Override
        public void onDownloadProgress(long downloadProgress) {
        }

        @Override
        public void onUpZip() {
        }
    }
}
