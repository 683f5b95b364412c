// Stand-in for the native video engine's rectangle (left, top, right, bottom).
package jallarix.utils;

public class QRect {
    public int left, top, right, bottom;

    public QRect() { }
    public QRect(int left, int top, int right, int bottom) { set(left, top, right, bottom); }
    public QRect(QRect r) { set(r.left, r.top, r.right, r.bottom); }

    public void set(int left, int top, int right, int bottom) {
        this.left = left; this.top = top; this.right = right; this.bottom = bottom;
    }
}
