/*
 * Connects the camera's sticker feature to the template service and the preview's sticker and
 * filter tools. The constructor registers listeners for preview lifecycle, face-expression
 * triggers, popup tips, record events and sticker selection, and each of them reads the shared
 * PresentRequest. After construction, init fetches the sticker package list, which then chains
 * into loadTemplateList. loadTemplateList may auto-apply a template named by the launch
 * parameters, or fall back to the first template. applyTemplate either installs an already
 * downloaded template as the current sticker or starts a download and installs it on completion.
 * The fields destroyed, cameraVisible, pendingTemplate and downloadingTemplate coordinate these
 * asynchronous callbacks so late results are dropped or deferred.
 */
package com.selterel.garvotia.module.tool.camera.record2.present.impl;

import android.text.TextUtils;
import android.widget.Toast;

import app.log.Logger;
import app.camera.presenter.CameraPresenter;
import app.module.camera.engine.api.record.RecordApi;
import camera.sticker.StickerItem;
import camera.clips.ClipInfo;
import app.network.NetworkUtils;
import core.app.module.tool.camera.record.R;
import app.shooting.analytics.ShootingAnalytics;
import app.camera.present.StickerPresent;
import app.apkinfo.TrackDataCopier;

import com.privatra.dorritro.library.commonutils.ToastUtils;
import com.dordeno.dorritro.materialstatistics.MaterialStatisticsManager;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.dordeno.dorritro.template.TemplatePackageList;
import com.lorlavia.mobile.common.service.language.ILanguageService;
import com.lorlavia.mobile.tools.service.template.ITemplatePackageListener;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;
import com.lorlavia.mobile.tools.service.template.TemplateDownloadListener;
import com.lorlavia.mobile.tools.service.template.TemplateListType;
import com.lorlavia.mobile.tools.service.template.TemplateRefreshListener;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.launcher.ToolActivitiesParams;
import com.selterel.moblle.camera.api.sticker.StickerAPI;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewView;
import com.selterel.garvotia.module.tool.camera.record2.view.CameraTouchView;

import java.util.LinkedList;
import java.util.List;

/**
 * All camera, view, activity and music access goes through the request passed to the constructor,
 * so every listener and network callback depends on that object staying usable until onDestroy.
 */
public class StickerPresentHelperImpl implements StickerPresent {
    private static final String LOG_TAG = "Camera-Sticker";

    /**
     * Passed as the package-list type in init, so the service returns only the capture sticker
     * packages.
     */
    private static final String CAPTURE_STICKER_TYPE = "capture_sticker";

    private static final String TRACK_DATA_URL = "https://assets.example/static/track_data.dat";

    /**
     * Looked up once in the constructor; loadTemplateList and refreshGroupTemplates return early
     * when it is null, while init, loadGroupTemplates and applyTemplate call it directly.
     */
    private ITemplateService2 templateService;

    private PresentRequest request;
    private CameraPresenter.CameraPreviewListener cameraPreviewListener;
    private StickerAPI.ExpressionListener expressionListener;
    private StickerAPI.PopupListener popupListener;
    private RecordApi.RecordEventListener recordEventListener;
    private StickerAPI.StickerCallback stickerCallback;

    /**
     * Filled only by loadTemplateList's success callback; onDownloadFailed checks it for null, so
     * download failures are dispatched to the view only after the camera sticker list has loaded
     * at least once.
     */
    private List<VidTemplate> templateList;

    /**
     * Set from TrackDataCopier.ensureDirExists in init and read when a launch-requested template
     * is matched: true lets the match be applied now or deferred via pendingTemplate, false only
     * stores it in selectedTemplate.
     */
    private boolean trackDataCopied = false;

    /**
     * Receives the template matched from the launch ttidHex when trackDataCopied is false, instead
     * of it being applied.
     */
    private VidTemplate selectedTemplate;
    // applied as soon as the camera preview resumes
    private VidTemplate pendingTemplate;

    /**
     * Reference to the template whose download was started most recently; onDownloadComplete
     * installs a finished download only if it is this same object, so tapping B while A is still
     * downloading means A's completion just refreshes A's list entry.
     */
    private VidTemplate downloadingTemplate;

    private LinkedList<String> history = new LinkedList<>();

