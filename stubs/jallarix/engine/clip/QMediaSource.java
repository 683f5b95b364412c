// Stand-in for the native video engine's media source (type 0 = file path, 2 = bubble text ...; the source object as given).
package jallarix.engine.clip;

public class QMediaSource {
    private final int type;
    private final boolean temp;
    private final Object source;

    public QMediaSource(int type, boolean temp, Object source) {
        this.type = type; this.temp = temp; this.source = source;
    }

    public Object getSource() { return source; }
    public int getSourceType() { return type; }
}
