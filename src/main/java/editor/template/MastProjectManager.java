/*
 * Prepares a template video project on a background thread, then on the main thread either opens
 * the gallery to pick media or hands clip models to the editor service. Callers configure the
 * manager through chained setters and call startProject, which posts a ProjectLaunchTask to one
 * lazily created shared HandlerThread. The task filters the chosen files and reads per-clip aspect
 * ratios from the template's style file through a static per-path cache. It then pairs files with
 * clips by index, optionally swaps in body-segmentation masks, and reports a STATUS_ code through
 * the main-thread handler. The task reads the manager's fields when it runs and may replace
 * galleryParams, so setters called after startProject affect a launch in progress.
 */
package editor.template;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import app.asset.FileUtils;
import app.asset.NativeErrorHandler;
import app.editor.media.AppEnvironment;
import c.q.d.a.a.store.AppStoragePaths;
import audio.bgm.ClipUtil;

import com.privatra.dorritro.library.commonutils.ToastUtils;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.project.bodysegmentation.BodySegmentationHelper;
import com.lorlavia.mobile.tools.service.MaterialInfo;
import com.lorlavia.mobile.tools.service.gallery.IGalleryService;
import com.lorlavia.mobile.tools.service.mast.ClipEngineModel;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;
import com.lorlavia.mobile.tools.service.tool.gallery.GalleryOutParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jallarix.engine.QEngine;
import jallarix.engine.base.QStyle;
import jallarix.utils.QRect;
import jallarix.utils.QSize;

/**
 * 用于初始化视频工程, 会调用新建工程接口
 */
public class MastProjectManager {

    private static final String TAG = "MastProjectManager";
    /**
     * Codes delivered to ProjectResultListener.onProjectResult on the main thread:
     * STATUS_LINK_ERROR follows an UnsatisfiedLinkError while loading the style, STATUS_NO_SEGMENT
     * follows empty body-segmentation output, and STATUS_NEED_GALLERY precedes opening the
     * gallery.
     */
    public static final int STATUS_OK = 0;
    public static final int STATUS_LINK_ERROR = 1;

    public static final int STATUS_NO_SEGMENT = 2;
    public static final int STATUS_NEED_GALLERY = 3;

    /**
     * Its rules, file path and image and text counts drive every branch of the launch, and the
     * task dereferences it without a null check, so it must be set before startProject.
     */
    private VidTemplate template;
    /**
     * Media chosen so far, possibly null; the launch task filters it, and may replace it with a
     * single default image, an empty list or the segmentation mask paths.
     */
    private GalleryOutParams galleryParams;
    private HashSet<String> operationSet;

    /**
     * Carries listener callbacks and editor or gallery calls back to the UI thread, since the
     * launch work itself runs on sHandler's thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Shared by all managers: it is created on the first startProject call and reused, so launches
     * run one at a time in posting order.
     */
    private static volatile Handler sHandler;

    private String categoryId;
    private String categoryName;
    private ArrayList<String> defaultImageList;

    public MastProjectManager setCategoryId(String categoryId) {
        this.categoryId = categoryId;
        return this;
    }

    public MastProjectManager setCategoryName(String categoryName) {
        this.categoryName = categoryName;
        return this;
    }

    public MastProjectManager setDefaultImageList(ArrayList<String> defaultImageList) {
        this.defaultImageList = defaultImageList;
        return this;
    }

    public MastProjectManager setGalleryParams(GalleryOutParams galleryParams) {
        this.galleryParams = galleryParams;
        return this;
    }

    public MastProjectManager setOperationSet(HashSet<String> operationSet) {
        this.operationSet = operationSet;
        return this;
    }

    public MastProjectManager setTemplate(VidTemplate template) {
        this.template = template;
        return this;
    }

    /**
     * Parses the template's segmentation rule first, then preprocesses the current gallery files;
     * the caller reads getOutputPaths afterwards, so this must run before that read.
     */
    private void configureBodySegmentation() {
        BodySegmentationHelper.getInstance().parseTemplateRule(template.getTemplateRule());
        BodySegmentationHelper.getInstance().preprocessImages(galleryParams.files);
    }

    /**
     * Drops every gallery file that ClipUtil.checkFile rejects with a nonzero result. This
     * mutates galleryParams.files in place, so the caller's list shrinks too.
     */
    private void removeInvalidFiles() {
        if (galleryParams == null || galleryParams.files == null) {
            return;
        }
        QEngine qEngine = AppEnvironment.getInstance().getSettings().getEngine();
        for (Iterator<String> it = galleryParams.files.iterator(); it.hasNext(); ) {
            int result = ClipUtil.checkFile(it.next(), qEngine);
            if (result != 0) {
                it.remove();
            }
        }
    }

