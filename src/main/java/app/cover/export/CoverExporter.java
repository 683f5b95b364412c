/*
 * Renders one frame of the current project into a cover image file, and passes save, flush,
 * discard and cancel calls to the shared ExportSettings. exportCover reads the current clip info,
 * fills a CoverTaskParams and runs CoverExportTask. That task copies the storyboard's data clip
 * after adding cover subtitles, grabs a thumbnail at the requested time and writes it to the clip
 * path. It then reports to the listener and sends a behavior event. The request supplies the
 * storyboard, theme data and support API.
 */
package app.cover.export;

import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;

import app.bubble.api.CoverSubtitleUtil;
import app.core.base.context.AppContext;
import app.editor.common.ClipInfo;
import app.editor.media.AppEnvironment;
import app.utils.AspectRatioUtils;

import audio.bgm.ExportSettings;
import audio.bgm.FrameExtractor;
import app.video.editor.engine.project.MessageCallback;

import com.privatra.jallarix.common.ExAsyncTask;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.common.service.userbehavior.XYUserBehaviorService;
import com.selterel.mobile.engineapi.api.subtitle.object.CoverSubtitle;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import jallarix.engine.clip.QClip;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.QAndroidBitmapFactory;
import jallarix.utils.QBitmap;
import jallarix.utils.QBitmapFactory;
import jallarix.utils.QColorSpace;

/**
 * 导出封面实现
 */

public class CoverExporter implements CoverExportApi {

    /**
     * Event name for the behavior log sent after each cover task finishes, carrying result and
     * error keys.
     */
    public static final String COVER_EXPORT_EVENT = "Cover_Export_Result_V3_4_1";

    private static final String TAG = "IEnginePro-ProjectAPI";

    private ExportRequest request;

    /**
     * Shared ExportSettings singleton taken at construction; it supplies the current clip info,
     * project data, save and stop operations.
     */
    private ExportSettings projectManager;

    /**
     * Overwritten by each exportCover call, so only the latest task is referenced.
     */
    private CoverExportTask exportTask;

    public CoverExporter(ExportRequest request) {
        this.request = request;
        this.projectManager = ExportSettings.getInstance();
    }

    /**
     * Loads cover subtitle records for coverPath and applies each one, in list order, to the
     * storyboard; a null or empty list leaves the storyboard unchanged.
     */
    private void insertCoverSubtitles(QStoryboard mStoryboard, String coverPath) {
        List<CoverSubtitle> subtitleInfoList = CoverSubtitleUtil.loadInfoList(coverPath);
        if (subtitleInfoList != null && subtitleInfoList.size() > 0) {
            for (int i = 0; i < subtitleInfoList.size(); i++) {
                CoverSubtitleUtil.applyCoverSubtitle(mStoryboard,
                        AppEnvironment.getInstance().getSettings(), subtitleInfoList.get(i));
            }
        }
    }

    /**
     * Handed to stopExport in cancelExport; every message it receives is forwarded to onMessage
     * whatever its content.
     */
    private MessageCallback messageHandler = new MessageCallback() {
        @Override
        public void handleMessage(Message message) {
            CoverExporter.this.onMessage(message);
        }
    };

    /**
     * The message is not read; every message leads to onExportIdle.
     */
    private void onMessage(Message message) {
        onExportIdle();
    }

    private void onExportIdle() {
    }

    @Override
    public void exportCoverDefault(final ExportListener listener) {
        // The time comes from the theme's basic data cover progress, so the default cover uses the
        // stored position.
        exportCover(listener, request.getDataApi().getBasicData().getCoverProgress());
    }

    @Override
    public void exportCover(final ExportListener listener, int exportTime) {
        // With no current clip or an empty title, export is skipped before onStart, so the
        // listener gets no callback at all.
        ClipInfo clipInfo = projectManager.getCurrentClipInfo();
        if (clipInfo == null || TextUtils.isEmpty(clipInfo.clipTitle)) {
            return;
        }
        if (listener != null) {
            // onStart runs on the calling thread before the task starts, so it precedes onSuccess
            // or onFailed.
            listener.onStart();
        }
        exportTask = new CoverExportTask(listener);

        // The clip's trimStart and trimEnd go into width and height, which the task only uses as a
        // ratio; outputPath is both the subtitle source and the image destination.
        CoverTaskParams cParams = new CoverTaskParams();
        cParams.width = clipInfo.trimStart;
        cParams.height = clipInfo.trimEnd;
        cParams.progress = exportTime;
        cParams.storyboard = request.getStoryboard();
        cParams.outputPath = clipInfo.clipPath;
        exportTask.execute(cParams);
    }

