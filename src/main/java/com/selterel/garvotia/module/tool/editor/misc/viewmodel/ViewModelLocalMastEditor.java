/*
 * Holds the state of a template-based slideshow editor screen and runs its video export and
 * analytics. restoreFromBundle must run first: it loads the launch arguments, template, music
 * settings and cover frame, and the tracking methods read the template from that state. The engine
 * arrives through setEngine, and loadSlideSession pulls the slideshow session from ExportSettings;
 * music changes go to the engine or to the session. exportVideo passes parameters to the export
 * service. The service's listener reports start, progress, failure and completion through LiveData
 * and fills the upload parameters that openPreviewPage then passes on.
 */
package com.selterel.garvotia.module.tool.editor.misc.viewmodel;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.base.data.db.music.dao.MusicDbManager;
import app.base.data.db.music.dao.TopMusicDbHelper;
import app.base.data.db.music.dao.UserMusicDbHelper;
import app.base.framework.ad.AdConfig;
import app.apkinfo.Analytics;
import app.common.storage.path.export.AppStoragePaths;
import app.asset.FileUtils;
import audio.bgm.ExportSettings;
import app.core.base.context.AppContext;
import app.log.Logger;
import app.module.tool.editor.common.data.core.export.ExportStateData;
import app.editor.effect.EditorStatReporter;
import app.module.tool.editor.common.data.core.template.TemplateProcessor;
import app.module.tool.editor.common.data.core.template.impl.TemplateProcessorImpl;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jallarix.engine.base.QRange;
import jallarix.engine.slideshowsession.QSlideShowSession;

/**
 * View model kept across configuration changes; its fields stay empty until restoreFromBundle,
 * setEngine or loadSlideSession fills them, and the getters return the stored references.
 */
@Deprecated
public class ViewModelLocalMastEditor extends ViewModel {

    private static final String TAG = "ViewModelMastEditor";

    private GalleryOutParams galleryOutParams;

    private ArrayList<String> originalImageList;
    private ArrayList<String> defaultImageList;
    private VidTemplate template;
    private MusicOutParams musicOutParams;
    private IEditorService.OpenType openType;
    private ToolActivitiesParams toolActivitiesParams;
    private MaterialInfo materialInfo;
    private EditorType editorType;
    private TemplateProcessor templateProcessor;
    /**
     * Set only through setEngine and independent of engineLiveData, which postEngineValue updates
     * separately; music queries, export checks and storyboard refresh all read this field.
     */
    private IEnginePro engine;//引擎
    private List<ClipEngineModel> clipEngineModels;
    private MusicBean musicBean;
    private String categoryId;
    private String categoryName;
    private ArrayList<String> maskImageList;

    /**
     * Cover frame parsed from the template; stays 0 when no template was restored.
     */
    private int coverFrame;
    /**
     * Built by the export listener when an export finishes and read by openPreviewPage; null
     * before that.
     */
    private UploadTemplateParams uploadParams;
    private QSlideShowSession slideShowSession;

    /**
     * Music path and range captured when the session is loaded, so applyMusicToSession can put
     * them back when it is called with an empty path.
     */
    private String sessionMusicPath;
    private QRange musicRange;

    private MutableLiveData<IEnginePro> engineLiveData = new MutableLiveData<>();

    private MutableLiveData<ExportStateData> exportStateLiveData = new MutableLiveData<>();

    /**
     * Export progress as reported by the export service listener.
     */
    private MutableLiveData<Integer> progressLiveData = new MutableLiveData<>();

    /**
     * Used for tracking only when the engine's music is missing from the top music table and both
     * the id and the name are non-empty.
     */
    private String customMusicId;
    private String customMusicName;

    private String textEditFlag = "no";
    /**
     * Sent as text_edited with export tracking and set through setTextEdited2; starts as none.
     */
    private String textEdited = "none";

