/*
 * Subclasses set storyboard, exportParams and exportPath, call reset, then call startProducer. The
 * engine then reports through onSessionStatus, which turns its states into callback calls posted
 * to the main thread. The stopped flag lets only one of success, failure or cancel, followed by
 * onStop, be reported per export, whether it comes from notifyFailure or from the engine's status
 * 4. release tears down the producer and stream after a failed start, after an async failure, and
 * after the final status.
 */
package com.dordeno.jallarix.sdk.utils.music;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.clip.effects.EngineHolder;
import c.s.i.d.q.f.ExportParams;
import project.export.ExportCallback;

import com.dordeno.jallarix.sdk.utils.VeMSize;

import java.io.File;

import jallarix.engine.base.IQSessionStateListener;
import jallarix.engine.base.QRange;
import jallarix.engine.base.QSessionState;
import jallarix.engine.base.QSessionStream;
import jallarix.engine.base.QSessionStreamOpenParam;
import jallarix.engine.base.QUtils;
import jallarix.engine.producer.QProducer;
import jallarix.engine.producer.QProducerProperty;
import jallarix.engine.storyboard.QStoryboard;

/**
 * Exports a storyboard through the engine's producer into exportPath and reports start, progress,
 * success, failure or cancel to the callback on the main thread, then onStop.
 */
public class _BaseExportManager implements IQSessionStateListener {
    private static final String TAG = "_BaseExportManager";
    /**
     * Engine error code that onSessionStatus reports as onCancel instead of onFailed.
     */
    private static final int ERR_CANCELED = 9428996;

    private final ExportCallback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected volatile QStoryboard storyboard;
    protected ExportParams exportParams;
    protected String exportPath;
    private QProducer producer;
    private QSessionStream stream;
    private volatile boolean stopped;
    /**
     * Highest percent reported so far. Progress that does not rise above it is dropped.
     */
    private volatile int lastPercent;

    public _BaseExportManager(ExportCallback callback) {
        this.callback = callback;
    }

    protected synchronized void reset() {
        // Releases anything left from an earlier export before clearing the flags, so a new export
        // starts with no producer and with progress from 0.
        release();
        stopped = false;
        lastPercent = 0;
    }

    /** Reports one failure per export; async releases the producer on the way out. */
    protected void notifyFailure(int code, String msg, boolean async) {
        Log.e(TAG, "export failed: " + code + " " + msg);
        // Once stopped, later failures are only logged.
        if (stopped) {
            return;
        }
        stopped = true;
        post(() -> {
            if (callback != null) {
                callback.onFailed(code, msg);
                callback.onStop();
            }
        });
        if (async) {
            release();
        }
    }

    protected synchronized int startProducer(String path, VeMSize size, int encType) {
        if (storyboard == null) {
            // Returns 2 with no storyboard, and 3 when the output folder is missing and cannot be
            // made. Other nonzero codes come from the engine.
            return 2;
        }
        File parent = new File(path).getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return 3;
        }
        boolean gif = exportParams != null && exportParams.isGif();
        // A GIF export uses its own frame rate when that rate is above 0. Otherwise the rate comes
        // from calStoryboardFps with 30 handed in.
        int fps = gif && exportParams.gifParam.expFps > 0 ? exportParams.gifParam.expFps : QUtils.calStoryboardFps(storyboard, 30);
        int quality = exportParams != null ? exportParams.quality : 0;
        int mode = exportParams != null ? exportParams.encoderMode : 3;
        int bitrate = QUtils.caculateVideoBitrate(EngineHolder.getInstance().getEngine(), encType, fps, size.width, size.height,
                quality == 512 ? 1 : 2, quality, mode);
        producer = new QProducer();
        int res = producer.init(EngineHolder.getInstance().getEngine(), this);
        if (res == 0) {
            // Exports the whole storyboard, from 0 to its duration. It passes the output folder's
            // usable space, or Long.MAX_VALUE when the path has no parent, and fps times 1000,
            // e.g. 30 becomes 30000.
            QProducerProperty prop = new QProducerProperty(gif ? 18 : 2, encType, gif ? 1 : 4, fps * 1000, bitrate,
                    parent == null ? Long.MAX_VALUE : parent.getUsableSpace(), path, quality,
                    new QRange(0, storyboard.getDuration()), 3, 40, null);
            prop.maxExpFps = fps;
            res = producer.setProperty(24577, prop);
        }
        // Each step runs only if every earlier one returned 0 (init, setProperty, open,
        // activeStream, start), and the first failure's code is returned.
        if (res == 0) {
            QSessionStreamOpenParam param = new QSessionStreamOpenParam();
            param.mDecoderUsageType = 4;
            param.mFrameSize.mWidth = size.width;
            param.mFrameSize.mHeight = size.height;
            param.mRenderTargetSize.mWidth = size.width;
            param.mRenderTargetSize.mHeight = size.height;
            stream = new QSessionStream();
            res = stream.open(1, storyboard, param);
        }
        if (res == 0) {
            res = producer.activeStream(stream);
        }
        if (res == 0) {
            res = producer.start();
        }
        if (res != 0) {
            Log.e(TAG, "startProducer fail: " + res);
            // A failed start frees whatever was created, so the next startProducer begins from
            // nothing.
            release();
        }
        return res;
    }

    public synchronized int cancel() {
        // Returns 0 when no producer exists.
        return producer != null ? producer.cancel() : 0;
    }

    @Override
    public int onSessionStatus(QSessionState state) {
        // Integer percent, e.g. 1500 of 6000 gives 25; it is 0 when the duration is not positive.
        int percent = state.getDuration() > 0 ? state.getCurrentTime() * 100 / state.getDuration() : 0;
        if (state.getStatus() == 1) {
            post(() -> callback.onStart());
        } else if (state.getStatus() == 2 && percent > lastPercent) {
            lastPercent = percent;
            post(() -> callback.onProgress(percent));
        } else if (state.getStatus() == 4 && !stopped) {
            stopped = true;
            // The state's own error code wins. If it is 0, the three sub-errors are OR-ed, so any
            // nonzero one fails the export.
            int err = state.getErrorCode() != 0 ? state.getErrorCode() : state.aPrcErr | state.vDecErr | state.vPrcErr;
            // The path is copied now so the posted success reports this export's path.
            String path = exportPath;
            post(() -> {
                if (err == ERR_CANCELED) {
                    callback.onCancel();
                } else if (err != 0) {
                    callback.onFailed(err, "Error in engine export");
                } else {
                    callback.onProgress(100);
                    callback.onSuccess(path);
                }
                callback.onStop();
            });
            // Posted on the same handler after the callbacks, so release runs on the main thread
            // once they have run.
            mainHandler.post(this::release);
        }
        return 0;
    }

    private void post(Runnable r) {
        // Nothing is posted without a callback, which keeps the posted lambdas from calling a null
        // callback.
        if (callback != null) {
            mainHandler.post(r);
        }
    }

    private synchronized void release() {
        // The null checks let release run more than once. The producer is torn down before the
        // stream is closed.
        if (producer != null) {
            producer.deactiveStream();
            producer.stop();
            producer.unInit();
            producer = null;
        }
        if (stream != null) {
            stream.close();
            stream = null;
        }
    }
}