    /**
     * Touch mode of the last selected sticker, copied from the sticker API in onStickerSelected
     * and reset to None when the selection is cleared; onRecordReset reads it to decide whether to
     * re-set the sticker.
     */
    private StickerAPI.TouchEvent touchEvent = StickerAPI.TouchEvent.None;

    /**
     * True after the preview's onStart or onRestart and false after onRelease; onStop leaves it
     * unchanged. loadTemplateList and refreshGroupTemplates use it to choose between applying a
     * matched template and parking it in pendingTemplate.
     */
    private boolean cameraVisible = false;

    /**
     * Set by onDestroy; every network and download callback checks it first so results that arrive
     * after teardown never touch the view.
     */
    private boolean destroyed = false;

    /**
     * Assumes request already provides a camera with basic, sticker and record APIs, so all five
     * listeners can be registered here, before init runs.
     */
    public StickerPresentHelperImpl(final PresentRequest request) {
        this.request = request;
        ModuleServiceMgr.getInstance();
        templateService = ModuleServiceMgr.getService(ITemplateService2.class);

        cameraPreviewListener = new CameraPresenter.CameraPreviewListener() {
            @Override
            public void onStart() {
                cameraVisible = true;
                // Deferred templates are applied with autoConfirm true, then handed to the sticker
                // tool's delayed apply, and cleared so the same template is applied only once per
                // preview start.
                if (pendingTemplate != null) {
                    applyTemplate(pendingTemplate, true);
                    request.getPreviewView().getStickerTool().applyTemplateDelayed(pendingTemplate);
                    pendingTemplate = null;
                }
            }

            @Override
            public void onStop() {

            }

            @Override
            public void onRelease() {
                cameraVisible = false;
            }

            @Override
            public void onRestart() {
                // Same deferred-apply path as onStart, so a template parked while the preview was
                // released is applied when the preview comes back through onRestart.
                cameraVisible = true;
                if (pendingTemplate != null) {
                    applyTemplate(pendingTemplate, true);
                    request.getPreviewView().getStickerTool().applyTemplateDelayed(pendingTemplate);
                    pendingTemplate = null;
                }
            }

            @Override
            public void onPreviewSizeUpdate() {

            }
        };
        request.getCameraPro().getBasicApi().getPreviewOutput().register(cameraPreviewListener);


        expressionListener = new StickerAPI.ExpressionListener() {

            @Override
            public void onTriggered(List<StickerAPI.TriggerType> faceTypes) {
                // Face triggers can arrive while the preview or its sticker tool is unavailable,
                // so the handler returns early instead of dereferencing a missing view.
                if (request == null || request.getPreviewView() == null || request.getPreviewView().getStickerTool() == null) {
                    return;
                }
                // Only the first trigger type in the list chooses the tip; types without a case
                // leave the current tip as it is, while a null or empty list hides the tip.
                if (faceTypes != null && faceTypes.size() != 0) {
                    switch (faceTypes.get(0)) {
                        case HEADNOD:
                            request.getPreviewView().getStickerTool().showTips(request.getActivity().getString(R.string.str_camera_tips_nod_head));
                            break;
                        case HEADSHAKE:
                            request.getPreviewView().getStickerTool().showTips(request.getActivity().getString(R.string.str_camera_tips_shake_head));
                            break;
                        case MOUTH_OPEN:
                            request.getPreviewView().getStickerTool().showTips(request.getActivity().getString(R.string.str_camera_tips_open_mouth));
                            break;
                        case EYEBROW_RAISE:
                            request.getPreviewView().getStickerTool().showTips(request.getActivity().getString(R.string.str_camera_tips_raise_eyes));
                            break;
                        case EYE_OPEN:
                            request.getPreviewView().getStickerTool().showTips(request.getActivity().getString(R.string.str_camera_tips_wink_eyes));
                            break;
                    }
                } else {
                    request.getPreviewView().getStickerTool().hideTips();
                }
            }

            @Override
            public void onSwitchExpression() {
                // Only stickers of type SwitchRandom re-prepare on an expression switch; other
                // sticker types ignore this event.
                if (request.getCameraPro().getStickerApi().getStickerType() == StickerAPI.StickerType.SwitchRandom) {
                    request.getCameraPro().getStickerApi().prepareStickers();
                }
            }

            @Override
            public void onGetExpression() {
                // Once the expected expression is detected, the prompt asking for it is no longer
                // needed, so the tip is hidden.
                request.getPreviewView().getStickerTool().hideTips();
            }

            @Override
            public void onLostExpression() {

            }
        };
        request.getCameraPro().getStickerApi().getExpressionListeners().register(expressionListener);


        popupListener = new StickerAPI.PopupListener() {
            @Override
            public void dismiss() {
                request.getPreviewView().getStickerTool().hideTips();
            }

            @Override
            public void onValueChanged(int tipType) {
                // Each of the three handled tipType values picks its own tip string resource; any
                // other value leaves the displayed tip unchanged.
                if (tipType == 3) {
                    request.getPreviewView().getStickerTool().showTips(request.getActivity().getString(R.string.str_camera_tips_face_lose));
                } else if (tipType == 1) {
                    request.getPreviewView().getStickerTool().showTips(request.getActivity().getString(R.string.str_camera_tips_unfreeze_face));
                } else if (tipType == 2) {
                    request.getPreviewView().getStickerTool().showTips(request.getActivity().getString(R.string.str_camera_tips_freeze_face));
                }
            }
        };
        request.getCameraPro().getStickerApi().getPopupListeners().register(popupListener);


        recordEventListener = new RecordApi.RecordEventListener() {
            @Override
            public void onRecordStart() {

            }

            @Override
            public void onRecordPause() {

            }

            @Override
            public void onRecordStop() {

            }

            @Override
            public void onRecordReset() {
                // After the sticker API is reset, stickers driven by Doodle or FreezeClick touch
                // input have the current sticker set again onto itself, but only when the clip
                // manager holds no clips.
                request.getCameraPro().getStickerApi().reset();
                if (touchEvent == StickerAPI.TouchEvent.Doodle
                        || touchEvent == StickerAPI.TouchEvent.FreezeClick) {
                    if (request.getCameraPro().getRecordApi().getClipManager().isEmpty()) {
                        request.getCameraPro().getStickerApi().setCurrentSticker(request.getCameraPro().getStickerApi().getCurrentSticker());
                    }
                }
            }

            @Override
            public void onClipChanged(ClipInfo clipInfo) {

            }

            @Override
            public void onRecordResume() {

            }

            @Override
            public void onEffectSet() {

            }
        };
        request.getCameraPro().getRecordApi().getOutput().register(recordEventListener);

        // Keeps the filter tool's touch mode in step with the selected sticker: None maps to
        // Normal, and FreezeClick and Doodle map to the matching modes. A null sticker forces both
        // touchEvent and the view back to Normal.
        stickerCallback = new StickerAPI.StickerCallback() {
            @Override
            public void onStickerSelected(StickerItem sticker) {
                if (sticker != null) {
                    Logger.info(LOG_TAG, "onStickerChanged:" + sticker.getSticker().getId());

                    // Cached so that onRecordReset can later tell which touch mode the active
                    // sticker uses without querying the view.
                    touchEvent = request.getCameraPro().getStickerApi().getTouchEvent();

                    switch (touchEvent) {
                        case None:
                            request.getPreviewView().getFilterTool().setTouchMode(CameraTouchView.Mode.Normal);
                            break;
                        case FreezeClick:
                            request.getPreviewView().getFilterTool().setTouchMode(CameraTouchView.Mode.FreezeClick);
                            break;
                        case Doodle:
                            request.getPreviewView().getFilterTool().setTouchMode(CameraTouchView.Mode.Doodle);
                            break;
                    }
                } else {
                    touchEvent = StickerAPI.TouchEvent.None;
                    request.getPreviewView().getFilterTool().setTouchMode(CameraTouchView.Mode.Normal);
                }
            }
        };
        request.getCameraPro().getStickerApi().getStickerListeners().register(stickerCallback);
    }

