/*
 * Drives the camera's face-sticker picker. It loads a template group's sticker list from the
 * template service into the sticker tool, and applies a chosen template to the camera, downloading
 * it first when it is not yet local. attach must run before the other public methods, because they
 * read the camera, music helper, preview view and analytics data through the PresentRequest stored
 * there. Applying a sticker creates it through the camera's sticker API, hands its audio to the
 * music helper, makes it current, marks it selected and shows its author. The loading, autoSelect,
 * currentTemplate and cachedTemplate fields decide whether a sticker named by the launch
 * parameters is applied at once or held back.
 */
package com.selterel.garvotia.module.tool.camera.record2.present;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import app.asset.AudioConfig;
import app.asset.FileUtils;
import app.shooting.analytics.ShootingAnalytics;

import app.log.Logger;
import camera.sticker.StickerItem;
import app.network.NetworkUtils;
import app.video.module.tool.camera.record.CameraResources;
import app.camera.present.CameraPresent;
import app.camera.present.StickerPresent;

import com.privatra.dorritro.library.commonutils.ToastUtils;
import com.dordeno.dorritro.materialstatistics.MaterialStatisticsManager;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.dordeno.dorritro.template.TemplatePackageList;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;
import com.lorlavia.mobile.tools.service.template.TemplateDownloadListener;
import com.lorlavia.mobile.tools.service.template.TemplateListType;
import com.lorlavia.mobile.tools.service.template.TemplateRefreshListener;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.launcher.ToolActivitiesParams;
import com.selterel.moblle.camera.api.ICameraPro;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewView;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraStickerTool;

import java.util.List;

public class StickerPresenter {
    private static final String TAG = StickerPresenter.class.getName();
    private CameraPresent request;
    private Context context;
    private ICameraStickerTool stickerTool;
    private List<VidTemplate> stickerList;
    private StickerPresent.PresentRequest listener;
    private ITemplateService2 templateService;
    /**
     * Latest template passed to download; a finished download is applied only when it is this same
     * object.
     */
    private VidTemplate downloadingTemplate;
    /**
     * currentTemplate holds a matched launch sticker that was not auto-applied; cachedTemplate
     * holds one matched while loading was still false, and is copied into currentTemplate in the
     * final branch of loadTemplateGroup.
     */
    private VidTemplate currentTemplate, cachedTemplate;
    private static final String TRACK_DATA_URL = "https://assets.example/static/track_data.dat";
    /**
     * Set true at the end of every loadTemplateGroup call; it decides whether a sticker matched
     * from the launch parameters is applied or only cached.
     */
    private boolean loading = false;
    private boolean autoSelect = true;

    /**
     * The template service is looked up once here; when it is null, loadTemplateGroup returns
     * without doing anything.
     */
    public StickerPresenter(Context context, ICameraStickerTool stickerTool) {
        this.context = context;
        this.stickerTool = stickerTool;
        templateService = ModuleServiceMgr.getInstance().getService(ITemplateService2.class);
    }

    /**
     * listener is assigned only here, so this must run before any template is loaded or selected.
     */
    public void attach(CameraPresent request) {
        this.request = request;
        this.listener = request.getRequest();
    }

