// Stand-in for the native video engine's session stream: a storyboard or clip opened for playing or producing.
package jallarix.engine.base;

import java.util.HashMap;
import java.util.Map;

public class QSessionStream {
    private QSession session;
    private QSessionStreamOpenParam param;
    private final Map<Long, Object> config = new HashMap<>();

    public int open(int type, QSession session, QSessionStreamOpenParam param) {
        if (session == null) return 2;
        this.session = session;
        this.param = param;
        return 0;
    }

    public int close() { session = null; return 0; }

    public int setConfig(long id, Object value) { config.put(id, value); return 0; }

    public QSession getSession() { return session; }

    /** Play length of what was opened, in ms. */
    public int getDuration() { return session == null ? 0 : session.sessionDuration(); }
}
