// Stand-in for the native video engine's producer (export). It encodes nothing: start() runs
// through the export range on the engine thread, reporting ready, progress and stopped to its
// listener, and writes a placeholder file where the settings name the output.
package jallarix.engine.producer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import jallarix.engine.QEngine;
import jallarix.engine.base.EngineThread;
import jallarix.engine.base.IQSessionStateListener;
import jallarix.engine.base.QSessionStream;

public class QProducer {
    public static class QProducerErrInfo {
        public int mErrTime, mAPrcErr, mVDecErr, mVPrcErr, mLeftClipIndex, mRightClipIndex, mClipIndex;
        public boolean mbTransition, mHWException;
    }

    static final int PROP_PARAM = 24577, PROP_SPACE = 24579;
    static final int ERR_CANCELED = 9428996;
    private static final int STEPS = 20, STEP_MS = 25;

    private final Map<Integer, Object> props = new HashMap<>();
    private IQSessionStateListener listener;
    private QSessionStream stream;
    private volatile boolean paused, canceled, running;
    private int generation;

    public synchronized int init(QEngine engine, IQSessionStateListener listener) {
        this.listener = listener;
        return 0;
    }

    public synchronized int unInit() { stop(); listener = null; return 0; }

    public synchronized int setProperty(int id, Object value) { props.put(id, value); return 0; }

    /** 24579: bytes the output needs (bitrate x duration). */
    public synchronized Object getProperty(int id) {
        if (id == PROP_SPACE) {
            QProducerProperty p = param();
            long bytes = p == null || stream == null ? 0 : (long) p.bitrate / 8 * duration() / 1000;
            return (int) Math.min(Integer.MAX_VALUE, bytes);
        }
        return props.get(id);
    }

    public synchronized int activeStream(QSessionStream stream) {
        if (stream == null) return 2;
        this.stream = stream;
        return 0;
    }

    public synchronized int deactiveStream() { stream = null; return 0; }

    public synchronized int start() {
        if (stream == null || param() == null || param().file == null) return 2;
        if (running) return 0;
        running = true; paused = false; canceled = false;
        final int gen = ++generation, d = duration();
        EngineThread.post(() -> {
            if (report(1, 0, 0, d) == 0) step(gen, 0, d);
            else finish(gen, d, 0);
        }, 10);
        return 0;
    }

    public synchronized int pause() {
        if (!running) return 2;
        paused = true;
        return 0;
    }

    public synchronized int resume() {
        if (!running) return 2;
        paused = false;
        return 0;
    }

    public synchronized int cancel() { canceled = true; return 0; }

    public synchronized int stop() {
        if (running) canceled = true;
        return 0;
    }

    public int setCPUOverloadLevel(int level) { return 0; }

    private void step(int gen, int i, int d) {
        if (gen != generation) return;
        if (canceled) { finish(gen, d * i / STEPS, ERR_CANCELED); return; }
        if (paused) { report(3, 0, d * i / STEPS, d); EngineThread.post(() -> waitResume(gen, i, d), STEP_MS * 4); return; }
        if (i >= STEPS) { finish(gen, d, writeOutput()); return; }
        int ret = report(2, 0, d * i / STEPS, d);
        if (ret != 0) { finish(gen, d * i / STEPS, ret); return; }
        EngineThread.post(() -> step(gen, i + 1, d), STEP_MS);
    }

    private void waitResume(int gen, int i, int d) {
        if (gen != generation) return;
        if (paused && !canceled) { EngineThread.post(() -> waitResume(gen, i, d), STEP_MS * 4); return; }
        step(gen, i, d);
    }

    private void finish(int gen, int time, int error) {
        synchronized (this) { running = false; }
        report(4, error, time, duration());
    }

    /** Placeholder output (no encoding); 0 = written. */
    private int writeOutput() {
        File f = new File(param().file);
        if (f.getParentFile() != null) f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write("QProducer placeholder: no video encoded\n".getBytes("UTF-8"));
            return 0;
        } catch (IOException e) {
            return 1;
        }
    }

    private int report(int status, int error, int time, int d) {
        IQSessionStateListener l = listener;
        return EngineThread.report(l, status, error, time, d);
    }

    private int duration() {
        QProducerProperty p = param();
        if (p != null && p.range != null && p.range.get(1) > 0) return p.range.get(1);
        return stream == null ? 0 : stream.getDuration();
    }

    private QProducerProperty param() {
        Object p = props.get(PROP_PARAM);
        return p instanceof QProducerProperty ? (QProducerProperty) p : null;
    }
}
