/*
 * Drives one export of an editor project. The constructor sizes and copies the storyboard, then
 * wires an ExportEngine with this object as its callback. start() estimates the file size and
 * hands the save path, the storyboard copy and the settings to the engine. Engine callbacks are
 * turned into ProjectExportListener events. On success the output is put in the media store and
 * scanned, checked for non-zero dimensions, and optionally recorded on the project. The hasFailed
 * and cancelled flags, which start() resets, stop progress events once a failure or cancel has
 * happened.
 */
package project.export;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import app.system.util.MediaScanHelper;
import app.mid.ve.model.export.ExportFileInfo;
import app.video.sdk.editor.data.export.ExportParams;
import app.video.sdk.editor.output.size.ProjectSizeUtils;
import app.video.sdk.editor.project.EditorProjectSource;
import app.editor.session.EditorState;
import viva.mid.ve.userdata.MediaStoreUtils;
import app.clip.effects.EngineHolder;
import app.video.sdk.editor.util.engine.StoryboardUtils;
import app.clip.effects.VideoInfoUtil;

import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.common.LogUtilsV2;
import com.dordeno.jallarix.common.bitmapfun.util.Utils;
import com.dordeno.jallarix.sdk.model.editor.DataItemProject;
import com.dordeno.jallarix.sdk.utils.VeMSize;

import jallarix.engine.QEngine;
import jallarix.engine.storyboard.QStoryboard;

public class ProjectExportManager implements ExportCallback {
    private final static String TAG = "ProjectExportManager";
    /**
     * This is 50 × 1024 × 1024 bytes. isStorageLow returns true only when external storage is
     * mounted and its usable space is below this.
     */
    private final static long SIZE_LIMIT = 52428800L;//50M

    private Context                 context;                //上下文
    private ExportParams            exportSettings;         //导出参数
    private QStoryboard             storyboard;             //故事版
    private DataItemProject         project;                //工程数据Project

    /**
     * Set by start() from the storyboard and settings. It is passed to the listener as fileSize on
     * success instead of measuring the written file.
     */
    private long    estimatedSize; //预计文件的大小

    private String exportTag;
    private String exportFileName; //暂时未使用
    private String exportDir;


    private ExportEngine    exportEngine;        //导出引擎
    /**
     * Set by onFailed and cleared by start(). While true, onProgress drops updates.
     */
    private boolean         hasFailed = false;   //导出失败标记
    private boolean         cancelled = false;   //取消导出标记

    private ProjectExportListener listener;

    /**
     * Caller-facing events: progress as an int, failure as a code only, and success with the
     * estimated size.
     */
    public interface ProjectExportListener {
        void onStart();
        void onSuccess(String strVideoPath, long fileSize);
        void onFailed(int result);
        void onCancel();
        void onProgress(int progress);
    }