    /**
     * Requests the package list for the community language with the literal "_IN" suffix. A
     * successful result reaching a live activity is pushed to the sticker tool and then triggers
     * loadTemplateList, so templates load only after their packages arrive; a failure shows the
     * network error in the sticker tool.
     */
    @Override
    public void init() {
        String region = ModuleServiceMgr.getService(ILanguageService.class).getCommunityLanguage(request.getActivity());
        templateService.requestTemplatePackageList(region.concat("_IN"), CAPTURE_STICKER_TYPE, new ITemplatePackageListener() {
            @Override
            public void onNetSuccess(Object data) {
                // The activity can finish or this helper be destroyed before the response arrives;
                // data of any type other than TemplatePackageList is ignored.
                if (destroyed || request == null || request.getActivity() == null || request.getActivity().isFinishing()) {
                    return;
                } else if (data instanceof TemplatePackageList) {
                    TemplatePackageList packageList = (TemplatePackageList) data;
                    if (request != null && request.getPreviewView() != null && request.getPreviewView().getStickerTool() != null) {
                        request.getPreviewView().getStickerTool().setStickerData(packageList);
                        loadTemplateList();
                    }
                }
            }

            @Override
            public void onNetFailed() {
                if (destroyed || request == null) {
                    return;
                }
                if (request != null && request.getPreviewView() != null && request.getPreviewView().getStickerTool() != null) {
                    request.getPreviewView().getStickerTool().showNetworkError();
                }
            }
        });

        // The result is stored in trackDataCopied, which loadTemplateList and
        // refreshGroupTemplates read later when deciding whether a matched template may be
        // applied.
        if (TrackDataCopier.ensureDirExists()) {
            trackDataCopied = true;
            Logger.info("track_data", "copy success");
        } else {
            Logger.info("track_data", "copy failed");
        }
    }

