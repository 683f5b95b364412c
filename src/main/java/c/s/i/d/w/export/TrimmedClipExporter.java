/*
 * Exports one trimmed clip to a file with an .m4a name in a given directory. exportClip builds a
 * storyboard from the clip model, sets the trim range on its first clip, fills export params with
 * default quality and encoder settings, and starts a non-strict ProjectExportManager. The
 * anonymous callback relays that manager's start, progress, success, failure and cancel events to
 * the listener set with setListener. Setup failures reach onError with the engine's return code,
 * or 0 when no usable storyboard was built.
 */
package c.s.i.d.w.export;

import android.content.Context;

import c.s.i.d.q.f.ExportParams;
import viva.mid.ve.userdata.AlignUtil;
import viva.mid.ve.userdata.UrlUtils;
import app.clip.effects.EngineHolder;
import project.export.ExportCallbackAdapter;

import com.dordeno.jallarix.sdk.editor.cache.TrimedClipItemDataModel;
import com.dordeno.jallarix.sdk.model.VeRange;
import com.dordeno.jallarix.sdk.utils.VeMSize;

import java.io.File;

import jallarix.engine.base.QRange;
import jallarix.engine.storyboard.QStoryboard;

public class TrimmedClipExporter {

    private static final String TAG = "f";

    private QStoryboard storyboard;
    private Context context;

    private ExportListener listener;
    private String filePath;

    private volatile ProjectExportManager exporter;

    private ExportCallbackAdapter callback = new ExportCallbackAdapter() {
        @Override
        public void onStart() {
            super.onStart();
            if (listener!= null) {
                listener.onStart();
            }
        }

        @Override
        public void onCancel() {
            super.onCancel();
            if(listener!=null){
                listener.onCancel();
            }
        }

        @Override
        public void onSuccess(String exportPath) {
            super.onSuccess(exportPath);
            // Success is reported to the listener as the ready output path.
            if (listener != null) {
                listener.onPathReady(exportPath);
            }
        }

        @Override
        public void onFailed(int errCode, String errMsg) {
            super.onFailed(errCode, errMsg);
            if (listener != null) {
                listener.onError(errCode);
            }
        }

        @Override
        public void onProgress(float progressVal) {
            super.onProgress(progressVal);
            if (listener != null) {
                // Progress is cut to an int, e.g. 42.9 becomes 42.
                listener.onProgress((int) progressVal);
            }
        }

        @Override
        public void onStop() {
            super.onStop();
        }
    };
    private TrimedClipItemDataModel clipModel;

    /**
     * The directory is kept raw and passed through getDirPath on each export.
     */
    public TrimmedClipExporter(Context context, String dstAudioDirectory) {
        this.context = context;
        this.filePath = dstAudioDirectory;
    }

    private void notifyError(int errorCode) {
        if (listener != null) {
            listener.onError(errorCode);
        }
    }

    public String findAvailableName(String parentPath, String name, String extension) {

        // Tries name plus extension, then name_0, name_1 and so on until no regular file exists;
        // e.g. clip.m4a, clip_0.m4a. parentPath is joined without a separator, so it needs its own
        // trailing one.
        String filePath = parentPath + name + extension;
        int index = 0;
        for (; ; ) {
            File appFile = new File(filePath);
            if (!(appFile.isFile() && appFile.exists())) {
                break;
            }
            filePath = parentPath + name + "_" + (index++) + extension;
        }
        return filePath;
    }

    public void setListener(ExportListener listener) {
        this.listener = listener;
    }

    public void exportClip(TrimedClipItemDataModel model) {
        // These early returns, and the size check below, tell the listener nothing.
        if (context == null || model == null) {
            return;
        }
        clipModel = model;
        VeMSize videoPixelSize = clipModel.mStreamSizeVe;
        if (videoPixelSize.width <= 0 || videoPixelSize.height <= 0) {
            return;
        }
        storyboard = AlignUtil.createStoryboard(EngineHolder.getInstance().getEngine(), clipModel);

        if (storyboard == null || storyboard.getClipCount() == 0 || storyboard.getClip(0) == null) {
            notifyError(0);
            return;
        }
        VeRange veRangeInRawVideo = model.mVeRangeInRawVideo;
        int start = veRangeInRawVideo.getmPosition();
        int duration = veRangeInRawVideo.getmTimeLength();

        QRange range = new QRange();
        // A negative start is clamped to 0; start fills slot 0 and duration slot 1.
        range.set(0, start < 0 ? 0 : start);
        range.set(1, duration);

        // The range is set as property 12292 of clip 0; any nonzero return is passed on as the
        // error code.
        int ret = storyboard.getClip(0).setProperty(12292, range);
        if (ret != 0) {
            notifyError(ret);
            return;
        }
        exporter = new ProjectExportManager(false, storyboard, callback);
        ExportParams exportParams = new ExportParams();

        exportParams.quality = AlignUtil.getDefaultQuality();
        exportParams.encodeType = AlignUtil.getDefaultEncodeType();

        exportParams.encoderMode = ProjectUtil.getDefaultEncoderMode();

        String clipName = UrlUtils.getFileName(clipModel.mRawFilePath);
        String filePath = AlignUtil.getDirPath(this.filePath);
        exportParams.assignedPath = findAvailableName(filePath, clipName, ProjectExportManager.M4A_EXT);

        // The clip's encType is kept only if it is 4 or 2; otherwise startExport picks from
        // encodeType.
        int exportStatus = exporter.startExportFromParams(exportParams, videoPixelSize, clipModel.mEncType);
        if (exportStatus != 0) {
            notifyError(exportStatus);
            return;
        }
        // onComplete fires as soon as startup returns 0, separately from the later onPathReady
        // sent through the callback.
        if (listener != null) {
            listener.onComplete();
        }

    }
}
