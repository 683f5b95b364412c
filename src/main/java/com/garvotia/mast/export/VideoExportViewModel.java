/*
 * Runs a template export in two stages and publishes its progress. composeTemplate sends the
 * gallery images and texts to a cloud composite job. Depending on the mode and the watermark
 * settings, loadVideo then re-renders the result locally through the editor engine, or stamps a
 * watermark onto a cloud picture. Progress, state and cloud events go out through LiveData to an
 * observing screen, and one TemplateEntity row is kept in the template database through
 * saveTemplate at each milestone. initFromBundle must run first, because it fills template,
 * uploadParams and galleryParams, which most other methods dereference. Successful completions
 * wait on a one-second main-thread poll until exportLimitMs has passed since startTime.
 */
package com.garvotia.mast.export;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.utils.AspectRatioUtils;
import app.utils.BuildConfig;
import app.utils.FileUtils;
import app.utils.SpUtils;
import app.engine.StoragePaths;
import app.editor.common.ClipInfo;
import app.editor.media.AppEnvironment;
import app.editor.media.EngineManager;
import audio.bgm.ExportSettings;
import app.video.editor.engine.project.MessageCallback;
import audio.bgm.ProjectData;
import app.core.base.context.AppContext;
import app.remoteconfig.RemoteConfigManager;
import app.cover.export.CoverExportApi;
import app.cover.export.CoverFileExporter;
import app.log.Logger;
import lib.video.cloud.template.core.model.CompositeResult;
import app.shared.framework.ads.AdManager;
import app.db.helper.TemplateDbManager;
import com.dordeno.dorritro.eventbus.EventBusHelper;
import app.shared.framework.event.ExportReport;
import app.apkinfo.Analytics;
import app.shared.tools.clip.effects.engine.ClipEffectManager;
import app.shared.tools.clip.effects.engine.export.ClipExporter;
import app.shared.tools.clip.effects.engine.export.ExportOption;
import app.shared.tools.clip.effects.engine.export.ExportTask;

import com.privatra.jallarix.common.MSize;
import com.dordeno.mobile.cloud.template.composite.TemplateComposite;
import com.dordeno.dorritro.db.entity.TemplateEntity;
import com.dordeno.dorritro.eventbus.TemplateMakeEvent;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.dordeno.dorritro.utils.SimCardUtil;
import com.lorlavia.mobile.tools.service.IEditorExportService;
import com.lorlavia.mobile.tools.service.cloud.ImageFacePoint;
import com.lorlavia.mobile.tools.service.editor.EditorExportListener;
import com.lorlavia.mobile.tools.service.editor.ExportResultBean;
import com.lorlavia.mobile.tools.service.engine.ExportType;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.lorlavia.mobile.tools.service.tool.gallery.GalleryOutParams;
import com.lorlavia.mobile.tools.service.upload.UploadTemplateParams;
import com.selterel.mobile.engineapi.api.IEngineService;
import com.garvotia.mast.bean.RemoteShareWaterMarkConfig;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import jallarix.engine.QEngine;
import jallarix.engine.base.QUtils;
import jallarix.engine.base.QVideoInfo;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;

/**
 * The class does not override onCleared, so the caller must report teardown through setDestroyed;
 * that flag changes the make flags and whether results are broadcast on the event bus.
 */
public class VideoExportViewModel extends ViewModel {

    /**
     * MODE_SHARE and MODE_PREVIEW select the two-stage progress scale, where the cloud work fills
     * 0..50 and the local re-export fills 50..100; any other mode value uses a single 0..100 scale
     * for the cloud work alone.
     */
    public static final int MODE_AUTO = 0;
    public static final int MODE_SHARE = 2;
    public static final int MODE_PREVIEW = 3;

    /**
     * These strings go into ExportEvent.state: the start value is posted just before the composite
     * begins, and the success and fail values come from its listener.
     */
    public static final String CLOUD_EXPORT_START = "cloud_export_state_start";
    public static final String CLOUD_EXPORT_SUCCESS = "cloud_export_state_success";
    public static final String CLOUD_EXPORT_FAIL = "cloud_export_state_fail";

    /**
     * CODE_SUCCESS goes into success events; in onFailure the three TYPE codes become failType 1,
     * 2 and 3, and any other server code becomes failType 0.
     */
    public static final int CODE_SUCCESS = 200;
    public static final int CODE_FAIL_TYPE1 = 10902007;
    public static final int CODE_FAIL_TYPE2 = 10902008;
    public static final int CODE_FAIL_TYPE3 = 10902009;
    public static final int CODE_FAIL_GENERIC = 10902003;

    /**
     * 7 × 24 × 60 × 60 × 1000 = 604800000, so recordExportTemplateNum keeps only timestamps from
     * the last seven days.
     */
    public static final long WEEK_MILLIS = 604800000L;

    /**
     * Start is posted right after an export is launched, and Complete or Fail comes later from the
     * launched task's callbacks.
     */
    public enum ExportState {
        Start,
        Complete,
        Fail
    }

    /**
     * state holds one of the CLOUD_EXPORT_* strings, type holds the mode passed to
     * composeTemplate, code holds CODE_SUCCESS or the server error code, and message is filled
     * only on failure; the local exportProgress reads type from the last posted event to pick its
     * progress scale.
     */
    public static class ExportEvent{
        public String state;
        public int code;
        public int type;
        public String message;
    }

