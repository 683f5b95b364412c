/*
 * Drives a storyboard export through the inherited producer. Each start method checks its params,
 * resets base state, picks an encoder type and output size, then hands path, size and type to
 * startProducer and returns its code, returning 2 itself when the request is rejected. The static
 * statusLog is replaced at every start and collects setup failure text; being static, it is shared
 * by all instances and holds only the latest attempt. The constructor chooses whether export works
 * on the caller's storyboard or a duplicate.
 */
package c.s.i.d.w.export;

import android.text.TextUtils;

import app.engine.EngineManager;
import c.s.i.d.q.f.ExportParams;
import app.clip.effects.EngineHolder;
import app.clip.effects.QEffectOps;
import project.export.ExportCallback;
import project.export.ExportErrModel;

import com.dordeno.jallarix.sdk.utils.VeMSize;
import com.dordeno.jallarix.sdk.utils.music._BaseExportManager;

import jallarix.engine.base.QUtils;
import jallarix.engine.base.QVideoInfo;
import jallarix.engine.storyboard.QStoryboard;

public class ProjectExportManager extends _BaseExportManager {
    public static final String REVERSE_DIR = ".reverse/";
    public static final String COVER_DIR = ".cover/";
    public static final String MP4_EXT = ".mp4";
    public static final String GIF_EXT = ".gif";
    public static final String M4A_EXT = ".m4a";
    private static final String TAG = "QEPrjExportManager";
    public static volatile ExportErrModel statusLog = new ExportErrModel();

    public ProjectExportManager(boolean isStrict, QStoryboard book, ExportCallback callback) {
        super(callback);
        // Strict mode uses the caller's storyboard directly; otherwise a duplicate is made, so
        // properties set during export, such as the display size, do not reach the original.
        if (isStrict) {
            storyboard = book;
        } else {
            QStoryboard bookCopy = new QStoryboard();
            book.duplicate(bookCopy);
            storyboard = bookCopy;
        }
    }

    /**
     * Synchronized, so two starts on one manager cannot interleave their reset and parameter
     * writes.
     */
    public synchronized int startExport(ExportParams exportMode, VeMSize exportSize, int encType) {
        statusLog = new ExportErrModel();

        if (exportMode == null || TextUtils.isEmpty(exportMode.assignedPath) || exportSize == null || exportSize.width <= 0 || exportSize.height <= 0) {
            statusLog.stateUserData = statusLog.stateUserData + "startProducer fail,mParams=null or exportPath is null or size error";
            notifyFailure(2, "VideoExportParamsModel is null", false);
            return 2;
        }
        reset();

        this.exportParams = exportMode;
        // An encType other than 4 or 2 lets the params decide: 4 when their encodeType is 4, else
        // 2, and 4 drops to 2 when QueryHWEncCap rejects that size on the current engine.
        if (encType != 4 && encType != 2) {
            encType = (this.exportParams.encodeType == 4) ? 4 : 2;
            if (encType == 4 && !QUtils.QueryHWEncCap(EngineHolder.getInstance().getEngine(), encType, exportSize.width, exportSize.height)) {
                encType = 2;
            }
        }

        exportPath = this.exportParams.assignedPath;

        return startProducer(
                exportPath,
                exportSize,
                encType);
    }


    public synchronized int startExportFromParams(ExportParams exportMode, VeMSize exportSize, int encType) {

        return startExport(exportMode, exportSize, encType);
    }

    /**
     * Unlike startExport, this derives the export size itself from the storyboard's stream size.
     */
    public synchronized int exportProject2(ExportParams exportMode) {

        statusLog = new ExportErrModel();

        // Null params and a missing path both return 2 but report different messages.
        if (exportMode == null || TextUtils.isEmpty(exportMode.assignedPath)) {
            statusLog.stateUserData = statusLog.stateUserData + "startProducer fail,mParams=null or exportpath is null";
            if (exportMode != null) {
                notifyFailure(2, "VideoExportParamsModel assignedPath is null", false);
            } else {
                notifyFailure(2, "VideoExportParamsModel is null", false);
            }
            return 2;

        }

        reset();

        this.exportParams = exportMode;
        // Property 16399 is set before export; in non-strict mode it lands on the duplicate.
        if (this.exportParams.dummyTrack) {
            storyboard.setProperty(16399, Boolean.TRUE);
        }
        // The stream size is written into the params so buildVideoSize can scale it by expType.
        this.exportParams.streamSize = QEffectOps.getStreamSize(getStoryboard(), EngineManager.getInstance().isDebugEnabled());


        VeMSize exportSize = ProjectUtil.buildVideoSize(this.exportParams);
        // With no usable size, dimensions come from video info entries 3 and 4; if those are still
        // zero, statusLog is overwritten with a note and startProducer still receives the zero
        // size.
        if (SizeUtil.isInvalid(exportSize)) {
            QVideoInfo info = StoryboardUtil.getVideoInfo(storyboard);
            if (info != null) {
                exportSize = new VeMSize(info.get(3), info.get(4));
            }
            if (exportSize == null) {
                exportSize = new VeMSize(0, 0);
            }
            if (SizeUtil.isInvalid(exportSize)) {
                statusLog.stateUserData = "exportProject() stream size (0,0)";
            }
        }
        StoryboardUtil.applyDisplaySize(storyboard, exportSize);

        // GIF exports use 10, others 4, without the capability check that startExport applies.
        int encType = this.exportParams.isGif() ? 10 : 4;
        exportPath = this.exportParams.assignedPath;

        return startProducer(
                exportPath,
                exportSize,
                encType);

    }

    public QStoryboard getStoryboard() {
        return storyboard;
    }

    /**
     * No storyboard is set here, so this manager relies on whatever the base class holds.
     */
    public ProjectExportManager(ExportCallback callback) {
        super(callback);
    }
}
