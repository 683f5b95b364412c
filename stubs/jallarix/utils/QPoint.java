// Stand-in for the native video engine's point.
package jallarix.utils;

public class QPoint {
    public int x, y;

    public QPoint() { }
    public QPoint(int x, int y) { this.x = x; this.y = y; }
}