    /**
     * Records a config issue when the template declares more materials than the style provides
     * clips for; for example getMaterialMax 5 with 3 models records (ttid, 5, 3), while equal or
     * fewer records nothing.
     */
    private void reportMaterialShortage(ArrayList<ClipEngineModel> models) {
        if (models == null || template == null) {
            return;
        }
        int modelSize = models.size();
        if (template.getMaterialMax() > modelSize) {
            ConfigMonitor.recordConfigIssue(
                    template.getTtid(),
                    template.getMaterialMax(),
                    modelSize);
        }
    }

    private int countTextContents() {
        return template.getTxtContentList().size();
    }

    /**
     * Opens the gallery in Mast template mode with pageCount slots, forwarding the template,
     * gallery params, category data and operation set.
     */
    private void openGalleryForTemplate2(Activity activity, int pageCount) {
        ModuleServiceMgr.getService(IGalleryService.class).openGalleryForTemplate(activity,
                null, null, new MaterialInfo(),
                galleryParams, null, pageCount, IGalleryService.TemplateType.Mast, template, 0,
                categoryId, categoryName, "preview_page", operationSet);
    }

    /**
     * Clip models per style path, including empty lists from failed loads, kept for the life of
     * the process; the lists returned from it are shared between launches.
     */
    private static final Map<String, ArrayList<ClipEngineModel>> sStyleCache = new HashMap<>();


    /**
     * Appends one model per usable region of each scene item, and each item contributes mSrcCount
     * - mRevCount regions, so a count of zero or less adds nothing. A region with a null rect, or
     * an item with no view size or a zero view height, is skipped.
     */
    private static void collectClipModels(
            QStyle.QSlideShowSceCfgItem[] sceCfgItems,
            ArrayList<ClipEngineModel> outList) {
        if (sceCfgItems == null || sceCfgItems.length <= 0) {
            return;
        }
        for (QStyle.QSlideShowSceCfgItem configItem : sceCfgItems) {
            int clipCount = configItem.mSrcCount - configItem.mRevCount;
            for (int i = 0; i < clipCount; i++) {
                ClipEngineModel engineModel = new ClipEngineModel();
                QRect srcRect = configItem.mRegion[i];
                QSize viewSize = configItem.mViewSize;
                if (srcRect == null || viewSize == null || viewSize.mHeight == 0) {
                    continue;
                }
                // Aspect ratio of the region in view pixels: view width times region width over
                // region height, divided by view height. For a 1000x2000 view and a rect 100 wide
                // and 50 high, 1000 * 2.0 / 2000 = 1.0.
                engineModel.aspectRatio = viewSize.mWidth * (1.0f * (srcRect.right - srcRect.left) / (srcRect.bottom - srcRect.top)) / viewSize.mHeight;
                outList.add(engineModel);
            }
        }
    }

    /**
     * Returns the clip models for a style file and loads the file through the engine once per
     * path. A cache hit resets each model through clear() and returns the same list object, so
     * callers copy the list, but the model objects inside stay shared.
     */
    public static ArrayList<ClipEngineModel> loadClipModels(final String path) {
        if (sStyleCache.containsKey(path)) {
            ArrayList<ClipEngineModel> cached = sStyleCache.get(path);
            if (cached != null) {
                for (ClipEngineModel model : cached) {
                    if (model != null) {
                        model.clear();
                    }
                }
                return cached;
            }
        }
        ArrayList<ClipEngineModel> models = new ArrayList<>();
        QStyle qStyle = new QStyle();
        // Only a zero return from create counts as success; on failure models stays empty, and
        // that empty list is still cached for the path.
        int result = qStyle.create(path, null, 1);
        if (result == 0) {
            QStyle.QSlideShowSceCfgInfo qSlideShowSceCfgInfo = qStyle.getSlideShowSceCfgInfo();
            if (qSlideShowSceCfgInfo != null) {
                // Scene items are gathered back cover first, then body, then cover, and this order
                // fixes which file index each clip receives later.
                collectClipModels(qSlideShowSceCfgInfo.mBackCoverItem, models);
                collectClipModels(qSlideShowSceCfgInfo.mBodyItem, models);
                collectClipModels(qSlideShowSceCfgInfo.mCoverItem, models);
            }
        }
        // destroy runs after both success and failure, before the result is cached.
        qStyle.destroy();
        sStyleCache.put(path, models);
        return models;
    }


    /**
     * Inner class, so it works on the enclosing manager's fields; it runs on the sHandler thread
     * and posts each listener call and editor or gallery call to mainHandler.
     */
    public class ProjectLaunchTask implements Runnable {

