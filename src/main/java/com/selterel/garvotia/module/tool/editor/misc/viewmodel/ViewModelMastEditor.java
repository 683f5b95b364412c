/*
 * Holds the state of a template slideshow editing screen. loadArguments reads the launch Bundle
 * into fields, loadSession snapshots the shared slideshow session and its music, and the engine is
 * attached later through setEnginePro. applySessionMusic, clearSessionMusic and setLrcMusic change
 * the session or engine background music. startExport fills in export parameters and a listener,
 * then reports Start, progress and Fail or Complete through LiveData while logging analytics
 * events. A finished export builds upload parameters that openPreview passes on, and several
 * tracking methods read the template loaded by loadArguments, so that method must run first.
 */
package com.selterel.garvotia.module.tool.editor.misc.viewmodel;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.asset.FileUtils;
import app.shared.framework.ads.AdManager;
import app.cache.db.TopMusicDbHelper;
import app.cache.db.UserMusicRepository;
import audio.bgm.ExportSettings;
import app.editor.effect.EditorStatReporter;
import editor.api.ActivitiesPresenter;
import editor.api.impl.ActivitiesPresenterImpl;
import app.editor.module.tool.mast.editor.misc.export.ExportStateData;
import app.apkinfo.Analytics;
import app.core.base.context.AppContext;
import c.q.d.a.a.store.AppStoragePaths;

import com.dordeno.dorritro.materialstatistics.MaterialStatisticsManager;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.dordeno.wecycle.module.db.entity.TopMusic;
import com.dordeno.wecycle.module.db.entity.UserMusic;
import com.lorlavia.mobile.tools.service.IEditorExportService;
import com.lorlavia.mobile.tools.service.MaterialInfo;
import com.lorlavia.mobile.tools.service.ToolStep;
import com.lorlavia.mobile.tools.service.ToolStepParams;
import com.lorlavia.mobile.tools.service.editor.EditorExportListener;
import com.lorlavia.mobile.tools.service.editor.ExportResultBean;
import com.lorlavia.mobile.tools.service.mast.ClipEngineModel;
import com.lorlavia.mobile.tools.service.mast.ImAstService;
import com.lorlavia.mobile.tools.service.music.MusicBean;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;
import com.lorlavia.mobile.tools.service.tool.gallery.GalleryOutParams;
import com.lorlavia.mobile.tools.service.tool.launcher.ToolActivitiesParams;
import com.lorlavia.mobile.tools.service.tool.music.MusicOutParams;
import com.lorlavia.mobile.tools.service.upload.UploadTemplateParams;
import com.selterel.mobile.engineapi.api.IEnginePro;
import com.selterel.mobile.engineapi.api.project.IProjectService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jallarix.engine.base.QRange;
import jallarix.engine.slideshowsession.QSlideShowSession;

/**
 * Being a ViewModel, one instance outlives configuration changes of the screen that owns it. Its
 * fields are filled by loadArguments, loadSession and the setters rather than by a constructor.
 */
public class ViewModelMastEditor extends ViewModel {

    private static final String TAG = "ViewModelMastEditor";

    /**
     * Null until setEnginePro is called. playFromStart, buildStatParams and runSlideExport skip
     * their main work while it is null, and setLrcMusic needs it set.
     */
    private IEnginePro enginePro;

    private EditorType editorType;

