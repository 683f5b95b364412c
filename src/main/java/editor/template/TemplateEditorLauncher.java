/*
 * Carries a template choice through media selection, project setup and saving into the template
 * editor. Builder setters collect the template, music, gallery files and category data; start
 * either opens the gallery when no files are chosen or creates an ExportSettings task wired to the
 * message callback. That callback drives the rest: when the task is ready it starts the export, a
 * created or loaded project triggers saveAndExport, and a finished, failed or cancelled save opens
 * the template editor. saveAndExport builds clips and music on an io thread and saves on the main
 * thread, with canSave blocking a second save while one runs.
 */
package editor.template;

import android.app.Activity;
import android.os.Message;

import app.editor.common.ClipInfo;
import app.editor.media.AppEnvironment;
import app.editor.media.EngineManager;

import audio.bgm.ClipUtil;
import app.clip.effects.QEffectOps;
import com.dordeno.jallarix.sdk.utils.VeMSize;
import app.video.editor.engine.project.MessageCallback;
import audio.bgm.ExportSettings;
import audio.bgm.ProjectData;

import com.privatra.jallarix.common.MSize;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.MaterialInfo;
import com.lorlavia.mobile.tools.service.ToolStep;
import com.lorlavia.mobile.tools.service.ToolStepParams;
import com.lorlavia.mobile.tools.service.gallery.IGalleryService;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;
import com.lorlavia.mobile.tools.service.tool.gallery.GalleryOutParams;
import com.lorlavia.mobile.tools.service.tool.music.MusicOutParams;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import jallarix.engine.QEngine;
import jallarix.engine.clip.QClip;
import jallarix.engine.storyboard.QStoryboard;

public class TemplateEditorLauncher {
    private Activity activity;
    private VidTemplate template;
    private MusicOutParams musicParams;
    private ArrayList<String> defaultImages;
    private GalleryOutParams galleryParams;
    private String categoryId;
    private String categoryName;
    private HashSet<String> operations;
    private EngineManager settings;
    private ExportSettings exportTask = null;
    /**
     * Guards saveAndExport: it is cleared when a save starts and set again after the save is
     * issued on the main thread.
     */
    private boolean canSave = true;

    private static final int DEFAULT_WIDTH = 640;
    private static final int DEFAULT_HEIGHT = 480;

