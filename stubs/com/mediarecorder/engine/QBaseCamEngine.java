// Stand-in for the native camera recorder. It opens the Android camera on connect but renders
// and encodes nothing: each operation reports "done" to the app's event handler, recording
// reports its running time, and stopping writes a placeholder file at the export path. A
// picture is saved as a blank JPEG of the export size.
package com.mediarecorder.engine;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Handler;
import android.os.SystemClock;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import jallarix.utils.QCaptureParameters;
import jallarix.utils.QRect;

public class QBaseCamEngine {
    static final int MSG_OP_DONE = 0x20000002, MSG_REC_READY = 0x21000001, MSG_REC_RUNNING = 0x21000002,
            MSG_REC_PAUSED = 0x21000003, MSG_FRAME_STARTED = 0x20003001, MSG_PREVIEW_STOPPED = 0x20003002,
            MSG_PICTURE_DONE = 0x2000300C;
    static final int OP_CONNECT = 1, OP_DISCONNECT = 2, OP_START_PREVIEW = 3, OP_STOP_PREVIEW = 4, OP_START_REC = 5,
            OP_STOP_REC = 6, OP_PAUSE_REC = 7, OP_RESUME_REC = 8, OP_UPDATE_DISPLAY = 11, OP_CANCEL_REC = 14,
            OP_SET_EFFECT = 15;
    static final int CFG_CAPTURE = 12302;
    private static final int TICK_MS = 100;

    private Handler handler;
    private Camera camera;
    private QCameraDisplayParam display;
    private QCameraExportParam export;
    private final Map<Integer, Object> config = new HashMap<>();
    private QCamEffect[] effects;
    private boolean recording, paused;
    private long recordedMs, resumedAt;
    private int tickGeneration;

    public synchronized void setEventHandler(Handler handler) { this.handler = handler; }

    public synchronized int connect(QCameraConnectParam param) {
        if (param == null) return 2;
        int result = 0;
        try {
            camera = Camera.open(param.iCameraID);
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) result = 1;
        opDone(OP_CONNECT, result);
        return 0;
    }

    public synchronized int disconnect() {
        if (recording) stopRecording(true);
        if (camera != null) { camera.release(); camera = null; }
        opDone(OP_DISCONNECT, 0);
        return 0;
    }

    public synchronized int release() {
        tickGeneration++;
        if (camera != null) { camera.release(); camera = null; }
        handler = null;
        return 0;
    }

    public synchronized Object getCamera() { return camera; }

    public synchronized int startPreview(boolean sync, QCameraDisplayParam param) {
        display = param;
        opDone(OP_START_PREVIEW, camera == null ? 1 : 0);
        send(MSG_FRAME_STARTED, 0, 0, null);
        return 0;
    }

    public synchronized int stopPreview(boolean sync) {
        opDone(OP_STOP_PREVIEW, 0);
        send(MSG_PREVIEW_STOPPED, 0, 0, null);
        return 0;
    }

    public synchronized int updateDisplayParam(QCameraDisplayParam param, Object reserved) {
        if (param == null) return 2;
        display = param;
        opDone(OP_UPDATE_DISPLAY, 0);
        return 0;
    }

    public synchronized int setEffect(boolean sync, QCamEffect[] effects) {
        this.effects = effects;
        opDone(OP_SET_EFFECT, 0);
        return 0;
    }

    public synchronized int updateEffect(boolean sync, QCamEffectUpdateItem[] items) { return effects == null ? 1 : 0; }

    public synchronized int setConfig(int id, Object value) {
        config.put(id, value);
        if (id == CFG_CAPTURE && value instanceof QCaptureParameters) {
            QCaptureParameters p = (QCaptureParameters) value;
            if (p.bCaptureFlag && p.stringCaptureFile != null) takePicture(p.stringCaptureFile, p.bWithoutEffects);
        }
        return 0;
    }

    public synchronized int getConfig(int id) {
        Object v = config.get(id);
        return v instanceof Number ? ((Number) v).intValue() : v instanceof Boolean ? ((Boolean) v ? 1 : 0) : 0;
    }