    /**
     * Downloaded templates are applied immediately, templates in state None are downloaded and
     * applied on completion, and any other state is ignored; isAutoConfirm reaches the created
     * sticker on both paths.
     */
    private void onTemplateSelected(VidTemplate template, final boolean isAutoConfirm) {
        if (template == null) return;
        switch (template.getDownloadState()) {
            case Downloaded://预览

                ShootingAnalytics.getInstance().reportStickerPreview(template);

                ToolActivitiesParams params = listener.getToolParams();

                MaterialStatisticsManager.getInstance().reportPreview(template.getTtidLong(),
                        MaterialStatisticsManager.Type.facial_sticker,
                        MaterialStatisticsManager.MusicSubtype.none,
                        MaterialStatisticsManager.From.camera,
                        listener.getMaterialInfo().getVideoPid(),
                        params == null ? null : params.hashTag,
                        listener.getMaterialInfo().getMaterialStep()
                );
                StickerItem item = listener.getCameraPro().getStickerApi().createSticker(template);
                item.getSticker().setAutoConfirm(isAutoConfirm);

                // The music helper is called on every selection, with a null path and no looping
                // when the sticker has no sound.
                if(!TextUtils.isEmpty(item.getSticker().getAudioPath())) {
                    listener.getMusicHelper().playMusic(item.getSticker().getAudioPath(), item.getSticker().isAudioLoop());
                }else{
                    listener.getMusicHelper().playMusic(null, false);
                }
                listener.getCameraPro().getStickerApi().setCurrentSticker(item);
                stickerTool.setSelect(template);
                updateAuthorLabel(template);
                break;
            case None:
                // Without a network connection only a toast is shown; the template is neither
                // downloaded nor selected.
                if (!NetworkUtils.isNetworkAvailable(listener.getActivity())) {
                    ToastUtils.showTypedToast(listener.getActivity(), listener.getActivity().getString(CameraResources.StringResources.str_no_network_tips), Toast.LENGTH_SHORT, ToastUtils.ToastType.NO_NETWORK);
                    return;
                }
                // Stored before the download starts, so that onDownloadComplete can tell whether
                // this is still the newest request.
                downloadingTemplate = template;
                ShootingAnalytics.getInstance().reportStickerDownload(template);
                templateService.download(template, new TemplateDownloadListener() {
                    @Override
                    public void onDownloadProgress(long donesize) {

                    }

                    @Override
                    public void onUpZip() {

                    }

                    @Override
                    public void onDownloadComplete(VidTemplate template, String dirpath) {
                        // Nothing changes if the preview view is gone or no sticker list has been
                        // loaded yet.
                        if (listener.getPreviewView() == null) return;
                        if(stickerList==null) return;
                        // Every finished download refreshes its cell, but only the newest request
                        // is applied. For example, if A and then B are requested and A finishes
                        // first, A's cell updates while B stays the target.
                        stickerTool.updateTemplate(template);
                        if (!(template == downloadingTemplate)) return;

                        StickerItem item = listener.getCameraPro().getStickerApi().createSticker(template);
                        item.getSticker().setAutoConfirm(isAutoConfirm);

                        if(!TextUtils.isEmpty(item.getSticker().getAudioPath())) {
                            listener.getMusicHelper().playMusic(item.getSticker().getAudioPath(), item.getSticker().isAudioLoop());
                        }else{
                            listener.getMusicHelper().playMusic(null, false);
                        }
                        ShootingAnalytics.getInstance().reportStickerPreview(template);

                        ToolActivitiesParams params = listener.getToolParams();

                        MaterialStatisticsManager.getInstance().reportPreview(template.getTtidLong(),
                                MaterialStatisticsManager.Type.facial_sticker,
                                MaterialStatisticsManager.MusicSubtype.none,
                                MaterialStatisticsManager.From.camera,
                                listener.getMaterialInfo().getVideoPid(),
                                params != null ? params.hashTag : null,
                                listener.getMaterialInfo().getMaterialStep()
                        );
                        listener.getCameraPro().getStickerApi().setCurrentSticker(item);
                        stickerTool.setSelect(template);
                        updateAuthorLabel(template);
                    }

                    @Override
                    public void onDownloadFailed(VidTemplate template, int errcode,
                                                 String msg) {
                        if (listener.getPreviewView() == null) return;
                        if(stickerList==null) return;
                        // The cell is refreshed from the template's current state, and the author
                        // label switches to the failed template.
                        stickerTool.updateTemplate(template);
                        ShootingAnalytics.getInstance().reportStickerDownloadFail(template,errcode,msg);
                        updateAuthorLabel(template);
                    }
                });
                // Refreshed as soon as the download is started, so the cell can show the new
                // download state.
                stickerTool.updateTemplate(template);
                break;
            default:
                break;
        }
    }