    /**
     * groupCode must be a decimal long: Long.parseLong throws NumberFormatException for text such
     * as "abc" before any request is made. On success the group's templates are reloaded from a
     * fresh service lookup and replace the sticker tool's data; failures are ignored.
     */
    @Override
    public void loadGroupTemplates(final String groupCode) {
        long groupId = Long.parseLong(groupCode);
        templateService.refreshTemplateList(groupId, new TemplateRefreshListener() {
            @Override
            public void onNetSuccess(long id) {
                if (destroyed || request == null || request.getActivity() == null || request.getActivity().isFinishing()) {
                    return;
                }
                List<VidTemplate> arrayList = ModuleServiceMgr.getService(ITemplateService2.class).getVidTemplateList(Long.parseLong(groupCode));
                request.getPreviewView().getStickerTool().setStickerData(arrayList);
            }

            @Override
            public void onNetFailed() {

            }
        });
    }

    /**
     * Fetches the camera sticker template list and stores it in templateList. It then either
     * applies the template requested by the launch parameters or, when none is requested, asks the
     * sticker tool to apply the first template.
     */
    private void loadTemplateList() {
        if (templateService == null) {
            return;
        }
        templateService.requestTemplateList(TemplateListType.CameraSticker, new TemplateRefreshListener() {
            @Override
            public void onNetSuccess(long id) {
                if (destroyed || request == null || request.getActivity() == null || request.getActivity().isFinishing()) {
                    return;
                }
                // The list is read back from the service after the refresh callback, since the
                // callback itself only reports an id.
                templateList = templateService.getVidTemplateList(TemplateListType.CameraSticker);
                ToolActivitiesParams toolActivitiesParams = request.getToolParams();
                // Matching runs only when the launch parameters carry a non-empty ttidHex starting
                // with the literal "0x11"; any other value takes the fallback branch below.
                if (toolActivitiesParams != null
                    && !TextUtils.isEmpty(toolActivitiesParams.ttidHex)
                    && toolActivitiesParams.ttidHex.startsWith("0x11")) {
                    Logger.info(LOG_TAG, "发现素材: " + toolActivitiesParams.ttidHex);
                    for (VidTemplate vidTemplate : templateList) {
                        // Case-insensitive substring match. For example, ttidHex "0x11AB"
                        // lowercases to "0x11ab", which is contained in the ttid "0x11AB0001"
                        // lowercased to "0x11ab0001", so that template matches. The first match in
                        // list order wins.
                        if (vidTemplate.getTtid().toLowerCase().contains(toolActivitiesParams.ttidHex.toLowerCase())) {
                            Logger.debug(LOG_TAG, "匹配成功: " + toolActivitiesParams.ttidHex);
                            // When track data is ready, the match is applied at once if the
                            // preview is visible, otherwise it waits in pendingTemplate for
                            // onStart or onRestart. When track data is not ready, it is only
                            // recorded in selectedTemplate.
                            if (trackDataCopied) {
                                if (cameraVisible) {
                                    applyTemplate(vidTemplate, true);
                                    request.getPreviewView().getStickerTool().applyTemplateDelayed(vidTemplate);
                                } else {
                                    pendingTemplate = vidTemplate;
                                }
                            } else {
                                selectedTemplate = vidTemplate;
                            }
                            // Returning after the first match stops the scan. If no template
                            // matches, nothing is applied and the first-item fallback below does
                            // not run either.
                            return;
                        }
                    }
                } else if(templateList.size() > 0){
                    request.getPreviewView().getStickerTool().applyTemplateDelayed(templateList.get(0));
                }
            }

            @Override
            public void onNetFailed() {

            }
        });
    }