    /**
     * Fallback music id and title for stats. buildStatParams uses them only when the current music
     * has no top-music row and both values are non-empty.
     */
    private String musicId;
    private String musicTitle;
    private ActivitiesPresenter editorHelper;
    private ToolActivitiesParams toolActivitiesParams;
    private MusicOutParams musicOutParams;
    private GalleryOutParams galleryOutParams;
    private MusicBean musicBean;
    private ArrayList<String> originalImageList;
    private ArrayList<String> defaultImageList;
    private ArrayList<String> maskImageList;
    private MaterialInfo materialInfo;
    private List<ClipEngineModel> clipEngineModels;
    private IEditorService.OpenType openType;
    private VidTemplate vidTemplate;
    private int coverFrame;
    /**
     * Shared session taken from ExportSettings by loadSession. While it is null, the session-music
     * methods do nothing and getDefaultMusic returns an empty string.
     */
    private QSlideShowSession slideShowSession;
    private String categoryId;
    private String categoryName;
    /**
     * Music path and range captured when loadSession ran, so applySessionMusic can restore them
     * when it is given no new path.
     */
    private String sessionMusic;
    private QRange sessionMusicRange;
    /**
     * engineLiveData carries engines handed to postEnginePro. The other two are fed from export
     * callbacks, which use postValue so that updates made on any thread reach observers on the
     * main thread.
     */
    private MutableLiveData<IEnginePro> engineLiveData = new MutableLiveData<>();
    private MutableLiveData<ExportStateData> exportStateLiveData = new MutableLiveData<>();
    private MutableLiveData<Integer> progressLiveData = new MutableLiveData<>();

    private String textEdit = "no";
    /**
     * Default sent as text_edited in stats and upload params until setTextEdited3 replaces it.
     */
    private String textEdited = "none";
    /**
     * Null until an export finishes. exportFinished replaces it on each finish, and openPreview
     * passes whatever is current.
     */
    private UploadTemplateParams uploadParams;
    private String musicPath;

    /**
     * Fills the given map with music, template and category keys for export stats and returns it.
     * Without an engine it returns a new empty map and leaves the argument untouched. vidTemplate
     * is read directly, so loadArguments must have supplied a template.
     */
    private HashMap<String, String> buildStatParams(HashMap<String, String> params) {
        if (getEnginePro() == null) {
            return new HashMap<String, String>();
        }

        MusicBean musicBean = getEnginePro().getMusicApi().getMusicBean();
        // No music bean, an empty path or a path ending in dummy.mp3 all count as no music. For
        // example, "/a/dummy.mp3" gives id "0" and name "0".
        if (musicBean == null || TextUtils.isEmpty(musicBean.getFilePath())
                || musicBean.getFilePath().endsWith("dummy.mp3")) {
            params.put("music_id", "0");
            params.put("music_name", "0");
        } else {
            // Order of preference: a top-music row matching the path supplies its id and title.
            // Otherwise the stored musicId and musicTitle are used if both are set. Failing that,
            // id "1" is sent with the file name, so "/sdcard/music/song.mp3" gives "1" and
            // "song.mp3".
            TopMusic topMusic = TopMusicDbHelper.getInstance().findByPath(musicBean.getFilePath());
            if (topMusic == null) {
                if (!TextUtils.isEmpty(musicId) && !TextUtils.isEmpty(musicTitle)) {
                    params.put("music_id", musicId);
                    params.put("music_name", musicTitle);
                } else {
                    params.put("music_id", "1");
                    params.put("music_name", getFileName(musicBean.getFilePath()));
                }
            } else {
                params.put("music_id", String.valueOf(topMusic.getId()));
                params.put("music_name", topMusic.getTitle());
            }
        }

        params.put("template_id", vidTemplate.getTtid());
        // The title embedded in the template wins over the plain title when it is non-empty;
        // trackAlbumPageEnter and trackEditOperation make the same choice.
        if (!TextUtils.isEmpty(vidTemplate.getTitleFromTemplate())) {
            params.put("template_name", vidTemplate.getTitleFromTemplate());
        } else {
            params.put("template_name", vidTemplate.getTitle());
        }

        params.put("category_id", categoryId);
        params.put("category_name", categoryName);
        params.put("template_type", vidTemplate.getTypeName());
        params.put("template_subtype", vidTemplate.getSubtype());
        params.put("cloud2funny", vidTemplate.isCloud2Funny() ? "yes" : "no");
        params.put("adjusted", vidTemplate.isNeedCustomAdjust() ? "yes" : "no");
        params.put("text_edited", textEdited);
        // A missing trace id is sent as an empty string rather than null.
        String traceId = vidTemplate.getTraceId() == null ? "" : vidTemplate.getTraceId();
        params.put("traceId", traceId);

        return params;
    }