    private void updateAuthorLabel(VidTemplate item) {
        // The creator label is always shown; a null template gives an empty author.
        stickerTool.showCreator(true, item == null ? "" : item.getAuthor());
    }

    /**
     * A non-empty group code refreshes that numbered group. Otherwise, a group flagged new
     * refreshes the camera sticker list. A group with neither gets no refresh. The loading
     * indicator is shown first and hidden on a successful refresh or in the final block.
     */
    public void loadTemplateGroup(final TemplatePackageList.TemplateGroupListBean mBean) {
        if (templateService == null) return;
        stickerTool.showLoading(true);
        // A non-empty groupcode must be a decimal number, since Long.parseLong throws
        // NumberFormatException otherwise.
        final String groupcode = mBean.getGroupcode();
        if (!TextUtils.isEmpty(groupcode)) {
            templateService.refreshTemplateList(Long.parseLong(groupcode), new TemplateRefreshListener() {
                @Override
                public void onNetSuccess(long code) {
                    stickerList = ModuleServiceMgr.getService(ITemplateService2.class).getVidTemplateList(Long.parseLong(groupcode));
                    stickerTool.showLoading(false);
                    stickerTool.setStickerData(stickerList);
                }

                @Override
                public void onNetFailed() {

                }
            });
        } else if (mBean.isNew()) {
            templateService.refreshTemplateList(TemplateListType.CameraSticker, new TemplateRefreshListener() {
                @Override
                public void onNetSuccess(long groupcode) {
                    stickerTool.showLoading(false);
                    stickerList = templateService.getVidTemplateList(TemplateListType.CameraSticker);
                    stickerTool.setStickerData(stickerList);
                    ToolActivitiesParams params = request.getRequest().getToolParams();
                    // Only a launch ttidHex starting with 0x11 is looked up, using a
                    // case-insensitive substring test, and the loop stops at the first hit. For
                    // example, ttidHex 0x11AB matches a template ttid of 0x11ab0001.
                    if (params != null && (!TextUtils.isEmpty(params.ttidHex) && params.ttidHex.startsWith("0x11"))) {
                        Logger.debug(TAG, "发现素材: " + params.ttidHex);
                        for (VidTemplate template : stickerList) {
                            if (template.getTtid().toLowerCase().contains(params.ttidHex.toLowerCase())) {
                                Logger.info(TAG, "匹配成功: " + params.ttidHex);
                                // loading is set at the end of loadTemplateGroup, so it is false
                                // here only if this callback runs before that point; the match is
                                // then kept in cachedTemplate.
                                if (loading) {
                                    if (autoSelect) {
                                        onTemplateSelected(template, true);
                                        stickerTool.onTemplateApplied(template);
                                    } else {
                                        currentTemplate = template;
                                    }
                                } else {
                                    cachedTemplate = template;
                                }

                                break;
                            }
                        }
                    } else {
                        // Without a launch sticker, the first entry is only reported to the tool
                        // as applied; it does not go through onTemplateSelected.
                        if (stickerList.size() > 0) {
                            stickerTool.onTemplateApplied(stickerList.get(0));
                        }
                    }
                }

                @Override
                public void onNetFailed() {

                }
            });


        }
        // Both branches set loading. When the audio config directory is missing, a cached launch
        // sticker is promoted, and then the tool is unblocked, its loading indicator hidden and
        // the preview refreshed.
        if (FileUtils.exists(AudioConfig.getConfigDir())) {
            loading = true;
            Logger.debug("track_data", "Existed!");
        } else {
            loading = true;
            if (cachedTemplate != null) {
                currentTemplate = cachedTemplate;
            }
            // If either the preview view or the camera is null, blocking, the loading indicator
            // and the preview are left as they were.
            ICameraPreviewView previewView = listener.getPreviewView();
            ICameraPro cameraPro = listener.getCameraPro();
            if (previewView != null && cameraPro != null) {
                previewView.getStickerTool().setBlocking(false);
                stickerTool.showLoading(false);
                cameraPro.getBasicApi().refreshPreview();
            }
        }
    }
}
