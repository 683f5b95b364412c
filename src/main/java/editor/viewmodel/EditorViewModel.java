/*
 * Rebuilds the editor's launch state from a saved Bundle and creates an engine instance. For newly
 * opened camera or picture-in-picture recordings, it turns the recorded clips into a project
 * before publishing the engine through LiveData. restoreState must run first, since initEngine,
 * the reporting helpers and the has* checks read editorType, openType, materialInfo, editState and
 * engine, which only restoreState assigns. initEngine listens on the ExportSettings singleton; on
 * a qualifying message it writes clips into the shared ProjectData storyboard and asks
 * ExportSettings to create the project, and once that reports saved, failed or canceled it sets up
 * the storyboard, loads engine APIs and posts the engine. Statistics helpers map editorType to a
 * source and step for each material report.
 */
package editor.viewmodel;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.common.storage.asset.AssetUtils;
import app.editor.effect.EditorStatReporter;
import app.editor.effect.EffectPropertyHelper;
import app.editor.effect.LayoutUtils;
import app.editor.media.AppEnvironment;
import app.video.editor.engine.project.ClipRange;
import audio.bgm.ClipUtil;
import audio.bgm.ExportSettings;
import app.video.editor.engine.project.MessageCallback;
import audio.bgm.ProjectData;

import app.core.base.context.AppContext;
import app.utils.AspectRatioUtils;
import app.system.util.ScreenUtils;
import editor.api.ActivitiesPresenter;
import editor.api.impl.ActivitiesPresenterImpl;

import com.privatra.jallarix.common.MSize;
import com.dordeno.dorritro.materialstatistics.MaterialStatisticsManager;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.MaterialInfo;
import com.lorlavia.mobile.tools.service.MaterialStep;
import com.lorlavia.mobile.tools.service.ToolStep;
import com.lorlavia.mobile.tools.service.ToolStepParams;
import com.lorlavia.mobile.tools.service.camera.bean.CameraStickerObject;
import com.lorlavia.mobile.tools.service.camera.bean.PipRecordOutParams;
import com.lorlavia.mobile.tools.service.camera.bean.RecordClip;
import com.lorlavia.mobile.tools.service.camera.bean.RecordOutParams;
import com.lorlavia.mobile.tools.service.music.MusicBean;
import com.lorlavia.mobile.tools.service.template.TemplateServiceUtils;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;
import com.lorlavia.mobile.tools.service.tool.gallery.GalleryOutParams;
import com.lorlavia.mobile.tools.service.tool.launcher.ToolActivitiesParams;
import com.lorlavia.mobile.tools.service.tool.music.MusicOutParams;
import com.lorlavia.mobile.tools.service.tool.trim.bean.TrimOutParams;
import com.selterel.mobile.engineapi.api.IEnginePro;

import java.util.List;

import jallarix.engine.QEngine;
import jallarix.engine.base.QRange;
import jallarix.engine.base.QStyle;
import jallarix.engine.base.QUtils;
import jallarix.engine.base.QVideoInfo;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QSceneClip;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.QPoint;
import jallarix.utils.QSize;

/**
 * engineLiveData is the only field created at construction, so observers can subscribe before any
 * engine exists; every other field stays at its default until restoreState runs.
 */
public class EditorViewModel extends ViewModel {

    private GalleryOutParams galleryOutParams;
    private List<CameraStickerObject> cameraStickers;
    private TrimOutParams trimOutParams;
    private MusicOutParams musicOutParams;
    /**
     * initEngine does nothing unless this is IEditorService.OpenType.New.
     */
    private IEditorService.OpenType openType;
    private ToolStepParams toolStepParams;
    /**
     * Parsed from activitiesParams in restoreState; hasFilter, hasFaceSticker and hasCameraEffect
     * dereference it.
     */
    private ActivitiesPresenter editState;
    /**
     * Only set when saved music output exists, so getMusicBean returns null otherwise.
     */
    private MusicBean musicBean;
    /**
     * Created in restoreState; the callbacks in initEngine initialize and post this same instance.
     */
    private IEnginePro engine;
    private MutableLiveData<IEnginePro> engineLiveData = new MutableLiveData<>();
    private ToolActivitiesParams activitiesParams;
    private EditorType editorType;
    private MaterialInfo materialInfo;

