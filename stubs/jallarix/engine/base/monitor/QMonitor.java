// Stand-in for the native video engine's log monitor: keeps its settings; the stand-in logs nothing of its own.
package jallarix.engine.base.monitor;

import java.util.HashMap;
import java.util.Map;

public class QMonitor {
    private static QMonitor instance;
    private final Map<Integer, Object> props = new HashMap<>();

    public static synchronized QMonitor createInstance() {
        if (instance == null) instance = new QMonitor();
        return instance;
    }

    public int setProp(int id, Object value) { props.put(id, value); return 0; }
}