    /** Saves a blank picture of the export (or display) size; reports "picture done". */
    public synchronized int takePicture(String path, boolean flag) {
        int w = display != null && display.exportFrameW > 0 ? display.exportFrameW : 720;
        int h = display != null && display.exportFrameH > 0 ? display.exportFrameH : 1280;
        int result = 0;
        File f = new File(path);
        if (f.getParentFile() != null) f.getParentFile().mkdirs();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            result = 1;
        } finally {
            bmp.recycle();
        }
        send(MSG_PICTURE_DONE, result, 0, null);
        return result;
    }

    public synchronized int startRecording(boolean sync, QCameraExportParam param, Object reserved) {
        if (param == null || param.exportFilePath == null) return 2;
        export = param;
        recording = true; paused = false; recordedMs = 0; resumedAt = SystemClock.uptimeMillis();
        send(MSG_REC_READY, 0, 0, null);
        opDone(OP_START_REC, 0);
        startTicks();
        return 0;
    }

    public synchronized int pauseRecording(boolean sync, Object reserved) {
        if (!recording || paused) return 0;
        recordedMs = getRecordDuration();
        paused = true;
        tickGeneration++;
        send(MSG_REC_PAUSED, recordedMs > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) recordedMs, 0, null);
        opDone(OP_PAUSE_REC, 0);
        return 0;
    }

    public synchronized int resumeRecording(boolean sync, int unitCount, Object reserved) {
        if (!recording) return 1;
        if (paused) { paused = false; resumedAt = SystemClock.uptimeMillis(); startTicks(); }
        opDone(OP_RESUME_REC, 0);
        return 0;
    }

    public synchronized int getRecordDuration() {
        long ms = recordedMs + (recording && !paused ? SystemClock.uptimeMillis() - resumedAt : 0);
        return (int) Math.min(Integer.MAX_VALUE, ms);
    }

    public synchronized int getRecordStatus(QRecorderStatus status) { return recording ? 0 : 1; }

    public synchronized int stopRecording(boolean sync) {
        if (!recording) return 0;
        recordedMs = getRecordDuration();
        recording = false;
        tickGeneration++;
        opDone(OP_STOP_REC, writePlaceholder(export.exportFilePath));
        return 0;
    }

    public synchronized int cancelRecording(boolean sync) {
        recording = false;
        tickGeneration++;
        if (export != null && export.exportFilePath != null) new File(export.exportFilePath).delete();
        opDone(OP_CANCEL_REC, 0);
        return 0;
    }

    /** Pick rect (in 1/10000 of the source) that gives the output's aspect ratio, centred. */
    public static QRect calculatePickRect(int srcW, int srcH, int dstW, int dstH, int resampleMode, int rotation, int unit) {
        if (srcW <= 0 || srcH <= 0 || dstW <= 0 || dstH <= 0) return null;
        if (rotation % 180 != 0) { int t = dstW; dstW = dstH; dstH = t; }
        long cropW = srcW, cropH = srcH;
        if ((long) srcW * dstH > (long) srcH * dstW) cropW = (long) srcH * dstW / dstH;
        else cropH = (long) srcW * dstH / dstW;
        int l = (int) ((srcW - cropW) * 5000 / srcW), t = (int) ((srcH - cropH) * 5000 / srcH);
        return new QRect(l, t, 10000 - l, 10000 - t);
    }

    private void startTicks() {
        final int gen = ++tickGeneration;
        final Handler h = handler;
        if (h == null) return;
        h.postDelayed(new Runnable() {
            @Override public void run() {
                synchronized (QBaseCamEngine.this) {
                    if (gen != tickGeneration || !recording || paused) return;
                    send(MSG_REC_RUNNING, getRecordDuration(), 0, null);
                    h.postDelayed(this, TICK_MS);
                }
            }
        }, TICK_MS);
    }

    private static int writePlaceholder(String path) {
        File f = new File(path);
        if (f.getParentFile() != null) f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write("QBaseCamEngine placeholder: no video encoded\n".getBytes("UTF-8"));
            return 0;
        } catch (IOException e) {
            return 1;
        }
    }

    private void opDone(int op, int result) { send(MSG_OP_DONE, op, result, null); }

    private void send(int what, int arg1, int arg2, Object obj) {
        Handler h = handler;
        if (h != null) h.sendMessage(h.obtainMessage(what, arg1, arg2, obj));
    }
}