        public ProjectLaunchTask(Activity activity, ProjectResultListener listener) {
            this.activity = activity;
            this.listener = listener;
        }

        public Activity activity;
        public ProjectResultListener listener;

        @Override
        public void run() {
            // Filtering comes first so that rejected files never take part in the pairing below.
            removeInvalidFiles();
            ArrayList<ClipEngineModel> clipModels;
            try {
                // The style is loaded natively, so a missing native library surfaces here as
                // UnsatisfiedLinkError. The cached list is copied so the blank model added below
                // does not enter the cache.
                ArrayList<ClipEngineModel> cachedModels = loadClipModels(template.getFilePath());
                reportMaterialShortage(cachedModels);
                clipModels = new ArrayList<>(cachedModels);
            } catch (UnsatisfiedLinkError error) {
                ToastUtils.i(activity, "Please try again later");
                NativeErrorHandler.load(65535);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onProjectResult(STATUS_LINK_ERROR);
                        }
                    }
                });
                return;
            }
            // Proceeds when files were chosen, the template has text, or it declares no image
            // slots. Otherwise (no files, no text, at least one slot) control falls to the end,
            // which asks for the gallery; 4 slots give pageCount 4.
            if (!(galleryParams == null || galleryParams.files == null || galleryParams.files.size() < 1) || countTextContents() >= 1
                    || template.getTemplateImgLength() <= 0) {
                // A text-only template (text present, fewer than one image slot) gets a single
                // bundled default image in place of any chosen files, reused from the download
                // images folder when it is already there.
                if (!(countTextContents() <= 0 || template.getTemplateImgLength() >= 1)) {
                    String defaultImage = AppStoragePaths.getDownloadImagesPath() + File.separator + "default_image.png";
                    if (!new File(AppStoragePaths.getDownloadImagesPath()).exists()) {
                        FileUtils.ensureDirectory(AppStoragePaths.getDownloadImagesPath());
                    }
                    if (new File(defaultImage).exists()) {
                        ArrayList<String> paths = new ArrayList<>();
                        paths.add(defaultImage);
                        galleryParams = new GalleryOutParams(paths, true, false);
                    } else {
                        // Copies the asset in 1024-byte chunks and sets galleryParams only once
                        // the whole stream has been read; on an IOException the partial file is
                        // deleted so a later launch copies the asset again.
                        final int BUFFER_SIZE = 1024;
                        byte[] buffer = new byte[BUFFER_SIZE];
                        try {
                            final InputStream inputStream = activity.getAssets().open("default_image.png");
                            FileOutputStream fileOutputStream = new FileOutputStream(new File(defaultImage));
                            while (true) {
                                final int byteCount = inputStream.read(buffer);
                                if (byteCount != -1) {
                                    fileOutputStream.write(buffer, 0, byteCount);
                                } else {
                                    ArrayList<String> paths = new ArrayList<>();
                                    paths.add(defaultImage);
                                    galleryParams = new GalleryOutParams(paths, true, false);
                                    inputStream.close();
                                    fileOutputStream.close();
                                    break;
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            new File(defaultImage).delete();
                        }
                    }
                }
                // galleryParams is still null here when nothing was chosen and no default image
                // was produced.
                if (galleryParams == null) {
                    // With clips to fill, the gallery opens with the template's slot count, or
                    // with the clip count when the template declares no slots; 0 slots and 3 clips
                    // give 3 pages.
                    if (clipModels.size() >= 1) {
                        int count;
                        if (template.getTemplateImgLength() >= 1) {
                            count = template.getTemplateImgLength();
                        } else {
                            count = clipModels.size();
                        }
                        final int pageCount = count;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onProjectResult(STATUS_NEED_GALLERY);
                                }
                                openGalleryForTemplate2(activity, pageCount);
                            }
                        });
                        return;
                    }
                    // With no files and no clips, the project starts with an empty file list and
                    // goes straight to matting or the Mast editor, and this path does not call the
                    // listener.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            galleryParams = new GalleryOutParams(new ArrayList(), true, false);
                            ModuleServiceMgr.getService(IEditorService.class).initProject(clipModels, null, template);
                            if (template.isNeedCustomAdjust()) {
                                ModuleServiceMgr.getService(IEditorService.class).startMatting(activity, clipModels, template, galleryParams,
                                        new ArrayList<>(galleryParams.files), defaultImageList, null,
                                        categoryId, categoryName, operationSet);
                            } else {
                                ModuleServiceMgr.getService(IEditorService.class)
                                        .openMastTemplateEditor(activity, clipModels, template, galleryParams,
                                                new ArrayList<>(galleryParams.files),
                                                defaultImageList, null,
                                                categoryId, categoryName, operationSet);
                            }
                        }
                    });
                    return;
                }
                int fileIndex = 0;
                ArrayList<String> selectFiles = new ArrayList<>(clipModels.size());
                // A template with no clips gets one blank model, so the first file still has a
                // model to carry its path.
                if (clipModels.size() == 0) {
                    clipModels.add(new ClipEngineModel());
                }
                // The snapshot is taken before segmentation can replace the files with masks, so
                // the editor still receives the user's original paths.
                final ArrayList<String> oldFiles = new ArrayList<>(galleryParams.files);
                final ArrayList<String> pairedOldFiles = new ArrayList<>();
                if (template.isBodySegment()) {
                    configureBodySegmentation();
                    List<String> maskList = BodySegmentationHelper.getInstance().getOutputPaths();
                    // Segmentation that yields no output ends the launch with STATUS_NO_SEGMENT
                    // and opens nothing.
                    if (maskList == null || maskList.size() <= 0) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onProjectResult(STATUS_NO_SEGMENT);
                                }
                            }
                        });
                        return;
                    }
                    galleryParams.files = maskList;
                }
                // Files are paired with models by index, and files beyond the model count are
                // dropped. pairedOldFiles keeps the original path for each kept index, so it lines up
                // with selectFiles.
                while (fileIndex < galleryParams.files.size()) {
                    // For 3 clips and 5 files, indices 0 to 2 set clip paths and fill selectFiles
                    // and pairedOldFiles, and indices 3 and 4 are ignored.
                    if (clipModels.size() > fileIndex) {
                        clipModels.get(fileIndex).path = galleryParams.files.get(fileIndex);
                        selectFiles.add(galleryParams.files.get(fileIndex));
                        if (fileIndex < oldFiles.size()) {
                            pairedOldFiles.add(oldFiles.get(fileIndex));
                        }
                    }
                    fileIndex++;
                }
                // From here galleryParams holds only the paired files, which are the masks when
                // the template segments bodies.
                galleryParams.files = selectFiles;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onProjectResult(STATUS_OK);
                        }
                        // Mask paths go to initProject only when no custom adjustment follows; the
                        // matting flow and the editor both receive pairedOldFiles as the original
                        // paths.
                        ModuleServiceMgr.getService(IEditorService.class)
                                .initProject(clipModels,
                                        template.isNeedCustomAdjust() ? null : BodySegmentationHelper.getInstance().getMaskOutputPaths(),
                                        template);
                        if (template.isNeedCustomAdjust()) {
                            ModuleServiceMgr.getService(IEditorService.class).startMatting(
                                    activity,
                                    clipModels,
                                    template, galleryParams,
                                    pairedOldFiles,
                                    defaultImageList,
                                    null,
                                    categoryId,
                                    categoryName,
                                    operationSet);
                        } else {
                            ModuleServiceMgr.getService(IEditorService.class)
                                    .openMastTemplateEditor(activity,
                                            clipModels,
                                            template,
                                            galleryParams,
                                            pairedOldFiles,
                                            defaultImageList,
                                            BodySegmentationHelper.getInstance().getMaskOutputPaths(),
                                            categoryId,
                                            categoryName,
                                            operationSet);
                        }
                        // Segmentation results are cleared last, after initProject and the editor
                        // call have both read the mask output paths.
                        BodySegmentationHelper.getInstance().clearResults();
                    }
                });
                return;
            }
            // Reached only with no files, no text and at least one slot, so pagecount is the
            // template's slot count.
            final int pagecount = template.getTemplateImgLength() >= 1 ? template.getTemplateImgLength() : clipModels.size();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onProjectResult(STATUS_NEED_GALLERY);
                    }
                    openGalleryForTemplate2(activity, pagecount);
                }
            });
        }
    }

    /**
     * Receives one STATUS_ code on the main thread; the path with no files and no clips finishes
     * without calling it.
     */
    public interface ProjectResultListener {
        void onProjectResult(int projectStatus);
    }

    /**
     * Returns at once after posting; the task runs later on the shared background thread, and the
     * listener hears back through the main looper.
     */
    public void startProject(Activity activity, ProjectResultListener listener) {
        ProjectLaunchTask projectLaunchTask = new ProjectLaunchTask(activity, listener);
        // The background thread is created only once and is never quit; later calls post to the
        // same thread.
        if (MastProjectManager.sHandler == null) {
            HandlerThread thread = new HandlerThread("taskhandler");
            thread.start();
            MastProjectManager.sHandler = new Handler(thread.getLooper());
        }
        MastProjectManager.sHandler.post(projectLaunchTask);
    }

}