    /**
     * Same match-or-fallback logic as loadTemplateList, but for a single group's list fetched by
     * its numeric group code; a non-empty code that is not a long throws from parseLong.
     */
    private void refreshGroupTemplates(TemplatePackageList.TemplateGroupListBean groupListBean) {
        if (templateService == null) {
            return;
        }
        // An empty group code skips the refresh entirely rather than letting parseLong fail on "".
        if (!TextUtils.isEmpty(groupListBean.getGroupcode())) {
            final long groupId = Long.parseLong(groupListBean.getGroupcode());
            templateService.refreshTemplateList(groupId, new TemplateRefreshListener() {
                @Override
                public void onNetSuccess(long id) {
                    if (destroyed || request == null || request.getActivity() == null || request.getActivity().isFinishing()) {
                        return;
                    }
                    List<VidTemplate> vidTemplateList = ModuleServiceMgr.getService(ITemplateService2.class).getVidTemplateList(groupId);
                    ToolActivitiesParams toolActivitiesParams = request.getToolParams();
                    if (toolActivitiesParams != null
                            && !TextUtils.isEmpty(toolActivitiesParams.ttidHex)
                            && toolActivitiesParams.ttidHex.startsWith("0x11")) {
                        Logger.info(LOG_TAG, "发现素材: " + toolActivitiesParams.ttidHex);
                        for (VidTemplate vidTemplate : vidTemplateList) {
                            if (vidTemplate.getTtid().toLowerCase().contains(toolActivitiesParams.ttidHex.toLowerCase())) {
                                Logger.debug(LOG_TAG, "匹配成功: " + toolActivitiesParams.ttidHex);
                                if (trackDataCopied) {
                                    if (cameraVisible) {
                                        applyTemplate(vidTemplate, true);
                                        request.getPreviewView().getStickerTool().applyTemplateDelayed(vidTemplate);
                                    } else {
                                        pendingTemplate = vidTemplate;
                                    }
                                } else {
                                    selectedTemplate = vidTemplate;
                                }
                                return;
                            }
                        }
                    } else if (vidTemplateList.size() > 0) {
                        request.getPreviewView().getStickerTool().applyTemplateDelayed(vidTemplateList.get(0));
                    }
                }

                @Override
                public void onNetFailed() {

                }
            });
        }
    }

