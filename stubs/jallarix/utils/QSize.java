// Stand-in for the native video engine's size.
package jallarix.utils;

public class QSize {
    public int mWidth, mHeight;

    public QSize() { }
    public QSize(int width, int height) { mWidth = width; mHeight = height; }
}