    /**
     * Writes the open project's edits to its project file.
     */
    @Override
    public void flushProject() {
        projectManager.saveCurrentProject();
    }

    @Override
    public void saveProject(final SaveListener listener) {
        // The save result arrives as a message: MSG_SAVED maps to onSuccess, MSG_CANCELED to
        // onCancel, and any other code to onFailed with arg2 in the text. A null listener still
        // lets the save run and only drops the result.
        projectManager.save(AppEnvironment.getInstance().getSettings(), msg -> {
            if (listener == null) {
                return;
            }
            if (msg.what == ExportSettings.MSG_SAVED) {
                listener.onSuccess(null);
            } else if (msg.what == ExportSettings.MSG_CANCELED) {
                listener.onCancel();
            } else {
                listener.onFailed("save failed: " + msg.arg2);
            }
        }, true, true);
    }

    /**
     * Drops the unsaved edits by opening the project again from its file; a project that was
     * never saved has no file to go back to and is left as it is.
     */
    @Override
    public void discardProject() {
        ClipInfo clipInfo = projectManager.getCurrentClipInfo();
        if (clipInfo == null) {
            return;
        }
        // The project is looked up by its clip title; a negative result skips the reload.
        int index = projectManager.indexOfProject(clipInfo.clipTitle);
        if (index >= 0) {
            projectManager.loadProject(index, null, true);
        }
    }

    @Override
    public void cancelExport() {
        // Does nothing when the request or its support API is missing; otherwise the project is
        // marked modified before stopExport is asked to halt, with messageHandler receiving its
        // messages.
        if (null != request && null != request.getSupportApi()) {
            request.getSupportApi().setProjectModified(true);
            projectManager.stopExport(request.getSupportApi(), messageHandler);
        }
    }

    // -------------------------------------------------TASK--------------------------------------------------------------
    public class CoverTaskParams {
        /**
         * Only the ratio of width to height matters to the task; it picks the target size from
         * that ratio.
         */
        public int width;
        public int height;

        public int progress;

        public QStoryboard storyboard;
        public String outputPath;
    }


    public class CoverExportTask extends ExAsyncTask<CoverTaskParams, CoverTaskParams, Boolean> {

        private ExportListener listener;

        /**
         * Set by the first failing step in doInBackground and read in onPostExecute; stays empty
         * on success.
         */
        private String errorMessage = "";

