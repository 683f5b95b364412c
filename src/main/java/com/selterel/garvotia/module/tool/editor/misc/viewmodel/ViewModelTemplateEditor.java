/*
 * Keeps the state of a template editing screen and drives its export, music, lyric-theme and
 * analytics work. `initFromArguments` reads the launch `Bundle` into fields and copies the current
 * project into a base storyboard. `applyLyricTheme` later clones that base storyboard into the
 * export settings. `exportVideo` hands parameters to `runExport`, whose listener reports progress
 * and the Start, Complete or Fail state through two `LiveData` fields, and builds the upload
 * parameters used by `openPreviewPage`. Most report methods share `buildTemplateParams` or its key
 * names. `setEnginePro` must run before `initFromArguments` when music parameters are passed, and
 * a template must be loaded before the template-based reports run.
 */
package com.selterel.garvotia.module.tool.editor.misc.viewmodel;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.core.base.context.AppContext;
import c.q.d.a.a.store.AppStoragePaths;
import app.asset.FileUtils;
import app.shared.framework.ads.AdManager;
import app.apkinfo.Analytics;
import app.cache.db.TopMusicDbHelper;
import app.cache.db.TopMusicDbHelper;
import app.cache.db.UserMusicRepository;
import audio.bgm.ExportSettings;
import app.theme.LyricThemeApi;
import app.log.Logger;
import app.editor.module.tool.mast.editor.misc.export.ExportStateData;
import app.editor.effect.EditorStatReporter;
import editor.api.ActivitiesPresenter;
import editor.api.impl.ActivitiesPresenterImpl;

import com.dordeno.dorritro.materialstatistics.MaterialStatisticsManager;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.dordeno.wecycle.module.db.entity.TopMusic;
import com.dordeno.wecycle.module.db.entity.UserMusic;
import com.lorlavia.mobile.tools.service.IEditorExportService;
import com.lorlavia.mobile.tools.service.MaterialInfo;
import com.lorlavia.mobile.tools.service.editor.EditorExportListener;
import com.lorlavia.mobile.tools.service.editor.ExportResultBean;
import com.lorlavia.mobile.tools.service.engine.ExportType;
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

import java.util.ArrayList;
import java.util.HashMap;

import jallarix.engine.storyboard.QStoryboard;

public class ViewModelTemplateEditor extends ViewModel {
    private static final String TAG = "ViewModelTemplateEditor";
    private EditorType editorType;
    private IEditorService.OpenType openType;
    private String categoryName;
    private String categoryId;

    /**
     * Cover frame picked by `updateCoverFrame`; stays 0 when no template was passed.
     */
    private int coverFrame;

    /**
     * Starts as an empty string rather than null; `getFilePath` and `getPath` both return it.
     */
    private String filePath = "";

    private IEnginePro enginePro;
    /**
     * Base copy of the project taken in `initFromArguments`; `applyLyricTheme` duplicates from it,
     * so each theme starts from the same content.
     */
    private QStoryboard storyboard;

    private MusicOutParams musicOutParams;
    private MaterialInfo materialInfo;
    private ToolActivitiesParams toolActivitiesParams;
    private GalleryOutParams galleryOutParams;
    private ArrayList<String> imageList;

    private VidTemplate template;
    private String musicTitle;
    private String musicId;
    private String musicPath;
    private MusicBean musicBean;

    private ActivitiesPresenter themeEditor;
    /**
     * Built only when an export finishes, so it is null until then; `openPreviewPage` passes it
     * on.
     */
    private UploadTemplateParams uploadParams;


    /**
     * Written with `postValue` from the export listener, which may run off the main thread;
     * observers see `Start` first, then `Complete` or `Fail`.
     */
    private MutableLiveData<ExportStateData> exportStateLiveData = new MutableLiveData<>();
    private MutableLiveData<Integer> progressLiveData = new MutableLiveData<>();

    /**
     * Asks the template for a cover frame from the project duration minus 20 and the full
     * duration, e.g. 5000 gives (4980, 5000). Reads the project from `ExportSettings`, which must
     * exist when a template is given.
     */
    private void updateCoverFrame(VidTemplate vidTemplate) {
        if (vidTemplate != null) {
            int duration = ExportSettings.getInstance().getProject().getDuration();
            coverFrame = (int) vidTemplate.parseCoverFrame(ExportSettings
                    .getInstance()
                    .getProject()
                    .getDuration() - 20, duration);
        }

    }