    /**
     * Rebuilds state from launch arguments; a null bundle leaves every field unchanged. Both enum
     * lookups use valueOf, so the open type and editor type strings must be present and must match
     * a constant, or the call throws.
     */
    public void restoreFromBundle(Bundle data) {
        if (data == null) {
            return;
        }
        openType = IEditorService.OpenType.valueOf(data.getString(IEditorService.OpenType.class.getName()));

        toolActivitiesParams = data.getParcelable(ToolActivitiesParams.class.getName());

        musicOutParams = data.getParcelable(MusicOutParams.class.getName());

        galleryOutParams = data.getParcelable(GalleryOutParams.class.getName());

        ArrayList<String> selectedPathList = data.getStringArrayList("ARG_ORIGINAL_IMAGE_LIST");
        originalImageList = selectedPathList;
        defaultImageList = data.getStringArrayList("ARG_DEFAULT_IMAGE_LIST");


        ToolStepParams toolStepParams = data.getParcelable(ToolStepParams.class.getName());
        editorType = EditorType.valueOf(data.getString(EditorType.class.getName()));
        if (toolStepParams == null) {
            toolStepParams = new ToolStepParams();
            toolStepParams.steps.add(ToolStep.UnKnow);
        }

        materialInfo = data.getParcelable(MaterialInfo.class.getName());

        if (materialInfo == null) {
            materialInfo = new MaterialInfo();
        }

        // Turns the chosen music into a MusicBean marked auto-confirm with mix level 100, copying
        // the start, length, file and lyric paths; without music params musicBean stays as it was.
        if (musicOutParams != null) {
            musicBean = new MusicBean();
            musicBean.setAutoConfirm(true);
            musicBean.setSrcStartPos(musicOutParams.mMusicStartPos);
            musicBean.setSrcDestLen(musicOutParams.mMusicLength);
            musicBean.setFilePath(musicOutParams.mMusicFilePath);
            musicBean.setLrcFilePath(musicOutParams.lyricPath);
            musicBean.setMixPresent(100);
        }



        categoryId = data.getString("template_category_id");
        categoryName = data.getString("template_category_name");

         // The template processor is initialised with the tool params read above.
         templateProcessor = new TemplateProcessorImpl();
         templateProcessor.init(toolActivitiesParams);

        template = data.getParcelable("ARG_TEMPLATE");



        clipEngineModels = data.getParcelableArrayList("ARG_CLIP_ENGINE_MODELS");

        maskImageList = data.getStringArrayList("ARG_MASK_IMAGE_LIST");

        // Runs last because it reads the template restored just above.
        updateCoverFrame(template);
    }
    /**
     * Maps a background music path to a database id, or -1 when the path is empty or no row
     * matches. A file name such as id12_sound is looked up among user music; any other name is
     * looked up among top music.
     */
    private long resolveMusicId(String path) {
        if (TextUtils.isEmpty(path)) return -1;
        String fileName = FileUtils.getFileName(path);
        if (fileName.startsWith("id") && fileName.endsWith("_sound")) {
            UserMusic userMusic = UserMusicDbHelper.getInstance().findUserMusic(path);
            if (null != userMusic) {
                return userMusic.getId();
            }
        } else {
            TopMusic topMusic = TopMusicDbHelper.getInstance().findTopMusic(path);
            if (null != topMusic) {
                return topMusic.getId();
            }
        }
        return -1;
    }
    /**
     * Fills the caller's map with music and template fields and returns it. Without an engine it
     * returns a new empty map and leaves the caller's map untouched, so callers that read the
     * passed map then find no keys.
     */
    private HashMap<String, String> fillTrackingParams(HashMap<String, String> param) {
        if (getEngine() == null) {
            return new HashMap<String, String>();
        }
        MusicBean musicBean = getEngine().getMusicApi().getMusicBean();
        // No music, an empty path, or a path ending in dummy.mp3 is reported as id 0 and name 0.
        if (musicBean != null && !TextUtils.isEmpty(musicBean.getFilePath()) && !musicBean.getFilePath().endsWith("dummy.mp3")) {
            TopMusic topMusic = MusicDbManager.getInstance().findTopMusic(musicBean.getFilePath());
            // Music absent from the top music table falls back to the custom id and name when both
            // are set, else to id 1 with the file name, so /sdcard/a/song.mp3 gives song.mp3.
            if (topMusic == null) {
                if (!TextUtils.isEmpty(customMusicId) && !TextUtils.isEmpty(customMusicName)) {
                    param.put("music_id", customMusicId);
                    param.put("music_name", customMusicName);
                } else {
                    param.put("music_id", "1");
                    param.put("music_name", extractFileName(musicBean.getFilePath()));
                }
            } else {
                param.put("music_id", String.valueOf(topMusic.getId()));
                param.put("music_name", topMusic.getTitle());
            }
        } else {
            param.put("music_id", "0");
            param.put("music_name", "0");
        }


        param.put("template_id", template.getTtid());

        // The title embedded in the template wins; the plain title is used only when it is empty.
        if (!TextUtils.isEmpty(template.getTitleFromTemplate())) {
            param.put("template_name", template.getTitleFromTemplate());
        } else {
            param.put("template_name", template.getTitle());
        }


        param.put("category_id", categoryId);
        param.put("category_name", categoryName);
        param.put("template_type", template.getTypeName());
        param.put("template_subtype", template.getSubtype());
        param.put("cloud2funny", template.isCloud2Funny() ? "yes" : "no");
        param.put("adjusted", template.isNeedCustomAdjust() ? "yes" : "no");
        param.put("text_edited", textEdited);
        param.put("traceId", template.getTraceId() == null ? "" : template.getTraceId());
        return param;
    }

