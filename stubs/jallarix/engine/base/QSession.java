// Stand-in for the native video engine's session base (storyboards and clips are sessions): keeps the properties set on it.
package jallarix.engine.base;

import java.util.HashMap;
import java.util.Map;

public class QSession {
    protected final Map<Integer, Object> props = new HashMap<>();

    public int setProperty(int id, Object value) {
        synchronized (props) { props.put(id, value); }
        return 0;
    }

    public Object getProperty(int id) {
        synchronized (props) { return props.get(id); }
    }

    /** Play length in ms (storyboards and clips answer their own). */
    protected int sessionDuration() { return 0; }

    protected void copyPropsFrom(QSession other) {
        synchronized (props) { props.clear(); props.putAll(other.props); }
    }
}
