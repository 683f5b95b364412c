/*
 * Runs one export. run() builds a storyboard holding the source clip, opens a session stream at
 * the clip's size, configures a producer and starts it; from then on the engine reports through
 * onSessionStatus. Every callback is posted to a main-thread handler, so the caller sees onStart
 * and onProgress, then onSuccess or onError, and finally onFinish. If setup fails, the engine
 * objects are released and onError and onFinish are posted the same way; status 4 also releases
 * them. release() tears down the producer, stream and storyboard in the reverse order of their
 * creation.
 */
package app.shared.tools.clip.effects.engine.export;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

import jallarix.engine.QEngine;
import jallarix.engine.base.IQSessionStateListener;
import jallarix.engine.base.QRange;
import jallarix.engine.base.QSessionState;
import jallarix.engine.base.QSessionStream;
import jallarix.engine.base.QSessionStreamOpenParam;
import jallarix.engine.base.QUtils;
import jallarix.engine.base.QVideoInfo;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QMediaSource;
import jallarix.engine.producer.QProducer;
import jallarix.engine.producer.QProducerProperty;
import jallarix.engine.storyboard.QStoryboard;

/**
 * One export of a media file with the engine's producer; events reach the callback on the main
 * thread. The output is "export_<time>.mp4" in the source's folder.
 */
public class ExportTask implements IQSessionStateListener {

    public interface ExportCallback {
        void onError(int SDKErrCode);

        void onStart();

        void onSuccess(String path, long filesizePredict);

        void onFinish();

        void onProgress(int finishPersent);
    }

    /**
     * The engine error code for which onSessionStatus skips onError and calls only onFinish.
     */
    private static final int ERR_CANCELED = 9428996;

    /**
     * Bound to the main looper, so callbacks run on the UI thread whatever thread the engine calls
     * from.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final QEngine engine;
    private final ExportOption option;
    private final ExportCallback callback;
    private final QStoryboard storyboard = new QStoryboard();
    private QSessionStream stream;
    private QProducer producer;
    private String outputPath;
    private long predictedSize;

    ExportTask(QEngine engine, ExportOption option, ExportCallback callback) {
        this.engine = engine;
        this.option = option;
        this.callback = callback;
    }

    /**
     * Returns run's code. A non-zero code also releases what was set up and posts onError then
     * onFinish, so the callback hears of the failure as well as the caller.
     */
    int start(String srcPath, int start, int fps) {
        int ret = run(srcPath, start, fps);
        if (ret != 0) {
            final int code = ret;
            release();
            handler.post(() -> {
                callback.onError(code);
                callback.onFinish();
            });
        }
        return ret;
    }

    private int run(String srcPath, int start, int fps) {
        storyboard.init(engine, null);
        QClip clip = new QClip();
        int ret = clip.init(engine, new QMediaSource(0, false, srcPath));
        // The assignment inside the condition runs insertClip only when clip init returned 0, and
        // keeps insertClip's code in ret for the return.
        if (ret != 0 || (ret = storyboard.insertClip(clip, 0)) != 0) {
            return ret;
        }
        QVideoInfo info = (QVideoInfo) clip.getProperty(12291);
        // Falls back to 720 by 1280 when the info is missing or a dimension is not positive. For
        // example, a clip reporting 1080 by 0 exports at 1080 by 1280.
        int width = info == null || info.get(3) <= 0 ? 720 : info.get(3);
        int height = info == null || info.get(4) <= 0 ? 1280 : info.get(4);
        QSessionStreamOpenParam param = new QSessionStreamOpenParam();
        param.mDecoderUsageType = 4;
        param.mFrameSize.mWidth = param.mRenderTargetSize.mWidth = width;
        param.mFrameSize.mHeight = param.mRenderTargetSize.mHeight = height;
        stream = new QSessionStream();
        if ((ret = stream.open(1, storyboard, param)) != 0) {
            return ret;
        }
        File src = new File(srcPath);
        // Named by the current time in milliseconds, so repeated exports of the same source do not
        // overwrite each other; for example, /a/b.mp4 exports to /a/export_<millis>.mp4.
        outputPath = new File(src.getParentFile(), "export_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        // The usable space of that folder, which caps the file size when option.maxFileSize is 0
        // or less.
        long space = src.getParentFile().getUsableSpace();
        producer = new QProducer();
        // Registers this task as the session listener, so producer events reach onSessionStatus.
        if ((ret = producer.init(engine, this)) != 0) {
            return ret;
        }
        int bitrate = QUtils.caculateVideoBitrate(engine, 4, fps, width, height, 2, 512, 3);
        // The frame rate is passed in thousandths, so fps 30 gives 30000. The range starts at
        // start and its length is clamped at 0 when start lies past the duration; for example,
        // start 2000 on a 10000 storyboard gives the range 2000, 8000.
        QProducerProperty prop = new QProducerProperty(2, 4, 1, fps * 1000, bitrate,
                option.maxFileSize > 0 ? option.maxFileSize : space, outputPath, 512,
                new QRange(start, Math.max(0, storyboard.getDuration() - start)), 3, 40, null);
        prop.maxExpFps = fps;
        // The property is set before the stream is activated, and a failure in either step returns
        // before start().
        if ((ret = producer.setProperty(24577, prop)) != 0 || (ret = producer.activeStream(stream)) != 0) {
            return ret;
        }
        // The producer's predicted output size. Anything that is not an Integer leaves 0, and
        // onSuccess later receives that value.
        Object need = producer.getProperty(24579);
        predictedSize = need instanceof Integer ? (Integer) need : 0;
        // start()'s code becomes run's result, so a non-zero value here also goes through start's
        // error path.
        return producer.start();
    }

    @Override
    public int onSessionStatus(QSessionState state) {
        // Status 1 posts onStart, status 2 posts progress, and status 4 releases the engine
        // objects and posts the outcome; every other status is ignored.
        switch (state.getStatus()) {
            case 1:
                handler.post(callback::onStart);
                break;
            case 2:
                // The percentage is computed before posting, with the duration floored at 1 so a
                // zero duration cannot divide by zero; for example, time 2500 of 10000 gives 25.
                final int percent = state.getCurrentTime() * 100 / Math.max(1, state.getDuration());
                handler.post(() -> callback.onProgress(percent));
                break;
            case 4:
                final int error = state.getErrorCode();
                final String path = outputPath;
                handler.post(() -> {
                    // Release runs on the main thread before the callbacks, so the engine objects
                    // are gone by the time onSuccess or onError is seen.
                    release();
                    if (error == 0) {
                        callback.onSuccess(path, predictedSize);
                    } else if (error != ERR_CANCELED) {
                        callback.onError(error);
                    }
                    callback.onFinish();
                });
                break;
            default:
                break;
        }
        // Returns 0 for every status.
        return 0;
    }

    /**
     * Nulling the fields makes a second call skip the producer and the stream, while the
     * storyboard is uninitialised on every call.
     */
    private void release() {
        if (producer != null) {
            // Detaches the stream from the producer before either is torn down.
            producer.deactiveStream();
            producer.unInit();
            producer = null;
        }
        if (stream != null) {
            stream.close();
            stream = null;
        }
        storyboard.unInit();
    }
}