        public CoverExportTask(ExportListener listener) {
            this.listener = listener;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Boolean doInBackground(CoverTaskParams... param) {
            CoverTaskParams params = param[0];

            QStoryboard storyboard = new QStoryboard();
            QClip clip = new QClip();
            boolean duplicated = false;
            // With a slideshow present, its live storyboard is used directly and never released
            // here; otherwise the request's storyboard is duplicated into the new QStoryboard,
            // which this task owns and must unInit.
            if (CoverExporter.getProjectManager(CoverExporter.this).getSlideShow() != null) {
                storyboard = CoverExporter.getProjectManager(CoverExporter.this).getProjectData().slideShowSession.GetStoryboard();
            } else {
                params.storyboard.duplicate(storyboard);
                duplicated = true;
            }
            if (storyboard != null) {
                // Subtitles are added before the data clip is copied, so the copy below is taken
                // after they are applied; in the slideshow case they go into the live slideshow
                // storyboard.
                CoverExporter.insertCoverSubtitlesOf(CoverExporter.this, storyboard, params.outputPath);

                // A non-zero duplicate result is a failure: the clip and any owned storyboard copy
                // are released and the task ends with the copy error message.
                if (storyboard.getDataClip() != null && 0 != storyboard.getDataClip().duplicate(clip)) {
                    clip.unInit();
                    if (duplicated) {
                        storyboard.unInit();
                    }
                    errorMessage = "\u590d\u5236clip\u5931\u8d25 ";
                    return false;
                }
            }
            // The owned storyboard copy is released once the clip has been copied; only the clip
            // is used from here on.
            if (duplicated) {
                storyboard.unInit();
            }
            int ret = 0;
            // The output fits the source ratio into 720 wide or 1280 high. For 1080x1920 the ratio
            // equals 0.5625, so the else branch gives 1280/1920*1080 = 720 by 1280; for 1920x1080
            // the ratio exceeds it, giving 720 wide and 720/1920*1080 = 405 high before alignment.
            float videoRatio = params.width * 1f / params.height;
            int tempWidth;
            int tempHeight;

            float ratio = 0.5625F;

            if (videoRatio > ratio) {
                tempWidth = 720;
                tempHeight = (int) (720 * 1f / params.width * params.height);
            } else {
                tempWidth = (int) (1280 * 1f / params.height * params.width);
                tempHeight = 1280;
            }

            // Both sides are aligned to a multiple of 4 before they size the thumbnail manager and
            // the two bitmaps, so all three share the same dimensions.
            tempWidth = AspectRatioUtils.alignToMultiple(tempWidth, 4);
            tempHeight = AspectRatioUtils.alignToMultiple(tempHeight, 4);

            // Any non-zero return fails the task, with the code kept in the error message.
            ret = clip.createThumbnailManager(tempWidth, tempHeight, 65538, false, false);
            if (ret != 0) {
                errorMessage = "createThumbnailManager failed: " + ret;
                return false;
            }
            // The engine bitmap receives the frame, and the Android bitmap of the same size
            // receives the converted pixels for saving.
            QBitmap dstBitmap = QBitmapFactory.createQBitmapBlank(
                    tempWidth,
                    tempHeight,
                    QColorSpace.QPAF_RGB32_A8R8G8B8);
            Bitmap bmThumb = Bitmap.createBitmap(
                    tempWidth,
                    tempHeight,
                    Bitmap.Config.ARGB_8888);

            // Any earlier file at the output path is deleted before the frame is taken, so a later
            // failure leaves no old cover there.
            File file = new File(params.outputPath);
            if (file.exists()) {
                file.delete();
            }
            // Extracts the frame at params.progress into dstBitmap; a non-zero code fails the
            // task.
            ret = FrameExtractor.getThumbnail(clip, dstBitmap, params.progress, false);
            if (ret != 0) {
                errorMessage = "getClipThumbnail failed: " + ret;
                return false;
            }
            ret = QAndroidBitmapFactory.transformQBitmapIntoBitmap(dstBitmap, bmThumb);
            if (0 != ret) {
                errorMessage = "transformQBitmapIntoBitmap failed: " + ret;
                return false;
            }
            // Writes the converted bitmap, then frees the bitmaps, the thumbnail manager and the
            // clip, in that order.
            AspectRatioUtils.saveBitmap(params.outputPath, bmThumb);
            dstBitmap.recycle();
            bmThumb.recycle();
            clip.destroyThumbnailManager();
            clip.unInit();
            return true;
        }

        @Override
        public void onPostExecute(Boolean success) {
            // The listener hears success or the stored errorMessage, and the outcome is then
            // logged as a behavior event whether or not a listener exists.
            super.onPostExecute(success);
            HashMap<String, String> map = new HashMap<>();
            if (success) {
                if (listener != null) {
                    listener.onSuccess(null);
                }
            } else {
                if (listener != null) {
                    listener.onFailed(errorMessage);
                }
            }
            map.put("result", success ? "success" : "fail");
            map.put("error", success ? "none" : errorMessage);
            // The event is skipped when the behavior service is not registered.
            XYUserBehaviorService userBehaviorService = ModuleServiceMgr.getService(XYUserBehaviorService.class);
            if (userBehaviorService != null) {
                userBehaviorService.onKVEvent(AppContext.getContext(), COVER_EXPORT_EVENT, map);
            }
        }
    }


    /**
     * Static accessor used by CoverExportTask to reach the private ExportSettings field.
     */
    public static ExportSettings getProjectManager(CoverExporter coverTask) {
        return coverTask.projectManager;
    }

    /**
     * Static wrapper used by CoverExportTask to call the private insertCoverSubtitles.
     */
    public static void insertCoverSubtitlesOf(CoverExporter coverExporter,
                                       QStoryboard mStoryboard, String coverPath) {
        coverExporter.insertCoverSubtitles(mStoryboard, coverPath);
    }
}