    private static boolean isStorageLow() {
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState()) && Utils
                .getUsableSpace(Environment.getExternalStorageDirectory()) < SIZE_LIMIT) {
            return true;
        }
        return false;
    }
    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }
    @Override
    public void onCancel() {
        LogUtils.e(TAG, "onExportCancel");
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    public void onSuccess(String strPrjExportURL) {
        LogUtils.e(TAG, "onExportSuccess");
        // An empty path ends handling quietly, and the listener gets neither success nor failure.
        if (TextUtils.isEmpty(strPrjExportURL)) {
            return;
        }
        LogUtilsV2.i("onExportSuccess video_fullPath=" + strPrjExportURL);
        // On API level 29 and below, any existing media store entry for the path is removed first.
        // It is then inserted again below with freshly read video info.
        if (Build.VERSION.SDK_INT <= 29) {
            MediaStoreUtils.removeVideoFromMediaStore(context, strPrjExportURL);
        }
        QEngine engine = EngineHolder.getInstance().getEngine();
        ExportFileInfo videoData = VideoInfoUtil.getVideoInfo(engine, strPrjExportURL);
        MediaStoreUtils.insertIntoMediaStore(context, strPrjExportURL, videoData);
        VeMSize size = VideoInfoUtil.getVideoSize(engine, strPrjExportURL);
        // This runs after the media store insert, so a zero-sized file is already registered when
        // failure code 9999 is reported. No success event follows.
        if (size.width == 0 || size.height == 0) {
            onFailed(9999, "Error during export,exported video with width or height is zero.");
            return;
        }
        MediaScanHelper.scanFile(context, new String[]{strPrjExportURL}, null, null);

        //如果setting：不保存就无视，保存才改project的路径和状态
        if (exportSettings.saveToProject) {
            project.strPrjExportURL = strPrjExportURL;
            project.iIsModified = 2;
        }
        if (listener != null) {
            listener.onSuccess(strPrjExportURL, estimatedSize);
        }
    }

    @Override
    public void onFailed(int nErrCode, String errMsg) {
        LogUtils.e(TAG, "onExportFailed nErrCode=" + nErrCode + ";errMsg=" + errMsg);
        // The detail holds the code, the export type and the message. It also holds the held
        // engine error model's text when one exists.
        String sDetail = "nErrCode:" + nErrCode + ";expType:" + exportSettings.exportType + ";errMsg:" + errMsg;
        if (ExportErrHolder.lastError != null) {
            sDetail = sDetail + "; engineinfo:" + ExportErrHolder.lastError;
        }

        LogUtilsV2.e(sDetail);
        //创建错误数据，显示在日志里。
        if (nErrCode != 9429004) {
            // Any code other than 9429004 replaces the held error with a fresh model, which the
            // next failure's detail will then print. With 9429004 the previous model is kept.
            ExportErrHolder.lastError = new ExportErrModel();
        }

        hasFailed = true;

        if (listener != null) {
            listener.onFailed(nErrCode);
        }
    }

    @Override
    public void onProgress(float progress) {
        // Progress that arrives after a failure or a cancel request is ignored until start()
        // clears both flags.
        if (hasFailed || cancelled) {
            return;
        }

        // The cast truncates toward zero, so 42.9 becomes 42.
        int nProgress = (int) progress;
        if (listener != null) {
            listener.onProgress(nProgress);
        }
    }

    /**
     * Same setup as the session-taking constructor, but it always uses new ExportSession(0L). It
     * also stores the directory, tag and file name, which the other constructor leaves null.
     */
    @Deprecated
    public ProjectExportManager(Context context, EditorState editorState, ExportParams setting, ProjectExportListener listener, String strExportDir, String strExportFileName, String expTag) {
        this.context = context;
        this.exportDir = strExportDir;
        this.exportTag = expTag;
        this.exportFileName = strExportFileName;
        this.listener = listener;
        this.exportSettings = setting;

        // The editor's own storyboard and editor size are first set to the export size and only
        // then duplicated. The export therefore works on a copy, but the resize also changes the
        // live editor storyboard.
        if (editorState instanceof EditorProjectSource) {
            EditorProjectSource projectSource = (EditorProjectSource) editorState;
            VeMSize size = ProjectSizeUtils.getSize(setting);
            StoryboardUtils.applyStoryboardSize(projectSource.storyboardHolder.GetStoryboard(), size);
            StoryboardUtils.applyEditorSize(projectSource.storyboardHolder, size);
            this.storyboard = projectSource.storyboardHolder.DuplicateStoryboard();
        } else {
            // Otherwise an empty storyboard is filled by duplicating the editor's. If the editor
            // has none, the empty storyboard is exported.
            storyboard = new QStoryboard();
            QStoryboard storyboard1 = editorState.getStoryboard();
            if (storyboard1 != null) {
                storyboard1.duplicate(storyboard);
            }
        }

        this.project = editorState.project;

        ExportSession session = new ExportSession(0L);
        exportEngine = new ExportEngine(EngineHolder.getInstance().getEngine(), session);
        exportEngine.setCallback(this);
    }

    public ProjectExportManager(Context context, EditorState editorState, ExportParams setting, ProjectExportListener listener, ExportSession session) {
        this.context = context;
        this.listener = listener;
        this.exportSettings = setting;
        if (editorState instanceof EditorProjectSource) {
            EditorProjectSource projectSource = (EditorProjectSource) editorState;
            VeMSize size = ProjectSizeUtils.getSize(setting);
            StoryboardUtils.applyStoryboardSize(projectSource.storyboardHolder.GetStoryboard(), size);
            StoryboardUtils.applyEditorSize(projectSource.storyboardHolder, size);
            this.storyboard = projectSource.storyboardHolder.DuplicateStoryboard();
        } else {
            storyboard = new QStoryboard();
            QStoryboard storyboard1 = editorState.getStoryboard();
            if (storyboard1 != null) {
                storyboard1.duplicate(storyboard);
            }
        }

        this.project = editorState.project;

        // A null session falls back to new ExportSession(0L), the same as the deprecated
        // constructor.
        if (session == null) {
            session = new ExportSession(0L);
        }
        exportEngine = new ExportEngine(EngineHolder.getInstance().getEngine(), session);
        // Registering this object routes engine events to the callback methods above.
        exportEngine.setCallback(this);
    }

    /**
     * true pauses and false resumes. Both go straight to the engine with no state check here.
     */
    public void setPaused(boolean flag) {
        if (flag) {
            exportEngine.pause();
        } else {
            exportEngine.resume();
        }
    }

    /**
     * 开始导出
     */
    public void start() {
        // The listener hears onStart before any setup. The engine's own onStart callback does
        // nothing in this class.
        if (listener != null) {
            listener.onStart();
        }
        hasFailed = false;

        //检查存储空间，结果未使用
        isStorageLow();

        cancelled = false;

        // get output path.
        String savePath = exportSettings.projectPath;

        // Computed before the engine starts so that onSuccess can report it.
        estimatedSize = ProjectSizeUtils.estimateSize(storyboard, exportSettings);

        exportEngine.start(savePath, storyboard, exportSettings);
    }

    /**
     * cancelled is set before the engine call, so progress during cancellation is dropped. The
     * listener's onCancel arrives only when the engine calls back onCancel.
     */
    public void cancel() {
        cancelled = true;
        exportEngine.cancel();
    }

    /**
     * The new settings are used by the next start() and by later success and failure callbacks.
     * The storyboard sized in the constructor is not resized to match.
     */
    public void setExportSettings(ExportParams exportSettings) {
        this.exportSettings = exportSettings;
    }

}
