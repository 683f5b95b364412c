/*
 * Drives the camera filter picker. On init it asks the template service to refresh the filter
 * list, loads the templates by returned group code or by the Filter list type, derives the visible
 * subset, and hands both lists to the preview view's filter tool, preselecting the first. Clicks
 * route filter toggle, close and template taps: an undownloaded template starts a download whose
 * callbacks rebuild the visible subset, while a downloaded one is reported and selected. The
 * templates and visibleTemplates fields are shared by these callbacks, and selectCurrentTemplate
 * iterates templates, so it relies on init's refresh callback having filled it.
 */
package com.selterel.garvotia.module.tool.camera.record2.present.impl;

import app.log.Logger;
import app.network.NetworkUtils;
import app.video.module.tool.camera.record.CameraResources;
import app.shooting.analytics.ShootingAnalytics;
import app.camera.present.FilterPresent;
import app.asset.AudioConfig;

import com.privatra.dorritro.library.commonutils.ToastUtils;
import com.dordeno.dorritro.materialstatistics.MaterialStatisticsManager;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;
import com.lorlavia.mobile.tools.service.template.TemplateDownloadListener;
import com.lorlavia.mobile.tools.service.template.TemplateListType;
import com.lorlavia.mobile.tools.service.template.TemplateRefreshListener;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.launcher.ToolActivitiesParams;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewView;

import java.util.LinkedList;
import java.util.List;

public class FilterPresentHelperImpl implements FilterPresent {
    /**
     * Supplies the preview view, activity, countdown, tool params, material info and camera to
     * every handler here.
     */
    private FilterPresent.FilterCallbacks request;
    private ITemplateService2 templateService;
    /**
     * Full filter list, including templates not yet downloaded; stays null until a refresh
     * callback in init assigns it.
     */
    private List<VidTemplate> templates;
    /**
     * One list object, never reassigned: filterDownloadedTemplates clears and refills it and
     * getVisibleTemplates returns it, so a caller holding it sees later rebuilds.
     */
    private List<VidTemplate> visibleTemplates = new LinkedList<>();

    /**
     * Receives the URL of each download started from a template tap.
     */
    private LinkedList<String> downloadUrls = new LinkedList<>();

    public FilterPresentHelperImpl(FilterPresent.FilterCallbacks request){
        this.request = request;
        templateService = ModuleServiceMgr.getService(ITemplateService2.class);
    }

    @Override
    public void init(){
        // Captured before the asynchronous refresh, so both callbacks update the view that existed
        // at init.
        final ICameraPreviewView previewView = request.getPreviewView();
        templateService.refreshTemplateList(TemplateListType.Filter, new TemplateRefreshListener() {
            @Override
            public void onNetSuccess(long groupCode) {
                // A group code of -1 means none was returned, so the list is loaded by the Filter
                // list type instead.
                if(groupCode != -1)
                    templates = templateService.getVidTemplateList(groupCode);
                else
                    templates = templateService.getVidTemplateList(TemplateListType.Filter);
                // The visible subset must be rebuilt before setTemplateList, which takes both
                // lists.
                filterDownloadedTemplates();
                previewView.getFilterTool().setTemplateList(templates, visibleTemplates);
                // With templates present, the first one (index 0) is both selected and previewed,
                // whether or not it is visible.
                if(templates.size() > 0) {
                    previewView.getFilterTool().selectTemplate(templates.get(0));
                    previewView.getFilterTool().previewTemplate(templates.get(0));
                }else{
                    Logger.error("Camera-Filter: filterTemplates.size() == 0 这不科学");
                }
            }

            @Override
            public void onNetFailed() {
                // On network failure the locally known list is loaded by type, as in the -1 case.
                templates = templateService.getVidTemplateList(TemplateListType.Filter);
                filterDownloadedTemplates();
                previewView.getFilterTool().setTemplateList(templates, visibleTemplates);
                if(templates.size() > 0) {
                    previewView.getFilterTool().selectTemplate(templates.get(0));
                    previewView.getFilterTool().previewTemplate(templates.get(0));
                }else{
                    Logger.error("Camera-Filter: filterTemplates.size() == 0 这不科学");
                }
            }
        });
    }

    private void release(){

    }

    private void filterDownloadedTemplates(){
        // Clearing first means repeated rebuilds never duplicate entries.
        visibleTemplates.clear();
        for (int i = 0; i < templates.size(); i++) {
            VidTemplate template = templates.get(i);
            // A template is kept when bundled (Inner source) or already downloaded; a remote
            // template not yet downloaded stays in templates but is left out here.
            if(template.getSource() == VidTemplate.Source.Inner || template.getDownloadState() == VidTemplate.DownloadState.Downloaded) {
                visibleTemplates.add(template);
            }
        }
    }

    @Override
    public List<VidTemplate> getVisibleTemplates() {
        return visibleTemplates;
    }