    /**
     * Reacts to ExportSettings messages; the static accessors below are how this anonymous class
     * reaches the launcher's private state.
     */
    private MessageCallback callback = new MessageCallback() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ExportSettings.MSG_READY:
                    // The export starts with msg.arg2 from the ready message, and the template's
                    // beats flag is then copied into the task's project data.
                    getExportTask(TemplateEditorLauncher.this).startExport(msg.arg2, this, true);
                    getExportTask(TemplateEditorLauncher.this).getProjectData().beatsMode = getTemplate(TemplateEditorLauncher.this).isBeats();
                    break;
                case ExportSettings.MSG_PROJECT_CREATED:
                case ExportSettings.MSG_PROJECT_LOADED:
                case 268443657:
                    // Creating or loading the project, or the additional message code listed,
                    // starts the save.
                    onSaveRequested(TemplateEditorLauncher.this);
                    break;
                case ExportSettings.MSG_SAVED:
                case ExportSettings.MSG_SAVE_FAILED:
                case ExportSettings.MSG_CANCELED:
                    // Any save outcome, including failure and cancellation, proceeds to the
                    // template editor.
                    finishEditing(TemplateEditorLauncher.this);
                    break;
                default:
                    break;
            }
        }
    };

    public static ExportSettings getExportTask(TemplateEditorLauncher editorLauncher) {
        return editorLauncher.exportTask;
    }

    public static EngineManager getSettings(TemplateEditorLauncher editorLauncher) {
        return editorLauncher.settings;
    }

    public static MessageCallback getCallback(TemplateEditorLauncher editorLauncher) {
        return editorLauncher.callback;
    }

    public static boolean setCanSave(TemplateEditorLauncher editorLauncher, boolean b) {
        return editorLauncher.canSave = b;
    }

    public static int getSegmentCount(TemplateEditorLauncher editorLauncher) {
        return editorLauncher.computeSegmentCount();
    }

    public static VidTemplate getTemplate(TemplateEditorLauncher editorLauncher) {
        return editorLauncher.template;
    }

    public static void finishEditing(TemplateEditorLauncher editorLauncher) {
        editorLauncher.openTemplateEditor2();
    }

    public static void onSaveRequested(TemplateEditorLauncher editorLauncher) {
        editorLauncher.onSaveRequestedInternal();
    }

    public TemplateEditorLauncher(Activity activity) {
        this.activity = activity;
        // Uses the process-wide EngineManager from AppEnvironment, so every launcher shares one
        // engine.
        this.settings = AppEnvironment.getInstance().getSettings();
    }

    public TemplateEditorLauncher setCategoryId(String categoryId) {
        this.categoryId = categoryId;
        return this;
    }

    public TemplateEditorLauncher setCategoryName(String categoryName) {
        this.categoryName = categoryName;
        return this;
    }

    public TemplateEditorLauncher setDefaultImages(ArrayList<String> images) {
        this.defaultImages = images;
        return this;
    }

    public TemplateEditorLauncher setGalleryParams(GalleryOutParams params) {
        this.galleryParams = params;
        return this;
    }

    public TemplateEditorLauncher setMusicParams(MusicOutParams params) {
        this.musicParams = params;
        return this;
    }

    public TemplateEditorLauncher setOperations(HashSet<String> operations) {
        this.operations = operations;
        return this;
    }

    public TemplateEditorLauncher setTemplate(VidTemplate template) {
        this.template = template;
        return this;
    }

    public void start() {
        // Without at least one gallery file, the gallery opens with up to 5 picks and no export
        // task is created.
        if (null == galleryParams || null == galleryParams.files || galleryParams.files.size() < 1) {
            openGallery(activity, 5);
            return;
        }

        // The task is created, given the activity, then set up with the callback; from here on,
        // progress arrives as messages to that callback.
        exportTask = ExportSettings.create();
        exportTask.attachActivity(activity);
        exportTask.setup(settings, callback);
    }

    /**
     * Returns -1 when music or gallery parameters are missing or no file passes the check, and 0
     * otherwise. Only files whose prepareFile result is 0 are kept in galleryParams.files.
     */
    private synchronized int computeSegmentCount() {
        if (null == musicParams) {
            return -1;
        }

        if (null == galleryParams) {
            return -1;
        }

        // Drops files the engine rejects before the division below, so trimDuration is split only
        // among usable files.
        filterMissingFiles();
        if (galleryParams.files.isEmpty()) {
            return -1;
        }
        // Integer division: a music length of 30000 over 4 files gives 7500 per clip, and 30001
        // would also give 7500.
        int trimDuration = musicParams.mMusicLength / galleryParams.files.size();
        ArrayList<String> files = new ArrayList<>();
        int i = 0;
        for (int j = 0; j < galleryParams.files.size(); ) {
            String file = galleryParams.files.get(j);
            // i advances for every file, so a rejected file still consumes its position index.
            int clipId = exportTask.prepareFile(file, settings, i, 0, trimDuration, 0, true);
            if (clipId == 0) {
                files.add(file);
            }
            j++;
            i++;
        }
        galleryParams.files = files;

        ProjectData projectData = exportTask.getProjectData();
        if (projectData != null) {
            ClipInfo clipData = projectData.clipInfo;
            if (clipData != null) {
                int width = DEFAULT_WIDTH;
                int height = DEFAULT_HEIGHT;
                float holeWidth = DEFAULT_WIDTH;
                float holeHeight = DEFAULT_HEIGHT;
                // With the constant 640x480 hole the ratio is 1.33, above 9:16 (0.5625), so height
                // becomes (int) (640 * 16 / 9) = 1137 and the size is 640x1137.
                float holeModel = holeWidth / holeHeight;
                if (holeModel > 0.5625F) {
                    height = (int) (holeWidth * 16.0F / 9.0F);
                } else {
                    width = (int) (holeHeight * 9.0F / 16.0F);
                }

                // trimStart and trimEnd receive the computed width and height, and the same size
                // is applied to the storyboard stream.
                clipData.trimStart = width;
                clipData.trimEnd = height;
                QEffectOps.applyStreamSize(projectData.storyboard, new VeMSize(width, height));
            }
        }

        // Music is inserted only after all clips are prepared; the shared settings are then
        // flagged as modified.
        applyMusicToStoryboard();
        this.settings.setProjectModified(true);
        return 0;
    }

    private void applyMusicToStoryboard() {
        ProjectData projectData = exportTask.getProjectData();
        if (projectData != null) {
            ClipInfo clipData = projectData.clipInfo;
            if (clipData != null) {
                QStoryboard storyboard = projectData.storyboard;
                if (null != storyboard) {
                    QClip nullClip = storyboard.getDataClip();
                    QEngine engine = settings.getEngine();
                    // Inserts the chosen music track as a background effect starting at
                    // mMusicStartPos and spanning mMusicLength.
                    ClipUtil.insertBgmEffect(storyboard, musicParams.mMusicFilePath, musicParams.mMusicStartPos,
                            musicParams.mMusicLength, 0, musicParams.mMusicLength, 100, null, 0);
                }
            }
        }
    }

    /**
     * Hands the template, music, gallery result, default images and category data to the editor
     * service.
     */
    private void openTemplateEditor2() {
        ToolStepParams toolStepParams = new ToolStepParams();
        toolStepParams.steps.add(ToolStep.Gallery_LyricLine);

        MaterialInfo materialInfo = new MaterialInfo();
        IEditorService editorService = ModuleServiceMgr.getService(IEditorService.class);
        editorService.openTemplateEditor(activity, template, null, musicParams, galleryParams, defaultImages, materialInfo, categoryId, categoryName, operations);
    }

    private void saveAndExport() {
        // A second call while a save is in progress returns immediately.
        if (!canSave) {
            return;
        }
        canSave = false;

        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                // Clip preparation runs on an io thread. The Boolean emitted is true only when
                // music and gallery inputs were present and some file passed the engine check.
                int segments = getSegmentCount(TemplateEditorLauncher.this);
                setCanSave(TemplateEditorLauncher.this, false);
                e.onNext(segments == 0);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean saveSuccessed) throws Exception {
                // The emitted Boolean is not consulted. The save runs on the main thread whenever
                // project data and clip info exist, and its outcome arrives through the callback.
                ProjectData projectData = getExportTask(TemplateEditorLauncher.this).getProjectData();
                if (projectData != null) {
                    ClipInfo clipData = projectData.clipInfo;
                    if (clipData != null) {
                        clipData.speed = 7;
                        getExportTask(TemplateEditorLauncher.this).save(getSettings(TemplateEditorLauncher.this), getCallback(TemplateEditorLauncher.this), true, true);
                    }
                }
                // canSave is restored even when no save was issued, so a later request can retry.
                setCanSave(TemplateEditorLauncher.this, true);
            }
        });
    }

    private void openGallery(Activity activity, int maxSelectNum) {
        // Beats templates open the gallery in beats mode and all others in lyric mode. The limit
        // is passed both as the selection maximum and as a second count.
        IGalleryService.TemplateType galleryMode = IGalleryService.TemplateType.Lyric;
        if (template.isBeats()) {
            galleryMode = IGalleryService.TemplateType.Beats;
        }

        MaterialInfo materialInfo = new MaterialInfo();
        IGalleryService galleryService = ModuleServiceMgr.getService(IGalleryService.class);
        galleryService.openGalleryForTemplate(activity, musicParams, null, materialInfo, galleryParams,
                null, maxSelectNum, galleryMode, template, maxSelectNum, categoryId, categoryName, "preview_page", null);
    }

    private void filterMissingFiles() {
        QEngine engine = AppEnvironment.getInstance().getSettings().getEngine();
        // Removing through the iterator lets the list shrink in place during the walk; any nonzero
        // checkFile result discards the file.
        Iterator<String> files = galleryParams.files.iterator();
        while (files.hasNext()) {
            String file = files.next();
            if (ClipUtil.checkFile(file, engine) != 0) {
                files.remove();
            }
        }
    }

    private void onSaveRequestedInternal() {
        saveAndExport();
    }
}
