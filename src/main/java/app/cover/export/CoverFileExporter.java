/*
 * Makes a cover image from a video file. exportFromFile builds a storyboard from the source file,
 * applies the template effect from the cover package directory and hands it to FileCoverTask. The
 * task copies the storyboard's data clip, releases both storyboards, grabs the frame at the
 * requested time sized to the given ratio, writes it to the export path and reports to the
 * listener.
 */
package app.cover.export;

import android.graphics.Bitmap;

import app.core.base.context.AppContext;
import app.cover.export.CoverExportApi.ExportListener;
import app.editor.media.AppEnvironment;
import app.editor.media.EngineManager;
import app.log.Logger;
import app.utils.AspectRatioUtils;

import audio.bgm.FrameExtractor;
import audio.bgm.StoryboardUtils;

import com.privatra.jallarix.common.ExAsyncTask;

import java.io.File;

import jallarix.engine.QEngine;
import jallarix.engine.clip.QClip;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.QAndroidBitmapFactory;
import jallarix.utils.QBitmap;
import jallarix.utils.QBitmapFactory;
import jallarix.utils.QColorSpace;

/**
 * 从视频文件截取封面
 */

public class CoverFileExporter {

    /**
     * Holds the most recent task; each exportFromFile call replaces it.
     */
    private FileCoverTask exportTask;

    public CoverFileExporter() {
    }

    public void exportFromFile(String coverPackageDir,int width, int height, String sourcePath, String exportPath, int dura, final ExportListener listener) {
        EngineManager engineManager = AppEnvironment.getInstance().getSettings();
        QEngine qEngine = engineManager.getEngine();
        // The storyboard is built and the template applied on the calling thread, before onStart;
        // the task then takes it over and releases it.
        QStoryboard qStoryboard = StoryboardUtils.createStoryboard(qEngine, sourcePath, true, false);
        StoryboardUtils.applyTemplateEffect(AppEnvironment.getInstance().getSettings(), qStoryboard, coverPackageDir);
        if (listener != null) {
            listener.onStart();
        }
        exportTask = new FileCoverTask(listener);

        FileCoverParams cParams = new FileCoverParams();
        // A zero width or height falls back to 720 or 1280, which keeps a zero side out of the
        // ratio computation; with both missing the target is 720 by 1280.
        cParams.width =   width == 0 ? 720 : width;
        cParams.height = height == 0 ? 1280 : height;
        // dura is the frame time passed on to FrameExtractor.getThumbnail.
        cParams.progress = dura;
        cParams.storyboard = qStoryboard;
        cParams.sourcePath = sourcePath;
        cParams.exportPath = exportPath;
        exportTask.execute(cParams);
    }

    public class FileCoverParams {
        public String sourcePath;
        public String exportPath;

        public int width;
        public int height;
        public int progress;
        public QStoryboard storyboard;
    }

    public class FileCoverTask extends ExAsyncTask<FileCoverParams, FileCoverParams, Boolean> {

        private ExportListener listener;
        /**
         * Holds the reason for the first failed step; it is reported through onFailed and the log.
         */
        private String errorMessage = "";

        public FileCoverTask(ExportListener listener) {
            this.listener = listener;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Boolean doInBackground(FileCoverParams... param) {
            FileCoverParams params = param[0];
            Logger.log("ThumbTask", "\u5f00\u59cb\u622a\u53d6\u5c01\u9762: " + params.exportPath);
            QStoryboard storyboard = new QStoryboard();
            QClip clip = new QClip();
            // The task works on a duplicate of the given storyboard and its data clip; both
            // storyboards are released once the clip has been copied.
            params.storyboard.duplicate(storyboard);
            params.storyboard.unInit();
            // A non-zero duplicate result fails the task after releasing the clip and the copy; a
            // storyboard without a data clip skips the copy and goes on with the new, uncopied
            // QClip.
            if (storyboard.getDataClip() != null && 0 != storyboard.getDataClip().duplicate(clip)) {
                clip.unInit();
                storyboard.unInit();
                errorMessage = "\u590d\u5236clip\u5931\u8d25 ";
                return false;
            }
            storyboard.unInit();
            int ret = 0;
            // Same sizing as the project cover. A 720 by 1280 input gives ratio 0.5625, which is
            // not above the limit, so the else branch gives 1280/1280*720 = 720 wide and 1280
            // high; wider sources are fixed at 720 wide.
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

            // Sides are aligned to multiples of 4 so the thumbnail manager and both bitmaps share
            // one size.
            tempWidth = AspectRatioUtils.alignToMultiple(tempWidth, 4);
            tempHeight = AspectRatioUtils.alignToMultiple(tempHeight, 4);

            ret = clip.createThumbnailManager(tempWidth, tempHeight, 65538, false, false);
            if (ret != 0) {
                errorMessage = "createThumbnailManager failed: " + ret;
                return false;
            }
            QBitmap dstBitmap = QBitmapFactory.createQBitmapBlank(
                    tempWidth,
                    tempHeight,
                    QColorSpace.QPAF_RGB32_A8R8G8B8);
            Bitmap bmThumb = Bitmap.createBitmap(
                    tempWidth,
                    tempHeight,
                    Bitmap.Config.ARGB_8888);

            // An existing file at the export path is removed first, so a failed run cannot leave
            // an older image there.
            File file = new File(params.exportPath);
            if (file.exists()) {
                file.delete();
                Logger.log("ThumbTask", "file.exists() ");
            }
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
            // After saving, the path is passed to AspectRatioUtils.scanFiles, then the bitmaps,
            // thumbnail manager and clip are released.
            AspectRatioUtils.saveBitmap(params.exportPath, bmThumb);
            AspectRatioUtils.scanFiles(AppContext.getContext(), new String[]{params.exportPath}, null, null);
            dstBitmap.recycle();
            bmThumb.recycle();
            clip.destroyThumbnailManager();
            clip.unInit();
            return true;
        }

        @Override
        public void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            // Failures are logged with errorMessage before the listener is told; no behavior event
            // is sent here.
            if (success) {
                if (listener != null) {
                    listener.onSuccess(null);
                }
            } else {
                Logger.log("ThumbTask", "Error:" + errorMessage);
                if (listener != null) {
                    listener.onFailed(errorMessage);
                }
            }
        }
    }
}