    /**
     * Taken from ExportSettings.getInstance() and initialised only the first time loadVideo needs
     * it; messageHandler drives it through load, prepare and attach.
     */
    private ExportSettings editorManager;
    /**
     * Engine settings shared with the editor; loadVideo fills it lazily and messageHandler hands
     * it to attachFull.
     */
    private EngineManager engineContext;
    /**
     * Created by loadVideo from the composite video; its real duration bounds the project that
     * messageHandler prepares, so it must exist before the engine messages arrive.
     */
    private QClip clip;
    private VidTemplate template;
    private UploadTemplateParams uploadParams;
    private GalleryOutParams galleryParams;
    private ArrayList<String> cloudTextList;
    private ArrayList<ImageFacePoint> facePoints;
    /**
     * Recorded by composeTemplate and only read back through getExportMode.
     */
    private int exportMode;
    /**
     * postValue is used throughout, so callbacks may arrive on any thread; if several posts land
     * before the main thread runs, observers see only the latest one.
     */
    private MutableLiveData<ExportState> exportState = new MutableLiveData<>();
    private MutableLiveData<ExportEvent> exportEvent = new MutableLiveData<>();
    private MutableLiveData<Integer> progress = new MutableLiveData<>();
    /**
     * Filled only when the debug_show_task_id preference is true, with the composite state, task
     * id and business id.
     */
    public MutableLiveData<String> debugInfo = new MutableLiveData<>();
    /**
     * Starts as the upload video path, is replaced by the composite result and then by any local
     * export result; hasVideoFile checks this value.
     */
    private String videoPath = "";
    /**
     * Empty unless the upload params ask for a watermark; later it points at the composite output
     * or at a no-watermark export.
     */
    private String noWaterMarkPath = "";
    /**
     * Set only in onResult and never reset, so once a composite has succeeded, composeTemplate
     * ignores further calls.
     */
    private boolean composing = false;

    /**
     * Passed to the composite builder as setNeedWater; initFromBundle sets it to false when the
     * upload params ask for a watermark, and to true otherwise.
     */
    private boolean noWaterMarkFlag = true;

    /**
     * Storage for templateEntity; saveTemplate picks between save and markFailed, and
     * onStateChanged saves task ids directly.
     */
    private TemplateDbManager templateRepository = new TemplateDbManager();
    /**
     * One row is reused for the whole session, so each fill or setter adds to fields that earlier
     * saves already wrote.
     */
    private TemplateEntity templateEntity = new TemplateEntity();

    private boolean destroyed = false;
    /**
     * Set by the caller; together with destroyed, it makes reportResult post an ExportReport.
     */
    private boolean skipClicked = false;

    /**
     * Shared by the three completion pollers; each new poll overwrites the reference, and a poll
     * disposes of whatever the field holds when its time limit passes.
     */
    private Disposable disposable;
    /**
     * Bound to the main looper so the one-second delayed TemplateMakeEvent post from saveTemplate
     * runs on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    // minimum time in ms before a finished export is published
    private long exportLimitMs = 0;
    /**
     * Set when composeTemplate builds the job, so every time-limit check measures from the start
     * of the cloud compose, not from the start of a local export; it stays 0 until then.
     */
    private long startTime = 0;

    /**
     * Reached from messageHandler on MSG_SAVED, once the engine project holding the composite
     * video is saved; it exports that project into the export folder.
     */
    private void startEditorExport() {
        IEditorExportService service = ModuleServiceMgr.getService(IEditorExportService.class);
        IEditorExportService.ExportParams exportParams = new IEditorExportService.ExportParams();
        exportParams.privateState = 0;
        // VIP users get both a first and an end watermark path; other users who are not ad-free
        // get only the first; ad-free non-VIP users get none.
        boolean vip = AdManager.getInstance().isVipUser();
        if (vip) {
            exportParams.firstWaterMarkPath = "assets_android://jallarix/watermark/0x4C80000000080BE3.xyt";
            exportParams.endWaterMarkPath = "assets_android://jallarix/watermark/0x0100000000080BE3.xyt";
        } else {
            boolean payed = AdManager.getInstance().isAdFree();
            if (!payed) {
                exportParams.firstWaterMarkPath = "assets_android://jallarix/watermark/0x4C800000000809BB.xyt";
            }
        }

        exportParams.exportPath = StoragePaths.getExportPath();
        // Cloud pictures export as JPEG and cloud-picture GIFs as GIF; anything else keeps
        // whatever expType ExportParams starts with.
        if (template.isCloudPicture()) {
            exportParams.expType = ExportType.jpeg;
        } else if (template.isCloudPictureGif()) {
            // For a GIF whose upload params ask for a watermark, both paths are blanked, which
            // drops the VIP pair or the first watermark chosen above.
            if (uploadParams.getIsNeedWaterMark() == 1) {
                exportParams.firstWaterMarkPath ="";
                exportParams.endWaterMarkPath ="";
            }
            exportParams.expType = ExportType.gif;
        }

        // mkdir creates only the last directory level, so the parent of the export path must
        // already exist.
        File exportFolder = new File(exportParams.exportPath);
        if (!exportFolder.exists()) {
            boolean result = exportFolder.mkdir();
            if(!result){
                exportParams.exportPath = StoragePaths.getExportPath();
            }
        }

        exportParams.editorExportListener = new EditorExportListener() {
            @Override
            public void exportFailed(long l, String s) {
                // Flag 2 with destroyed false sends saveTemplate to markFailed instead of a plain
                // save.
                templateEntity.setMakeFlag(2);
                saveTemplate();
                exportState.postValue(ExportState.Fail);
            }

            @Override
            public void exportFinished(ExportResultBean result) {
                // The no-watermark path keeps the export's source file.

                // poll until the minimum export time has passed
                disposable = Observable.interval(1000, TimeUnit.MILLISECONDS)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            // The interval fires once per second on the main thread. With
                            // exportLimitMs 8000 and an export that finishes 3 s after startTime,
                            // the commit runs on the first tick where more than 8000 ms have
                            // passed, about five or six ticks later. With a limit of 0, it runs on
                            // the first tick, after one second.
                            if (System.currentTimeMillis() - startTime > exportLimitMs) {
                                if (null != disposable) {
                                    // Disposing first stops further ticks, so the commit below
                                    // runs once.
                                    disposable.dispose();
                                }
                                // The exported URL becomes both the video path and the
                                // no-watermark path in the row.
                                videoPath = result.getExportUrl();
                                templateEntity.setVideoNoWaterMarkPath(videoPath);
                                templateEntity.setVideoPath(videoPath);
                                // A session the caller marked destroyed stores flag 0; an active
                                // one stores flag 5.
                                if (destroyed) {
                                    templateEntity.setMakeFlag(0);
                                } else {
                                    templateEntity.setMakeFlag(5);
                                }
                                saveTemplate();
                                exportState.postValue(ExportState.Complete);
                                // reportResult posts only when skipClicked or destroyed is set, so
                                // an active screen relies on exportState alone.
                                reportResult(true, 0, "");
                            }
                        });
            }