    /**
     * Routes clicks from the preview's sticker UI; param1 matters only for StickerTemplate and
     * param2 is not read.
     */
    @Override
    public void onClickTarget(ICameraPreviewView.ClickTarget target, Object param1, Object param2) {
        switch (target) {
            case StickerIcon:
                // Opening the sticker panel also refreshes the creator label from whatever sticker
                // is currently set, through updateAuthor's null path.
                request.getCountDown().showSticker();
                updateAuthor(null);
                break;
            case StickerClose:
                request.getCountDown().onBackPressed();
                break;
            // Clearing removes the sticker from the camera first, then resets the selection, the
            // icon and the creator label in the view so the UI matches the empty camera state.
            case StickerClear:
                request.getCameraPro().getStickerApi().clearSticker();
                request.getPreviewView().getStickerTool().setSelect(null);
                request.getPreviewView().getStickerTool().setStickerIcon(null);
                request.getPreviewView().getStickerTool().setCreator(false, null);
                break;
            case StickerTemplate:
                // A template click is counted as a click in both analytics systems before
                // applying; it applies with autoConfirm false, unlike the automatic paths, which
                // pass true.
                if (param1 instanceof VidTemplate) {
                    {
                        ShootingAnalytics.getInstance().reportShootingOperation("sticker");
                        ToolActivitiesParams toolActivitiesParams = request.getToolParams();
                        MaterialStatisticsManager.getInstance().reportClick(
                                ((VidTemplate) param1).getTtidLong(),
                                MaterialStatisticsManager.Type.facial_sticker,
                                MaterialStatisticsManager.MusicSubtype.none,
                                MaterialStatisticsManager.From.camera,
                                request.getMaterialInfo().getVideoPid(),
                                toolActivitiesParams != null ? toolActivitiesParams.hashTag : null,
                                request.getMaterialInfo().getMaterialStep());
                    }

                    applyTemplate((VidTemplate) param1, false);
                    request.getPreviewView().getStickerTool().setStickerIcon((VidTemplate) param1);
                }
                break;
        }
    }

    /**
     * Only the Downloaded and None download states are handled; a template in any other state is
     * ignored. A Downloaded template becomes the current sticker at once, while None starts a
     * download and installs the template later in onDownloadComplete.
     */
    private void applyTemplate(final VidTemplate vidTemplate, final boolean autoConfirm) {
        if (vidTemplate == null) {
            return;
        }
        switch (vidTemplate.getDownloadState()) {
            case Downloaded:
                ShootingAnalytics.getInstance().reportStickerPreview(vidTemplate);
                {
                    ToolActivitiesParams toolActivitiesParams = request.getToolParams();
                    MaterialStatisticsManager.getInstance().reportPreview(
                            vidTemplate.getTtidLong(),
                            MaterialStatisticsManager.Type.facial_sticker,
                            MaterialStatisticsManager.MusicSubtype.none,
                            MaterialStatisticsManager.From.camera,
                            request.getMaterialInfo().getVideoPid(),
                            toolActivitiesParams == null ? null : toolActivitiesParams.hashTag,
                            request.getMaterialInfo().getMaterialStep());
                }

                // The sticker object is built from the template by the sticker API; autoConfirm is
                // set on it before it becomes current so the setting is in place when the camera
                // takes it.
                StickerItem sticker = request.getCameraPro().getStickerApi().createSticker(vidTemplate);
                sticker.getSticker().setAutoConfirm(autoConfirm);
                // A sticker with audio starts its track, looping as the sticker specifies; one
                // without audio calls playMusic(null, false), so switching to a silent sticker
                // replaces the previous sticker's music.
                if (!TextUtils.isEmpty(sticker.getSticker().getAudioPath())) {
                    request.getMusicHelper().playMusic(sticker.getSticker().getAudioPath(), sticker.getSticker().isAudioLoop());
                } else {
                    request.getMusicHelper().playMusic(null, false);
                }
                request.getCameraPro().getStickerApi().setCurrentSticker(sticker);
                request.getPreviewView().getStickerTool().setSelect(vidTemplate);
                updateAuthor(vidTemplate);
                break;
            case None:
                // Without a connection the download is not attempted; the user gets a no-network
                // toast and state, including downloadingTemplate, is left unchanged.
                if (!NetworkUtils.isConnected(request.getActivity())) {
                    ToastUtils.show(request.getActivity(), request.getActivity().getString(R.string.str_no_network_tips),
                            Toast.LENGTH_SHORT, ToastUtils.ToastType.NO_NETWORK);
                    return;
                }
                // Recorded before the download starts so the completion callback can tell whether
                // this template is still the user's latest choice.
                downloadingTemplate = vidTemplate;
                ShootingAnalytics.getInstance().reportStickerDownload(vidTemplate);
                templateService.download(vidTemplate, new TemplateDownloadListener() {
                    @Override
                    public void onDownloadProgress(long size) {
                    }

                    @Override
                    public void onDownloadComplete(VidTemplate downloadedTemplate, String url) {
                        if (destroyed || request == null || request.getActivity() == null || request.getActivity().isFinishing()) {
                            return;
                        }
                        ICameraPreviewView view = request.getPreviewView();
                        if (view == null) {
                            return;
                        }
                        // The view is always told about the finished template so its list entry
                        // updates, even when the user has since picked another sticker.
                        view.getStickerTool().dispatchTemplate(downloadedTemplate);
                        // Reference comparison: only the most recently requested download is
                        // installed, using the same steps as the Downloaded case plus a preview
                        // report.
                        if (downloadedTemplate == downloadingTemplate) {
                            StickerItem sticker = request.getCameraPro().getStickerApi().createSticker(downloadedTemplate);
                            sticker.getSticker().setAutoConfirm(autoConfirm);
                            if (!TextUtils.isEmpty(sticker.getSticker().getAudioPath())) {
                                request.getMusicHelper().playMusic(sticker.getSticker().getAudioPath(), sticker.getSticker().isAudioLoop());
                            } else {
                                request.getMusicHelper().playMusic(null, false);
                            }
                            ShootingAnalytics.getInstance().reportStickerPreview(downloadedTemplate);
                            {
                                ToolActivitiesParams toolActivitiesParams = request.getToolParams();
                                MaterialStatisticsManager.getInstance().reportPreview(
                                        downloadedTemplate.getTtidLong(),
                                        MaterialStatisticsManager.Type.facial_sticker,
                                        MaterialStatisticsManager.MusicSubtype.none,
                                        MaterialStatisticsManager.From.camera,
                                        request.getMaterialInfo().getVideoPid(),
                                        toolActivitiesParams != null ? toolActivitiesParams.hashTag : null,
                                        request.getMaterialInfo().getMaterialStep());
                            }
                            request.getCameraPro().getStickerApi().setCurrentSticker(sticker);
                            request.getPreviewView().getStickerTool().setSelect(downloadedTemplate);
                            updateAuthor(downloadedTemplate);
                        }
                    }

                    @Override
                    public void onDownloadFailed(VidTemplate failedTemplate, int errCode, String errMessage) {
                        if (destroyed || request == null || request.getActivity() == null || request.getActivity().isFinishing()) {
                            return;
                        }
                        ICameraPreviewView view = request.getPreviewView();
                        if (view == null) {
                            return;
                        }
                        // Failure reporting and the view update happen only after templateList has
                        // been loaded.
                        if (templateList != null) {
                            view.getStickerTool().dispatchTemplate(failedTemplate);
                            ShootingAnalytics.getInstance().reportStickerDownloadFail(failedTemplate, errCode, errMessage);
                            updateAuthor(failedTemplate);
                        }
                    }

                    @Override
                    public void onUpZip() {

                    }
                });
                // Dispatched right after the download starts so the view can show that template's
                // new download state straight away.
                if (request.getPreviewView() != null) {
                    request.getPreviewView().getStickerTool().dispatchTemplate(vidTemplate);
                }
                break;
        }
    }

