// Stand-in for the native video engine's player: plays the active stream's time line in real
// time (drawing nothing) and reports status and position to its listener on the engine thread.
package jallarix.engine.player;

import jallarix.engine.QEngine;
import jallarix.engine.base.EngineThread;
import jallarix.engine.base.IQSessionStateListener;
import jallarix.engine.base.QRange;
import jallarix.engine.base.QSessionStream;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;

public class QPlayer {
    static final int PROP_RANGE = 32769;
    private static final int TICK_MS = 40;

    private IQSessionStateListener listener;
    private QSessionStream stream;
    private QRange range;
    private int status, time, generation;
    private long startedAt;
    private int startedFrom;

    public synchronized int init(QEngine engine, IQSessionStateListener listener) {
        this.listener = listener;
        return 0;
    }

    public synchronized int unInit() {
        deactiveStream();
        listener = null;
        return 0;
    }

    public synchronized int activeStream(QSessionStream stream, int startTime, boolean keepRange) {
        if (stream == null) return 2;
        this.stream = stream;
        if (!keepRange || range == null) range = new QRange(0, stream.getDuration());
        time = clamp(startTime);
        setStatus(1);
        return 0;
    }

    public synchronized int deactiveStream() {
        generation++;
        if (stream != null && status != 4) setStatus(4);
        stream = null;
        return 0;
    }

    public synchronized Object getState() {
        return new QPlayerState(status, position(), stream == null ? 0 : stream.getDuration(), 0);
    }

    public synchronized int setProperty(int id, Object value) {
        if (id == PROP_RANGE && value instanceof QRange) {
            range = new QRange((QRange) value);
            time = clamp(position());
            return 0;
        }
        return stream == null ? 2 : 0;
    }

    public synchronized Object getProperty(int id) {
        return id == PROP_RANGE && range != null ? new QRange(range) : null;
    }

    public synchronized int play() {
        if (stream == null) return 2;
        if (status == 2) return 0;
        if (position() >= end()) time = range.get(0);
        startedFrom = time;
        startedAt = System.currentTimeMillis();
        setStatus(2);
        final int gen = ++generation;
        EngineThread.post(() -> tick(gen), TICK_MS);
        return 0;
    }

    public synchronized int pause() {
        if (stream == null) return 2;
        time = position();
        generation++;
        setStatus(3);
        return 0;
    }

    public synchronized int seekTo(int t) {
        if (stream == null) return 2;
        time = clamp(t);
        startedFrom = time;
        startedAt = System.currentTimeMillis();
        report(status == 0 ? 1 : status);
        return 0;
    }

    public int displayRefresh() { return stream == null ? 2 : 0; }

    /** Clip or effect changes take effect at once: the time line is re-read. */
    public synchronized int refreshStream(QClip clip, int opCode, QEffect effect) {
        if (stream == null) return 2;
        if (range != null && range.get(1) > stream.getDuration() - range.get(0)) range.set(1, stream.getDuration() - range.get(0));
        return 0;
    }

    private synchronized void tick(int gen) {
        if (gen != generation || status != 2) return;
        int now = position();
        if (now >= end()) {
            time = end();
            generation++;
            setStatus(4);
            return;
        }
        if (report(2) != 0) { time = now; generation++; setStatus(3); return; }
        EngineThread.post(() -> tick(gen), TICK_MS);
    }

    private int position() {
        if (status != 2) return time;
        return clamp(startedFrom + (int) (System.currentTimeMillis() - startedAt));
    }

    private int end() { return range == null ? 0 : range.get(0) + Math.max(0, range.get(1)); }

    private int clamp(int t) {
        if (range == null) return Math.max(0, t);
        return Math.max(range.get(0), Math.min(t, end()));
    }

    private void setStatus(int s) {
        status = s;
        report(s);
    }

    /** Delivers the status on the engine thread; returns 0 (the listener's answer comes later). */
    private int report(int s) {
        final IQSessionStateListener l = listener;
        final int t = position(), d = stream == null ? 0 : stream.getDuration();
        if (l != null) EngineThread.post(() -> EngineThread.report(l, s, 0, t, d), 0);
        return 0;
    }
}