    /**
     * Completes the export parameters and starts the slide export; when no engine is set, nothing
     * starts and no state is posted. mExportParams is the same object as exportParams, so the
     * watermark, path and listener set here reach the service.
     */
    private void startExport(IEditorExportService.ExportParams exportParams) {
        IEditorExportService service = ModuleServiceMgr.getService(IEditorExportService.class);
        IEditorExportService.ExportParams mExportParams = exportParams;

        // VIP users get one pair of watermark assets. Other users get a second pair only when no
        // watermark is required; otherwise the watermark fields are left as the caller set them.
        if (AdConfig.getInstance().isVipUser()) {
            mExportParams.firstWaterMarkPath = "assets_android://jallarix/watermark/0x4C80000000080BE3.xyt";
            mExportParams.endWaterMarkPath = "assets_android://jallarix/watermark/0x0100000000080BE3.xyt";
        } else {
            if (!AdConfig.getInstance().isNeedWatermark()) {
                mExportParams.firstWaterMarkPath = "assets_android://jallarix/watermark/0x4C800000000809BB.xyt";
                mExportParams.endWaterMarkPath = "assets_android://jallarix/watermark/0x01000000000809BB.xyt";
            }
        }

        mExportParams.privateState = 0;
        mExportParams.exportPath = AppStoragePaths.getExportPath();

        mExportParams.editorExportListener = new EditorExportListener() {
            @Override
            public void exportFailed(long err_code, String showMsg) {
                // Posts the Fail state with the engine error code, then records the fail result
                // and the shown message.
                exportStateLiveData.postValue(new ExportStateData(ExportState.Fail, err_code));
                //export failed add some statistics
                trackExportResult("fail");
                trackExportFail(showMsg);
            }

            @Override
            public void exportProgress(int progress) {
                // postValue hands progress to the main thread; values posted before it runs
                // collapse into the latest one.
                progressLiveData.postValue(progress);
            }

            @Override
            public void exportFinished(ExportResultBean resultBean) {

                // Captures the exported file, cover, hashtag, duration and size for
                // openPreviewPage, which only has data once this runs.
                uploadParams = new UploadTemplateParams();
                uploadParams.videoPath = resultBean.getExportUrl();
                uploadParams.thumbPath = resultBean.getStrCoverURL();
                uploadParams.mHashTag = resultBean.getHashTag();

                uploadParams.mVideoDuration = resultBean.getDuration();
                uploadParams.mVideoWidth = resultBean.getWidth();
                uploadParams.mVideoHeight = resultBean.getHeight();

                uploadParams.privateState = 0;

                uploadParams.mVideoType = "template";

                // Looks up the project's background music and resolves it to a database id, or -1.
                IProjectService service = ModuleServiceMgr.getService(IProjectService.class);
                if (null != service) {
                    String bgMusic = service.getProjectBgMusic(resultBean.getPrjUrl());
                    long musicId = resolveMusicId(bgMusic);
                    uploadParams.setMusicId(String.valueOf(musicId));
                }
                // The tracking map supplies the music, template, category and text fields; keys
                // that fillTrackingParams does not put, and every key when no engine is set, yield
                // null.
                HashMap<String, String> trackInfo = new HashMap<>();
                fillTrackingParams(trackInfo);
                uploadParams.setMusicId(trackInfo.get("music_id"));
                uploadParams.setMusicName(trackInfo.get("music_name"));
                uploadParams.setTemplateId(trackInfo.get("template_id"));
                uploadParams.setTemplateName(trackInfo.get("template_name"));
                uploadParams.setStickerId(trackInfo.get("beats_id"));
                uploadParams.setStickerName(trackInfo.get("beats_name"));
                uploadParams.setFilterId(trackInfo.get("magic_id"));
                uploadParams.setFilterName(trackInfo.get("magic_name"));
                uploadParams.setTitleId(trackInfo.get("title_id"));
                uploadParams.setTitleName(trackInfo.get("title_name"));
                uploadParams.setTemplateType(trackInfo.get("template_type"));
                uploadParams.setCategoryId(trackInfo.get("category_id"));
                uploadParams.setCategoryName(trackInfo.get("category_name"));
                uploadParams.setTextEdited(trackInfo.get("text_edited"));

                // Records 1 when a watermark is required, else 0.
                if (AdConfig.getInstance().isNeedWatermark()) {
                    uploadParams.setIsNeedWaterMark(1);
                } else {
                    uploadParams.setIsNeedWaterMark(0);
                }

                // Complete is posted only after uploadParams is built, so observers reacting to it
                // find the upload data set.
                exportStateLiveData.postValue(new ExportStateData(ExportState.Complete, 0L));


                trackExportResult("success");

                HashMap<String, String> eventData = new HashMap<>();
                // Export time and size are sent with s and kb suffixes, for example 12s and
                // 2048kb.
                eventData.put("duration", resultBean.getExportTime() + "s");
                eventData.put("size", resultBean.getVideoSize() + "kb");
                eventData.put("from", template.getTypeName());
                trackExportSuccess(eventData);
            }
        };

        // Start is posted and the export event is tracked before the service is asked to run.
        if (getEngine() != null) {
            exportStateLiveData.postValue(new ExportStateData(ExportState.Start, 0L));
            trackVideoExport();//report the export start
            service.startSlideExport(exportParams);
        }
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

    public long getTemplateIdLong() {
        return template.getTtidLong();
    }

    public List<ClipEngineModel> getClipEngineModels() {
        return clipEngineModels;
    }

    public VidTemplate getTemplate() {
        return template;
    }

    /**
     * Stores the template's parsed cover frame truncated to int; a null template keeps the current
     * value.
     */
    private void updateCoverFrame(VidTemplate template) {

        if (template == null) {
            return;
        }
        coverFrame = (int) template.parseCoverFrame(30000.0, 30000);
    }

    /**
     * Takes the shared session from ExportSettings, remembers its original music and range, and
     * refreshes the storyboard. With no session the field becomes null and the music fields keep
     * their earlier values.
     */
    public void loadSlideSession() {
        slideShowSession = ExportSettings.getInstance().getSlideShowSession();
        if (slideShowSession != null) {
            sessionMusicPath = slideShowSession.GetMusic();
            musicRange = slideShowSession.GetMusicRange();
            refreshStoryboard();
        }
    }

    /**
     * Pushes the session storyboard's clip data into the engine's player. It returns early without
     * an engine and needs loadSlideSession to have set a session first.
     */
    public void refreshStoryboard() {
        if (engine == null) {
            return;
        }
        engine.getPlayerApi().getEngineWork().refreshClip(slideShowSession.GetStoryboard().getDataClip(), 11, null);
    }

    /**
     * Reports entering the album page with the preferred template name, the category and a fixed
     * from value of edit_page.
     */
    public void trackAlbumPageEnter() {
        VidTemplate template = this.template;

        HashMap<String, String> trackParams = new HashMap<>();

        trackParams.put("template_name", TextUtils.isEmpty(template.getTitleFromTemplate()) ? template.getTitle() : template.getTitleFromTemplate());

        trackParams.put("template_id", template.getTtid());

        trackParams.put("template_type", this.template.getTypeName());

        trackParams.put("template_subtype", this.template.getSubtype());

        trackParams.put("category_id", categoryId);

        trackParams.put("category_name", categoryName);

        trackParams.put("from", "edit_page");

        Analytics.getInstance().onKVEvent(AppContext.getContext(), "Template_Album_Page_Enter", trackParams);

    }

    /**
     * 编辑页面的各种操作会走此接口
     */
    public void trackEditOperation(String operation) {
        // Requires a restored template; the operation string is passed through unchanged.
        HashMap<String, String> trackParams = new HashMap<>();
        trackParams.put("template_id", template.getTtid());

        if (!TextUtils.isEmpty(template.getTitleFromTemplate())) {
            trackParams.put("template_name", template.getTitleFromTemplate());
        } else {
            trackParams.put("template_name", template.getTitle());
        }

        trackParams.put("category_id", categoryId);

        trackParams.put("category_name", categoryName);

        trackParams.put("template_type", template.getTypeName());

        trackParams.put("template_subtype", template.getSubtype());

        trackParams.put("operation", operation);

        Analytics.getInstance().onKVEvent(AppContext.getContext(), "Template_Edit_Operation", trackParams);


    }

    /**
     * 编辑页面输出的总稿信息，通过该事件传递
     */
    public void trackEditPageEnter() {
        // Unlike the other tracking methods this one checks the template, so with no template it
        // still sends the category fields. It sends the plain title and adds a crop flag taken
        // from body segmentation.
        HashMap<String, String> trackParams = new HashMap<>();

        trackParams.put("category_id", categoryId);

        trackParams.put("category_name", categoryName);
        if (template != null) {
            trackParams.put("template_id", template.getTtid());

            trackParams.put("template_name", template.getTitle());

            trackParams.put("template_type", template.getTypeName());

            trackParams.put("template_subtype", template.getSubtype());

            trackParams.put("cloud2funny", template.isCloud2Funny() ? "yes" : "no");

            trackParams.put("adjusted", template.isNeedCustomAdjust() ? "yes" : "no");

            trackParams.put("crop", template.isBodySegment() ? "yes" : "no");

            trackParams.put("traceId", template.getTraceId() == null ? "" : template.getTraceId());
        }


        Analytics.getInstance().onKVEvent(AppContext.getContext(), "Template_Edit_Page_Enter", trackParams);
    }

    /**
     * 导出失败额外要传error
     */
    public void trackExportFail(String error) {

        // Called by the export listener after Fail is posted, with the message shown for the
        // failure.
        HashMap<String, String> trackParams = new HashMap<>();

        trackParams.put("error", error);

        trackParams.put("template_type", template.getTypeName());

        trackParams.put("template_subtype", template.getSubtype());

        trackParams.put("cloud2funny", template.isCloud2Funny() ? "yes" : "no");

        trackParams.put("adjusted", template.isNeedCustomAdjust() ? "yes" : "no");

        Analytics.getInstance().onKVEvent(AppContext.getContext(), "Template_Export_Fail", trackParams);
    }

    /**
     * 记录自定义音乐Id
     */
    public void setCustomMusicId(String musicId) {
        this.customMusicId = musicId;
    }

    /**
     * 记录自定义音乐的名称
     */
    public void setCustomMusicName(String title) {
        this.customMusicName = title;
    }

    /**
     * Only replaces the stored params; the MusicBean built in restoreFromBundle is not rebuilt.
     */
    public void setMusicOutParams(MusicOutParams musicOutParams) {
        this.musicOutParams = musicOutParams;
    }

    /**
     * Called by the export listener with success or fail.
     */
    public void trackExportResult(String result) {

        HashMap<String, String> trackParams = new HashMap<>();

        trackParams.put("result", result);

        trackParams.put("template_type", template.getTypeName());

        trackParams.put("template_subtype", template.getSubtype());

        trackParams.put("cloud2funny", template.isCloud2Funny() ? "yes" : "no");

        trackParams.put("adjusted", template.isNeedCustomAdjust() ? "yes" : "no");

        if (template != null) {
            trackParams.put("traceId", template.getTraceId() == null ? "" : template.getTraceId());
        }

        Analytics.getInstance().onKVEvent(AppContext.getContext(), "Template_Export_Result", trackParams);
    }

    /**
     * Adds the two template flags to the caller's map in place and sends that map.
     */
    public void trackExportSuccess(HashMap<String, String> trackParams) {

        trackParams.put("cloud2funny", template.isCloud2Funny() ? "yes" : "no");

        trackParams.put("adjusted", template.isNeedCustomAdjust() ? "yes" : "no");

        Analytics.getInstance().onKVEvent(AppContext.getContext(), "Template_Export_Success", trackParams);
    }

    public void trackMusicLibraryResult() {
        HashMap<String, String> trackParams = new HashMap<>();

        trackParams.put("result", "yes");

        Analytics.getInstance().onKVEvent(AppContext.getContext(), "Music_Library_Operation_Result", trackParams);
    }

    /**
     * Forwards to the shared reporter together with the editor and open types restored earlier.
     */
    public void dispatchMusicOperation(String operation) {
        EditorStatReporter.getInstance().reportNormalEditOperation(operation, editorType, openType);
    }

    /**
     * With no engine the event goes out with an empty map.
     */
    public void trackVideoExport() {

        HashMap<String, String> trackParams = new HashMap<>();

        HashMap<String, String> hashMap = fillTrackingParams(trackParams);

        Analytics.getInstance().onKVEvent(AppContext.getContext(), "Template_Video_Export", hashMap);
    }

    public void setEngine(IEnginePro engine) {
        this.engine = engine;
    }

    public void setTextEditFlag(String isTextEdited) {
        this.textEditFlag = isTextEdited;
    }

    public void setTextEdited2(String textEdited) {
        this.textEdited = textEdited;
    }

    /**
     * Starts an export with an empty hashtag; startExport fills in the remaining parameters.
     */
    public void exportVideo() {
        IEditorExportService.ExportParams exportParams = new IEditorExportService.ExportParams();
        exportParams.hashTag = "";
        startExport(exportParams);

    }

    /**
     * Passes uploadParams, which is null until an export finishes.
     */
    public void openPreviewPage(Activity activity) {
        ImAstService imAstService = ModuleServiceMgr.getService(ImAstService.class);
        if (imAstService != null) {
            imAstService.openPreviewPage(activity, uploadParams, template, null,null,null);
        }
    }

    /**
     * Publishes to engineLiveData only; the engine field changes only through setEngine.
     */
    public void postEngineValue(IEnginePro engine) {
        engineLiveData.postValue(engine);
    }

    /**
     * A non-empty path sets new music with index 0 as start and index 1 as end, so 2000 and 8000
     * give a range of 2000 to 8000. An empty path restores the music captured by loadSlideSession
     * when both path and range were captured. Without a session nothing happens.
     */
    public void applyMusicToSession(String musicPath, int startPosition, int endPosition) {
        if (slideShowSession != null) {
            if (!TextUtils.isEmpty(musicPath)) {
                Logger.log(TAG, "music path" + musicPath + " start:" + startPosition + " end:" + endPosition);
                QRange qRange = new QRange();
                qRange.set(0, startPosition);
                qRange.set(1, endPosition);
                slideShowSession.SetMusic(musicPath, qRange);
            } else if (!TextUtils.isEmpty(sessionMusicPath) && musicRange != null) {
                slideShowSession.SetMusic(sessionMusicPath, musicRange);
            }
        }
    }

    /**
     * 选中歌词添加音乐
     */
    public void addMusicWithLyrics(String musicPath, int srcStart, int srcEnd, long id) {
        // srcLen is the chosen source span, for example 1000 to 5000 gives 4000. The bean starts
        // at position 0 with mix level 0, carries the lyric template id, and is added only when an
        // engine is set.
        int srcLen = srcEnd - srcStart;
        int destLen = Math.min(-1, srcLen);
        MusicBean musicBean = new MusicBean();
        musicBean.setFilePath(musicPath);
        musicBean.setStartPos(0);
        musicBean.setDestLen(destLen);
        musicBean.setSrcStartPos(srcStart);
        musicBean.setSrcDestLen(srcLen);
        musicBean.setMixPresent(0);
        musicBean.setLrcTemplateId(id);
        if (getEngine() != null) {
            getEngine().getMusicApi().addMusic(musicBean, null);
        }
    }

    /**
     * Cancels through the export service when one is registered.
     */
    public void cancelExport() {
        IEditorExportService service = ModuleServiceMgr.getService(IEditorExportService.class);
        if (service != null) {
            service.cancelExport();
        }
    }

    /**
     * Keeps the session's current music file but sets its range to 0 to 0.
     */
    public void clearMusic() {
        if (slideShowSession != null) {
            QRange qRange = new QRange();
            qRange.set(0, 0);
            qRange.set(1, 0);
            slideShowSession.SetMusic(slideShowSession.GetMusic(), qRange);
        }
    }

    /**
     * Returns the text after the last slash; a path without a slash comes back whole, since
     * lastIndexOf gives -1 and the start becomes 0.
     */
    private String extractFileName(String audioUrl) {
        int lastSlash = audioUrl.lastIndexOf("/") + 1;
        if (lastSlash != -1) {
            return audioUrl.substring(lastSlash);
        }
        return "";
    }

    public TemplateProcessor getTemplateProcessor() {
        return templateProcessor;
    }

    public int getCoverFrame() {
        return coverFrame;
    }

    public ArrayList<String> getDefaultImageList() {
        return defaultImageList;
    }

    /**
     * Returns an empty string when no session is loaded.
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

    public IEnginePro getEngine() {
        return engine;
    }

    public MutableLiveData<Integer> getProgressLiveData() {
        return progressLiveData;
    }

    public MutableLiveData<ExportStateData> getExportStateLiveData() {
        return exportStateLiveData;
    }

    /**
     * Maps Normal to gallery_edit, NormalCamera to capture_edit and any other type to unknow.
     */
    public String getMaterialSource() {
        switch (editorType) {
            case Normal:
                return MaterialStatisticsManager.From.gallery_edit.name();
            case NormalCamera:
                return MaterialStatisticsManager.From.capture_edit.name();
            default:
                return MaterialStatisticsManager.From.unknow.name();
        }

    }

    public GalleryOutParams getGalleryOutParams() {
        return galleryOutParams;
    }

    public ArrayList<String> getMaskImageList() {
        return maskImageList;
    }

    public MusicOutParams getMusicOutParams() {
        return musicOutParams;
    }

    public ArrayList<String> getOriginalImageList() {
        return originalImageList;
    }
}
