// Stand-in for the native video engine's time range: index 0 = position, 1 = length (ms); a length of -1 means "to the end".
package jallarix.engine.base;

public class QRange {
    private final int[] v = new int[2];

    public QRange() { }
    public QRange(int position, int length) { v[0] = position; v[1] = length; }
    public QRange(QRange r) { this(r.v[0], r.v[1]); }

    public int get(int index) { return v[index]; }
    public void set(int index, int value) { v[index] = value; }

    @Override public String toString() { return "QRange(" + v[0] + "," + v[1] + ")"; }
}
