package app.compose;

import app.compose.crop.CropCollector;
import app.compose.rule.PreprocessRule;
import compose.slideshow.ComposePrjResult;
import compose.slideshow.SlideShowComposer;
import compose.thread.TaskDispatcher;
import app.video.util.FileUtils;

import com.dordeno.mobile.component.localcompose.localpre.LocalPre;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jallarix.engine.base.IQSessionStateListener;
import jallarix.engine.base.QSessionState;
import jallarix.engine.slideshowsession.QSlideShowSession;

/**
 * 将input输入的素材图片合成为幻灯片工程并保存到输出路径
 */
public class ComposeTask implements Runnable, Cancelable {

    private long duration;
    private String configPath;
    private ComposeRange range;
    private List<String> inputFiles;
    private ComposeCallback listener;
    private volatile boolean cancelled = false;

    private String outputPath;
    private String workDir;

    /**
     * workDir is a fresh folder of this task's own beside outputPath ("prj_" and the current time
     * in milliseconds). It is created, with a no-media marker, before the task runs.
     */
    public ComposeTask(String outputPath, long duration, String configPath, ComposeRange range, List<String> inputFiles, ComposeCallback listener) {

        this.duration = duration;
        this.configPath = configPath;
        this.range = range;
        this.inputFiles = inputFiles;
        this.listener = listener;
        this.outputPath = outputPath;
        this.workDir = FileUtils.getParentDir(outputPath) + "prj_" + System.currentTimeMillis() + File.separator;
        FileUtils.ensureDir(workDir);
        FileUtils.createNoMediaFile(workDir);
    }

    @Override
    public void cancel() {
        // Only sets a flag. run checks it once, before preprocessing, so the later stages still
        // run to the end.
        cancelled = true;
    }

    @Override
    public void run() {
        PreprocessRule parsedRule = PreprocessRule.parse(configPath);
        if (parsedRule == null || parsedRule.processRule == null) {
            notifyError(ComposeErrorCodes.ERROR_CONFIG);
            return;
        }
        // The number of inputs must equal the rule's imageNumber exactly. A null list fails the
        // same way.
        if (inputFiles == null || inputFiles.size() != parsedRule.processRule.imageNumber) {
            notifyError(ComposeErrorCodes.ERROR_INPUT);
            return;
        }

        notifyStep(1);
        notifyProgress(30);
        if (cancelled) {
            notifyCancelled();
            return;
        }

        ArrayList<String> preprocessedPathList = new ArrayList<>();
        CropCollector cropCollector = new CropCollector();
        LocalPre localPre = new LocalPre();
        // Writes into workDir and fills preprocessedPathList and cropCollector for the compose
        // step. localPre is released before the result is checked.
        int retcode = localPre.processImages(workDir, inputFiles, preprocessedPathList, range, cropCollector, parsedRule.processRule);
        localPre.release();
        if (retcode != 0) {
            // report error and return
            notifyError(retcode);
            return;
        }

        notifyProgress(60);
        notifyStep(2);
        ComposePrjResult composePrjResult = SlideShowComposer.compose(duration, preprocessedPathList, cropCollector, range);
        if (!composePrjResult.isSuccess()) {
            // report error and return
            notifyError(composePrjResult.errCode);
            return;
        }

        // save session
        notifyProgress(80);
        notifyStep(4);
        // Blocks until the session reports state 4, or returns at once if saving cannot start;
        // a save that never started is reported as an error, not as a finished project.
        if (!saveStoryboard(outputPath, composePrjResult.slideShowSession)) {
            composePrjResult.slideShowSession.unInit();
            notifyError(ComposeErrorCodes.ERROR_STORYBOARD);
            return;
        }
        notifyProgress(100);
        notifyFinished(outputPath);
        // notifyFinished only posts to the main thread, so onFinished may run after the session is
        // released.
        composePrjResult.slideShowSession.unInit();
    }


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

    private void notifyError(final int errorCode) {
        // Deletes the whole workDir, the task's own folder beside outputPath.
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

    private void notifyFinished(final String path) {
        ComposeContext.getTaskRunner().runOnMainThread(new TaskDispatcher.Task() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFinished(path);
                }
            }
        });
    }

    /**
     * Waits on a local lock until the session reports status 4, then returns true. Returns false
     * at once if there is no storyboard or SaveStoryboard returns non-zero, and false if the wait
     * is interrupted first.
     */
    public static boolean saveStoryboard(String prjPath, final QSlideShowSession slideShowSession) {
        final Object lock = new Object();
        final boolean[] saved = {false};

        if (slideShowSession.GetStoryboard() == null) {
            return false;
        }

        FileUtils.ensureDir(FileUtils.getParentDir(prjPath));

        int ret = slideShowSession.SaveStoryboard(prjPath,  new IQSessionStateListener() {
            @Override
            public int onSessionStatus(QSessionState qSessionState) {
                if (qSessionState == null) {
                    // A null state gets a non-zero return; every reported state gets 0.
                    return 1044487;
                }

                int nState = qSessionState.getStatus();
                // 状态为 4 时唤醒等待保存结束的线程
                if (4 == nState) {
                    synchronized (lock) {
                        saved[0] = true;
                        lock.notify();
                    }
                }
                return 0;
            }
        });
        if (ret != 0) { //异步模式下启动状态不成功，直接返回
            return false;
        }

        // The save result is never checked here. The method returns after the wake-up or after an
        // interrupt; only the wake-up counts as saved.
        synchronized (lock) {
            try {
                while (!saved[0]) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return saved[0];
    }
}