    @Override
    public void onClick(ICameraPreviewView.ClickTarget clickTarget, Object arg1, Object arg2) {
        switch (clickTarget) {
            case Filter:
                request.getCountDown().toggleFilter();
                break;
            case FilterTemplate:
                // A FilterTemplate click whose first argument is not a VidTemplate is ignored.
                if(arg1 instanceof VidTemplate) {
                    ShootingAnalytics.getInstance().reportShootingOperation("filter_click");
                    final VidTemplate template = (VidTemplate) arg1;
                    ToolActivitiesParams params = request.getToolParams();

                    // Reported before the download state is checked, so every template tap counts,
                    // even one later stopped by the offline check.
                    MaterialStatisticsManager.getInstance().reportClick(
                            template.getTtidLong(),
                            MaterialStatisticsManager.Type.camera_filter,
                            MaterialStatisticsManager.MusicSubtype.none,
                            MaterialStatisticsManager.From.camera,
                            request.getMaterialInfo().getVideoPid(),
                            params == null ? null : params.hashTag,
                            request.getMaterialInfo().getMaterialStep());

                    // Any state other than None and Downloaded does nothing beyond the click
                    // reports above.
                    switch (template.getDownloadState()) {
                        case None:
                            // Offline taps show a no-network toast and return before any download
                            // is started or recorded.
                            if (!NetworkUtils.isConnected(request.getActivity())) {
                                ToastUtils.showTypedToast(request.getActivity(), request.getActivity().getString(CameraResources.StringResources.str_no_network_tips), 0,
                                        ToastUtils.ToastType.NO_NETWORK);
                                return;
                            }
                            String filePath = AudioConfig.ROOT_PATH + AudioConfig.SUB_PATH;
                            final String downUrl = template.getDownurl();
                            ShootingAnalytics.getInstance().reportFilterDownload(template);
                            templateService.download(template, new TemplateDownloadListener() {
                                @Override
                                public void onUpZip() {

                                }

                                @Override
                                public void onDownloadProgress(long progress) {

                                }

                                @Override
                                public void onDownloadComplete(VidTemplate vidTemplate, String localPath) {
                                    ICameraPreviewView view = request.getPreviewView();
                                    // The download finishes asynchronously, so the view and
                                    // template list are checked before use.
                                    if(view!=null && templates != null){
                                        // Rebuilding first lets the newly downloaded template
                                        // enter the visible subset passed to updateTemplates.
                                        filterDownloadedTemplates();
                                        view.getFilterTool().refreshTemplate(vidTemplate);
                                        view.getFilterTool().updateTemplates(templates, visibleTemplates);
                                    }
                                }

                                @Override
                                public void onDownloadFailed(VidTemplate vidTemplate, int errorcode, String message) {
                                    ICameraPreviewView view = request.getPreviewView();
                                    if (view != null && templates != null) {
                                        // A failure only redraws that template's item; the visible
                                        // subset is left unchanged.
                                        view.getFilterTool().refreshTemplate(vidTemplate);
                                    }
                                }
                            });
                            downloadUrls.add(downUrl);
                            // Redraws the tapped item right after the download is requested so it
                            // can show its new state.
                            if(request.getPreviewView()!=null) {
                                request.getPreviewView().getFilterTool().refreshTemplate(template);
                            }
                            break;
                        case Downloaded:
                            ShootingAnalytics.getInstance().reportFilterPreview(template);
                            MaterialStatisticsManager.getInstance().reportPreview(
                                    template.getTtidLong(),
                                    MaterialStatisticsManager.Type.camera_filter,
                                    MaterialStatisticsManager.MusicSubtype.none,
                                    MaterialStatisticsManager.From.camera,
                                    request.getMaterialInfo().getVideoPid(),
                                    params == null ? null : params.hashTag,
                                    request.getMaterialInfo().getMaterialStep()
                            );
                            // A downloaded template is selected directly, with no download step.
                            request.getPreviewView().getFilterTool().selectTemplate(template);
                            break;
                    }
                }
                break;
            case FilterClose:
                // Closing the filter panel is handled as a back press on the countdown object.
                request.getCountDown().onBackPressed();
                break;
        }
    }

    @Override
    public void selectCurrentTemplate(){
        // Reads the template currently applied by the camera's filter API; with none applied
        // nothing is selected.
        VidTemplate currentTemplate = request.getCameraPro().getFilterApi().getTemplate();
        if(currentTemplate != null){
            for (VidTemplate template : templates) {
                // Matched by ttid rather than by reference, so the list's own instance is what
                // gets selected.
                if(template.getTtidLong() == currentTemplate.getTtidLong()) {
                    request.getPreviewView().getFilterTool().selectTemplate(template);
                    // Stops at the first template with a matching ttid.
                    break;
                }
            }
        }
    }
}