    /**
     * Returns the text after the last '/'. For "/sdcard/music/song.mp3" the last slash is at index
     * 13, so start is 14 and "song.mp3" comes back. A path with no slash gives start 0 and returns
     * the whole path.
     */
    private String getFileName(String path) {
        int start = path.lastIndexOf("/") + 1;

        if (start != -1) {
            return path.substring(start);
        } else {
            return "";
        }
    }

    public ArrayList<String> getOriginalImageList() {
        return originalImageList;
    }

    public LiveData<IEnginePro> getEngineLiveData() {
        return engineLiveData;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    /**
     * Needs a loaded template, because vidTemplate is dereferenced directly.
     */
    public long getTemplateIdLong() {
        return vidTemplate.getTtidLong();
    }

    public List<ClipEngineModel> getClipEngineModels() {
        return clipEngineModels;
    }

    public VidTemplate getTemplate() {
        return vidTemplate;
    }

    /**
     * Stores the template's cover frame truncated to an int. A null template leaves the previous
     * coverFrame in place, which starts at 0.
     */
    private void updateCoverFrame(VidTemplate vidTemplate) {
        if(vidTemplate != null) {
            coverFrame = (int) vidTemplate.parseCoverFrame(30000.0, 30000);
        }
    }

    /**
     * Reads the launch Bundle into fields; a null Bundle returns at once and leaves everything
     * unset. The OpenType and EditorType entries are stored as enum constant names and looked up
     * with valueOf, so both must be present and spelled exactly as constants or the call throws.
     * Missing step params get a single UnKnow step and missing MaterialInfo a fresh instance. The
     * step params stay local and are not kept after the call.
     */
    public void loadArguments(Bundle arguments) {
        if (arguments == null) {
            return;
        }
        openType = IEditorService.OpenType.valueOf(arguments.getString(IEditorService.OpenType.class.getName()));
        toolActivitiesParams = arguments.getParcelable(ToolActivitiesParams.class.getName());
        musicOutParams = arguments.getParcelable(MusicOutParams.class.getName());
        galleryOutParams = arguments.getParcelable(GalleryOutParams.class.getName());

        originalImageList = arguments.getStringArrayList("ARG_ORIGINAL_IMAGE_LIST");
        defaultImageList = arguments.getStringArrayList("ARG_DEFAULT_IMAGE_LIST");

        ToolStepParams toolStepParams = arguments.getParcelable(ToolStepParams.class.getName());
        editorType = EditorType.valueOf(arguments.getString(EditorType.class.getName()));

        if (toolStepParams == null) {
            toolStepParams = new ToolStepParams();
            toolStepParams.steps.add(ToolStep.UnKnow);
        }
        materialInfo = arguments.getParcelable(MaterialInfo.class.getName());
        if (materialInfo == null) {
            materialInfo = new MaterialInfo();
        }
        // Music picked before entering the editor becomes a MusicBean that confirms automatically.
        // It keeps the chosen start, length and lyric path, and mixes at 100.
        if (musicOutParams != null) {
            musicBean = new MusicBean();
            musicBean.setAutoConfirm(true);
            musicBean.setSrcStartPos(musicOutParams.mMusicStartPos);
            musicBean.setSrcDestLen(musicOutParams.mMusicLength);
            musicBean.setFilePath(musicOutParams.mMusicFilePath);
            musicBean.setLrcFilePath(musicOutParams.lyricPath);
            musicBean.setMixPresent(100);
        }

        categoryId = arguments.getString("template_category_id");
        categoryName = arguments.getString("template_category_name");

        // A fresh presenter is created on every call. It parses the activity params read above,
        // which are null if the Bundle lacked them.
        editorHelper = new ActivitiesPresenterImpl();
        editorHelper.parseActivities(this.toolActivitiesParams);

        vidTemplate = arguments.getParcelable("ARG_TEMPLATE");
        clipEngineModels = arguments.getParcelableArrayList("ARG_CLIP_ENGINE_MODELS");
        maskImageList = arguments.getStringArrayList("ARG_MASK_IMAGE_LIST");

        // Runs last so that the cover frame comes from the template just read.
        updateCoverFrame(vidTemplate);
    }

    /**
     * Takes the current session from the ExportSettings singleton and snapshots its music path and
     * range. When no session exists, those snapshots keep their earlier values.
     */
    public void loadSession() {
        slideShowSession = ExportSettings.getInstance().getSlideShowSession();
        if (slideShowSession != null) {
            sessionMusic = slideShowSession.GetMusic();
            sessionMusicRange = slideShowSession.GetMusicRange();
        }
    }

    /**
     * Does nothing before an engine is attached. Otherwise it applies the session storyboard's
     * data clip to the engine work, which also needs loadSession to have found a session.
     */
    public void playFromStart() {
        if (enginePro == null) {
            return;
        }
        enginePro.getPlayerApi().getEngineWork().applyEffect(slideShowSession.GetStoryboard().getDataClip(),
                11, null);
    }

    /**
     * Logs Template_Album_Page_Enter with template and category fields and from=edit_page. Needs a
     * loaded template.
     */
    public void trackAlbumPageEnter() {
        VidTemplate template = vidTemplate;

        HashMap<String, String> params = new HashMap<>();
        params.put("template_name",
                TextUtils.isEmpty(template.getTitleFromTemplate()) ? template.getTitle()
                        : template.getTitleFromTemplate());
        params.put("template_id", template.getTtid());
        params.put("template_type", vidTemplate.getTypeName());
        params.put("template_subtype", vidTemplate.getSubtype());
        params.put("category_id", categoryId);
        params.put("category_name", categoryName);
        params.put("from", "edit_page");

        Analytics.getInstance().onKVEvent(AppContext.getContext(), "Template_Album_Page_Enter", params);
    }

    /**
     * Logs Template_Edit_Operation with template and category fields plus the caller's operation
     * name. Needs a loaded template.
     */
    public void trackEditOperation(String operation) {
        HashMap<String, String> params = new HashMap<>();
        params.put("template_id", vidTemplate.getTtid());
        if (!TextUtils.isEmpty(vidTemplate.getTitleFromTemplate())) {
            params.put("template_name", vidTemplate.getTitleFromTemplate());
        } else {
            params.put("template_name", vidTemplate.getTitle());
        }
        params.put("category_id", categoryId);
        params.put("category_name", categoryName);
        params.put("template_type", vidTemplate.getTypeName());
        params.put("template_subtype", vidTemplate.getSubtype());
        params.put("operation", operation);

        Analytics.getInstance().onKVEvent(AppContext.getContext(), "Template_Edit_Operation", params);
    }

    /**
     * Category fields are always sent. Template fields, including the crop flag taken from
     * isBodySegment, are sent only when a template is loaded.
     */
    public void trackEditPageEnter() {
        HashMap<String, String> params = new HashMap<>();
        params.put("category_id", categoryId);
        params.put("category_name", categoryName);

        VidTemplate vidTemplate = this.vidTemplate;
        if (vidTemplate != null) {
            params.put("template_id", vidTemplate.getTtid());
            params.put("template_name", vidTemplate.getTitle());
            params.put("template_type", vidTemplate.getTypeName());
            params.put("template_subtype", vidTemplate.getSubtype());
            params.put("cloud2funny", vidTemplate.isCloud2Funny() ? "yes" : "no");
            params.put("adjusted", vidTemplate.isNeedCustomAdjust() ? "yes" : "no");
            params.put("crop", vidTemplate.isBodySegment() ? "yes" : "no");
            String traceId = this.vidTemplate.getTraceId() == null ? "" : this.vidTemplate.getTraceId();
            params.put("traceId", traceId);
        }

        Analytics.getInstance().onKVEvent(AppContext.getContext(), "Template_Edit_Page_Enter", params);
    }

    /**
     * Sends the export error message together with the template type and flags. exportFailed calls
     * it right after logging the fail result.
     */
    public void trackExportFail(String reson) {
        HashMap<String, String> params = new HashMap<>();
        params.put("error", reson);
        params.put("template_type", vidTemplate.getTypeName());
        params.put("template_subtype", vidTemplate.getSubtype());
        params.put("cloud2funny", vidTemplate.isCloud2Funny() ? "yes" : "no");
        params.put("adjusted", vidTemplate.isNeedCustomAdjust() ? "yes" : "no");

        Analytics.getInstance().onKVEvent(AppContext.getContext(), "Template_Export_Fail", params);
    }

    /**
     * Logs the result, which the export listener passes as "success" or "fail", together with the
     * template flags and trace id.
     */
    public void trackExportResult(String result) {
        HashMap<String, String> params = new HashMap<>();
        params.put("result", result);
        params.put("template_type", this.vidTemplate.getTypeName());
        params.put("template_subtype", this.vidTemplate.getSubtype());
        params.put("cloud2funny", this.vidTemplate.isCloud2Funny() ? "yes" : "no");
        params.put("adjusted", this.vidTemplate.isNeedCustomAdjust() ? "yes" : "no");
        VidTemplate vidTemplate = this.vidTemplate;
        if (vidTemplate != null) {
            String traceId = this.vidTemplate.getTraceId() == null ? "" : this.vidTemplate.getTraceId();
            params.put("traceId", traceId);
        }

        Analytics.getInstance().onKVEvent(AppContext.getContext(), "Template_Export_Result", params);
    }

    /**
     * Adds the two template flags to the caller's map, changing it in place, before logging
     * Template_Export_Success.
     */
    public void trackExportSuccess(HashMap<String, String> params) {
        params.put("cloud2funny", vidTemplate.isCloud2Funny() ? "yes" : "no");
        params.put("adjusted", vidTemplate.isNeedCustomAdjust() ? "yes" : "no");

        Analytics.getInstance().onKVEvent(AppContext.getContext(), "Template_Export_Success", params);
    }

    public void trackLibraryResult() {
        HashMap<String, String> params = new HashMap<>();
        params.put("result", "yes");
        Analytics.getInstance().onKVEvent(AppContext.getContext(), "Music_Library_Operation_Result",
                params);
    }

    /**
     * Forwards the operation together with the editor and open types read by loadArguments.
     */
    public void reportEditorOperation(String operation) {
        EditorStatReporter.getInstance()
                .reportNormalEditOperation(operation, editorType, openType);
    }

    /**
     * Logs Template_Video_Export with the full stat map. runSlideExport calls it just before
     * asking the service to start.
     */
    public void trackVideoExport() {
        HashMap<String, String> stringMap = buildStatParams(new HashMap<String, String>());
        Analytics.getInstance().onKVEvent(AppContext.getContext(), "Template_Video_Export", stringMap);
    }

    public ArrayList<String> getDefaultImageList() {
        return defaultImageList;
    }

    /**
     * Returns an empty string, not null, when no session is loaded.
     */
    public String getDefaultMusic() {
        if (slideShowSession != null) {
            return slideShowSession.GetDefaultMusic();
        }
        return "";
    }

    public EditorType getEditorType() {
        return editorType;
    }

    public IEnginePro getEnginePro() {
        return enginePro;
    }

    public GalleryOutParams getGalleryOutParams() {
        return galleryOutParams;
    }

    public MusicOutParams getMusicOutParams() {
        return musicOutParams;
    }

    public void setEnginePro(IEnginePro enginePro) {
        this.enginePro = enginePro;
    }

    /**
     * Sets the fallback id that buildStatParams uses only when the music is missing from the
     * top-music table and a title is also set.
     */
    public void setMusicId2(String musicId) {
        this.musicId = musicId;
    }

    public void setMusicOutParams(MusicOutParams musicOutParams) {
        this.musicOutParams = musicOutParams;
    }

    public void setMusicPath(String musicPath) {
        this.musicPath = musicPath;
    }

    public void setMusicTitle(String musicTitle) {
        this.musicTitle = musicTitle;
    }

    public void setTextEdit(String textEdit) {
        this.textEdit = textEdit;
    }

    public void setTextEdited3(String textEdited) {
        this.textEdited = textEdited;
    }

    public ActivitiesPresenter getEditorHelper() {
        return editorHelper;
    }

    public ArrayList<String> getMaskImageList() {
        return maskImageList;
    }

    /**
     * Maps the editor type to a material-statistics source name: Normal gives gallery_edit,
     * NormalCamera gives capture_edit, and any other type gives unknow. A null editorType throws
     * in the switch, so loadArguments must have run.
     */
    public String getFromSource() {
        String from;
        switch (editorType) {
            case Normal:
                from = MaterialStatisticsManager.From.gallery_edit.name();
                break;
            case NormalCamera:
                from = MaterialStatisticsManager.From.capture_edit.name();
                break;
            default:
                from = MaterialStatisticsManager.From.unknow.name();
                break;
        }
        return from;
    }

    public int getCoverFrame() {
        return coverFrame;
    }

    public String getMusicPath() {
        return musicPath;
    }

    /**
     * Starts an export with an empty hash tag; runSlideExport sets every other parameter.
     */
    public void startExport() {
        IEditorExportService.ExportParams params = new IEditorExportService.ExportParams();
        params.hashTag = "";
        runSlideExport(params);
    }

    /**
     * Completes the export parameters, attaches a listener and hands both to the export service,
     * but only when an engine is attached. Without an engine, nothing is posted or logged.
     */
    private void runSlideExport(IEditorExportService.ExportParams exportParams) {
        IEditorExportService editorExportService = ModuleServiceMgr.getService(
                IEditorExportService.class);

        // Watermark choice: ad-free users get both an opening and an ending watermark path, other
        // non-VIP users get only an opening one, and VIP users who are not ad-free get none set
        // here.
        if (AdManager.getInstance().isAdFree()) {
            exportParams.firstWaterMarkPath = "assets_android://jallarix/watermark/0x4C80000000080BE3.xyt";
            exportParams.endWaterMarkPath = "assets_android://jallarix/watermark/0x0100000000080BE3.xyt";
        } else if (!AdManager.getInstance().isVipUser()) {
            exportParams.firstWaterMarkPath = "assets_android://jallarix/watermark/0x4C800000000809BB.xyt";
        }

        // Exports are written to the cloud video path with private state 0, the same privateState
        // later given to the upload params.
        exportParams.privateState = 0;
        exportParams.exportPath = AppStoragePaths.getCloudVideoPath();

        // The listener holds the view model only weakly, so a pending export does not keep a
        // cleared view model alive. Each callback returns early once the view model has been
        // collected.
        WeakReference<ViewModelMastEditor> vmEditorRef = new WeakReference<>(this);

        exportParams.editorExportListener = new EditorExportListener() {
            @Override
            public void exportFailed(long errCode, String errMsg) {
                ViewModelMastEditor vmEditor = vmEditorRef.get();
                if (vmEditor == null) {
                    return;
                }
                // Observers receive Fail with the error code before the result and fail events are
                // logged.
                vmEditor.getExportStateLiveData().postValue(new ExportStateData(ExportState.Fail, errCode));
                vmEditor.trackExportResult("fail");
                vmEditor.trackExportFail(errMsg);
            }

            @Override
            public void exportFinished(ExportResultBean exportResultBean) {
                ViewModelMastEditor vmEditor = vmEditorRef.get();
                if (vmEditor == null) {
                    return;
                }
                // Builds fresh upload params from the result bean for openPreview, taking the
                // video path, cover, hash tag, duration and size from it.
                vmEditor.uploadParams = new UploadTemplateParams();
                vmEditor.uploadParams.videoPath = exportResultBean.getExportUrl();
                vmEditor.uploadParams.thumbPath = exportResultBean.getStrCoverURL();
                vmEditor.uploadParams.mHashTag = exportResultBean.getHashTag();
                vmEditor.uploadParams.mVideoDuration = exportResultBean.getDuration();
                vmEditor.uploadParams.mVideoWidth = exportResultBean.getWidth();
                vmEditor.uploadParams.mVideoHeight = exportResultBean.getHeight();
                vmEditor.uploadParams.privateState = 0;
                vmEditor.uploadParams.mVideoType = "template";
                // When the project service is available, the project's background music path is
                // resolved to a user-music or top-music id, or -1 if neither matches.
                IProjectService projectService = ModuleServiceMgr.getService(IProjectService.class);
                if (projectService != null) {
                    String musicPath = projectService.getProjectBgMusic(exportResultBean.getPrjUrl());
                    long musicId = vmEditor.getMusicIdOf(musicPath);
                    vmEditor.uploadParams.setMusicId(String.valueOf(musicId));
                }
                // Music, template, category and text-edit values for the upload are copied from
                // the same map that export stats use.
                HashMap<String, String> stringMap = vmEditor.buildStatParams(new HashMap<>());

                vmEditor.uploadParams.setMusicId(stringMap.get("music_id"));
                vmEditor.uploadParams.setMusicName(stringMap.get("music_name"));
                vmEditor.uploadParams.setTemplateId(stringMap.get("template_id"));
                vmEditor.uploadParams.setTemplateName(stringMap.get("template_name"));
                vmEditor.uploadParams.setStickerId(stringMap.get("beats_id"));
                vmEditor.uploadParams.setStickerName(stringMap.get("beats_name"));
                vmEditor.uploadParams.setFilterId(stringMap.get("magic_id"));
                vmEditor.uploadParams.setFilterName(stringMap.get("magic_name"));
                vmEditor.uploadParams.setTitleId(stringMap.get("title_id"));
                vmEditor.uploadParams.setTitleName(stringMap.get("title_name"));
                vmEditor.uploadParams.setTemplateType(stringMap.get("template_type"));
                vmEditor.uploadParams.setCategoryId(stringMap.get("category_id"));
                vmEditor.uploadParams.setCategoryName(stringMap.get("category_name"));
                vmEditor.uploadParams.setTextEdited(stringMap.get("text_edited"));

                if (AdManager.getInstance().isVipUser()) {
                    vmEditor.uploadParams.setIsNeedWaterMark(1);
                } else {
                    vmEditor.uploadParams.setIsNeedWaterMark(0);
                }

                // Complete is posted only after uploadParams has been filled, so an observer that
                // reacts by opening the preview reads the new params.
                vmEditor.getExportStateLiveData().postValue(new ExportStateData(ExportState.Complete, 0L));
                vmEditor.trackExportResult("success");
                HashMap<String, String> params = new HashMap<>();
                // For example, an export time of 12 and a size of 3400 are sent as "12s" and
                // "3400kb", with from set to the template type name.
                params.put("duration", exportResultBean.getExportTime() + "s");
                params.put("size", exportResultBean.getVideoSize() + "kb");
                params.put("from", vmEditor.getTemplate().getTypeName());
                vmEditor.trackExportSuccess(params);
            }

            @Override
            public void exportProgress(int progress) {
                ViewModelMastEditor vmEditor = vmEditorRef.get();
                if (vmEditor == null) {
                    return;
                }
                // Progress values pass through unchanged; their range is whatever the export
                // service reports.
                vmEditor.getProgressLiveData().postValue(progress);
            }
        };

        if (enginePro != null) {
            exportStateLiveData.postValue(new ExportStateData(ExportState.Start, 0L));
            trackVideoExport();
            editorExportService.startSlideExport(exportParams);
        }

    }

    public MutableLiveData<Integer> getProgressLiveData() {
        return progressLiveData;
    }

    public MutableLiveData<ExportStateData> getExportStateLiveData() {
        return exportStateLiveData;
    }

    /**
     * Opens the preview with the upload params from the last finished export (null if none has
     * finished yet) and the loaded template. Nothing happens if the service is unavailable.
     */
    public void openPreview(Activity activity) {
        ImAstService mImAstService = ModuleServiceMgr.getService(ImAstService.class);
        if (mImAstService != null) {
            mImAstService
                    .openPreviewPage(activity, uploadParams, vidTemplate, null, null,
                            null);
        }
    }

    /**
     * Uses postValue, so this may be called off the main thread; observers of getEngineLiveData
     * receive the engine later on the main thread.
     */
    public void postEnginePro(IEnginePro enginePro) {
        engineLiveData.postValue(enginePro);
    }

    /**
     * With a non-empty path, sets that music with range index 0 as the start and index 1 as the
     * length, so (song, 5000, 15000) gives the range [5000, 15000]. With no path, it restores the
     * music that loadSession captured, if both the path and range were captured. Without a session
     * it does nothing.
     */
    public void applySessionMusic(String musicPath, int musicStartPos, int musicLength) {
        if (slideShowSession != null) {
            if (!TextUtils.isEmpty(musicPath)) {
                QRange range = new QRange();
                range.set(0, musicStartPos);
                range.set(1, musicLength);
                slideShowSession.SetMusic(musicPath, range);
            } else if (!TextUtils.isEmpty(sessionMusic) && sessionMusicRange != null) {
                slideShowSession.SetMusic(sessionMusic, sessionMusicRange);
            }
        }
    }

    /**
     * Resolves a music path to a database id, returning -1 for an empty path or when no row
     * matches. Names that start with "id" and end in "_sound" are looked up in the user-music
     * repository by local path; all others go to the top-music table.
     */
    private long getMusicIdOf(String musicPath) {
        if (TextUtils.isEmpty(musicPath)) {
            return -1;
        }
        final String fileName = FileUtils.getFileName(musicPath);
        long musicId;
        // user-recorded sounds are stored under names like "id..._sound"
        if (fileName.startsWith("id") && fileName.endsWith("_sound")) {
            final UserMusic userMusic =
                    UserMusicRepository.getInstance().findByLocalPath(musicPath);
            musicId = userMusic != null ? userMusic.getId() : -1;
        } else {
            final TopMusic topMusic = TopMusicDbHelper.getInstance().findByPath(musicPath);
            musicId = topMusic != null ? topMusic.getId() : -1;
        }
        return musicId;
    }

    /**
     * Sets a lyric-template background music on the engine with mixing at 0, and needs an attached
     * engine. The source length is srcDestLen minus srcStartPos, so 12000 and 2000 give 10000.
     */
    public void setLrcMusic(String musicFilePath, int srcStartPos, int srcDestLen, long lrcTemplateId) {
        final int lrcDestLen = srcDestLen - srcStartPos;
        int fixLrcDestLen = Math.min(-1, lrcDestLen);
        MusicBean lrcMusicBean = new MusicBean();
        lrcMusicBean.setFilePath(musicFilePath);
        lrcMusicBean.setStartPos(0);
        lrcMusicBean.setDestLen(fixLrcDestLen);

        lrcMusicBean.setSrcStartPos(srcStartPos);
        lrcMusicBean.setSrcDestLen(lrcDestLen);

        lrcMusicBean.setMixPresent(0);
        lrcMusicBean.setLrcTemplateId(lrcTemplateId);
        getEnginePro().getMusicApi().setBackgroundMusic(lrcMusicBean, null);
    }

    /**
     * Cancels whatever export the service is running. This method posts no export state itself.
     */
    public void cancelExport() {
        IEditorExportService exportService = ModuleServiceMgr.getService(IEditorExportService.class);
        if (exportService != null) {
            exportService.cancelExport();
        }
    }

    /**
     * Keeps the session's current music path but sets a zero start and zero length; does nothing
     * without a session.
     */
    public void clearSessionMusic() {
        if (slideShowSession != null) {
            QRange qRange = new QRange();
            qRange.set(0, 0);
            qRange.set(1, 0);
            slideShowSession
                    .SetMusic(slideShowSession.GetMusic(), qRange);
        }
    }

}