    /**
     * A null bundle returns at once and leaves the fields at their defaults. Each value is read
     * using its type's class name as the Bundle key, and the engine is created only after the
     * parameters are read so the trim output can be written into its clip info.
     */
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }

        // valueOf is static, so the saved name is resolved through IEditorService.OpenType
        // whatever the field currently holds.
        openType = openType.valueOf(savedInstanceState.getString(IEditorService.OpenType.class.getName()));
        activitiesParams = savedInstanceState.getParcelable(ToolActivitiesParams.class.getName());
        galleryOutParams = savedInstanceState.getParcelable(GalleryOutParams.class.getName());
        trimOutParams = savedInstanceState.getParcelable(TrimOutParams.class.getName());
        musicOutParams = savedInstanceState.getParcelable(MusicOutParams.class.getName());
        toolStepParams =  savedInstanceState.getParcelable(ToolStepParams.class.getName());
        cameraStickers = savedInstanceState.getParcelableArrayList(CameraStickerObject.class.getName());
        editorType = EditorType.valueOf(savedInstanceState.getString(EditorType.class.getName()));

        // Falls back to the type recorded in the current project's clip info.
        if (editorType == null) {
            editorType = detectEditorType();
        }

        // A missing step list is replaced by one holding only ToolStep.UnKnow.
        if (toolStepParams == null) {
            toolStepParams = new ToolStepParams();
            toolStepParams.steps.add(ToolStep.UnKnow);
        }

        materialInfo = savedInstanceState.getParcelable(MaterialInfo.class.getName());

        // An empty MaterialInfo keeps the statistics calls, which call materialInfo.getVideoPid
        // and getMaterialStep, from needing a null check.
        if (materialInfo == null) {
            materialInfo = new MaterialInfo();
        }


        // Saved music becomes an auto-confirmed MusicBean with mix level 100, copying start,
        // length, audio file and lyric path.
        if (musicOutParams != null) {
            musicBean = new MusicBean();
            musicBean.setAutoConfirm(true);
            musicBean.setSrcStartPos(musicOutParams.mMusicStartPos);
            musicBean.setSrcDestLen(musicOutParams.mMusicLength);
            musicBean.setFilePath(musicOutParams.mMusicFilePath);
            musicBean.setLrcFilePath(musicOutParams.lyricPath);
            musicBean.setMixPresent(100);
        }

        // A new engine is obtained from the module service registry on every restore; it is not
        // posted to engineLiveData here.
        engine = ModuleServiceMgr.getService(IEnginePro.class).newInstance();

        // Trim output seeds the engine's clip info with path, range, crop, rotation and the two
        // flags before any project is built.
        if (trimOutParams != null) {
            engine.getDataApi().getClipInfo().set(trimOutParams.filePath, trimOutParams.start, trimOutParams.end, trimOutParams.crop, trimOutParams.rotate, trimOutParams.isTrim, trimOutParams.isCrop);
        }

        // The presenter is rebuilt from activitiesParams on each restore.
        editState = new ActivitiesPresenterImpl();
        editState.parseActivities(activitiesParams);
    }

    public boolean isNormalCamera() {
        return editorType == EditorType.NormalCamera;
    }

    public boolean isPip() {
        return editorType == EditorType.PIP;
    }

    /**
     * Loads the default theme, then the data, filter, music, bubble and cover subtitle APIs in
     * that order. initEngine calls this after initStoryBoard and before writing NormalCamera trim
     * data into the data API.
     */
    public void loadEngineApis() {
        engine.getThemeAPI().loadDefaultTheme();
        engine.getDataApi().load();
        engine.getFilterApi().load();
        engine.getMusicApi().load();
        engine.getBubbleApi().load();
        engine.getCoverSubtitleAPI().load();
    }

    /**
     * Sends a click report: source from getMaterialFrom, video id from materialInfo, hashtag from
     * activitiesParams when present, and step from getMaterialStep.
     */
    public void reportMaterialStart(long materialId, MaterialStatisticsManager.Type templateType, MaterialStatisticsManager.MusicSubtype musicSubtype, long activitiesId) {
        MaterialStatisticsManager.getInstance().reportClick(materialId, templateType, musicSubtype, getMaterialFrom(), materialInfo.getVideoPid(), activitiesParams == null ? null : activitiesParams.hashTag, getMaterialStep(activitiesId, materialId));
    }

    /**
     * Sends an exposure report built from the same arguments as reportMaterialStart.
     */
    public void reportMaterialEnd(long materialId, MaterialStatisticsManager.Type templateType, MaterialStatisticsManager.MusicSubtype musicSubtype, long activitiesId) {
        MaterialStatisticsManager.getInstance().reportExposure(materialId, templateType, musicSubtype, getMaterialFrom(), materialInfo.getVideoPid(), activitiesParams == null ? null : activitiesParams.hashTag, getMaterialStep(activitiesId, materialId));
    }

    /**
     * Tags each edit event with the current editor type and open type, both null until
     * restoreState has read them.
     */
    public void logOperation(String event) {
        EditorStatReporter.getInstance().reportNormalEditOperation(event, editorType, openType);
    }

    /**
     * Sends a preview report built the same way as the click and exposure reports.
     */
    public void reportMaterialClick(long materialId, MaterialStatisticsManager.Type templateType, MaterialStatisticsManager.MusicSubtype musicSubtype, long activitiesId) {
        MaterialStatisticsManager.getInstance().reportPreview(materialId, templateType, musicSubtype, getMaterialFrom(), materialInfo.getVideoPid(), activitiesParams == null ? null : activitiesParams.hashTag, getMaterialStep(activitiesId, materialId));
    }

    /**
     * postValue delivers to observers later on the main thread, and the engine field itself is
     * left unchanged.
     */
    public void setEngine(IEnginePro engine) {
        engineLiveData.postValue(engine);
    }

    /**
     * Maps clipInfo.speed to an editor type: 2 Lyric, 3 NormalCamera, 4 WhatsApp, 5 H5Temp, 6 PIP,
     * and anything else or no project Normal. applyRecordParams writes 3, so a restored camera
     * project maps back to NormalCamera.
     */
    private EditorType detectEditorType() {
        ProjectData data = ExportSettings.getInstance().getProjectData();

        if (data == null) {
            return EditorType.Normal;
        }

        int type = data.clipInfo.speed;
        switch (type) {
            case 2:
                return EditorType.Lyric;
            case 3:
                return EditorType.NormalCamera;
            case 4:
                return EditorType.WhatsApp;
            case 5:
                return EditorType.H5Temp;
            case 6:
                return EditorType.PIP;
            default:
                return EditorType.Normal;
        }
    }

    /**
     * Returns without change when ExportSettings has no storyboard. Otherwise its first clip must
     * be a QSceneClip, and element sources 0 and 1 are each loaded into a temporary storyboard,
     * have their first clip cropped, and are released.
     */
    public void applyStoryboardPreview() {
        int screenWidth = ScreenUtils.getScreenWidth(AppContext.getContext());
        int width = screenWidth / 2;
        int height = screenWidth;
        // applyCropEffect reads x as the export width and y as the export height; a
        // 1080-pixel-wide screen gives 540 by 1080.
        QPoint center = new QPoint(width, height);

        QStoryboard storyboard = ExportSettings.getInstance().getStoryboard();
        if (storyboard == null) {
            return;
        }

        QSceneClip sceneClip = (QSceneClip) storyboard.getClip(0);

        QStoryboard secondScene = new QStoryboard();
        sceneClip.getElementSource(0, secondScene);

        applyCropEffect(secondScene.getClip(0), AppEnvironment.getInstance().getSettings().getEngine(), center);
        // Releases the temporary storyboard once its first clip has received the crop effect.
        secondScene.unInit();

        QStoryboard thirdScene = new QStoryboard();
        sceneClip.getElementSource(1, thirdScene);

        applyCropEffect(thirdScene.getClip(0), AppEnvironment.getInstance().getSettings().getEngine(), center);
        thirdScene.unInit();
    }


    /**
     * Only an openType of New builds a project; other open types return at once and never post to
     * engineLiveData from here. For PIP and NormalCamera editors, extra is expected to hold the
     * record parameters under their class names, while other editor types go straight to project
     * creation.
     */
    public void initEngine(Bundle extra) {
        if (openType != IEditorService.OpenType.New) {
            return;
        }

        ExportSettings.getInstance().initContext(AppContext.getContext());

        // The listener is registered with the environment's settings object; the four listed
        // messages fall through with no action.
        ExportSettings.getInstance().addListener(AppEnvironment.getInstance().getSettings(), new MessageCallback() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case ExportSettings.MSG_READY:
                    case ExportSettings.MSG_SAVED:
                    case ExportSettings.MSG_SAVE_FAILED:
                    case ExportSettings.MSG_CANCELED:
                        break;
                    default:
                        // Any other message starts building the project from the recorded clips
                        if (editorType == EditorType.PIP) {
                            applyPipParams(extra.getParcelable(PipRecordOutParams.class.getName()));
                        } else if (editorType == EditorType.NormalCamera) {
                            applyRecordParams(extra.getParcelable(RecordOutParams.class.getName()));
                        }

                        // Recorded clips have already been written into ProjectData at this point;
                        // the outcome of creation arrives through the inner callback.
                        ExportSettings.getInstance().createNewProject(AppEnvironment.getInstance().getSettings(), new MessageCallback() {
                            @Override
                            public void handleMessage(Message msg) {
                                switch (msg.what) {
                                    // Saved, failed and canceled all lead to the same setup, so
                                    // the engine is posted even when saving failed; other messages
                                    // are ignored.
                                    case ExportSettings.MSG_SAVED:
                                    case ExportSettings.MSG_SAVE_FAILED:
                                    case ExportSettings.MSG_CANCELED:
                                        // The storyboard is initialized before the APIs are
                                        // loaded.
                                        engine.initStoryBoard();
                                        loadEngineApis();
                                        switch (editorType) {
                                            case NormalCamera:
                                                // For camera recordings, the trim result is read
                                                // from the clip API and copied into the data API's
                                                // clip info; other editor types skip this.
                                                TrimOutParams trimOutParams = engine.getClipApi().getTrimOutParams();
                                                if (trimOutParams != null) {
                                                    engine.getDataApi().getClipInfo().set(trimOutParams.filePath, trimOutParams.start, trimOutParams.end, trimOutParams.crop, trimOutParams.rotate, trimOutParams.isTrim, trimOutParams.isCrop);
                                                }
                                                break;
                                        }
                                        // Posting last means observers receive an engine whose
                                        // storyboard and APIs are already set up.
                                        engineLiveData.postValue(engine);
                                        break;
                                }
                            }
                        }, true);
                        break;
                }
            }
        });
    }

    public ActivitiesPresenter getEditState() {
        return editState;
    }

    public EditorType getEditorType() {
        return editorType;
    }

    public IEnginePro getEngineInstance() {
        return engine;
    }

    /**
     * Gives the name of the same source as getMaterialFrom: gallery_edit for Normal, capture_edit
     * for NormalCamera, unknow for every other type.
     */
    public String getEditorTypeName() {
        switch (editorType) {
            case Normal:
                return MaterialStatisticsManager.From.gallery_edit.name();
            case NormalCamera:
                return MaterialStatisticsManager.From.capture_edit.name();
        }

        return MaterialStatisticsManager.From.unknow.name();
    }

    public IEditorService.OpenType getOpenType() {
        return openType;
    }

    public MusicBean getMusicBean() {
        return musicBean;
    }

    public LiveData<IEnginePro> getEngineData() {
        return engineLiveData;
    }

    /**
     * Writes a camera recording into the shared project. It sets storyboard property 16395 to the
     * recorded width and height, inserts each recorded clip at its list index, then sets
     * clipInfo.speed to 3 and stores effect ids and names. A null input changes nothing.
     */
    private void applyRecordParams(RecordOutParams recordOutParams) {
        if (recordOutParams == null) {
            return;
        }

        ExportSettings settings = ExportSettings.getInstance();
        ProjectData data = settings.getProjectData();
        QPoint qPoint = new QPoint(recordOutParams.mWidth, recordOutParams.mHeight);

        data.storyboard.setProperty(16395, qPoint);

        for (int i = 0; i < recordOutParams.mRecordClips.size(); i++) {
            RecordClip recordClip = recordOutParams.mRecordClips.get(i);

            QVideoInfo info = QUtils.getVideoInfo(data.storyboard.getEngine(), recordClip.path);

            // Field 9 of the video info is reported as the video degree, together with the clip's
            // beauty value in hex.
            int videoDegree = info.get(9);

            EditorStatReporter.getInstance().reportRecordPerformance(videoDegree, TemplateServiceUtils.longToHex(recordClip.beauty));
            // Using index i keeps storyboard order equal to recording order; three clips land at
            // 0, 1 and 2.
            insertRecordClip(recordClip, data.storyboard, i);
        }

        ProjectData projectItem = settings.getProjectData();
        if (projectItem != null) {
            if (projectItem.clipInfo != null) {
                // 3 is the value detectEditorType maps back to NormalCamera.
                projectItem.clipInfo.speed = 3;
                projectItem.clipInfo.textStyle = clipEffectIds(recordOutParams);
                // The single parameter set is wrapped in an array so the same naming routine
                // serves PiP recordings.
                projectItem.clipInfo.textExtra = buildEffectNames(new RecordOutParams[] {recordOutParams});
            }
        }

    }

    /**
     * Sets the export size, builds the scene clip, then sets clipInfo.speed to the PIP value even
     * when no parameters were given. textStyle joins the clipEffectIds of every recording in
     * order; when the recordings are null, textExtra becomes null and textStyle is left as it was.
     */
    private void applyPipParams(PipRecordOutParams pipRecordOutParams) {
        ExportSettings settings = ExportSettings.getInstance();
        ProjectData data = settings.getProjectData();

        if (pipRecordOutParams != null) {
            QPoint qPoint = new QPoint(pipRecordOutParams.exportWidth, pipRecordOutParams.exportHeight);
            data.storyboard.setProperty(16395, qPoint);
        }

        buildPipProject(data, pipRecordOutParams);

        data.clipInfo.speed = EditorType.PIP.getValue();

        if (pipRecordOutParams != null) {
            data.clipInfo.textExtra = buildEffectNames(pipRecordOutParams.recordOutParams);

            if (pipRecordOutParams.recordOutParams != null) {
                StringBuilder builder = new StringBuilder();

                for (RecordOutParams recordOutParams : pipRecordOutParams.recordOutParams) {
                    builder.append(clipEffectIds(recordOutParams));
                }

                data.clipInfo.textStyle = builder.toString();
            }
        }
    }

    /**
     * An activitiesId of -1, or one equal to the material id, returns the step saved in
     * materialInfo. Otherwise the step follows editorType: CaptureEdit for NormalCamera,
     * GalleryEdit for Normal, UnKnow for the rest. For example, activitiesId 7 with material 7
     * uses materialInfo, while 7 with material 9 uses the editor-type step.
     */
    private MaterialStep getMaterialStep(long activitiesId, long id) {
        MaterialStep materialStep;
        switch (editorType) {
            case NormalCamera:
                materialStep = MaterialStep.CaptureEdit;
                break;
            case Normal:
                materialStep = MaterialStep.GalleryEdit;
                break;
            default:
                materialStep = MaterialStep.UnKnow;
        }

        if (activitiesId == -1 || activitiesId == id) {
            return materialInfo.getMaterialStep();
        }

        return materialStep;
    }

    /**
     * Same mapping as getEditorTypeName, but returning the enum constant instead of its name.
     */
    private MaterialStatisticsManager.From getMaterialFrom() {
        MaterialStatisticsManager.From videoPid;

        switch (editorType) {
            case NormalCamera:
                videoPid = MaterialStatisticsManager.From.capture_edit;
                break;

            case Normal:
                videoPid = MaterialStatisticsManager.From.gallery_edit;
                break;

            default:
                videoPid = MaterialStatisticsManager.From.unknow;
                break;
        }
        return videoPid;
    }

    /**
     * A filter id of 0 counts as no filter; hasCameraEffect applies the same zero test to the
     * theme id.
     */
    public boolean hasFilter() {
        return editState.getFilter() != 0;
    }

    /**
     * True when the parsed sticker ids are non-empty as judged by AspectRatioUtils.isEmpty.
     */
    public boolean hasFaceSticker() {
        return !AspectRatioUtils.isEmpty(editState.getStickerIds());
    }

    public boolean hasCameraEffect() {
        return editState.getThemeId() != 0;
    }

    /**
     * Returns 0 on success, 4 when the clip cannot be loaded, or the storyboard's nonzero insert
     * code. Asset paths are loaded directly, while other paths are loaded, cloned and the source
     * released, so only the clone is inserted. After a failed insert the clip is released before
     * the code is returned.
     */
    private int insertRecordClip(RecordClip myClip, QStoryboard storyboard, int index) {
        String path = myClip.path;
        QEngine engine = AppEnvironment.getInstance().getSettings().getEngine();
        QClip qClip = null;
        boolean isAsset = AssetUtils.isAsset(AssetUtils.toAssetPath(path));
        if (isAsset) {
            qClip = ClipUtil.loadClip(path, engine);
        } else {
            QClip clipSrc = ClipUtil.loadClip(path, engine);
            if (clipSrc != null) {
                qClip = ClipUtil.cloneClip(clipSrc);
                clipSrc.unInit();
            }
        }
        if (null == qClip) {
            return 4;
        }

        QRange range = new QRange();
        // The range is a start plus a length; start 500 with realDuration 3000 covers 500 to 3500
        // and is set under property 12318, while speed goes to property 12293.
        range.set(0, myClip.start);
        range.set(1, myClip.realDuration);
        qClip.setProperty(12318, range);
        qClip.setProperty(12293, myClip.speed);

        int ret = storyboard.insertClip(qClip, index);
        if (0 != ret) {
            qClip.unInit();
            return ret;
        }

        return 0;
    }


    /**
     * Returns -1 when the parameters or recordings are missing, or when the scene clip fails to
     * init from templateId at the export size. Each recording gets its own storyboard, sized
     * through property 16395, filled with its clips in order and attached as element source idx. A
     * storyboard that fails to init is skipped, and a failed attach ends the build with -1. The
     * scene clip goes in at index 0 of the project storyboard; if that fails it is released,
     * clipInfo.clipWidth is decremented and the insert code is returned.
     */
    private int buildPipProject(ProjectData data, PipRecordOutParams pipRecordOutParams) {
        if (pipRecordOutParams == null || pipRecordOutParams.recordOutParams == null) {
            return -1;
        }

        QEngine engine = AppEnvironment.getInstance().getSettings().getEngine();

        QSceneClip mSceneClip = new QSceneClip();

        QSize stageSize = new QSize();
        stageSize.mWidth = pipRecordOutParams.exportWidth;
        stageSize.mHeight = pipRecordOutParams.exportHeight;

        int ret = mSceneClip.init(engine, pipRecordOutParams.templateId, stageSize);
        if (ret != 0) {
            return -1;
        }

        for (RecordOutParams recordOutParams : pipRecordOutParams.recordOutParams) {
            QStoryboard storyboard = new QStoryboard();
            ret = storyboard.init(engine, null);
            if (ret != 0) {
                continue;
            }

            storyboard.setProperty(16395, new QPoint(recordOutParams.mWidth, recordOutParams.mHeight));

            for (RecordClip recordClip : recordOutParams.mRecordClips) {
                // ClipRange takes a start and an end, so the end is start plus realDuration;
                // createClip turns it back into a length.
                ClipRange srcClipRange = new ClipRange(recordClip.start, recordClip.start + recordClip.realDuration);

                QClip clip = createClip(data, recordClip.path, srcClipRange, recordClip.speed, new QPoint(recordOutParams.mWidth, recordOutParams.mHeight));
                // Appending at getClipCount keeps the clips in recording order.
                storyboard.insertClip(clip, storyboard.getClipCount());
            }

            ret = mSceneClip.setElementSource(recordOutParams.idx, storyboard);
            if (0 != ret) {
                return -1;
            }
        }

        ret = data.storyboard.insertClip(mSceneClip, 0);
        if (0 != ret) {
            mSceneClip.unInit();
            data.clipInfo.clipWidth--;
            return ret;
        }

        return 0;
    }

    /**
     * Returns null for an empty path, a null range or null project data, and when loading fails,
     * in which case clipInfo.clipWidth is decremented. Otherwise the loaded clip is cloned, the
     * source released, the range and speed applied, and the clone cropped to exportSize.
     */
    private QClip createClip(ProjectData data, String path, ClipRange srcRange, float speed, QPoint exportSize) {
        if (TextUtils.isEmpty(path) || srcRange == null) {
            return null;
        }

        QEngine engine = AppEnvironment.getInstance().getSettings().getEngine();

        if (data == null) {
            return null;
        }

        QClip clipSrc = ClipUtil.loadClip(path, engine);
        QClip qClip = null;

        if (clipSrc != null) {
            qClip = ClipUtil.cloneClip(clipSrc);
            clipSrc.unInit();
        }

        if (null == qClip) {
            data.clipInfo.clipWidth--;
            return null;
        }

        // A positive duration is also written under property 12315.
        if (srcRange.getDuration() > 0) {
            qClip.setProperty(12315, srcRange.getDuration());
        }

        int destClipLen = srcRange.getEnd() - srcRange.getStart();

        // A -1 on either end means no range, and speed is then left unset as well; start 200 and
        // end 1200 give a range starting at 200 with length 1000.
        if (srcRange.getStart() != -1 && srcRange.getEnd() != -1) {
            QRange range = new QRange();
            range.set(0, srcRange.getStart());
            range.set(1, destClipLen);
            qClip.setProperty(12318, range);
            qClip.setProperty(12293, speed);
        }

        applyCropEffect(qClip, engine, exportSize);
        return qClip;
    }

    /**
     * Reads the clip's width and height from fields 3 and 4 of its video info, fits that size into
     * the export size, and derives a zoom factor from the export width plus 10 over the fitted
     * width. A centered rect with the source aspect ratio inside the export canvas gives the crop
     * bounds. Without video info both sizes stay 0 and the float aspect ratio becomes NaN.
     */
    private void applyCropEffect(QClip qClip, QEngine engine, QPoint layoutExportSize) {
        int ratioWidth = 0;
        int ratioHeight = 0;

        QVideoInfo videoInfo = (QVideoInfo) qClip.getProperty(12291);

        if (videoInfo != null) {
            ratioWidth = videoInfo.get(3);
            ratioHeight = videoInfo.get(4);
        }

        float clipSrcAspectRatio = ratioWidth * 1.0f / ratioHeight;
        MSize clipSrcSize = new MSize(ratioWidth, ratioHeight);
        MSize maskSize = new MSize(layoutExportSize.x, layoutExportSize.y);

        MSize clipFitSize = AspectRatioUtils.computeFitSize(clipSrcSize, maskSize);
        // Example: an export width of 540 and a fitted width of 540 give 550 / 540, about 1.0185.
        float zoomFactor = (layoutExportSize.x + 10) * 1.0f / clipFitSize.width;

        MSize canvasSize = new MSize(layoutExportSize.x, layoutExportSize.y);

        MSize placeholderSize = LayoutUtils.fitSizeToRatio(canvasSize, clipSrcAspectRatio);
        Rect cropRect = LayoutUtils.computeCenteredRect(placeholderSize, canvasSize);

        // Property 12321 is set to true before the effect's property data is loaded and edited.
        qClip.setProperty(12321, true);
        EffectPropertyHelper helper = new EffectPropertyHelper(engine);

        helper.loadPropertyData(qClip);
        QStyle.QEffectPropertyData[] effectPropertyData = helper.propertyData;
        if (effectPropertyData != null) {
            // Scale the clip up and place it in the rect fitted to its aspect ratio
            effectPropertyData[0].mValue = 0;
            effectPropertyData[1].mValue = 0;
            effectPropertyData[2].mValue = 0;
            effectPropertyData[3].mValue = 255;
            // Both scale slots get (zoom + 10) * 5000 truncated to int; a zoom of 550/540 gives
            // 55092.
            effectPropertyData[4].mValue = (int) ((zoomFactor + 10) * 5000);
            effectPropertyData[5].mValue = (int) ((zoomFactor + 10) * 5000);
            // Slots 9 to 12 take the crop rect's left, top, right and bottom, while slots 6 to 8
            // keep their loaded values.
            effectPropertyData[9].mValue = cropRect.left;
            effectPropertyData[10].mValue = cropRect.top;
            effectPropertyData[11].mValue = cropRect.right;
            effectPropertyData[12].mValue = cropRect.bottom;
            EffectPropertyHelper.setEffectProperties(qClip, effectPropertyData);
        }

    }

    /**
     * Returns null for a null array. Otherwise it returns a comma-terminated list naming
     * face_sticker, then camera_filter, when any clip of any recording has them: both give
     * "face_sticker,camera_filter," and neither gives an empty string.
     */
    private String buildEffectNames(RecordOutParams[] recordOutParams) {
        if (recordOutParams != null) {
            boolean hasStickers = false;
            boolean hasFilters = false;

            for (RecordOutParams outParams : recordOutParams) {
                if (!AspectRatioUtils.isEmpty(outParams.mRecordClips)) {
                    for (RecordClip recordClip : outParams.mRecordClips) {
                        if (!AspectRatioUtils.isEmpty(recordClip.faceStickers)) {
                            hasStickers = true;
                        }

                        if (!AspectRatioUtils.isEmpty(recordClip.filters)) {
                            hasFilters = true;
                        }
                    }
                }
            }

            StringBuilder builder = new StringBuilder();

            if (hasStickers) {
                builder.append("face_sticker");
                builder.append(",");
            }

            if (hasFilters) {
                builder.append("camera_filter");
                builder.append(",");
            }

            return builder.toString();
        }

        return null;
    }

    /**
     * Each filter id becomes hex followed by a comma, so two filters give two comma-terminated hex
     * values; a null clip yields null.
     */
    private String filterIds(RecordClip recordClip) {
        if (recordClip != null) {
            StringBuilder builder = new StringBuilder();

            for (Long filter : recordClip.filters) {
                builder.append(TemplateServiceUtils.longToHex(filter));
                builder.append(",");
            }

            return builder.toString();
        }
        return null;
    }

    /**
     * Same format as filterIds, using each face sticker's id.
     */
    private String faceStickerIds(RecordClip recordClip) {
        if (recordClip != null) {
            StringBuilder builder = new StringBuilder();
            for (CameraStickerObject stickerObject : recordClip.faceStickers) {
                builder.append(TemplateServiceUtils.longToHex(stickerObject.getId()));
                builder.append(",");
            }

            return builder.toString();
        }

        return null;
    }

    /**
     * For each clip, appends its sticker ids and then its filter ids, so the result goes clip A
     * stickers, clip A filters, clip B stickers and so on. An empty clip list gives an empty
     * string and a null input gives null.
     */
    private String clipEffectIds(RecordOutParams recordOutParams) {
        if (recordOutParams != null) {
            StringBuilder builder = new StringBuilder();

            if (!AspectRatioUtils.isEmpty(recordOutParams.mRecordClips)) {
                for (RecordClip recordClip : recordOutParams.mRecordClips) {
                    builder.append(faceStickerIds(recordClip));
                    builder.append(filterIds(recordClip));
                }
            }

            return builder.toString();
        }

        return null;
    }

}