            @Override
            public void exportProgress(int newPos) {
                // When the cloud stage already used 0..50, local progress is squeezed into the top
                // half. For example, newPos=40 becomes 50+20=70 and newPos=100 becomes 100. Integer
                // division drops odd halves, so newPos=1 still gives 50.
                if (((null != exportEvent.getValue()) && ((exportEvent.getValue().type == VideoExportViewModel.MODE_SHARE || exportEvent.getValue().type == VideoExportViewModel.MODE_PREVIEW)
                        || needsWatermarkedGif()))) {
                    // The branch follows the type of the last posted ExportEvent, not exportMode;
                    // when no event was ever posted, only needsWatermarkedGif decides.
                    progress.postValue(50 + newPos / 2);
                    return;
                } else {
                    progress.postValue(newPos);
                }
            }
        };

        // Start is posted after startExport returns, and progress and the final callback come from
        // the service's listener.
        service.startExport(exportParams);
        exportState.postValue(ExportState.Start);
    }

    /**
     * Used by loadVideo for cloud pictures instead of the editor. The output keeps the source file
     * name: "/a/b/out.jpg" gives index 5 and name "out.jpg" under the export path. If there is no
     * '/', lastIndexOf returns -1, the index becomes 0 and the whole string is used.
     */
    private void applyWatermarkExport() {
        int index = uploadParams.videoPath.lastIndexOf("/") + 1;
        String name = uploadParams.videoPath.substring(index);
        String watermarkedPath = StoragePaths.getExportPath() + File.separator +name;
        CoverFileExporter processor = new CoverFileExporter();
        // The first watermark asset is applied at the template's width and height to the upload
        // video path, whatever the user's VIP or ad-free status.
        processor.exportFromFile("assets_android://jallarix/watermark/0x4C800000000809BB.xyt", template.getWidth(), template.getHeight(), uploadParams.getVideoPath(), watermarkedPath, 0, new CoverExportApi.ExportListener() {
            @Override
            public void onStart() {
                exportState.postValue(ExportState.Start);
            }

            @Override
            public void onSuccess(QEffect qEffect) {
                // This is the same minimum-time poll as in startEditorExport, measured from the
                // compose startTime.
                disposable = Observable.interval(1000, TimeUnit.MILLISECONDS)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            if (System.currentTimeMillis() - startTime > exportLimitMs) {
                                if (null != disposable) {
                                    disposable.dispose();
                                }
                                // Both stored paths point at the watermarked copy, not at the
                                // original composite file.
                                videoPath = watermarkedPath;
                                templateEntity.setVideoNoWaterMarkPath(videoPath);
                                templateEntity.setVideoPath(videoPath);
                                if (destroyed) {
                                    templateEntity.setMakeFlag(0);
                                } else {
                                    templateEntity.setMakeFlag(5);
                                }
                                saveTemplate();
                                exportState.postValue(ExportState.Complete);
                                reportResult(true, 0, "");
                            }
                        });
            }

            @Override
            public void onFailed(String s) {
                // This matches the editor failure path: flag 2, then saveTemplate, then Fail.
                templateEntity.setMakeFlag(2);
                saveTemplate();
                exportState.postValue(ExportState.Fail);
            }
        });


    }

    /**
     * True only for cloud-picture GIFs whose upload params ask for a watermark; this puts them on
     * the two-stage progress scale with share and preview modes.
     */
    private boolean needsWatermarkedGif() {
        return uploadParams.getIsNeedWaterMark() == 1 && template.isCloudPictureGif();
    }

    /**
     * Only posts when the user skipped waiting or the screen is destroyed. The thumbnail is the
     * upload thumb path when non-empty, otherwise the first gallery file, so galleryParams must
     * then hold at least one file. failType is 0 for success.
     */
    private void reportResult(boolean isSuccess,int failType,String errorMsg){
        if (skipClicked || destroyed) {
            ExportReport report = ExportReport.create();
            report.setSuccess(isSuccess);
            if (!TextUtils.isEmpty(getUploadParams().getThumbPath()))
                report.setThumbPath(getUploadParams().getThumbPath());
            else
                report.setThumbPath(galleryParams.files.get(0));
            report.setTemplateCode(getTemplate().getTemplateCode());
            report.setTitle(getTemplate().getTitle());
            report.setTcid(getTemplate().getTcid());
            report.setSubtype(getTemplate().getSubtype());
            report.setType(failType);
            report.setMessage(errorMsg);
            report.setId(templateEntity.getId());
            EventBusHelper.getInstance().post(report);
        }
    }

    /**
     * The sticker, title, filter and music fields are fixed at "0". The same map is sent under two
     * event names; composeTemplate calls this just before the composite starts.
     */
    private void reportTemplateEvent() {
        HashMap<String, String> params = new HashMap<>();
        params.put("sticker_id", "0");
        params.put("sticker_name", "0");
        params.put("title_id", "0");
        params.put("title_name", "0");
        params.put("filter_id", "0");
        params.put("filter_name", "0");
        params.put("music_id", "0");
        params.put("music_name", "0");
        params.put("template_id", template.getTtid());
        // Prefers the template's own embedded title and falls back to getTitle when it is empty.
        if(!TextUtils.isEmpty(template.getTitleFromTemplate())){
            params.put("template_name", template.getTitleFromTemplate());
        }else{
            params.put("template_name", template.getTitle());
        }
        params.put("category_id", uploadParams.getCategoryId());
        params.put("category_name", uploadParams.getCategoryName());

        // Picture and GIF templates report their own type name; all others report "server_theme".
        if (template.isPictureOrGif()) {
            params.put("template_type", template.getTypeName());
        } else {
            params.put("template_type", "server_theme");
        }
        if (template.isCloud2Funny()) {
            params.put("cloud2funny", "yes");
        } else {
            params.put("cloud2funny", "no");
        }
        if (template.isNeedCustomAdjust()) {
            params.put("adjusted", "yes");
        } else {
            params.put("adjusted", "no");
        }
        if (null == template.getTraceId()) {
            params.put("traceId", "");
        } else {
            params.put("traceId", template.getTraceId());
        }

        // Cloud templates always report "none"; others report the upload params' text-edited
        // value.
        if (template.isCloud()) {
            params.put("text_edited", "none");
        } else {
            params.put("text_edited", uploadParams.getTextEdited());
        }
        Analytics.getInstance().onKVEvent(AppContext.getContext(), "Template_Edit_Operation_Result", params);
        Analytics.getInstance().onKVEvent(AppContext.getContext(), "Template_Video_Export", params);
    }

    /**
     * Sent from the composite onFailure with the server's error message plus the same cloud2funny
     * and adjusted flags as the other reports.
     */
    private void reportExportFail(String error) {
        HashMap<String, String> params = new HashMap<>();
        params.put("error", error);
        if (getTemplate().isCloud2Funny()) {
            params.put("cloud2funny", "yes");
        } else {
            params.put("cloud2funny", "no");
        }
        if (getTemplate().isNeedCustomAdjust()) {
            params.put("adjusted", "yes");
        } else {
            params.put("adjusted", "no");
        }
        Analytics.getInstance().onKVEvent(AppContext.getContext(), "Template_Export_Fail", params);
    }

    /**
     * Called with "success" or "fail" from the composite listener; a null trace id is reported as
     * an empty string.
     */
    private void reportExportResult(String result) {
        HashMap<String, String> params = new HashMap<>();
        params.put("result", result);
        if (template.isPictureOrGif()) {
            params.put("template_type", template.getTypeName());
        } else {
            params.put("template_type", "server_theme");
        }
        if (getTemplate().isCloud2Funny()) {
            params.put("cloud2funny", "yes");
        } else {
            params.put("cloud2funny", "no");
        }
        if (getTemplate().isNeedCustomAdjust()) {
            params.put("adjusted", "yes");
        } else {
            params.put("adjusted", "no");
        }

        if (getTemplate() != null) {
            if (null == getTemplate().getTraceId()) {
                params.put("traceId", "");
            } else {
                params.put("traceId", getTemplate().getTraceId());
            }
        }
        Analytics.getInstance().onKVEvent(AppContext.getContext(), "Template_Export_Result", params);
    }

    /**
     * Adds the two flags to the caller's map in place; onResult passes duration and size entries.
     */
    private void reportExportSuccess(HashMap<String, String> params) {
        if (getTemplate().isCloud2Funny()) {
            params.put("cloud2funny", "yes");
        } else {
            params.put("cloud2funny", "no");
        }
        if (getTemplate().isNeedCustomAdjust()) {
            params.put("adjusted", "yes");
        } else {
            params.put("adjusted", "no");
        }
        Analytics.getInstance().onKVEvent(AppContext.getContext(), "Template_Export_Success", params);
    }

    /**
     * Drives the engine chain started by loadVideo's attach. MSG_READY loads a project; creation,
     * loading or the numeric message prepares it from noWaterMarkPath and attaches it fully;
     * MSG_SAVED starts the export. Save failure or cancel ends with Fail.
     */
    private MessageCallback messageHandler = new MessageCallback() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ExportSettings.MSG_READY:
                    // msg.arg2 is passed through as the project argument, and this handler is
                    // passed again so the follow-up messages come back here.
                    editorManager.loadProject(msg.arg2, this, true);
                    break;
                case ExportSettings.MSG_PROJECT_CREATED:
                case ExportSettings.MSG_PROJECT_LOADED:
                case 268443657:
                    // This relies on onResult having set noWaterMarkPath to the composite video
                    // and on loadVideo having created clip; the range covers the clip's whole real
                    // duration.
                    editorManager.prepare(noWaterMarkPath, AppEnvironment.getInstance().getSettings(), 0, 0, clip.getRealVideoDuration(), 0, false);
                    ProjectData projectData = editorManager.getProjectData();
                    if (projectData != null) {
                        ClipInfo clipInfo = projectData.clipInfo;
                        if (clipInfo != null) {
                            // The clip info's speed field is assigned EditorType.Lyric's value
                            // whenever project data and clip info exist.
                            clipInfo.speed = EditorType.Lyric.getValue();
                        }
                    }
                    editorManager.attachFull(engineContext, this, true, false);
                    break;
                case ExportSettings.MSG_SAVED:
                    startEditorExport();
                    break;
                case ExportSettings.MSG_SAVE_FAILED:
                case ExportSettings.MSG_CANCELED:
                    // Unlike the export listener's failure path, this leaves the make flag and the
                    // database row untouched.
                    exportState.postValue(ExportState.Fail);
                    break;
                default:
                    break;
            }
        }
    };

    //create db entity
    private void fillTemplateEntity(int makeFlag) {
        // Does nothing without upload params. It otherwise copies template and upload metadata
        // into the shared row and always ends with saveTemplate.
        if (null != uploadParams) {
            templateEntity.setTemplateLongId(template.getTtidLong());
            templateEntity.setTemplateId(template.getTtid());
            templateEntity.setTemplateIcon(template.getIcon());
            templateEntity.setTemplateTitle(template.getTitle());
            templateEntity.setSubtype(template.getSubtype());
            templateEntity.setTcid(template.getTcid());
            templateEntity.setThumbPath(uploadParams.getThumbPath());
            templateEntity.setWidth(uploadParams.getmVideoWidth());
            templateEntity.setHeight(uploadParams.getmVideoHeight());
            if (!TextUtils.isEmpty(videoPath) && !videoPath.startsWith("http")) {
                templateEntity.setVideoPath(videoPath);
            }
            // Copied even when empty, so a row filled before any export carries an empty
            // no-watermark path.
            templateEntity.setVideoNoWaterMarkPath(noWaterMarkPath);
            templateEntity.setVideoType(uploadParams.getmVideoType());
            templateEntity.setMakeTime(System.currentTimeMillis());
            templateEntity.setCategoryId(uploadParams.getCategoryId());
            templateEntity.setDuration(uploadParams.getmVideoDuration());
            templateEntity.setMusicId(uploadParams.getMusicId());
            // The project URL is the current clip's title, and only for these template kinds and
            // when the editor has a current clip.
            if ((template.isMast() || template.isLyric() || template.isBodySegment() || template.isCloudPreProcess() || template.isNeedCustomAdjust())
                    && ExportSettings.getInstance().getCurrentClip() != null) {
                templateEntity.setProjectUrl(ExportSettings.getInstance().getCurrentClip().clipTitle);
            }
            // Only cloud templates take the caller's flag; every other template is stored with
            // flag 5 whatever was passed, and three kinds also replace the no-watermark path with
            // the upload video path.
            if (template.isCloudOrCloudText()) {
                templateEntity.setMakeFlag(makeFlag);
                // Flag 1 is the in-progress row written from initFromBundle. When gallery params
                // are present, the first gallery image is used as its thumbnail, so files must be
                // non-empty.
                if (makeFlag == 1 && galleryParams != null) {
                    templateEntity.setThumbPath(galleryParams.files.get(0));
                }
            } else {
                if (template.isBodySegment() || template.isCloudPreProcess() || template.isNeedCustomAdjust()) {
                    templateEntity.setVideoNoWaterMarkPath(uploadParams.getVideoPath());
                }
                templateEntity.setMakeFlag(5);
            }

            saveTemplate();
        }
    }


    public MutableLiveData<ExportEvent> getExportEvent() {
        return exportEvent;
    }

    public int getExportMode() {
        return exportMode;
    }

    public MutableLiveData<Integer> getProgress() {
        return progress;
    }

    public MutableLiveData<ExportState> getExportState() {
        return exportState;
    }

    public GalleryOutParams getGalleryParams() {
        return galleryParams;
    }

    /**
     * Reads the watermark config under the debug key in debug builds and under the release key
     * otherwise.
     */
    public RemoteShareWaterMarkConfig getShareWaterMarkConfig() {
        RemoteShareWaterMarkConfig object = RemoteConfigManager.getInstance()
                .getObject(BuildConfig.DEBUG ? "debug_share_water_v_4_0_5" : "RELEASE_SHARE_WATER_V_4_0_5", RemoteShareWaterMarkConfig.class);
        return object;
    }

    public UploadTemplateParams getUploadParams() {
        return uploadParams;
    }

    public VidTemplate getTemplate() {
        return template;
    }

    public String getNoWaterMarkPath() {
        return noWaterMarkPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    /**
     * Starts from the template's declared size and uses indexes 3 and 4 of the engine's video info
     * as width and height when the file can be read.
     */
    public MSize getVideoSize(String videoPath) {
        int width = template.getWidth();
        int height = template.getHeight();
        QVideoInfo videoInfo = QUtils.getVideoInfo(AppEnvironment.getInstance().getSettings().getEngine(), videoPath);
        if (videoInfo != null) {
            width = videoInfo.get(3);
            height = videoInfo.get(4);
        }
        return new MSize(width, height);
    }

    /**
     * The bundle must contain the upload params, because they are dereferenced at once; template,
     * gallery params, texts and face points may be read as null here.
     */
    public void initFromBundle(Bundle bundle) {
        template = (VidTemplate) bundle.getParcelable(VidTemplate.class.getName());
        galleryParams = (GalleryOutParams) bundle.getParcelable(GalleryOutParams.class.getName());
        cloudTextList = bundle.getStringArrayList("cloud_template_text_list");
        uploadParams = (UploadTemplateParams) bundle.getParcelable("upload_template_params");
        facePoints = bundle.getParcelableArrayList("face_point_list");
        videoPath = uploadParams.getVideoPath();

        // When a watermark is required, the upload video serves as the initial no-watermark path,
        // and the composite is told not to add its own watermark.
        if (uploadParams.getIsNeedWaterMark() == 1) {
            noWaterMarkPath = uploadParams.getVideoPath();
            noWaterMarkFlag = false;
        } else {
            noWaterMarkPath = "";
            noWaterMarkFlag = true;
        }
        // Writes the first row for this session with flag 1 before any compose starts.
        fillTemplateEntity(1);


        // The config value is in seconds: 8 becomes 8000 ms. Debug and test builds share the debug
        // key.
        exportLimitMs = RemoteConfigManager.getInstance().getInt(BuildConfig.DEBUG ? "debug_export_limit_v_1_1_8" : ((BuildConfig.TEST_ENV)?"debug_export_limit_v_1_1_8":"RELEASE_EXPORT_LIMIT_V_1_1_8"))*1000;
    }


    /**
     * Not destroyed with flag 2 calls markFailed and skips save. Otherwise, a destroyed session
     * still on flag 1 becomes 0 if either stored path is non-empty, or 2 if both are empty, and
     * the row is saved. A destroyed row already on flag 2 is saved normally. TemplateMakeEvent is
     * posted one second later in every branch.
     */
    public void saveTemplate() {
        Logger.debug("makeFlag","makeFlag:" + templateEntity.getMakeFlag());
        if (!destroyed && templateEntity.getMakeFlag() == 2) {
            templateRepository.markFailed(templateEntity);
        } else {
            if (destroyed) {
                if (templateEntity.getMakeFlag() == 1) {
                    if (!TextUtils.isEmpty(templateEntity.getVideoPath())) {
                        templateEntity.setMakeFlag(0);
                    } else {
                        if (!TextUtils.isEmpty(templateEntity.getVideoNoWaterMarkPath())) {
                            templateEntity.setMakeFlag(0);
                        } else {
                            templateEntity.setMakeFlag(2);
                        }
                    }
                }
            }
            templateRepository.save(templateEntity);
        }
        mainHandler.postDelayed(() -> EventBusHelper.getInstance().post(TemplateMakeEvent.getInstance()), 1000);
    }

    public boolean hasNoWaterMarkFile() {
        // Replacing null with an empty string keeps the File constructor from receiving null.
        if (noWaterMarkPath == null) {
            noWaterMarkPath = "";
        }
        return new File(noWaterMarkPath).exists();
    }

    public boolean hasVideoFile() {
        if (videoPath == null) {
            videoPath = "";
        }
        return new File(videoPath).exists();
    }


    /**
     * Cloud pictures skip the editor and get a watermark stamped on instead, and the argument is
     * then ignored. An empty path returns without posting any state. Otherwise, attach hands
     * messageHandler to the editor, which carries on from MSG_READY.
     */
    public void loadVideo(String videoPath) {
        if (template.isCloudPicture()) {
            applyWatermarkExport();
            return;
        }
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }

        // The editor singleton and engine settings are set up only on the first call and reused
        // after that.
        if (editorManager == null) {
            editorManager = ExportSettings.getInstance();
            editorManager.init(AppContext.getContext());
        }
        if (engineContext == null) {
            engineContext = AppEnvironment.getInstance().getSettings();
        }

        QEngine engine = engineContext.getEngine();
        clip = ModuleServiceMgr
                .getService(IEngineService.class)
                .getCommonEngineService().createClip(videoPath, engine);
        editorManager.attach(engineContext, messageHandler);

    }

    /**
     * Exports the current editor project into a "noWater" temp folder with no watermark paths set.
     * Progress runs 0..100 directly and the result is committed at once, with no minimum-time
     * wait. A failure posts Fail without changing the make flag.
     */
    public void exportNoWaterMark() {
        IEditorExportService service = ModuleServiceMgr.getService(IEditorExportService.class);
        IEditorExportService.ExportParams exportParams = new IEditorExportService.ExportParams();
        exportParams.privateState = 0;

        exportParams.exportPath = StoragePaths.getTmpPath() + File.separator + "noWater";

        File exportFolder = new File(exportParams.exportPath);
        if (!exportFolder.exists()) {
            boolean result = exportFolder.mkdir();
            if (!result) {
                exportParams.exportPath = StoragePaths.getTmpPath();
            }
        }

        exportParams.editorExportListener = new EditorExportListener() {
            @Override
            public void exportFailed(long l, String s) {
                exportState.postValue(ExportState.Fail);
            }

            @Override
            public void exportFinished(ExportResultBean result) {
                // The new file replaces the no-watermark path in memory and in the row; the make
                // flag is left as it was.
                noWaterMarkPath = result.getExportUrl();
                templateEntity.setVideoNoWaterMarkPath(result.getExportUrl());
                saveTemplate();
                exportState.postValue(ExportState.Complete);
            }

            @Override
            public void exportProgress(int newPos) {
                progress.postValue(newPos);
            }
        };

        service.startExport(exportParams);
        exportState.postValue(ExportState.Start);
    }

    /**
     * Identical to exportNoWaterMark except that the service's slide export is started.
     */
    public void exportNoWaterSlide() {
        IEditorExportService service = ModuleServiceMgr.getService(IEditorExportService.class);
        IEditorExportService.ExportParams exportParams = new IEditorExportService.ExportParams();
        exportParams.privateState = 0;

        exportParams.exportPath = StoragePaths.getTmpPath() + File.separator + "noWater";

        File exportFolder = new File(exportParams.exportPath);
        if (!exportFolder.exists()) {
            boolean result = exportFolder.mkdir();
            if (!result) {
                exportParams.exportPath = StoragePaths.getTmpPath();
            }
        }

        exportParams.editorExportListener = new EditorExportListener() {
            @Override
            public void exportFailed(long l, String s) {
                exportState.postValue(ExportState.Fail);
            }

            @Override
            public void exportFinished(ExportResultBean result) {
                noWaterMarkPath = result.getExportUrl();
                templateEntity.setVideoNoWaterMarkPath(result.getExportUrl());
                saveTemplate();
                exportState.postValue(ExportState.Complete);
            }

            @Override
            public void exportProgress(int newPos) {
                progress.postValue(newPos);
            }
        };

        service.startSlideExport(exportParams);
        exportState.postValue(ExportState.Start);
    }

    /**
     * Exports through ClipExporter into the engine's cache path, then copies the file into the
     * temp "noWater" folder. The folder string ends with a separator, so the target is folder plus
     * the file name. The cache file is deleted only after a successful copy.
     */
    public void exportNoWaterMarkCopy() {
        String exportFolder = StoragePaths.getTmpPath() + File.separator + "noWater" + File.separator;
        File file = new File(exportFolder);
        String resultFolder;
        if (!file.exists()) {
            boolean result = file.mkdir();
            if (!result) {
                resultFolder = StoragePaths.getTmpPath();
            } else {
                resultFolder = exportFolder;
            }
        } else {
            resultFolder = exportFolder;
        }
        ClipExporter exporter = new ClipExporter(AppEnvironment.getInstance().getSettings().getEngine(), new ExportOption(0L));
        exporter.export(0, 15, ClipEffectManager.getInstance().getCachePath(), new ExportTask.ExportCallback() {
            @Override
            public void onError(int SDKErrCode) {
                exportState.postValue(ExportState.Fail);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String path, long filesizePredict) {
                String targetFile = resultFolder + FileUtils.getFileName(path);
                FileUtils.copyFile(path, targetFile, new FileUtils.CopyCallback() {
                    @Override
                    public void onProgress(double percentsAvailable) {
                    }

                    @Override
                    public void onSuccess() {
                        FileUtils.delete(path);
                        noWaterMarkPath = targetFile;
                        templateEntity.setVideoNoWaterMarkPath(targetFile);
                        saveTemplate();
                        exportState.postValue(ExportState.Complete);
                    }

                    @Override
                    public void onFailure(String message) {
                        exportState.postValue(ExportState.Fail);
                    }
                });
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(int finishPersent) {
                // Progress values below 1 are dropped, so an observer never sees an early 0.
                if (finishPersent >= 1) {
                    progress.postValue(finishPersent);
                }
            }
        });
        exportState.postValue(ExportState.Start);
    }

    /**
     * Same check as hasNoWaterMarkFile, including the null-to-empty replacement.
     */
    public boolean hasNoWaterMarkOutput() {
        if (noWaterMarkPath == null) {
            noWaterMarkPath = "";
        }
        return new File(noWaterMarkPath).exists();
    }

    /**
     * True while less than exportLimitMs has passed since compose started: a limit of 8000 with
     * 5000 ms elapsed gives true. Before composeTemplate runs, startTime is 0, so the elapsed time
     * is the whole epoch offset.
     */
    public boolean isWithinExportLimit() {
        return (System.currentTimeMillis() - startTime) < exportLimitMs;
    }

    /**
     * Both skip-waiting events carry only the template title and ttid.
     */
    public void reportSkipWaitingClick() {
        HashMap<String, String> params = new HashMap<>();
        params.put("template_name", template.getTitle());
        params.put("template_id", template.getTtid());
        Analytics.getInstance().onKVEvent(AppContext.getContext(), "Skip_Waiting_Button_Click", params);
    }

    public void reportSkipWaitingExposure() {
        HashMap<String, String> params = new HashMap<>();
        params.put("template_name", template.getTitle());
        params.put("template_id", template.getTtid());
        Analytics.getInstance().onKVEvent(AppContext.getContext(), "Skip_Waiting_Button_Exposure", params);
    }

    /**
     * Read only by reportResult, which then posts the result on the event bus.
     */
    public void setSkipClicked(boolean skipClicked) {
        this.skipClicked = skipClicked;
    }

    /**
     * Read by saveTemplate, by both export listeners and by onResult; a destroyed session stores
     * flag 0 on success, and in share mode it continues into a local re-render.
     */
    public void setDestroyed(boolean destroyed) {
        this.destroyed = destroyed;
    }


    /**
     * Returns early after a successful compose, or for a cloud template without gallery params.
     * Otherwise it builds the composite job from the gallery files, texts and face points, with
     * file type 2 for cloud pictures and 1 otherwise, registers the listener, reports analytics,
     * posts the start event and then starts the job.
     */
    public void composeTemplate(int mode, boolean forceMake) {
        if (composing) return;
        if (template.isCloud()) {
            if (galleryParams == null) {
                return;
            }
        }
        exportMode = mode;
        TemplateComposite game = new TemplateComposite.Builder()
                .setNeedWater(noWaterMarkFlag)
                .setForceMake(forceMake)
                .setFileType(template.isCloudPicture() ? 2L : 1L)
                .setLang(template.getLang())
                .setCountry(SimCardUtil.getCountryCode(AppContext.getContext()))
                .setTemplateRule(template.getTemplateRule())
                .setTemplateExtend(template.getTemplateExtend())
                .setTemplateCode(template.getTemplateCode())
                .setTemplateTitle(template.getTitle())
                .setTemplateUrl(template.getDownurl())
                .setLocalImages(galleryParams.files)
                .setLocalTexts(cloudTextList)
                .setFacePoints(facePoints)
                .build();

        // startTime drives the minimum-wait checks, while the local start below only measures the
        // duration that is reported.
        startTime = System.currentTimeMillis();

        long start = System.currentTimeMillis();

        game.setUploadListener(new TemplateComposite.CompositeUploadListener() {
            @Override
            public void onResult(CompositeResult result) {
                reportExportResult("success");
                if (!template.isPictureOrGif()) {
                    // Whole seconds and whole kilobytes: 45,900 ms and 3,145,728 bytes report
                    // "45s" and "3072kb". A failure building the File leaves the size at 0.
                    long time = (System.currentTimeMillis() - start) / 1000;
                    long kb = 0;
                    try {
                        File video = new File(result.getVideoPath());
                        kb = video.length() / 1024;
                    } catch (Exception e) {

                    }
                    HashMap<String, String> reportParams = new HashMap<>();
                    reportParams.put("duration", time + "s");
                    reportParams.put("size", kb + "kb");
                    reportExportSuccess(reportParams);
                }

                // The upload params are overwritten with the composite output, so the later
                // fillTemplateEntity stores its duration, size and cover.
                uploadParams.setPrivateState(0);
                uploadParams.setmVideoDuration(result.getDuration());
                uploadParams.setVideoPath(result.getVideoPath());
                uploadParams.setPicturePath(result.getPicturePath());
                uploadParams.setThumbPath(result.getCoverPath());
                uploadParams.setTemplateId(template.getTtid());
                uploadParams.setmVideoType("template");
                MSize size = getVideoSize(result.getVideoPath());
                uploadParams.setmVideoWidth(size.width);
                uploadParams.setmVideoHeight(size.height);
                // Both paths now point at the composite file, which is the input for any later
                // local re-render or watermark step.
                videoPath = result.getVideoPath();
                noWaterMarkPath = result.getVideoPath();


                // Only watermarked cloud pictures have their output file passed to
                // AspectRatioUtils.scanFiles.
                if (uploadParams.getIsNeedWaterMark() == 1 && template.isCloudPicture()) {
                    String[] file = {result.getVideoPath()};
                    AspectRatioUtils.scanFiles(AppContext.getContext(), file, null, null);
                }

                ExportEvent successEvent = new ExportEvent();
                successEvent.state = CLOUD_EXPORT_SUCCESS;
                successEvent.type = mode;
                successEvent.code = CODE_SUCCESS;

                // The two-stage modes stop at 50, leaving the rest for the local export; the
                // others finish at 100 here.
                if (mode == MODE_SHARE || mode == MODE_PREVIEW || needsWatermarkedGif()) {
                    progress.postValue(50);
                } else {
                    progress.postValue(100);
                }


                // A destroyed session stores flag 0. Share mode then re-renders locally in the
                // background, while the other modes broadcast the result right away. An active
                // session stores flag 5.
                if (destroyed) {
                    fillTemplateEntity(0);
                    if (mode == MODE_SHARE) {
                        templateEntity.setVideoNoWaterMarkPath(result.getVideoPath());
                        loadVideo(result.getVideoPath());
                    } else {
                        reportResult(true, 0, "");
                    }

                } else {
                    fillTemplateEntity(5);
                }
                // Records a timestamp for this successful compose.
                recordExportTemplateNum(AppContext.getContext());
                composing = true;

                // The two-stage modes post success at once; the others hold the success event on
                // the one-second poll until exportLimitMs has passed since startTime.
                if (mode == MODE_SHARE || mode == MODE_PREVIEW || needsWatermarkedGif()) {
                    exportEvent.postValue(successEvent);
                } else {
                    disposable = Observable.interval(1000, TimeUnit.MILLISECONDS)
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aLong -> {
                                if (System.currentTimeMillis() - startTime > exportLimitMs) {
                                    if (null != disposable) {
                                        disposable.dispose();
                                    }
                                    exportEvent.postValue(successEvent);
                                }
                            });
                }
            }

            @Override
            public void onFailure(TemplateComposite.CompositeState state, String errorMessage,int errorCode) {
                reportExportResult("fail");
                reportExportFail(errorMessage);

                ExportEvent failEvent = new ExportEvent();
                failEvent.state = CLOUD_EXPORT_FAIL;
                failEvent.type = mode;
                failEvent.code = errorCode;
                failEvent.message = errorMessage;

                // 10902007, 10902008 and 10902009 map to failType 1, 2 and 3; any other code,
                // including the generic one, maps to 0.
                if(CODE_FAIL_TYPE1 == errorCode){
                    templateEntity.setFailMsg(errorMessage);
                    templateEntity.setFailType(1);
                    reportResult(false,1,errorMessage);
                }else if(CODE_FAIL_TYPE2 == errorCode){
                    templateEntity.setFailMsg(errorMessage);
                    templateEntity.setFailType(2);
                    reportResult(false,2,errorMessage);
                }else if(CODE_FAIL_TYPE3 == errorCode){
                    templateEntity.setFailMsg(errorMessage);
                    templateEntity.setFailType(3);
                    reportResult(false,3,errorMessage);
                }else{
                    templateEntity.setFailMsg(errorMessage);
                    templateEntity.setFailType(0);
                    reportResult(false,0,errorMessage);
                }

                exportEvent.postValue(failEvent);
                templateEntity.setMakeFlag(2);
                saveTemplate();
            }

            @Override
            public void onStateChanged(TemplateComposite.CompositeState state, String taskId, String businessId) {
                if(SpUtils.getBoolean(AppContext.getContext(),"debug_show_task_id",false)){
                    debugInfo.postValue("state = "+ state + "\ntaskId = "+taskId + "\nbusinessId = "+businessId);
                }

                // A new non-empty task id is saved straight to the repository, which skips
                // saveTemplate's flag rules and its delayed event.
                if(!TextUtils.isEmpty(taskId) && !taskId.equals(templateEntity.getTaskId())){
                    templateEntity.setTaskId(taskId);
                    templateEntity.setBusinessId(businessId);
                    templateRepository.save(templateEntity);
                }
                // The stage is mapped onto the progress scale. Two-stage modes get COMPRESS 5,
                // UPLOAD 15, COMPOSITE 20, QUERY 25 and SUCCESS 30; single-stage modes get 10, 30,
                // 60, 80 and 90. Any other state posts nothing.
                if (state == TemplateComposite.CompositeState.COMPRESS) {
                    //compress
                    if (mode == MODE_SHARE || mode == MODE_PREVIEW || needsWatermarkedGif()) {
                        progress.postValue(5);
                    } else {
                        progress.postValue(10);
                    }

                } else if (state == TemplateComposite.CompositeState.UPLOAD) {
                    //upload
                    if (mode == MODE_SHARE || mode == MODE_PREVIEW || needsWatermarkedGif()) {
                        progress.postValue(15);
                    } else {
                        progress.postValue(30);
                    }

                } else if (state == TemplateComposite.CompositeState.COMPOSITE) {
                    //build
                    if (mode == MODE_SHARE || mode == MODE_PREVIEW || needsWatermarkedGif()) {
                        progress.postValue(20);
                    } else {
                        progress.postValue(60);
                    }

                } else if (state == TemplateComposite.CompositeState.QUERY) {
                    //query
                    if (mode == MODE_SHARE || mode == MODE_PREVIEW || needsWatermarkedGif()) {
                        progress.postValue(25);
                    } else {
                        progress.postValue(80);
                    }

                } else if (state == TemplateComposite.CompositeState.SUCCESS) {
                    if (mode == MODE_SHARE || mode == MODE_PREVIEW || needsWatermarkedGif()) {
                        progress.postValue(30);
                    } else {
                        progress.postValue(90);
                    }
                }
            }
        });
        reportTemplateEvent();

        ExportEvent startEvent = new ExportEvent();
        startEvent.state = CLOUD_EXPORT_START;
        startEvent.type = mode;

        // The start event is posted before startComposite, so the first exportProgress check
        // already sees this mode.
        exportEvent.postValue(startEvent);

        game.startComposite();
    }

    /**
     * Keeps a preferences set of export timestamps in milliseconds. Entries older than seven days
     * are pruned and then the current time is added. With now = T, an entry at T minus 8 days is
     * removed and one at T minus 2 days stays. Two exports in the same millisecond share one
     * entry, since this is a set.
     */
    public void recordExportTemplateNum(Context context) {
        long timeMillis = System.currentTimeMillis();
        String key = "sp_key_export_template_num";
        Set<String> stringSet = SpUtils.getStringSet(context, key, new HashSet<>());
        Iterator<String> iterator = stringSet.iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            // A stored entry that is not a number makes parseLong throw, which stops both the
            // pruning and the add.
            long longTime = Long.parseLong(next);
            //remove data more than one week
            if (longTime < timeMillis - WEEK_MILLIS) {
                iterator.remove();
            }
        }
        stringSet.add(String.valueOf(timeMillis));
        SpUtils.putStringSet(context, key, stringSet);
    }
}
