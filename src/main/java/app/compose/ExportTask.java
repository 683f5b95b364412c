/*
 * Turns input images into an exported video on the task runner. run() goes through these steps in
 * order: parse the rule file, check the input count, preprocess the images into workDir, compose a
 * slideshow session, then hand the session to ComposeExportManager. Each stage reports through the
 * notify methods, which post to the main thread. Cancellation is a volatile flag, checked before
 * preprocessing and again after composing. Once export has begun, cancellation is forwarded to the
 * export manager instead. workDir is deleted on error, on cancel and on finish.
 */
package app.compose;

import app.compose.crop.CropCollector;
import task.callback.TaskListener;
import task.callback.TaskState;
import app.compose.rule.PreprocessRule;
import compose.slideshow.ComposePrjResult;
import compose.slideshow.SlideShowComposer;
import compose.thread.TaskDispatcher;
import app.video.util.FileUtils;
import app.video.util.StoragePaths;

import com.dordeno.mobile.component.localcompose.ComposeParams;
import com.dordeno.mobile.component.localcompose.export.ComposeExportManager;
import com.dordeno.mobile.component.localcompose.localpre.LocalPre;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 将input输入的素材图片合成后导出
 */
public class ExportTask implements Runnable, Cancelable {

    private long duration;
    private String configPath;
    private ComposeParams params;
    private ComposeRange range;
    private List<String> inputFiles;
    private ComposeCallback listener;
    /**
     * This is volatile because cancel() is called from the caller's thread while run() reads the
     * flag on the worker.
     */
    private volatile boolean cancelled = false;

    /**
     * This is a fresh folder under the image-preprocessing temp dir, named "prj_" plus the current
     * time in milliseconds. It holds the preprocessed images for this task only.
     */
    private String workDir;
    /**
     * This stays null until just before export() is called. After that, cancel() goes to the
     * manager and no longer sets the flag.
     */
    private ComposeExportManager exportJob;

    public ExportTask(long duration, String configPath, ComposeParams params, ComposeRange range, List<String> inputFiles, ComposeCallback listener) {


        this.duration = duration;
        this.configPath = configPath;
        this.range = range;
        this.inputFiles = inputFiles;
        this.listener = listener;
        this.params = params;
        this.workDir = StoragePaths.getImagePreTmpDir(ComposeContext.getContext()) + "prj_" + System.currentTimeMillis() + File.separator;
        FileUtils.ensureDir(workDir);
        FileUtils.createNoMediaFile(workDir);
    }

    @Override
    public void cancel() {
        // A cancel that arrives during preprocessing or composing is seen only at the check after
        // step 3, so the work already in progress runs to the end first.
        if (exportJob != null) {
            exportJob.cancel();
        } else {
            cancelled = true;
        }
    }

    @Override
    public void run() {
        PreprocessRule parsedRule = PreprocessRule.parse(configPath);
        if (parsedRule == null || parsedRule.processRule == null) {
            notifyError(ComposeErrorCodes.ERROR_CONFIG);
            return;
        }
        // The number of inputs must equal the rule's imageNumber exactly, and a null list fails
        // the same way.
        if (inputFiles == null || inputFiles.size() != parsedRule.processRule.imageNumber) {
            notifyError(ComposeErrorCodes.ERROR_INPUT);
            return;
        }

        notifyStep(1);
        notifyProgress(10);
        if (cancelled) {
            notifyCancelled();
            return;
        }

        ArrayList<String> preprocessedPathList = new ArrayList<>();
        CropCollector cropCollector = new CropCollector();
        LocalPre localPre = new LocalPre();
        int retcode = localPre.processImages(workDir, inputFiles, preprocessedPathList, range, cropCollector, parsedRule.processRule);
        // The preprocessor is released before retcode is checked, so it is released on the failure
        // path too.
        localPre.release();
        if (retcode != 0) {
            // report error and return
            notifyError(retcode);
            return;
        }

        notifyStep(2);
        ComposePrjResult composePrjResult = SlideShowComposer.compose(duration, preprocessedPathList, cropCollector, range);
        if (!composePrjResult.isSuccess()) {
            // report error and return
            notifyError(composePrjResult.errCode);
            return;
        }

        notifyProgress(20);

        notifyStep(3);
        // The session is not used on this path, so it is uninitialized before the cancel is
        // reported.
        if (cancelled) {
            composePrjResult.slideShowSession.unInit();
            notifyCancelled();
            return;
        }

        // The manager's callbacks map onto this task's notify methods. onImageSaved reports the
        // finished path, onMaskSaved reports its error code, and onComplete goes through
        // notifyCancelled.
        ComposeExportManager exportManager = new ComposeExportManager(new TaskListener() {
            // 上次的进度缓存
            public int progress = 0;
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete() {
                notifyCancelled();
            }

            @Override
            public void onImageSaved(String path) {
                notifyFinished(path);
            }

            @Override
            public void onMaskSaved(int errorCode, String errorMsg) {
                notifyError(errorCode);
            }

            @Override
            public void onProgress(int exportProgress) {
                // Maps export progress 0 to 100 onto 20 to 100. For example, exportProgress = 50
                // gives 20 + (50 * 80) / 100 = 60.
                int maskProgress = 20 + (exportProgress * (100 - 20)) / 100;
                // 进度只能变大不能回退
                if (progress < maskProgress) {
                    progress = maskProgress;
                    notifyProgress(progress);
                }
            }

            @Override
            public void onCancel() {

            }
        });
        // This is assigned before export() is called, so from this point on cancel() reaches the
        // running export.
        exportJob = exportManager;
        int exportRet = exportManager.export(composePrjResult.slideShowSession, params);
        // A non-zero start code from export is reported as an error. Either way, the session is
        // uninitialized right after.
        if (exportRet != 0) {
            notifyError(exportRet);
        }
        composePrjResult.slideShowSession.unInit();
    }


    /**
     * Deletes workDir on the worker thread, then delivers the cancellation to the listener through
     * onStart.
     */
    private void notifyCancelled() {
        FileUtils.deleteDir(workDir);
        ComposeContext.getTaskRunner().runOnMainThread(new TaskDispatcher.Task() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart();
                }
            }
        });
    }

    /**
     * workDir is deleted before onError is posted, so the temp images are gone by the time the
     * listener runs.
     */
    private void notifyError(final int errorCode) {
        FileUtils.deleteDir(workDir);
        ComposeContext.getTaskRunner().runOnMainThread(new TaskDispatcher.Task() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(errorCode);
                }
            }
        });
    }

    /**
     * No cleanup happens here. A null listener just makes the report silent.
     */
    private void notifyProgress(final int progress) {
        ComposeContext.getTaskRunner().runOnMainThread(new TaskDispatcher.Task() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onProgress(progress);
                }
            }
        });
    }

    private void notifyStep(final int step) {
        ComposeContext.getTaskRunner().runOnMainThread(new TaskDispatcher.Task() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStep(step);
                }
            }
        });
    }

    /**
     * The preprocessed images in workDir are removed before onFinished is posted. The reported
     * path comes from the export manager.
     */
    private void notifyFinished(final String path) {
        FileUtils.deleteDir(workDir);
        ComposeContext.getTaskRunner().runOnMainThread(new TaskDispatcher.Task() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFinished(path);
                }
            }
        });
    }
}