    public int getVideoDuration() {
        return ExportSettings.getInstance().getProject().getDuration();
    }

    public VidTemplate getTemplate() {
        return template;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    /**
     * A null bundle returns at once and leaves every field at its default. Otherwise the bundle
     * must hold valid `OpenType` and `EditorType` names, because `Enum.valueOf` throws on a null
     * or unknown name.
     */
    public void initFromArguments(Bundle args) {
        if (args == null) {
            return;
        }
        VidTemplate template = args.getParcelable("ARG_TEMPLATE");
        this.template = template;
        updateCoverFrame(template);
        openType = IEditorService.OpenType.valueOf(args.getString(IEditorService.OpenType.class.getName()));
        toolActivitiesParams = args.getParcelable(ToolActivitiesParams.class.getName());
        galleryOutParams = args.getParcelable(GalleryOutParams.class.getName());
        imageList = args.getStringArrayList("ARG_DEFAULT_IMAGE_LIST");


        MusicOutParams musicOutParams = args.getParcelable(MusicOutParams.class.getName());
        this.musicOutParams = musicOutParams;
        materialInfo = args.getParcelable(MaterialInfo.class.getName());
        String editorTypeName = args.getString(EditorType.class.getName());
        editorType = EditorType.valueOf(editorTypeName);
        // Replaces a missing `MaterialInfo` with an empty one so later readers never see null.
        if (materialInfo == null) {
            materialInfo = new MaterialInfo();
        }

        // Calls `getEnginePro`, so the engine must already be set with `setEnginePro`. The music
        // bean keeps the given start, length, file and lyric paths, with mix level 100.
        if(musicOutParams != null){
            LyricThemeApi themeLyricApi = getEnginePro().getThemeLyricApi();
            themeLyricApi.setMusicInfo(musicOutParams.mMusicStartPos, musicOutParams.mMusicLength, musicOutParams.mMusicFilePath, musicOutParams.lyricPath);
            musicBean = new MusicBean();
            musicBean.setAutoConfirm(true);

            musicBean.setSrcStartPos(musicOutParams.mMusicStartPos);
            musicBean.setSrcDestLen(musicOutParams.mMusicLength);
            musicBean.setFilePath(musicOutParams.mMusicFilePath);
            musicBean.setLrcFilePath(musicOutParams.lyricPath);
            musicBean.setMixPresent(100);
        }

        // The base storyboard stays empty when no project is loaded; otherwise it receives a
        // duplicate of the project.
        storyboard = new QStoryboard();
        if(ExportSettings.getInstance().getProject() != null){
            ExportSettings.getInstance().getProject().duplicate(storyboard);
        }
        categoryId = args.getString("template_category_id");
        categoryName = args.getString("template_category_name");
        themeEditor = new ActivitiesPresenterImpl();
        // The activities parameters may be null if the bundle did not carry them; the presenter
        // receives whatever was read.
        themeEditor.parseActivities(toolActivitiesParams);
    }

    /**
     * Fills the given map in place and returns it. Needs a set engine and a non-null template.
     * Music keys are chosen in order. No current bean, an empty path or a path ending in
     * `dummy.mp3` gives "0"/"0". A path found in the top-music table gives its id and title.
     * Otherwise both values set through `setMusicId` and `setMusicTitle` are used if both are
     * non-empty, else "1" and the file path.
     */
    private HashMap<String, String> buildTemplateParams(HashMap<String, String> params) {
        MusicBean musicBean = enginePro.getMusicApi().getMusicBean();
        if (musicBean != null && !TextUtils.isEmpty(musicBean.getFilePath()) && !musicBean.getFilePath().endsWith("dummy.mp3")) {
            TopMusic topMusic = TopMusicDbHelper.getInstance().findByPath(musicBean.getFilePath());
            if (topMusic == null) {
                if (!TextUtils.isEmpty(musicId) && !TextUtils.isEmpty(musicTitle)) {
                    params.put("music_id", musicId);
                    params.put("music_name", musicTitle);
                } else {
                    params.put("music_id", "1");
                    params.put("music_name", musicBean.getFilePath());
                }
            } else {
                params.put("music_id", String.valueOf(topMusic.getId()));
                params.put("music_name", topMusic.getTitle());
            }
        } else {
            params.put("music_id", "0");
            params.put("music_name", "0");
        }
        // The display title from the template is used when non-empty, else the plain title.
        params.put("template_id", getTemplate().getTtid());
        if (!TextUtils.isEmpty(getTemplate().getTitleFromTemplate())) {
            params.put("template_name", getTemplate().getTitleFromTemplate());
        } else {
            params.put("template_name", getTemplate().getTitle());
        }
        // Beats and magic ids and names are always the fixed "0".
        params.put("beats_id", "0");
        params.put("beats_name", "0");

        // todo 和滤镜有关系，但是也都是默认设置 0
        params.put("magic_id", "0");
        params.put("magic_name", "0");
        params.put("category_id", categoryId);
        params.put("category_name", categoryName);
        params.put("template_type", getTemplate().getTypeName());
        params.put("template_subtype", getTemplate().getSubtype());
        // Booleans become "yes" or "no" strings for the analytics map.
        String isCloud2Funny = getTemplate().isCloud2Funny() ? "yes" : "no";
        params.put("cloud2funny", isCloud2Funny);
        String adjusted = getTemplate().isNeedCustomAdjust() ? "yes" : "no";
        params.put("adjusted", adjusted);
        params.put("text_edited", "none");
        // A null trace id is sent as an empty string so the key is always present.
        String traceId = getTemplate().getTraceId() == null ? "" : getTemplate().getTraceId();
        params.put("traceId", traceId);

        return params;
    }

    /**
     * Needs a non-null template. Uses the same title fallback as `buildTemplateParams` and tags
     * the event as coming from the edit page.
     */
    public void reportAlbumPageEnter() {
        VidTemplate vidTemplate = getTemplate();
        HashMap<String, String> params = new HashMap<>();
        String templateName = TextUtils.isEmpty(vidTemplate.getTitleFromTemplate()) ? vidTemplate.getTitle() : vidTemplate.getTitleFromTemplate();
        params.put("template_name", templateName);
        params.put("template_id", vidTemplate.getTtid());
        params.put("template_type", vidTemplate.getTypeName());
        params.put("template_subtype", vidTemplate.getSubtype());
        params.put("category_id", categoryId);
        params.put("category_name", categoryName);
        params.put("from", "edit_page");
        Analytics.getInstance().onKVEvent(AppContext.getAppContext(), "Template_Album_Page_Enter", params);
    }

    /**
     * The operation name is added to the same template and category keys as in
     * `buildTemplateParams`.
     */
    public void reportEditOperation(String operation) {
        HashMap<String, String> params = new HashMap<>();
        params.put("template_id", getTemplate().getTtid());
        if (!TextUtils.isEmpty(getTemplate().getTitleFromTemplate())) {
            params.put("template_name", getTemplate().getTitleFromTemplate());
        } else {
            params.put("template_name", getTemplate().getTitle());
        }
        params.put("category_id", categoryId);
        params.put("category_name", categoryName);
        params.put("template_type", getTemplate().getTypeName());
        params.put("template_subtype", getTemplate().getSubtype());
        params.put("operation", operation);
        Analytics.getInstance().onKVEvent(AppContext.getAppContext(), "Template_Edit_Operation", params);
    }

    /**
     * Works without a template: only the category keys are sent then. Unlike the other reports,
     * this one uses `getTitle` directly and also sends a crop flag from `isBodySegment`.
     */
    public void reportEditPageEnter() {
        HashMap<String, String> params = new HashMap<>();
        params.put("category_id", categoryId);
        params.put("category_name", categoryName);
        if (template != null) {
            params.put("template_id", template.getTtid());
            params.put("template_name", template.getTitle());
            String adjusted = template.isNeedCustomAdjust() ? "yes" : "no";
            params.put("adjusted", adjusted);
            String crop = template.isBodySegment() ? "yes" : "no";
            params.put("crop", crop);
            params.put("template_type", template.getTypeName());
            params.put("template_subtype", template.getSubtype());
            String traceId = template.getTraceId() == null ? "" : template.getTraceId();
            params.put("traceId", traceId);
        }
        Analytics.getInstance().onKVEvent(AppContext.getAppContext(), "Template_Edit_Page_Enter", params);
    }

    /**
     * The template type is always sent as "lyric_theme", whatever template is loaded.
     */
    public void reportExportFail(String reson) {
        HashMap<String, String> params = new HashMap<>();
        params.put("error", reson);
        params.put("template_type", "lyric_theme");
        Analytics.getInstance().onKVEvent(AppContext.getAppContext(), "Template_Export_Fail", params);
    }

    /**
     * The trace id is added only when a template exists.
     */
    public void reportExportResult(String result) {
        HashMap<String, String> params = new HashMap<>();
        params.put("result", result);
        if (getTemplate() != null) {
            String traceId = getTemplate().getTraceId() == null ? "" : getTemplate().getTraceId();
            params.put("traceId", traceId);
        }
        params.put("template_type", "lyric_theme");
        Analytics.getInstance().onKVEvent(AppContext.getAppContext(), "Template_Export_Result", params);
    }

    public void reportExportSuccess(HashMap<String, String> params) {
        Analytics.getInstance().onKVEvent(AppContext.getAppContext(), "Template_Export_Success", params);
    }

    public void reportMusicLibraryResult() {
        HashMap<String, String> params = new HashMap<>();
        params.put("result", "yes");
        Analytics.getInstance().onKVEvent(AppContext.getAppContext(), "Music_Library_Operation_Result", params);
    }

    /**
     * Forwards to the shared reporter with the editor and open types read in `initFromArguments`,
     * so those are null if it ran without a bundle.
     */
    public void dispatchOperation(String operation) {
        EditorStatReporter.getInstance().reportNormalEditOperation(operation, editorType, openType);

    }

    /**
     * Sends the full parameter set from `buildTemplateParams`; `runExport` calls this just before
     * starting the export.
     */
    public void reportVideoExport() {
        HashMap<String, String> params = new HashMap<>();
        params = buildTemplateParams(params);
        Analytics.getInstance().onKVEvent(AppContext.getAppContext(), "Template_Video_Export", params);

    }

    public void setFilePath(String path) {
        filePath = path;
    }



    public void setEnginePro(IEnginePro engine) {
        enginePro = engine;
    }


    public void setMusicId(String musicId) {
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

    /**
     * Sets fixed export fields, then picks watermarks, the output path and the listener. The
     * `Start` state is posted before the service is checked. The export event is reported only
     * when the service exists, right before `startExport`.
     */
    private void runExport(final IEditorExportService.ExportParams exportParams) {
        IEditorExportService exportService = ModuleServiceMgr.getService(IEditorExportService.class);
        exportParams.privateState = 0;
        exportParams.editType = 2;
        exportParams.expType = ExportType.normal;


        // Ad-free users get the first pair of watermark assets, VIP users get none, and all other
        // users get the second pair.
        if (AdManager.getInstance().isAdFree()) {
            exportParams.firstWaterMarkPath = "assets_android://jallarix/watermark/0x4C80000000080BE3.xyt";
            exportParams.endWaterMarkPath = "assets_android://jallarix/watermark/0x0100000000080BE3.xyt";
        } else {
            if (AdManager.getInstance().isVipUser()) {
                //Do Nothing
            } else {
                exportParams.firstWaterMarkPath = "assets_android://jallarix/watermark/0x4C800000000809BB.xyt";
                exportParams.endWaterMarkPath = "assets_android://jallarix/watermark/0x01000000000809BB.xyt";
            }
        }

        exportParams.isSaveDraft = false;
        // Output goes to the storage path from `AppStoragePaths`; drafts are not saved.
        exportParams.exportPath = AppStoragePaths.getCloudVideoPath();
        exportParams.editorExportListener = new EditorExportListener() {

            @Override
            public void exportFailed(long errCode, String s) {
                // Posts `Fail` with the engine error code, then logs a "fail" result and the error
                // text as two separate events.
                exportStateLiveData.postValue(new ExportStateData(ExportState.Fail, errCode));
                reportExportResult("fail");
                reportExportFail(s);
            }

            @Override
            public void exportFinished(ExportResultBean info) {
                // A new upload parameter object replaces the previous one on each finished export.
                uploadParams = new UploadTemplateParams();
                uploadParams.videoPath = info.getExportUrl();
                uploadParams.thumbPath = info.getStrCoverURL();

                uploadParams.mHashTag = info.getHashTag();
                uploadParams.mVideoDuration = info.getDuration();
                uploadParams.mVideoWidth = info.getWidth();
                uploadParams.mVideoHeight = info.getHeight();
                uploadParams.privateState = 0;
                uploadParams.mVideoType = "template";
                // The project's background music path is turned into a database id by
                // `findMusicId`, which gives -1 when nothing matches. This runs only if the
                // project service is available.
                IProjectService projectService = ModuleServiceMgr.getService(IProjectService.class);
                if (projectService != null) {
                    String musicPath = projectService.getProjectBgMusic(info.getPrjUrl());
                    long musicId = findMusicId(musicPath);
                    uploadParams.setMusicId(String.valueOf(musicId));
                }

                HashMap<String, String> params = new HashMap<>();
                // Copies the analytics keys into the upload parameters, so upload and analytics
                // use the same music, template and category values.
                params = buildTemplateParams(params);
                uploadParams.setMusicId(params.get("music_id"));
                uploadParams.setMusicName(params.get("music_name"));
                uploadParams.setTemplateId(params.get("template_id"));
                uploadParams.setTemplateName(params.get("template_name"));
                uploadParams.setStickerId(params.get("beats_id"));
                uploadParams.setStickerName(params.get("beats_name"));
                uploadParams.setFilterId(params.get("magic_id"));
                uploadParams.setFilterName(params.get("magic_name"));
                uploadParams.setTitleId(params.get("title_id"));
                uploadParams.setTitleName(params.get("title_name"));
                uploadParams.setTemplateType(params.get("template_type"));
                uploadParams.setCategoryId(params.get("category_id"));
                uploadParams.setCategoryName(params.get("category_name"));
                uploadParams.setTextEdited(params.get("text_edited"));

                // VIP users get a watermark flag of 1; all others get 0.
                if (AdManager.getInstance().isVipUser()) {
                    uploadParams.setIsNeedWaterMark(1);
                } else {
                    uploadParams.setIsNeedWaterMark(0);
                }

                // `Complete` is posted before the analytics events. Export time and size get unit
                // suffixes, e.g. 12 and 3400 become "12s" and "3400kb". This reads the `template`
                // field directly, so a template must be loaded.
                exportStateLiveData.postValue(new ExportStateData(ExportState.Complete, 0L));
                reportExportResult("success");
                HashMap<String, String> durParams = new HashMap<>();
                durParams.put("duration", info.getExportTime() + "s");
                durParams.put("size", info.getVideoSize() + "kb");
                durParams.put("template_type", template.getTypeName());
                String isCloud2Funny = template.isCloud2Funny() ? "yes" : "no";
                durParams.put("cloud2funny", isCloud2Funny);
                reportExportSuccess(durParams);
            }

            @Override
            public void exportProgress(int progress) {
                // Each progress value is logged and then posted to observers in the order
                // received.
                Logger.log(TAG, "export progress:" + progress);
                progressLiveData.postValue(progress);
            }
        };
        exportStateLiveData.postValue(new ExportStateData(ExportState.Start, 0L));
        if (exportService != null) {
            reportVideoExport();
            exportService.startExport(exportParams);

        }
    }

    /**
     * An empty or null path gives -1 without any lookup. The `_sound` check runs on the bare file
     * name from `FileUtils`, but both lookups use the full path. A path with no record in the
     * chosen table also gives -1.
     */
    private long findMusicId(String musicPath) {
        String musicSetName = "";
        if (TextUtils.isEmpty(musicPath)) {
            return -1;
        }
        musicSetName = FileUtils.getFileName(musicPath);
        // file names shaped like "id..._sound" belong to user music, the rest to top music
        if (musicSetName.startsWith("id") && musicSetName.endsWith("_sound")) {
            UserMusic userMusic = UserMusicRepository.getInstance().findByLocalPath(musicPath);
            if (userMusic != null) {
                return userMusic.getId();
            }
        } else {
            TopMusic popularMusic = TopMusicDbHelper.getInstance().findByPath(musicPath);
            if (popularMusic != null) {
                return popularMusic.getId();
            }
        }
        return -1;
    }

    public String getFilePath() {
        return filePath;
    }

    public ArrayList<String> getImageList() {
        return imageList;
    }

    public String getPath() {
        return filePath;
    }

    public EditorType getEditorType() {
        return editorType;
    }


    public IEnginePro getEnginePro() {
        return enginePro;
    }

    public int getCoverFrame() {
        return coverFrame;
    }

    public MutableLiveData<Integer> getProgressLiveData() {
        return progressLiveData;
    }

    public MutableLiveData<ExportStateData> getExportStateLiveData() {
        return exportStateLiveData;
    }

    /**
     * Maps `Normal` to gallery edit and `NormalCamera` to capture edit; every other editor type is
     * reported as unknown. A null editor type throws in the switch.
     */
    public String getMaterialFrom() {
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
        }
        return from;
    }

    public GalleryOutParams getGalleryOutParams() {
        return galleryOutParams;
    }


    /**
     * Returns the same project duration as `getVideoDuration`.
     */
    public int getDuration2() {
        return getVideoDuration();
    }

    public MusicOutParams getMusicOutParams() {
        return musicOutParams;
    }

    public String getMusicPath() {
        return musicPath;
    }

    /**
     * Installs a new storyboard in the export settings, then fills it from the base copy, so each
     * call starts from the original content. The length is end minus start, e.g. 2000 and 12000
     * give a start of 2000 and a length of 10000. `themeDirPath` goes in the file-path slot before
     * the theme is reloaded. Needs `initFromArguments` to have created the base storyboard.
     */
    public void applyLyricTheme(String themeDirPath, int clipStart, int clipEnd, String lrcFilePath) {
        QStoryboard storyboard = new QStoryboard();
        ExportSettings.getInstance().getEditorData().storyboard = storyboard;
        this.storyboard.duplicate(storyboard);
        int srcStartPos = clipStart;
        int srcDestLen = clipEnd - clipStart;
        getEnginePro().getThemeLyricApi().setMusicInfo(srcStartPos,srcDestLen,themeDirPath,lrcFilePath);

        getEnginePro().getThemeLyricApi().reload();

    }

    public void applyMusic(final String musicFilePath, final int musicStart, final int musicEnd, String lrcFilePath, long lrcTemplateId)  {
        // The source length is end minus start, e.g. 3000 and 18000 give 15000. The bean starts at
        // position 0 with mix level 0 and is passed to the engine with no listener.
        int len = musicEnd - musicStart;
        int srcDestLen = Math.min(-1, len);
        MusicBean musicBean = new MusicBean();
        musicBean.setFilePath(musicFilePath);
        musicBean.setStartPos(0);
        musicBean.setDestLen(srcDestLen);
        musicBean.setSrcStartPos(musicStart);
        musicBean.setSrcDestLen(len);
        musicBean.setMixPresent(0);
        musicBean.setLrcFilePath(lrcFilePath);
        musicBean.setLrcTemplateId(lrcTemplateId);
        enginePro.getMusicApi().setBackgroundMusic(musicBean, null);
    }

    public ActivitiesPresenter getThemeEditor(){
        return themeEditor;
    }

    /**
     * Returns an empty string instead of null when no engine has been set.
     */
    public String getCurrentMusicPath(){
        if(enginePro != null){
            return enginePro.getMusicApi().getMusicPath();
        }
        return "";
    }

    /**
     * Exports with an empty hashtag; every other export setting comes from `runExport`.
     */
    public void exportVideo() {
        IEditorExportService.ExportParams exportParams = new IEditorExportService.ExportParams();

        exportParams.hashTag = "";


        runExport(exportParams);
    }

    /**
     * Does nothing when the service is unavailable. Before any export has finished, it passes null
     * upload parameters.
     */
    public void openPreviewPage(Activity activity) {
            ImAstService imAstService = ModuleServiceMgr.getService(ImAstService.class);
            if (imAstService != null) {
                imAstService.openPreviewPage(activity, uploadParams,
                        getTemplate(), null, null, null);
            }
    }
}
