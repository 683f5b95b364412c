// Stand-in for the native video engine itself: keeps the settings and callbacks the app gives
// it (template adapter, font finder, text transformer, ...) and answers template look-ups
// through the app's own template adapter.
package jallarix.engine;

import java.util.HashMap;
import java.util.Map;
import jallarix.engine.base.IQTemplateAdapter;

public class QEngine {
    private static volatile QEngine current;
    private final Map<Integer, Object> props = new HashMap<>();
    private boolean created;

    public int create(String licensePath) {
        created = true;
        current = this;
        return 0;
    }

    public int destory() {
        created = false;
        synchronized (props) { props.clear(); }
        if (current == this) current = null;
        return 0;
    }

    public int setProperty(int id, Object value) {
        if (!created) return 2;
        synchronized (props) { props.put(id, value); }
        return 0;
    }

    /** Names of the engine features built in: none beyond the plain stand-in. */
    public static Object getEngineSupportList() { return new String[0]; }

    public long GetTemplateID(String path) {
        IQTemplateAdapter a = adapter();
        return a == null || path == null ? 0 : a.getTemplateID(path);
    }

    public String GetTemplateFile(long id) {
        IQTemplateAdapter a = adapter();
        return a == null ? null : a.getTemplateFile(id);
    }

    private IQTemplateAdapter adapter() {
        synchronized (props) {
            for (Object v : props.values()) if (v instanceof IQTemplateAdapter) return (IQTemplateAdapter) v;
        }
        return null;
    }

    /** The template adapter of the engine created last (for classes that are not handed the engine). */
    public static IQTemplateAdapter templateAdapter() {
        QEngine e = current;
        return e == null ? null : e.adapter();
    }
}