    @Override
    public PresentRequest getRequest() {
        return request;
    }

    /**
     * Marks the helper destroyed so pending network and download callbacks return early, and
     * unregisters the preview listener from the camera.
     */
    @Override
    public void onDestroy() {
        destroyed = true;
        request.getCameraPro().getBasicApi().getPreviewOutput().unRegister(cameraPreviewListener);
    }

    /**
     * With a template, its author is shown directly. With null, the author is resolved by looking
     * up the current sticker's id in the template service; no current sticker means the creator
     * label is left untouched, and a failed lookup shows the label with an empty author.
     */
    private void updateAuthor(VidTemplate vidTemplate) {
        String author = "";
        if (vidTemplate == null) {
            StickerItem sticker = request.getCameraPro().getStickerApi().getCurrentSticker();
            if (sticker == null) {
                return;
            }
            ITemplateService2 templateService = ModuleServiceMgr.getService(ITemplateService2.class);
            if (templateService != null && sticker.getSticker() != null) {
                VidTemplate current = templateService.getVidTemplateByTtidLong(sticker.getSticker().getId());
                if (current != null) {
                    author = current.getAuthor();
                }
            }
        } else {
            author = vidTemplate.getAuthor();
        }
        request.getPreviewView().getStickerTool().setCreator(true, author);
    }
}
